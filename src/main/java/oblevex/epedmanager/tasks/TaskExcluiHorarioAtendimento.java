/*
 * Sends the JSON in sJsonEnvio by POST to excluirhorarioatendimento.ashx off the UI thread and
 * reports the outcome to an IComunicacaoGeral listener. onPreExecute shows a progress dialog,
 * doInBackground fills the result fields, and onPostExecute reads them back on the UI thread,
 * notifies the listener and hides the dialog.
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

public class TaskExcluiHorarioAtendimento extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    private IComunicacaoGeral comunicacaoGeral = null;
    private String sMensagemErro = "";
    private AlertDialog alertDialog = null;
    /**
     * This is the server's decoded verdict, kept apart from the task result. For example, a reply
     * with iCodigo 1 and sObjeto "false" makes doInBackground return true while this stays false,
     * so the listener receives (true, false).
     */
    private boolean bSucessoAtualizacao = false;

    public TaskExcluiHorarioAtendimento(Context context, IComunicacaoGeral comunicacaoGeral, String sJsonEnvio) {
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
            ObjetoResposta objetoResposta = Comunicacao.chamaServico(Apoio.obtemUrlConexaoServidor() + "excluirhorarioatendimento.ashx",
                    "POST", sJsonEnvio, 20, "application/json", true, true, true, true);

            // Only a positive iCodigo counts as a usable reply. Zero or a negative value keeps
            // bRetorno false and forwards the server's own message instead.
            if (objetoResposta.iCodigo > 0) {
                // Assigning the decoded Boolean to a primitive unboxes it, so a JSON null here
                // throws and ends in the catch block as a failure.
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
                comunicacaoGeral.comunicaGeral(getClass(), 0, result, bSucessoAtualizacao);
            } else {
                comunicacaoGeral.comunicaGeral(getClass(), 0, result, sMensagemErro);
            }
        } catch (Exception ex) {
            LogTrace.escreve(Oblevex.localErro(getClass(), ex), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(),ex), context.getString(R.string.atencao));
        } finally {
            // This sits in finally so the progress dialog is hidden whether the listener returns
            // normally or throws.
            Apoio.escondeProgressBar(alertDialog);
        }
    }
}
