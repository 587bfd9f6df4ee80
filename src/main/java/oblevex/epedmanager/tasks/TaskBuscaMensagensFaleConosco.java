/*
 * Retrieves the contact messages grouped by store and returns them to a listener. In
 * doInBackground the request JSON is posted to the server. The reply's array is parsed into a list
 * of LojasFaleConosco, or the failure is saved as a message. After that, onPostExecute runs on the
 * main thread, hands either result to the listener and removes the progress dialog created in
 * onPreExecute.
 */
package oblevex.epedmanager.tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.model.LojasFaleConosco;
import oblevex.epedmanager.model.ObjetoResposta;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.epedmanager.util.Comunicacao;
import oblevex.java.Oblevex;

public class TaskBuscaMensagensFaleConosco extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    /**
     * Set only on failure, either from the server's reply or from the caught exception.
     */
    private String sMensagemErro = "";
    private IComunicacaoGeral comunicacaoGeral = null;
    private AlertDialog alertDialog = null;

    /**
     * Stays null unless parsing runs; an empty array gives an empty list that still counts as
     * success.
     */
    private ArrayList<LojasFaleConosco> arrLojasFaleConosco = null;

    /**
     * The listener parameter is named recebeResultados here; the constructor makes no network
     * call.
     */
    public TaskBuscaMensagensFaleConosco(Context context, IComunicacaoGeral recebeResultados, String sJsonEnvio) {

        this.context = context;
        this.comunicacaoGeral = recebeResultados;
        this.sJsonEnvio = sJsonEnvio;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Kept in a field so that it can be closed from onPostExecute.
        alertDialog = Apoio.criarProgressBar(context);
        alertDialog.show();

    }

    @Override
    protected Boolean doInBackground(Void... params) {

        boolean bRetorno = false;
        String sURL = "";

        // The catch below covers the connection check, the call and the parsing, so nothing
        // escapes this method.
        try {

            // Testa conexão com o servidor
            Apoio.verificaErroConexaoInternet(context);

            // Obtem a url de conexão com o servidor
            sURL = Apoio.obtemUrlConexaoServidor() + "retornamensagensfaleconosco.ashx";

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
                // Without the TypeToken, erasure would leave Gson no element type and the items
                // would not become LojasFaleConosco; a null payload still returns null.
                arrLojasFaleConosco = gson.fromJson(oResposta.sObjeto, new TypeToken<ArrayList<LojasFaleConosco>>() {}.getType());

                bRetorno = true;

            } else {

                // Failure covers any code not above zero; the server's message is forwarded
                // unchanged.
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

            // The listener receives the list or the message in the same argument, so it must
            // branch on the flag before casting.
            if (bRetorno) {

                comunicacaoGeral.comunicaGeral(getClass(), 0, bRetorno, arrLojasFaleConosco);
            } else {

                comunicacaoGeral.comunicaGeral(getClass(), 0, bRetorno, sMensagemErro);
            }

        } catch (Exception e) {

            // Escreve no log
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());

            // Mensagem de alerta
            AlertaPadrao alertaPadrao = new AlertaPadrao(context, null);
            // Used only when the listener throws, so the user still sees what went wrong.
            alertaPadrao.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));

        } finally {

            // Runs whether or not the listener failed, so the dialog is always removed.
            Apoio.escondeProgressBar(alertDialog);
        }
    }
}
