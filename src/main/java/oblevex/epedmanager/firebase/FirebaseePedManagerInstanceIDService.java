/*
 * Saves each refreshed push token under Const.PREFS_TOKEN. When a stored user with a nonzero code
 * exists, it also hands TaskAtualizarToken a JSON payload built from the client preference, the
 * user code and the value of Apoio.obtemAparelhoUsuario. Storing comes first, so the token is kept
 * even when nobody is logged in. Exceptions are written to the error log file under the SD card
 * log path rather than propagated.
 */
package oblevex.epedmanager.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.HashMap;

import oblevex.android.LogTrace;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.Usuarios;
import oblevex.epedmanager.tasks.TaskAtualizarToken;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

/**
 * Runs when the device's push token changes; the new token overwrites the one kept under
 * "prefs_token" and, with a user logged in, is sent to the server at once.
 */
public class FirebaseePedManagerInstanceIDService extends FirebaseInstanceIdService {
    /**
     * Log tag for the debug line; the token itself is not logged.
     */
    private static final String TAG = "FirebaseIDService";

    @Override
    public void onTokenRefresh() {
        String token;
        try {
            token = FirebaseInstanceId.getInstance().getToken();

            Log.d(TAG, "Token Atualizado");

            Apoio.gravaPrefsValorString(getApplicationContext(), Const.PREFS_TOKEN, token);

            Usuarios usuario = Apoio.retornaUsuario(getApplicationContext());
            // A user code of 0 counts as no one logged in, so the token is only stored, not sent.
            if (usuario != null && usuario.iCdUsuario != 0) {
                HashMap<String, Object> mapa = new HashMap<>();
                // The client value falls back to an empty string when that preference is unset.
                mapa.put(Const.HASH_MAP_CLIENTE, Apoio.retornaPrefsValorString(getApplicationContext(), Const.PREFS_CLIENTE, ""));
                mapa.put(Const.HASH_MAP_USUARIO, usuario.iCdUsuario);
                mapa.put(Const.HASH_MAP_TOKEN, Apoio.obtemAparelhoUsuario(getApplicationContext()));
                new TaskAtualizarToken(getApplicationContext(), Apoio.montaObjetoEnvioJSON(mapa)).execute();
            }
        } catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(getApplicationContext()), Apoio.getArqErr());
        }
    }
}
