/*
 * Sends the given JSON to its endpoint in the background while a progress dialog is shown, then
 * reports through IComunicacaoGeral. Work is split between fields: doInBackground fills
 * bSucessoOperacao or sMensagemErro, and onPostExecute reads them back on the UI thread. Only the
 * returned flag tells it which of the two is valid. An AsyncTask instance cannot be executed a
 * second time.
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

public class TaskAlteraFlagReimpressaoEntrega extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    private String  sMensagemErro = "";
    private IComunicacaoGeral comunicacaoGeral = null;
    private AlertDialog alertDialog = null;
    /**
     * Holds the boolean returned by the server. It is only valid when the request itself
     * succeeded.
     */
    private boolean bSucessoOperacao = false;


    public TaskAlteraFlagReimpressaoEntrega(Context context, IComunicacaoGeral comunicacaoGeral, String sJsonEnvio) {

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

            // Runs before the request. If it throws, the catch block records the message and the
            // request is never sent.
            Apoio.verificaErroConexaoInternet(context);

            String sUrlCompleta = Apoio.obtemUrlConexaoServidor() + "alteraflagimpressaopedidoentrega.ashx";
            ObjetoResposta objetoResposta = Comunicacao.chamaServico(sUrlCompleta,
                    "POST", sJsonEnvio, 20, "application/json",
                    true, true, true, true);

            // Requires iCodigo > 0 before reading sObjeto as a boolean. Otherwise the server's
            // message becomes the error. A JSON null payload would throw on unboxing and end up in
            // the catch as a failure.
            if ( objetoResposta.iCodigo > 0 ) {

                Gson gson = Apoio.criaGsonPadrao();
                String sJson = objetoResposta.sObjeto;

                bSucessoOperacao = gson.fromJson(sJson, Boolean.class);
                bExecutouComSucesso = true;

            } else {

                sMensagemErro = objetoResposta.sMensagem;

            }

        } catch (Exception e) {

            // Logs the failure to the log file and keeps a readable message for the listener.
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

                // The listener gets this task's class, a code of 0, and either true with the
                // server boolean or false with the error message.
                comunicacaoGeral.comunicaGeral(getClass(), 0, true, bSucessoOperacao);

            } else {

                comunicacaoGeral.comunicaGeral(getClass(), 0, false,
                        sMensagemErro
                );

            }

        } catch (Exception e) {

            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            // This dialog appears only when the listener itself throws.
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));

        } finally {

            // The finally block guarantees the progress dialog closes whatever the listener does.
            Apoio.escondeProgressBar(alertDialog);

        }

    }

}
