package oblevex.epedmanager.util;

import android.content.Context;

import java.io.File;

import oblevex.android.InfraEstrutura;

/**
 * Preparação da infraestrutura do aplicativo, executada pelo SplashWorker na abertura, fora da
 * thread da interface.
 */
public class InfraEstruturaApp implements InfraEstrutura {

    /**
     * Cria as pastas do aplicativo: a pasta principal, a pasta de logs e a pasta de backup do
     * banco de dados. Lança exceção se alguma delas não existir e não puder ser criada.
     */
    @Override
    public void executa(Context context) throws Exception {
        String[] arrPastas;
        File pasta;

        arrPastas = new String[] {
                Apoio.getPathSDCard(context),
                Apoio.getPathLogsSDCard(context),
                Apoio.getPathBackupDatabase(context)
        };

        for (String sPasta : arrPastas) {
            pasta = new File(sPasta);
            // mkdirs returns false when the folder already exists, so the folder is checked
            // again before failing.
            if (!pasta.mkdirs() && !pasta.isDirectory()) {
                throw new Exception("Não foi possível criar a pasta " + sPasta);
            }
        }
    }
}
