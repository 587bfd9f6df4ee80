/*
 * Sends a JSON body to its endpoint in the background, with no dialog and no listener. A positive
 * iCodigo is the only thing that counts as success. Every other outcome is at most logged.
 */
package oblevex.epedmanager.tasks;

import android.content.Context;
import android.os.AsyncTask;

import oblevex.android.LogTrace;
import oblevex.epedmanager.model.ObjetoResposta;
import oblevex.epedmanager.util.Apoio;
import oblevex.epedmanager.util.Comunicacao;
import oblevex.java.Oblevex;

public class TaskAtualizarToken extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;


    public TaskAtualizarToken(Context context, String sJsonEnvio) {

        this.context = context;
        this.sJsonEnvio = sJsonEnvio;

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected Boolean doInBackground(Void... voids) {

        boolean bExecutouComSucesso = false;

        try {

            Apoio.verificaErroConexaoInternet(context);

            String sUrlCompleta = Apoio.obtemUrlConexaoServidor() + "manutencaocliente.ashx";
            ObjetoResposta objetoResposta = Comunicacao.chamaServico(sUrlCompleta,
                    "POST", sJsonEnvio, 20, "application/json",
                    true, true, true, true);

            // The response body is never parsed; only the response code sets the result.
            if ( objetoResposta.iCodigo > 0 ) {

                bExecutouComSucesso = true;

            }

        } catch (Exception e) {

            // Errors are logged and then swallowed, so the caller is never told about a failure.
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());


        }

        return bExecutouComSucesso;

    }


    /**
     * Does nothing beyond calling super, so the returned flag reaches no code.
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

}
