/*
 * Robolectric tests of push handling. A push intent is fed straight to
 * FirebaseePedManagerMessagingService, and the tests check the notification it posts (its channel
 * and text) and that an open operator list reloads. A token refresh through
 * FirebaseePedManagerInstanceIDService is checked against the preferences and the fake server's
 * user records. The channel chosen depends on the logged user's type and on the sound preferences,
 * so each test sets both before calling recebePush.
 */
package oblevex.epedmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.firebase.FirebaseePedManagerInstanceIDService;
import oblevex.epedmanager.firebase.FirebaseePedManagerMessagingService;
import oblevex.epedmanager.servidor.ServidorEPed;
import oblevex.epedmanager.telas.FrmOperador;
import oblevex.epedmanager.util.Apoio;

/** A push message and a new device token. */
public class TestePush extends TesteBase {

    private ShadowNotificationManager notificacoes() {
        Context contexto = RuntimeEnvironment.getApplication();
        // The Robolectric shadow of the system notification manager lists every notification
        // posted.
        return shadowOf((NotificationManager) contexto.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Delivers a push as the push service does. */
    private Notification recebePush(String sTexto, String sExtra) {
        Context contexto = RuntimeEnvironment.getApplication();
        ((NotificationManager) contexto.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // gcm.notification.body is the key the Firebase messaging library reads the notification
        // body from; when sExtra is null, the extra field is left out entirely.
        Intent push = new Intent().putExtra("gcm.notification.body", sTexto);
        if (sExtra != null) {
            push.putExtra("extra", sExtra);
        }
        // Runs the intent through the service's handleIntent on a freshly created service.
        Robolectric.buildService(FirebaseePedManagerMessagingService.class).create().get().handleIntent(push);
        aguarda(() -> true);
        // Returns null when the service posted nothing.
        return notificacoes().size() > 0 ? notificacoes().getAllNotifications().get(0) : null;
    }

    @Test
    public void umPushRecarregaOsPedidosENotificaNoCanalDoUsuario() throws Exception {
        armazenaLogin(2, Const.TIPO_USUARIO_OPERADOR, 1);
        Apoio.gravaPrefsValorBoolean(RuntimeEnvironment.getApplication(), "PREFS_OPERADOR_SINAL_SONORO_NOVOS_PEDIDOS", true);
        FrmOperador operador = abre(FrmOperador.class);
        RecyclerView lista = operador.findViewById(R.id.rcvPedidos);
        aguarda(() -> lista.getAdapter() != null);
        int iPedidos = lista.getAdapter().getItemCount();
        // Removing today's store 1 order from the server makes the reload show up as one row
        // fewer.
        ServidorEPed.PedidoDados hoje = servidor.dados.pedidos.stream().filter(p -> p.iCdLoja == 1 && p.diasAtras != null && p.diasAtras == 0).findFirst().get();
        synchronized (servidor) {
            servidor.dados.pedidos.remove(hoje);
        }

        Notification notificacao = recebePush("Novo pedido", "1");
        aguarda(() -> lista.getAdapter().getItemCount() == iPedidos - 1);
        assertEquals("FirebaseEpedManagerPedido", notificacao.getChannelId());
        assertEquals("Novo pedido", notificacao.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Nothing was posted under id 0.
        assertNull(notificacoes().getNotification(0));   // the id comes from the time, not a shared 0

        Apoio.gravaPrefsValorBoolean(RuntimeEnvironment.getApplication(), "PREFS_OPERADOR_SINAL_SONORO_FALE_CONOSCO", false);
        // With the message sound off, a push without an extra goes to the silent general channel.
        assertEquals("FirebaseEpedManagerGeralSem", recebePush("Nova mensagem", null).getChannelId());
    }

    @Test
    public void oAdministradorNaoENotificadoDePedidosESemUsuarioNadaENotificado() throws Exception {
        // With no login stored, nothing is posted.
        assertNull(recebePush("Novo pedido", "1"));
        armazenaLogin(1, Const.TIPO_USUARIO_ADMINISTRADOR, 0);
        // An administrator gets no notification for this push.
        assertNull(recebePush("Novo pedido", "1"));
        Apoio.gravaPrefsValorBoolean(RuntimeEnvironment.getApplication(), "PREFS_ADM_SINAL_SONORO_FALE_CONOSCO", true);
        // A push with extra "2" is posted to the general channel while the administrator's message
        // sound is on.
        assertEquals("FirebaseEpedManagerGeral", recebePush("Nova mensagem", "2").getChannelId());
    }

    @Test
    public void umTokenNovoVaiAoServidorEAoProximoLogin() throws Exception {
        Context contexto = RuntimeEnvironment.getApplication();
        ServidorEPed.UsuarioDados operador = servidor.dados.usuarios.stream().filter(u -> u.iCdUsuario == 2).findFirst().get();

        // No user logged in: the token is only kept.
        Robolectric.buildService(FirebaseePedManagerInstanceIDService.class).create().get().onTokenRefresh();
        // The token the service read is the one kept under prefs_token.
        String sToken = FirebaseInstanceId.getInstance().getToken();
        assertEquals(sToken, Apoio.retornaPrefsValorString(contexto, "prefs_token", null));

        armazenaLogin(2, Const.TIPO_USUARIO_OPERADOR, 1);
        Robolectric.buildService(FirebaseePedManagerInstanceIDService.class).create().get().onTokenRefresh();
        // The token is sent in the background, so the test waits for it to reach operator code 2's
        // record.
        aguarda(() -> operador.token != null);
        assertEquals(sToken, operador.token.sDsToken);

        // The next login sends the stored token too.
        Apoio.excluiPrefsValorString(contexto, "PREFS_USUARIO");
        entra("1001", "admin", "admin123");
        ServidorEPed.UsuarioDados admin = servidor.dados.usuarios.stream().filter(u -> u.iCdUsuario == 1).findFirst().get();
        aguarda(() -> admin.token != null);
        assertEquals(sToken, admin.token.sDsToken);
    }
}
