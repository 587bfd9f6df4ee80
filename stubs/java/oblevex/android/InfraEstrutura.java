// Stand-in for the set-up type of the maker's library oblevex.android (not available): what
// SplashWorker runs before opening the next screen.
package oblevex.android;

import android.content.Context;

/**
 * Preparação da infraestrutura do aplicativo, executada pelo SplashWorker fora da thread da
 * interface.
 */
public interface InfraEstrutura {

    /**
     * Prepara o que o aplicativo precisa (pastas, arquivos...). Uma exceção interrompe a abertura.
     */
    void executa(Context context) throws Exception;
}
