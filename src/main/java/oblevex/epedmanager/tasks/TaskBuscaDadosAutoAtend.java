/*
 * Loads the self-service data from the server on a worker thread and returns it to the caller
 * through a callback interface. The JSON passed to the constructor is posted to the server, and
 * the reply is parsed into the result field or turned into an error message. onPreExecute shows a
 * progress dialog, and onPostExecute hides it after the callback. The two fields written in the
 * background are read only in onPostExecute, which AsyncTask runs after doInBackground has
 * finished.
 */
package oblevex.epedmanager.tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.model.DadosAutoAtendimento;
import oblevex.epedmanager.model.ObjetoResposta;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.epedmanager.util.Comunicacao;
import oblevex.java.Oblevex;

public class TaskBuscaDadosAutoAtend extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    private IComunicacaoGeral comunicacaoGeral = null;
    /**
     * Stays empty on success; it is set by the else branch or by the catch.
     */
    private String sMensagemErro = "";
    private AlertDialog alertDialog = null;

    /**
     * Null until a positive server code is parsed; it is never reset on failure.
     */
    private DadosAutoAtendimento dadosAutoAtendimento = null;

    /**
     * Only stores its arguments; nothing is sent until the task is executed.
     */
    public TaskBuscaDadosAutoAtend(Context context, IComunicacaoGeral comunicacao, String sJsonEnvio) {

        this.context = context;
        this.sJsonEnvio = sJsonEnvio;
        this.comunicacaoGeral = comunicacao;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Created before the background work starts so that it is visible while the request runs.
        alertDialog = Apoio.criarProgressBar(context);
        alertDialog.show();

    }

    @Override
    protected Boolean doInBackground(Void... params) {

        boolean bRetorno = false;
        String sURL = "";

        try {

            // Testa conexão com o servidor
            Apoio.verificaErroConexaoInternet(context);

            // Obtem a url de conexão com o servidor
            sURL = Apoio.obtemUrlConexaoServidor() + "retornadadosautoatendimento.ashx";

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
                // With a null payload Gson returns null, so the callback can receive success
                // together with a null object.
                dadosAutoAtendimento = gson.fromJson(oResposta.sObjeto, DadosAutoAtendimento.class);

                bRetorno = true;
            } else {

                // Zero or negative codes both count as failure and forward the server message
                // unchanged.
                sMensagemErro = oResposta.sMensagem;
                bRetorno = false;
            }

        } catch (Exception e) {

            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            // Turns the exception into readable text for the callback instead of letting the task
            // fail.
            sMensagemErro = Apoio.getMsgErr(context, e);
            bRetorno = false;
        }

        return bRetorno;
    }

    @Override
    protected void onPostExecute(Boolean bRetorno) {
        super.onPostExecute(bRetorno);

        try {

            // The callback receives this class as sender; its last argument holds the data or the
            // message depending on the flag.
            if (bRetorno) {

                comunicacaoGeral.comunicaGeral(getClass(), 0, bRetorno, dadosAutoAtendimento);

            } else {

                comunicacaoGeral.comunicaGeral(getClass(), 0, bRetorno, sMensagemErro);
            }

        } catch (Exception e) {

            // Escreve no log
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());

            // Mensagem de alerta
            AlertaPadrao alertaPadrao = new AlertaPadrao(context, null);
            // Reached only when the callback itself throws; the error is shown in a dialog on the
            // main thread.
            alertaPadrao.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));

        } finally {

            Apoio.escondeProgressBar(alertDialog);
        }
    }
}
