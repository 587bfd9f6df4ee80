/*
 * Posts a JSON body to the endpoint for order notification settings from a background thread, and
 * tells an IComunicacaoGeral listener the outcome. The order is fixed by AsyncTask: the dialog
 * opens in onPreExecute, the request runs in doInBackground, and onPostExecute reports and closes
 * the dialog. The server boolean and the error text are passed between steps through fields, and
 * the returned flag says which is set.
 */
package oblevex.epedmanager.tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.model.ObjetoResposta;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.epedmanager.util.Comunicacao;
import oblevex.java.Oblevex;

public class TaskAtualizaConfigNotificacaoPedido extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    private String  sMensagemErro = "";
    private IComunicacaoGeral comunicacaoGeral = null;
    private AlertDialog alertDialog = null;
    /**
     * Filled only after a positive response code, and forwarded to the listener only in that case.
     */
    private boolean bSucessoOperacao = false;


    public TaskAtualizaConfigNotificacaoPedido(Context context, IComunicacaoGeral comunicacaoGeral, String sJsonEnvio) {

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
    protected Boolean doInBackground(Void... voids) {

        boolean bExecutouComSucesso = false;

        try {

            // Checked before anything is sent. An exception thrown here goes to the catch like any
            // other failure.
            Apoio.verificaErroConexaoInternet(context);

            String sUrlCompleta = Apoio.obtemUrlConexaoServidor() + "atualizaconfignotificacaopedido.ashx";
            ObjetoResposta objetoResposta = Comunicacao.chamaServico(sUrlCompleta,
                    "POST", sJsonEnvio, 20,
                    "application/json", true, true, true, true);

            // A positive iCodigo means sObjeto is read as a boolean. Any other code stores the
            // server's message. A JSON null would throw on unboxing and be reported through the
            // catch as a failure.
            if ( objetoResposta.iCodigo > 0 ) {

                Gson gson = Apoio.criaGsonPadrao();
                String sJson = objetoResposta.sObjeto;

                bSucessoOperacao = gson.fromJson(sJson, Boolean.class);
                bExecutouComSucesso = true;

            } else {

                sMensagemErro = objetoResposta.sMensagem;

            }

        } catch (Exception e) {

            // Every exception is logged and mapped to a message, so the listener receives text
            // rather than an exception.
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            sMensagemErro = Apoio.getMsgErr(context, e);

        }

        return bExecutouComSucesso;

    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {

        super.onPostExecute(aBoolean);

        try {

            if ( aBoolean ) {

                // On success the listener receives true and the server boolean; on failure, false
                // and the error text. getClass() identifies the sender.
                comunicacaoGeral.comunicaGeral(getClass(), 0, true, bSucessoOperacao);

            } else {

                comunicacaoGeral.comunicaGeral(getClass(), 0, false,
                        sMensagemErro
                );

            }

        } catch (Exception e) {

            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            // A fallback alert that is used only when the listener call itself fails.
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));

        } finally {

            // Sits in finally so the dialog closes even after an exception.
            Apoio.escondeProgressBar(alertDialog);

        }

    }

}
