/*
 * Fetches the app delivery data from the server without blocking the screen and hands it to a
 * listener. onPreExecute opens a progress dialog on the main thread. doInBackground posts the JSON
 * given to the constructor and either parses the reply into the result field or records an error
 * message. onPostExecute then forwards one of the two to the listener and closes the dialog;
 * AsyncTask runs it only after doInBackground has returned.
 */
package oblevex.epedmanager.tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.model.DadosAppDelivery;
import oblevex.epedmanager.model.ObjetoResposta;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.epedmanager.util.Comunicacao;
import oblevex.java.Oblevex;

public class TaskBuscaDadosAppDelivery extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    private IComunicacaoGeral comunicacaoGeral = null;
    /**
     * Filled only on failure, from the server's message or from the caught exception.
     */
    private String sMensagemErro = "";
    private AlertDialog alertDialog = null;

    /**
     * Set only when the server code is positive; it stays null on every failure path.
     */
    private DadosAppDelivery dadosAppDelivery = null;

    public TaskBuscaDadosAppDelivery(Context context, IComunicacaoGeral comunicacao, String sJsonEnvio) {

        this.context = context;
        this.sJsonEnvio = sJsonEnvio;
        this.comunicacaoGeral = comunicacao;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Kept in a field so that the finally block in onPostExecute can close it.
        alertDialog = Apoio.criarProgressBar(context);
        alertDialog.show();

    }

    @Override
    protected Boolean doInBackground(Void... params) {

        boolean bRetorno = false;
        String sURL = "";

        // Every exception from the connection check, the call or the parsing ends in the catch
        // below, so this method always returns a non-null value.
        try {

            // Testa conexão com o servidor
            Apoio.verificaErroConexaoInternet(context);

            // Obtem a url de conexão com o servidor
            sURL = Apoio.obtemUrlConexaoServidor() + "retornadadosaplicativodelivery.ashx";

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
                // Gson returns null for a null string, so a positive code with no payload still
                // reports success with a null object.
                dadosAppDelivery = gson.fromJson(oResposta.sObjeto, DadosAppDelivery.class);

                bRetorno = true;
            }
            else {

                // Any code of zero or below, for example 0 or -1, lands here with the server's own
                // text.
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

            // The fourth argument changes type with the flag: the parsed object when true and the
            // message string when false, so the listener must check the flag before casting.
            if (bRetorno) {

                comunicacaoGeral.comunicaGeral(getClass(), 0, bRetorno, dadosAppDelivery);

            } else {

                comunicacaoGeral.comunicaGeral(getClass(), 0, bRetorno, sMensagemErro);
            }

        } catch (Exception e) {

            // Escreve no log
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());

            // Mensagem de alerta
            AlertaPadrao alertaPadrao = new AlertaPadrao(context, null);
            alertaPadrao.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));

        } finally {

            // Runs on both paths, so the dialog closes even when the listener throws.
            Apoio.escondeProgressBar(alertDialog);
        }
    }
}
