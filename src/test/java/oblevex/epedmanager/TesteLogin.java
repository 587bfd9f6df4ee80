/*
 * Checks the app start, the login screen's version check and the login itself against the seeded
 * service by following which screen each path starts next. Results are read from the queue of
 * started intents, from the stored user and preferences, or from the alert the screen shows.
 */
package oblevex.epedmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.telas.FrmLogin;
import oblevex.epedmanager.telas.FrmOperador;
import oblevex.epedmanager.telas.FrmPrincipal;
import oblevex.epedmanager.telas.FrmSplash;
import oblevex.epedmanager.util.Apoio;

/** The start, the version check and the login. */
public class TesteLogin extends TesteBase {

    @Test
    public void oInicioAbreOLogin() {
        FrmSplash splash = Robolectric.buildActivity(FrmSplash.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertEquals(FrmLogin.class, Inicio.abreAteAProximaTela(splash).getClass());
    }

    @Test
    public void umaVersaoNovaMostraOAviso() {
        // A current version of 1004 on the server is enough for the login screen to show the
        // update message once it opens.
        servidor.dados.versaoAtual = 1004;
        FrmLogin login = abre(FrmLogin.class);
        assertEquals(login.getString(R.string.msg_aplicativo_atualizacao), aguardaAlerta());
    }

    @Test
    public void umUsuarioArmazenadoVaiDiretoATelaPrincipal() throws Exception {
        armazenaLogin(1, Const.TIPO_USUARIO_ADMINISTRADOR, 0);
        FrmLogin login = abre(FrmLogin.class);
        // Only peeks, so the intent stays queued for proximaTela below, which consumes it.
        aguarda(() -> proximaTelaSemConsumir(login) != null);
        assertEquals(FrmPrincipal.class.getName(), proximaTela(login).getComponent().getClassName());
    }

    @Test
    public void umCampoEmBrancoERecusado() throws Exception {
        FrmLogin login = entra(" ", "admin", "admin123");
        // Settles every queued task and its answer before the alert is read, so a single read sees
        // the final message whether or not a request went out.
        aguardaSegundoPlano();
        assertEquals(login.getString(R.string.msg_erro_codigo_branco), mensagemAlerta());
    }

    @Test
    public void oLoginAbreATelaDoTipoDeUsuario() throws Exception {
        FrmLogin login = entra("1001", "admin", "admin123");
        aguarda(() -> proximaTelaSemConsumir(login) != null);
        assertEquals(FrmPrincipal.class.getName(), proximaTela(login).getComponent().getClassName());
        // The admin login stores seed user 1 and client 1001, and a stored user is what sends a
        // later login screen straight on.
        assertEquals(1, Apoio.retornaUsuario(login).iCdUsuario);
        assertEquals("1001", Apoio.retornaPrefsValorString(login, "PREFS_CLIENTE", null));

        // logged out, as the "more" tab does, so the version check opens nothing of its own
        Apoio.excluiPrefsValorString(login, "PREFS_USUARIO");
        FrmLogin loginOperador = entra("1001", "operador", "oper123");
        aguarda(() -> proximaTelaSemConsumir(loginOperador) != null);
        assertEquals(FrmOperador.class.getName(), proximaTela(loginOperador).getComponent().getClassName());
    }

    @Test
    public void umaSenhaErradaMostraAMensagemDoServidor() {
        FrmLogin login = entra("1001", "admin", "errada");
        // The alert shows the text from the service's answer rather than an app string resource.
        assertEquals("Usuário ou senha inválidos.", aguardaAlerta());
        assertNull(proximaTela(login));
    }
}
