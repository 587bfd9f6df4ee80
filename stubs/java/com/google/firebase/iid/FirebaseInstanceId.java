// Stand-in for com.google.firebase.iid.FirebaseInstanceId, whose served version gets its token from
// Google's servers for a configured Firebase project, which can't be had here: hands out a random
// token, made once per install and kept in the app's own preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Identificação da instância do aplicativo para mensagens push (stand-in).
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCIA = new FirebaseInstanceId();

    /** Contexto da aplicação, dado pelo FirebaseInstanceIdService ao ser criado. */
    static Context contexto;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCIA;
    }

    /**
     * Token desta instalação: um UUID aleatório criado no primeiro pedido e guardado nas
     * preferências do stand-in; null enquanto o serviço não foi criado.
     */
    public synchronized String getToken() {
        if (contexto == null) {
            return null;
        }
        SharedPreferences prefs = contexto.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        if (!prefs.contains("token")) {
            prefs.edit().putString("token", UUID.randomUUID().toString()).commit();
        }
        return prefs.getString("token", null);
    }
}
