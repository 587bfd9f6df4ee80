/*
 * Posts a prepared JSON body to its endpoint off the UI thread and reports the outcome through
 * IComunicacaoGeral. onPreExecute shows a progress dialog. doInBackground makes the request and
 * stores either the server's boolean or an error message in fields. onPostExecute then runs on the
 * UI thread, hands one of those values to the listener and hides the dialog. As with any
 * AsyncTask, an instance can be executed only once.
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

public class TaskAbreFechaLoja extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    private String  sMensagemErro = "";
    private IComunicacaoGeral comunicacaoGeral = null;
    /**
     * Holds the server's own answer. It only has meaning when doInBackground returns true.
     */
    private boolean bSucessoAtualizacao = false;
    private AlertDialog alertDialog = null;


    public TaskAbreFechaLoja(Context context, IComunicacaoGeral comunicacaoGeral, String sJsonEnvio) {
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

            String sUrlCompleta = Apoio.obtemUrlConexaoServidor() + "gravalojaabertafechada.ashx";
            ObjetoResposta objetoResposta = Comunicacao.chamaServico(sUrlCompleta,
                    "POST", sJsonEnvio, 20, "application/json",
                    true, true, true, true);

            // A positive iCodigo counts as success, and sObjeto is parsed as a boolean. Zero or
            // negative keeps the server's message instead. If sObjeto holds a JSON null, unboxing
            // it throws, and the catch below reports that as a failure.
            if ( objetoResposta.iCodigo > 0 ) {

                Gson gson = Apoio.criaGsonPadrao();
                String sJson = objetoResposta.sObjeto;

                bSucessoAtualizacao = gson.fromJson(sJson, Boolean.class);
                bExecutouComSucesso = true;

            } else {

                sMensagemErro = objetoResposta.sMensagem;

            }

        } catch (Exception e) {

            // Any exception, including one from the connectivity check, is logged and turned into
            // the text the listener receives.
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

                // getClass() lets a listener shared by several tasks tell which one answered. true
                // is paired with the server boolean, false with the error text.
                comunicacaoGeral.comunicaGeral(getClass(), 0, true, bSucessoAtualizacao);

            } else {

                comunicacaoGeral.comunicaGeral(getClass(), 0, false,
                        sMensagemErro
                );

            }

        } catch (Exception e) {

            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));

        } finally {

            // Runs even if the listener throws, so the dialog opened in onPreExecute is dismissed
            // on every path through this method.
            Apoio.escondeProgressBar(alertDialog);

        }

    }

}
