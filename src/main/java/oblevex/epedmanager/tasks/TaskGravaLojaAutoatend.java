/*
 * Posts sJsonEnvio to gravalojaaplicativoautoatend.ashx off the UI thread and hands the server's
 * Boolean answer, or an error text, to an IComunicacaoGeral listener. onPreExecute opens a
 * progress dialog, doInBackground stores its outcome in the fields, and onPostExecute forwards the
 * matching field before the dialog is hidden.
 */
package oblevex.epedmanager.tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.model.ObjetoResposta;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.epedmanager.util.Comunicacao;
import oblevex.java.Oblevex;

public class TaskGravaLojaAutoatend extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    private String sMensagemErro = "";
    private IComunicacaoGeral comunicacaoGeral = null;
    private AlertDialog alertDialog = null;
    /**
     * This is the answer the server decoded to, separate from the task result. It stays false if
     * the reply is rejected, the call throws or decoding fails.
     */
    private boolean bSucessoOperacao = false;

    public TaskGravaLojaAutoatend(Context context, IComunicacaoGeral comunicacaoGeral, String sJsonEnvio) {
        this.context = context;
        this.comunicacaoGeral = comunicacaoGeral;
        this.sJsonEnvio = sJsonEnvio;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        alertDialog = Apoio.criarProgressBar(context);
        alertDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        boolean bRetorno = false;

        try {
            Apoio.verificaErroConexaoInternet(context);
            ObjetoResposta objetoResposta = Comunicacao.chamaServico(Apoio.obtemUrlConexaoServidor() + "gravalojaaplicativoautoatend.ashx",
                    "POST", sJsonEnvio, 20, "application/json", true, true, true, true);

            // A reply counts only when iCodigo is positive. For example, a reply with iCodigo -1
            // leaves bRetorno false and passes sMensagem on as the error.
            if (objetoResposta.iCodigo > 0) {

                bSucessoOperacao = Apoio.criaGsonPadrao().fromJson(objetoResposta.sObjeto, Boolean.class);
                bRetorno = true;

            } else {
                sMensagemErro = objetoResposta.sMensagem;
            }

        } catch (Exception ex) {
            // The exception is logged to the error file, and a readable message replaces the empty
            // default so the listener never gets a blank error after a failure.
            LogTrace.escreve(Oblevex.localErro(getClass(), ex), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            sMensagemErro = Apoio.getMsgErr(context, ex);
        }
        return bRetorno;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        try {
            if (result) {
                // The third argument tells the listener which payload follows: the decoded flag
                // when true, the message when false.
                comunicacaoGeral.comunicaGeral(getClass(), 0, result, bSucessoOperacao);
            } else {
                comunicacaoGeral.comunicaGeral(getClass(), 0, result, sMensagemErro);
            }
        } catch (Exception ex) {
            LogTrace.escreve(Oblevex.localErro(getClass(), ex), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(),ex), context.getString(R.string.atencao));
        } finally {
            Apoio.escondeProgressBar(alertDialog);
        }
    }

}
