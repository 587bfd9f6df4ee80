/*
 * Loads a store's orders from the server in the background and delivers them to the calling
 * screen. The JSON given to the constructor is posted off the main thread. The reply is parsed
 * into a list of Pedido objects, or a failure message is recorded. onPostExecute runs on the main
 * thread after the background step, passes the list or the message to the listener and closes the
 * progress dialog opened in onPreExecute.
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
import oblevex.epedmanager.model.ObjetoResposta;
import oblevex.epedmanager.model.Pedido;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.epedmanager.util.Comunicacao;
import oblevex.java.Oblevex;

public class TaskBuscaPedidosLoja extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    /**
     * Empty when the orders are parsed; otherwise it holds the server's message or the exception
     * text.
     */
    private String sMensagemErro = "";
    private IComunicacaoGeral comunicacaoGeral = null;
    private AlertDialog alertDialog = null;

    /**
     * Filled only after a positive code; an empty JSON array gives an empty list, still reported
     * as success.
     */
    private ArrayList<Pedido> arrPedidos = null;

    /**
     * Only keeps the arguments; the request is sent once the task is executed.
     */
    public TaskBuscaPedidosLoja(Context context, IComunicacaoGeral comunicacao, String sJsonEnvio) {

        this.context = context;
        this.comunicacaoGeral = comunicacao;
        this.sJsonEnvio = sJsonEnvio;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Stays open from before the request until the finally block in onPostExecute.
        alertDialog = Apoio.criarProgressBar(context);
        alertDialog.show();

    }

    @Override
    protected Boolean doInBackground(Void... params) {

        boolean bRetorno = false;
        String sURL = "";

        // Any exception in these steps is caught, so the method always returns a flag instead of
        // throwing.
        try {

            // Testa conexão com o servidor
            Apoio.verificaErroConexaoInternet(context);

            // Obtem a url de conexão com o servidor
            sURL = Apoio.obtemUrlConexaoServidor() + "retornapedidosloja.ashx";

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
                // The TypeToken keeps the element type, so each item becomes a Pedido; a null
                // payload gives a null list.
                arrPedidos = gson.fromJson(oResposta.sObjeto, new TypeToken<ArrayList<Pedido>>() {}.getType());

                bRetorno = true;
            } else {

                // Codes of zero or below, for example 0 or -1, end up here.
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

            // When true the last argument is the order list, otherwise it is the message string;
            // the listener must check the flag before casting.
            if (bRetorno) {

                comunicacaoGeral.comunicaGeral(getClass(), 0, bRetorno, arrPedidos);
            } else {

                comunicacaoGeral.comunicaGeral(getClass(), 0, bRetorno, sMensagemErro);
            }

        } catch (Exception e) {

            // Escreve no log
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());

            // Mensagem de alerta
            AlertaPadrao alertaPadrao = new AlertaPadrao(context, null);
            // Handles only exceptions thrown by the listener, showing them instead of crashing.
            alertaPadrao.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));

        } finally {

            // Executed on every path, so the progress dialog always closes.
            Apoio.escondeProgressBar(alertDialog);
        }
    }
}
