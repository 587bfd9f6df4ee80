/*
 * Marks data as read by posting sJsonEnvio to gravamensagemfaleconoscolida.ashx in the background,
 * then reports to an IComunicacaoGeral listener on the UI thread. doInBackground and onPostExecute
 * communicate only through the fields, and the progress dialog opened in onPreExecute is closed in
 * onPostExecute's finally block.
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

public class TaskGravaMensagemLida extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    private String sMensagemErro = "";
    private AlertDialog alertDialog = null;
    private IComunicacaoGeral comunicacaoGeral = null;
    /**
     * Carries the server's decoded answer into onPostExecute. The listener reads it only when the
     * task result is true.
     */
    private boolean bSucessoOperacao = false;

    public TaskGravaMensagemLida(Context context, IComunicacaoGeral comunicacaoGeral, String sJsonEnvio) {
        this.context = context;
        this.sJsonEnvio = sJsonEnvio;
        this.comunicacaoGeral = comunicacaoGeral;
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
            ObjetoResposta objetoResposta = Comunicacao.chamaServico(Apoio.obtemUrlConexaoServidor() + "gravamensagemfaleconoscolida.ashx",
                    "POST", sJsonEnvio, 20, "application/json", true, true, true, true);

            // Zero or a negative iCodigo is treated as a refusal: the task then returns false with
            // the server's message.
            if (objetoResposta.iCodigo > 0) {

                // A JSON null in sObjeto cannot unbox into this primitive field. The resulting
                // exception is caught below and reported as an error.
                bSucessoOperacao = Apoio.criaGsonPadrao().fromJson(objetoResposta.sObjeto, Boolean.class);
                bRetorno = true;

            } else {
                sMensagemErro = objetoResposta.sMensagem;
            }

        } catch (Exception ex) {
            LogTrace.escreve(Oblevex.localErro(getClass(), ex), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            // Replaces the empty default with a message built from the exception, so the failure
            // branch of onPostExecute always has text to send.
            sMensagemErro = Apoio.getMsgErr(context, ex);
        }
        return bRetorno;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        try {
            if (result) {
                comunicacaoGeral.comunicaGeral(getClass(), 0, result, bSucessoOperacao);
            } else {
                // Only the error text is forwarded here, and bSucessoOperacao keeps its false
                // default.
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
