// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService, which shares its served package
// with FirebaseInstanceId (see there): a plain service whose token-refresh callback does nothing.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Serviço chamado quando o token do aparelho muda (stand-in). Subclasses sobrescrevem
 * onTokenRefresh.
 */
public class FirebaseInstanceIdService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.contexto = getApplicationContext();
    }

    /**
     * Chamado quando o token muda; aqui não faz nada.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
