/*
 * Submits sJsonEnvio to gravadadoscentraldelivery.ashx on a worker thread and reports back on the
 * UI thread through comunicaGeral. doInBackground writes either bSucessoAtualizacao or
 * sMensagemErro and returns whether a usable reply arrived. onPostExecute uses that returned value
 * to choose which field to forward, then closes the progress dialog opened in onPreExecute.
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

public class TaskGravaDadosCentralDelivery extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    private IComunicacaoGeral comunicacaoGeral = null;
    private String sMensagemErro = "";
    private AlertDialog alertDialog = null;
    private boolean bSucessoAtualizacao = false;

    public TaskGravaDadosCentralDelivery(Context context, IComunicacaoGeral comunicacaoGeral, String sJsonEnvio) {
        this.context = context;
        this.sJsonEnvio = sJsonEnvio;
        this.comunicacaoGeral = comunicacaoGeral;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is shown before the background work starts, so it stays visible for the whole
        // request and is the same instance later closed in onPostExecute.
        alertDialog = Apoio.criarProgressBar(context);
        alertDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // Starts false so every path that misses the success branch, exceptions included, reports
        // failure.
        boolean bRetorno = false;

        try {
            Apoio.verificaErroConexaoInternet(context);
            ObjetoResposta objetoResposta = Comunicacao.chamaServico(Apoio.obtemUrlConexaoServidor() + "gravadadoscentraldelivery.ashx",
                    "POST", sJsonEnvio, 20, "application/json", true, true, true, true);

            if (objetoResposta.iCodigo > 0) {
                // Decoding sObjeto as Boolean turns "true" into true and "false" into false. A
                // JSON null cannot unbox into the primitive field and ends in the catch block.
                bSucessoAtualizacao = Apoio.criaGsonPadrao().fromJson(objetoResposta.sObjeto, Boolean.class);
                bRetorno = true;
            } else {
                sMensagemErro = objetoResposta.sMensagem;
            }

        } catch (Exception ex) {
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
                // Result true always pairs with the decoded flag and false with the error text, so
                // the listener can branch on the third argument before reading the fourth.
                comunicacaoGeral.comunicaGeral(getClass(), 0, result, bSucessoAtualizacao);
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
