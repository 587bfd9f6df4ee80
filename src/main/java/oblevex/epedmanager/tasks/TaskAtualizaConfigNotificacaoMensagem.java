/*
 * Posts a JSON body to the endpoint for message notification settings and reports back to an
 * IComunicacaoGeral listener. A progress dialog is created and shown in onPreExecute, and hidden
 * in onPostExecute. The background step leaves its outcome in fields: the server boolean on
 * success, or an error text otherwise. The UI-thread step forwards whichever one the returned flag
 * marks as valid. Each instance runs once.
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

public class TaskAtualizaConfigNotificacaoMensagem extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    private String  sMensagemErro = "";
    private IComunicacaoGeral comunicacaoGeral = null;
    private AlertDialog alertDialog = null;
    /**
     * Holds the server's answer. The listener only sees it when the background step returns true.
     */
    private boolean bSucessoOperacao = false;


    public TaskAtualizaConfigNotificacaoMensagem(Context context, IComunicacaoGeral comunicacaoGeral, String sJsonEnvio) {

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

            String sUrlCompleta = Apoio.obtemUrlConexaoServidor() + "atualizaconfignotificacaomensagem.ashx";
            // The body is sent as POST with an application/json content type.
            ObjetoResposta objetoResposta = Comunicacao.chamaServico(sUrlCompleta,
                    "POST", sJsonEnvio, 20,
                    "application/json", true, true, true, true);

            // Only a positive iCodigo leads to parsing sObjeto as a boolean. Any other code keeps
            // sMensagem as the error. A JSON null in sObjeto makes the unboxing throw, and the
            // catch turns that into a failure.
            if ( objetoResposta.iCodigo > 0 ) {

                Gson gson = Apoio.criaGsonPadrao();
                String sJson = objetoResposta.sObjeto;

                bSucessoOperacao = gson.fromJson(sJson, Boolean.class);
                bExecutouComSucesso = true;

            } else {

                sMensagemErro = objetoResposta.sMensagem;

            }

        } catch (Exception e) {

            // Failures from the connectivity check, the call or the parsing are all logged here
            // and converted into a message.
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

                // Passing getClass() identifies this task to a listener that may serve several.
                // The third argument says which of the two values follows.
                comunicacaoGeral.comunicaGeral(getClass(), 0, true, bSucessoOperacao);

            } else {

                comunicacaoGeral.comunicaGeral(getClass(), 0, false,
                        sMensagemErro
                );

            }

        } catch (Exception e) {

            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            // Shown only if the listener throws while handling the result.
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));

        } finally {

            // Always closes the progress dialog, whichever branch ran.
            Apoio.escondeProgressBar(alertDialog);

        }

    }

}
