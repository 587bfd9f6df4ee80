// Stand-in for the maker's library class oblevex.android.SplashWorker (not available): runs the
// app's set-up off the UI thread, then opens the next screen and closes the splash screen.
package oblevex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import oblevex.java.Oblevex;

/**
 * Trabalho da tela de abertura (stand-in).
 */
public class SplashWorker {

    /**
     * Executa infraEstrutura.executa numa thread própria. Ao terminar, na thread principal, abre a
     * activity classeProximaTela e finaliza activitySplash. Se a preparação lançar exceção, o erro
     * é gravado no log, a mensagem é mostrada num Toast e activitySplash é finalizada sem abrir a
     * próxima tela.
     *
     * @param activitySplash     tela de abertura, finalizada ao final
     * @param classeProximaTela  activity aberta quando a preparação termina bem
     * @param sNomeApk           nome do arquivo do aplicativo; não usado por este stand-in
     * @param infraEstrutura     preparação a executar fora da thread da interface
     * @param bOpcao             opção da biblioteca original; não usada por este stand-in
     */
    public void execute(final Activity activitySplash, final Class<? extends Activity> classeProximaTela,
                        String sNomeApk, final InfraEstrutura infraEstrutura, boolean bOpcao) {
        final Context contexto = activitySplash.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Exception erro = null;
                try {
                    infraEstrutura.executa(contexto);
                } catch (Exception e) {
                    erro = e;
                    LogTrace.escreve(Oblevex.localErro(infraEstrutura.getClass(), e),
                            ApoioAndroid.getPathLogsSDCard(contexto), ApoioAndroid.getArqErr());
                }
                final Exception erroFinal = erro;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        concluir(activitySplash, classeProximaTela, erroFinal);
                    }
                });
            }
        }, "SplashWorker");
        thread.start();
    }

    private void concluir(Activity activitySplash, Class<? extends Activity> classeProximaTela, Exception erro) {
        if (erro != null) {
            Toast.makeText(activitySplash, ApoioAndroid.getMsgErr(getClass(), erro), Toast.LENGTH_LONG).show();
        } else {
            activitySplash.startActivity(new Intent(activitySplash, classeProximaTela));
        }
        activitySplash.finish();
    }
}
