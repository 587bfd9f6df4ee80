/*
 * Requests the central delivery data and delivers it to the screen that started the task. The
 * network call and the JSON parsing run in doInBackground, off the main thread. Their outcome is
 * left in two fields: the parsed object on success, or a message on failure. onPostExecute, which
 * runs later on the main thread, passes that outcome to the listener and closes the progress
 * dialog opened in onPreExecute.
 */
package oblevex.epedmanager.tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.model.DadosCentralDelivery;
import oblevex.epedmanager.model.ObjetoResposta;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.epedmanager.util.Comunicacao;
import oblevex.java.Oblevex;

public class TaskBuscaDadosCentralDelivery extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    private IComunicacaoGeral comunicacaoGeral = null;
    /**
     * Holds the text sent to the listener on failure, whether the server refused or an exception
     * occurred.
     */
    private String sMensagemErro = "";
    private AlertDialog alertDialog = null;

    /**
     * Only a server code above zero fills this; otherwise the listener receives the message
     * instead.
     */
    private DadosCentralDelivery dadosCentralDelivery = null;

    public TaskBuscaDadosCentralDelivery(Context context, IComunicacaoGeral comunicacao, String sJsonEnvio) {

        this.context = context;
        this.sJsonEnvio = sJsonEnvio;
        this.comunicacaoGeral = comunicacao;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is stored so that onPostExecute can close it whatever the outcome.
        alertDialog = Apoio.criarProgressBar(context);
        alertDialog.show();

    }

    @Override
    protected Boolean doInBackground(Void... params) {

        boolean bRetorno = false;
        String sURL = "";

        // The catch below absorbs every exception, so the flag is the only signal of success.
        try {

            // Testa conexão com o servidor
            Apoio.verificaErroConexaoInternet(context);

            // Obtem a url de conexão com o servidor
            sURL = Apoio.obtemUrlConexaoServidor() + "retornadadoscentraldelivery.ashx";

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
                // A null payload makes Gson return null, and the task still reports success with
                // that null.
                dadosCentralDelivery = gson.fromJson(oResposta.sObjeto, DadosCentralDelivery.class);

                bRetorno = true;
            } else {

                // For example, a code of 0 or -1 takes this branch and keeps the server's
                // explanation.
                sMensagemErro = oResposta.sMensagem;
                bRetorno = false;
            }

        } catch (Exception e) {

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

            // The last argument is the parsed object when true and the message string when false,
            // so the listener must check the flag before casting.
            if (bRetorno) {

                comunicacaoGeral.comunicaGeral(getClass(), 0, bRetorno, dadosCentralDelivery);
            } else {

                comunicacaoGeral.comunicaGeral(getClass(), 0, bRetorno, sMensagemErro);
            }

        } catch (Exception e) {

            // Escreve no log
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());

            // Mensagem de alerta
            AlertaPadrao alertaPadrao = new AlertaPadrao(context, null);
            // Exceptions thrown by the listener are logged and shown to the user rather than
            // reaching the main thread.
            alertaPadrao.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));

        } finally {

            // Closes the dialog on success, on failure and when the listener throws.
            Apoio.escondeProgressBar(alertDialog);
        }
    }
}
