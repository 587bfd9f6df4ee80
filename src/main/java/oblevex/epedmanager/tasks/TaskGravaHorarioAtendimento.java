/*
 * Sends the JSON in sJsonEnvio to gravahorarioatendimento.ashx in the background and delivers the
 * result to an IComunicacaoGeral listener on the UI thread. The fields filled in doInBackground
 * carry either the decoded Boolean or an error message into onPostExecute, which forwards one of
 * them and then hides the progress dialog opened in onPreExecute.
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

public class TaskGravaHorarioAtendimento extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    private IComunicacaoGeral comunicacaoGeral = null;
    private String sMensagemErro = "";
    private AlertDialog alertDialog = null;
    private boolean bSucessoAtualizacao = false;

    public TaskGravaHorarioAtendimento(Context context, IComunicacaoGeral comunicacaoGeral, String sJsonEnvio) {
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
            // The connectivity check runs first, so if it throws, the request is skipped entirely
            // and control goes straight to the catch block.
            ObjetoResposta objetoResposta = Comunicacao.chamaServico(Apoio.obtemUrlConexaoServidor() + "gravahorarioatendimento.ashx",
                    "POST", sJsonEnvio, 20, "application/json", true, true, true, true);

            if (objetoResposta.iCodigo > 0) {
                // With iCodigo 1 and sObjeto "true" the listener later receives (true, true); with
                // sObjeto "false" it receives (true, false). Callers must therefore check both
                // values.
                bSucessoAtualizacao = Apoio.criaGsonPadrao().fromJson(objetoResposta.sObjeto, Boolean.class);
                bRetorno = true;
            } else {
                // This is server-supplied text for a non-positive iCodigo, forwarded unchanged to
                // the listener as the error.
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
            // Runs after the listener call and in finally, so the dialog closes even when the
            // callback throws.
            Apoio.escondeProgressBar(alertDialog);
        }
    }


}
