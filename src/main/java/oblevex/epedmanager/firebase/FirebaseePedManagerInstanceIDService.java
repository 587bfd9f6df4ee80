package oblevex.epedmanager.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import oblevex.android.LogTrace;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

/**
 * Runs when the device's push token changes; the new token overwrites the one kept under
 * "prefs_token".
 */
public class FirebaseePedManagerInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "FirebaseIDService";

    @Override
    public void onTokenRefresh() {
        String token;
        try {
            // This call can return null if no token is available yet, and null is then stored as
            // is.
            token = FirebaseInstanceId.getInstance().getToken();

            Log.d(TAG, "Token Atualizado");

            Apoio.gravaPrefsValorString(getApplicationContext(), "prefs_token", token);
        } catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(getApplicationContext()), Apoio.getArqErr());
        }
    }
}
