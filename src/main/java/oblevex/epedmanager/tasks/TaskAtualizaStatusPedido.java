/*
 * Sends a JSON order status update to its endpoint in the background and reports the result to an
 * IComunicacaoGeral listener. onPreExecute shows a progress dialog. doInBackground stores either
 * the server boolean or an error message in fields. onPostExecute runs on the UI thread, forwards
 * the right value based on the returned flag and closes the dialog. An instance can be executed
 * only once.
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

public class TaskAtualizaStatusPedido extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    private String  sMensagemErro = "";
    private IComunicacaoGeral comunicacaoGeral = null;
    private AlertDialog alertDialog = null;
    /**
     * The server's boolean, which is only valid when doInBackground returns true.
     */
    private boolean bSucessoOperacao = false;


    public TaskAtualizaStatusPedido(Context context, IComunicacaoGeral comunicacaoGeral, String sJsonEnvio) {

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

            Apoio.verificaErroConexaoInternet(context);

            String sUrlCompleta = Apoio.obtemUrlConexaoServidor() + "atualizastatuspedido.ashx";
            ObjetoResposta objetoResposta = Comunicacao.chamaServico(sUrlCompleta,
                    "POST", sJsonEnvio, 20, "application/json",
                    true, true, true, true);

            // Treats a positive iCodigo as success and reads sObjeto as a boolean. Zero or
            // negative keeps the server message. A JSON null payload would make unboxing throw,
            // and that is handled below as a failure.
            if ( objetoResposta.iCodigo > 0 ) {

                Gson gson = Apoio.criaGsonPadrao();
                String sJson = objetoResposta.sObjeto;

                bSucessoOperacao = gson.fromJson(sJson, Boolean.class);
                bExecutouComSucesso = true;

            } else {

                sMensagemErro = objetoResposta.sMensagem;

            }

        } catch (Exception e) {

            // Logs any exception, including one from the connectivity check, and keeps a message
            // for the listener.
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

                // getClass() tells a shared listener which task replied. The true/false argument
                // decides whether the last value is the server boolean or the error text.
                comunicacaoGeral.comunicaGeral(getClass(), 0, true, bSucessoOperacao);

            } else {

                comunicacaoGeral.comunicaGeral(getClass(), 0, false,
                        sMensagemErro
                );

            }

        } catch (Exception e) {

            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            // Reached only if the listener throws.
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));

        } finally {

            // The finally block makes sure the progress dialog is dismissed on every path.
            Apoio.escondeProgressBar(alertDialog);

        }

    }

}
