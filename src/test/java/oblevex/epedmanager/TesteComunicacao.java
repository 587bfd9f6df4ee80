/*
 * Runs the login task straight from a bare activity while the device reports no active network,
 * and checks the failure the task hands to its callback. The helper turns a request map into the
 * JSON the task sends, starts the task, and keeps running the main looper until the callback has
 * stored the success flag and the result array, which the test then reads.
 */
package oblevex.epedmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

import oblevex.epedmanager.model.Usuarios;
import oblevex.epedmanager.tasks.TaskValidaUsuario;
import oblevex.epedmanager.util.Apoio;

/** The login task through Comunicacao without a connection. */
public class TesteComunicacao extends TesteBase {
    private Object[] retorno;
    private boolean bSucesso;

    private void executa(HashMap<String, Object> requisicao) throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String sEnvio = Apoio.montaObjetoEnvioJSON(requisicao);
        // Reset so that the wait below ends only on this run's callback; a callback that passes a
        // null array would leave it null, and the wait fails after ten seconds.
        retorno = null;
        new TaskValidaUsuario(activity, (c, i, s, o) -> { bSucesso = s; retorno = o; }, sEnvio).execute();
        aguarda(() -> retorno != null);
    }

    private HashMap<String, Object> login(String sUsuario, String sSenha) {
        Usuarios usuario = new Usuarios();
        usuario.sDsUsuario = sUsuario;
        usuario.sDsSenha = sSenha;
        HashMap<String, Object> requisicao = new HashMap<>();
        requisicao.put("Usuarios", usuario);
        requisicao.put("Cliente", "1001");
        return requisicao;
    }

    @Test
    public void semConexaoAvisaSemChamarOServidor() throws Exception {
        Context contexto = Robolectric.buildActivity(AppCompatActivity.class).get();
        ConnectivityManager gerenciador = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(gerenciador).setActiveNetworkInfo(null);
        executa(login("operador", "oper123"));
        assertFalse(bSucesso);
        assertEquals(contexto.getString(R.string.msg_erro_sem_conexao), retorno[0]);
    }
}
