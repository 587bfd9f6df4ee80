/*
 * Fetches the dashboard data from the server in the background and returns it to the listener
 * given at construction. doInBackground checks the connection, posts the request JSON and parses
 * the response. A parse that succeeds fills the result field; otherwise an error message is
 * stored. onPostExecute runs afterwards on the main thread, sends the result or the message to the
 * listener and then removes the progress dialog opened in onPreExecute.
 */
package oblevex.epedmanager.tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.model.DadosDashboard;
import oblevex.epedmanager.model.ObjetoResposta;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.epedmanager.util.Comunicacao;
import oblevex.java.Oblevex;

public class TaskBuscaDadosDashboard extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    /**
     * Empty on success; set from the server message or from the caught exception.
     */
    private String sMensagemErro = "";
    private IComunicacaoGeral comunicacaoGeral = null;
    private AlertDialog alertDialog = null;

    /**
     * Stays null unless the server code is positive.
     */
    private DadosDashboard dadosDashboard = null;

    /**
     * The listener arrives as recebeResultados and is stored as comunicacaoGeral; no request is
     * made here.
     */
    public TaskBuscaDadosDashboard(Context context, IComunicacaoGeral recebeResultados, String sJsonEnvio) {

        this.context = context;
        this.comunicacaoGeral = recebeResultados;
        this.sJsonEnvio = sJsonEnvio;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Opened on the main thread before the work starts and closed in the finally block of
        // onPostExecute.
        alertDialog = Apoio.criarProgressBar(context);
        alertDialog.show();

    }

    @Override
    protected Boolean doInBackground(Void... params) {

        boolean bRetorno = false;
        String sURL = "";

        // Any exception in the steps below is caught, so failures always come back as false with a
        // message.
        try {

            // Testa conexão com o servidor
            Apoio.verificaErroConexaoInternet(context);

            // Obtem a url de conexão com o servidor
            sURL = Apoio.obtemUrlConexaoServidor() + "retornadadosdashboard.ashx";

            // Faz a chamada do serviço
            ObjetoResposta oResposta = Comunicacao.chamaServico(
                    sURL,
                    "POST",
                    sJsonEnvio,
                    20,
                    "application/json",
                    true,
                    true,
                    true,
                    true);

            // Verifica o resultado
            if (oResposta.iCodigo > 0) {

                // Cria o objeto com os dados de retorno
                Gson gson = Apoio.criaGsonPadrao();
                // Gson returns null for a null payload, so success does not guarantee a non-null
                // object.
                dadosDashboard = gson.fromJson(oResposta.sObjeto, DadosDashboard.class);

                bRetorno = true;

            } else {

                // Codes of zero or below count as failure; the server's message is passed on as
                // is.
                sMensagemErro = oResposta.sMensagem;
                bRetorno = false;
            }

        } catch (Exception e) {

            // Escreve no log
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            sMensagemErro = Apoio.getMsgErr(context, e);
            bRetorno = false;
        }

        return bRetorno;
    }

    @Override
    protected void onPostExecute(Boolean bRetorno) {
        super.onPostExecute(bRetorno);

        try {

            // The listener tells which task answered by the class, and by the flag whether the
            // last argument is data or a message.
            if (bRetorno) {

                comunicacaoGeral.comunicaGeral(getClass(), 0, bRetorno, dadosDashboard);
            } else {

                comunicacaoGeral.comunicaGeral(getClass(), 0, bRetorno, sMensagemErro);
            }

        } catch (Exception e) {

            // Escreve no log
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());

            // Mensagem de alerta
            AlertaPadrao alertaPadrao = new AlertaPadrao(context, null);
            // Only failures in the listener reach here; they are shown in a dialog instead of
            // propagating.
            alertaPadrao.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));

        } finally {

            // Always executed, so the progress dialog never stays open after this method.
            Apoio.escondeProgressBar(alertDialog);
        }
    }
}
