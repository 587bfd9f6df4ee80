// Stand-in for com.google.firebase.iid.FirebaseInstanceId, which no served Firebase version still
// has: hands out a random token, created once per process.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Identificação da instância do aplicativo para mensagens push (stand-in).
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCIA = new FirebaseInstanceId();

    private static volatile String sToken;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCIA;
    }

    /**
     * Token desta instalação: um UUID aleatório criado no primeiro pedido e mantido enquanto o
     * processo viver.
     */
    public String getToken() {
        String sAtual = sToken;
        if (sAtual == null) {
            synchronized (FirebaseInstanceId.class) {
                if (sToken == null) {
                    sToken = UUID.randomUUID().toString();
                }
                sAtual = sToken;
            }
        }
        return sAtual;
    }
}
