/*
 * Posts the JSON held in sJsonEnvio to gravalojaaplicativodelivery.ashx in the background and
 * passes either the server's Boolean answer or an error text to an IComunicacaoGeral listener. The
 * dialog created in onPreExecute is the one hidden in onPostExecute, so the two callbacks share it
 * through alertDialog, just as doInBackground hands its outcome over through the other fields.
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

public class TaskGravaDadosAppDelivery extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    private IComunicacaoGeral comunicacaoGeral = null;
    private String sMensagemErro = "";
    private AlertDialog alertDialog = null;
    /**
     * Holds what the server's answer decoded to, not whether the call worked. It keeps its false
     * default whenever the reply is rejected or decoding fails.
     */
    private boolean bSucessoAtualizacao = false;

    public TaskGravaDadosAppDelivery(Context context, IComunicacaoGeral comunicacaoGeral, String sJsonEnvio) {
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
            ObjetoResposta objetoResposta = Comunicacao.chamaServico(Apoio.obtemUrlConexaoServidor() + "gravalojaaplicativodelivery.ashx",
                    "POST", sJsonEnvio, 20, "application/json", true, true, true, true);

            // A positive iCodigo is the sole success test. For example, iCodigo 0 sends the
            // reply's sMensagem to the listener as the error.
            if (objetoResposta.iCodigo > 0) {
                bSucessoAtualizacao = Apoio.criaGsonPadrao().fromJson(objetoResposta.sObjeto, Boolean.class);
                bRetorno = true;
            } else {
                sMensagemErro = objetoResposta.sMensagem;
            }

        } catch (Exception ex) {
            // Any exception from the check, the call or the decoding lands here. The message
            // stored next is what the listener receives alongside result false.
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
                comunicacaoGeral.comunicaGeral(getClass(), 0, result, bSucessoAtualizacao);
            } else {
                comunicacaoGeral.comunicaGeral(getClass(), 0, result, sMensagemErro);
            }
        } catch (Exception ex) {
            LogTrace.escreve(Oblevex.localErro(getClass(), ex), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            // If the listener itself throws, the error is logged and shown in a dialog here rather
            // than escaping the UI-thread callback.
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(),ex), context.getString(R.string.atencao));
        } finally {
            Apoio.escondeProgressBar(alertDialog);
        }
    }
}
