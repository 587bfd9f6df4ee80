package oblevex.epedmanager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.Usuarios;
import oblevex.epedmanager.servidor.ServidorEPed;
import oblevex.epedmanager.telas.FrmLogin;
import oblevex.epedmanager.util.Apoio;

/**
 * Base of the tests: the web service stand-in runs on a free port for each test, and the app
 * talks to it as it would to the real service.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteBase {
    protected ServidorEPed servidor;

    @Before
    public void iniciaServidor() throws Exception {
        servidor = ServidorEPed.inicia();
    }

    @After
    public void paraServidor() {
        servidor.para();
    }

    /** Runs the main looper until the condition holds (the tasks answer from another thread). */
    protected static void aguarda(BooleanSupplier condicao) {
        long limite = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        fail("a condição não foi atingida a tempo");
    }

    /**
     * Lets the app's background work settle: the app's tasks run one at a time on AsyncTask's
     * serial executor, so once a mark queued behind them has run, every request they sent has been
     * answered; the main looper then runs their answers, which may start more tasks.
     */
    protected static void aguardaSegundoPlano() throws InterruptedException {
        do {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch marca = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(marca::countDown);
            if (!marca.await(10, TimeUnit.SECONDS)) fail("as tarefas não terminaram a tempo");
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The text of the standard alert showing now, or null when none is. */
    protected static String mensagemAlerta() {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo == null || !dialogo.isShowing()) {
            return null;
        }
        TextView lbl = dialogo.findViewById(R.id.lblErro);
        if (lbl == null) {
            lbl = dialogo.findViewById(R.id.lblMensagemDialogo);
        }
        return lbl == null ? null : lbl.getText().toString();
    }

    /** Waits for the standard alert and returns its text. */
    protected static String aguardaAlerta() {
        aguarda(() -> mensagemAlerta() != null);
        return mensagemAlerta();
    }

    /** Taps a button of the yes/no question showing now. */
    protected static void respondePergunta(boolean bSim) {
        ShadowDialog.getLatestDialog().findViewById(bSim ? R.id.cmdPositivo : R.id.cmdNegativo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the progress dialog of the running task is gone. */
    protected static void aguardaTarefa() {
        aguarda(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A tap as a person makes it: OblevexClick ignores taps within a second of the last one. */
    protected static void toca(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Opens the login screen, fills it in and taps the button. */
    protected static FrmLogin entra(String sCliente, String sUsuario, String sSenha) {
        FrmLogin login = abre(FrmLogin.class);
        aguardaTarefa();
        ((EditText) login.findViewById(R.id.txtCodigoCliente)).setText(sCliente);
        ((EditText) login.findViewById(R.id.txtUsuario)).setText(sUsuario);
        ((EditText) login.findViewById(R.id.txtSenha)).setText(sSenha);
        toca(login.findViewById(R.id.cmdEntrar));
        return login;
    }

    static String texto(View tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    static String texto(Activity tela, int id) {
        return texto(tela.getWindow().getDecorView(), id);
    }

    static String moeda(double valor) {
        return Apoio.formataNumeroComMoedaV2(valor, "R$", Const.QUANTIDADE_CASAS_DECIMAIS);
    }

    /** A pull to refresh: what the swipe hands to the layout's listener. */
    static void puxa(Activity tela, int idSwipe) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(tela.findViewById(idSwipe))).onRefresh();
    }

    /** Stores a user of the seed data as a login would. */
    protected static void armazenaLogin(int iCdUsuario, int iTipo, int iCdLoja) throws Exception {
        Usuarios usuario = new Usuarios();
        usuario.iCdUsuario = iCdUsuario;
        usuario.iNrTipoUsuario = iTipo;
        usuario.iCdLoja = iCdLoja;
        Apoio.armazenaUsuario(RuntimeEnvironment.getApplication(), usuario);
        Apoio.gravaPrefsValorString(RuntimeEnvironment.getApplication(), "PREFS_CLIENTE", "1001");
    }

    protected static <T extends Activity> T abre(Class<T> classe) {
        return Robolectric.buildActivity(classe).setup().get();
    }

    protected static <T extends Activity> T abre(Class<T> classe, Intent intent) {
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    protected static Intent proximaTelaSemConsumir(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    /** The next screen the activity started, or null. */
    protected static Intent proximaTela(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
