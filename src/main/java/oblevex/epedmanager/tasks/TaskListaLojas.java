/*
 * Fetches a list of Lojas by posting sJsonEnvio to retornalojas.ashx on a worker thread and hands
 * the list, or an error text, to an IComunicacaoGeral listener. onPreExecute shows a progress
 * dialog, doInBackground decodes the reply into arrLojas or records sMensagemErro, and
 * onPostExecute forwards one of them on the UI thread before hiding the dialog.
 */
package oblevex.epedmanager.tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.model.Lojas;
import oblevex.epedmanager.model.ObjetoResposta;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.epedmanager.util.Comunicacao;
import oblevex.java.Oblevex;

public class TaskListaLojas extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    private String sMensagemErro = "";
    private IComunicacaoGeral comunicacaoGeral = null;
    private AlertDialog alertDialog = null;
    /**
     * Stays null unless the reply is accepted, and it is passed to the listener only when the task
     * result is true.
     */
    private ArrayList<Lojas> arrLojas = null;

    public TaskListaLojas(Context context, IComunicacaoGeral comunicacaoGeral, String sJsonEnvio) {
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
            ObjetoResposta objetoResposta = Comunicacao.chamaServico(Apoio.obtemUrlConexaoServidor() + "retornalojas.ashx",
                    "POST", sJsonEnvio, 20, "application/json", true, true, true, true);

            if (objetoResposta.iCodigo > 0) {

                // The TypeToken keeps the element type Lojas, which a plain ArrayList.class would
                // lose to erasure. An empty JSON array gives an empty list, while a JSON null
                // gives null without throwing.
                arrLojas = Apoio.criaGsonPadrao().fromJson(objetoResposta.sObjeto, new TypeToken<ArrayList<Lojas>>() {
                }.getType());
                bRetorno = true;

            } else {
                sMensagemErro = objetoResposta.sMensagem;
            }

        } catch (Exception ex) {
            LogTrace.escreve(Oblevex.localErro(getClass(), ex), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            // The exception's message becomes the error text, and arrLojas keeps whatever was
            // assigned before the failure.
            sMensagemErro = Apoio.getMsgErr(context, ex);
        }
        return bRetorno;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        try {
            if (result) {
                // The list may be empty, or null when the reply was a JSON null, so the listener
                // must handle both cases.
                comunicacaoGeral.comunicaGeral(getClass(), 0, result, arrLojas);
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
