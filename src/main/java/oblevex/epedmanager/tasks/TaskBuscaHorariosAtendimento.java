/*
 * Retrieves the list of store opening hours from the server and passes it to a listener. The
 * request JSON from the constructor is posted in doInBackground, off the main thread. The JSON
 * array in the reply is read into a typed list, or an error message is kept. onPostExecute then
 * delivers the list or the message on the main thread and closes the progress dialog shown in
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
import oblevex.epedmanager.model.LojasHorarios;
import oblevex.epedmanager.model.ObjetoResposta;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.epedmanager.util.Comunicacao;
import oblevex.java.Oblevex;

public class TaskBuscaHorariosAtendimento extends AsyncTask<Void, Boolean, Boolean> {

    private String sJsonEnvio = "";
    private Context context = null;
    /**
     * Holds the failure text; it stays empty when the list is parsed.
     */
    private String sMensagemErro = "";
    private IComunicacaoGeral comunicacaoGeral = null;
    private AlertDialog alertDialog = null;

    /**
     * Null on failure; an empty JSON array gives an empty list that still counts as success.
     */
    private ArrayList<LojasHorarios> arrHorariosAtendimento = null;

    /**
     * Stores the listener under a different name; the request runs only once the task is executed.
     */
    public TaskBuscaHorariosAtendimento(Context context, IComunicacaoGeral recebeResultados, String sJsonEnvio) {

        this.context = context;
        this.comunicacaoGeral = recebeResultados;
        this.sJsonEnvio = sJsonEnvio;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Shown before the request so that the user sees progress while it runs.
        alertDialog = Apoio.criarProgressBar(context);
        alertDialog.show();

    }

    @Override
    protected Boolean doInBackground(Void... params) {

        boolean bRetorno = false;
        String sURL = "";

        // Every exception below is caught, so the method reports failure through the flag and
        // never throws.
        try {

            // Testa conexão com o servidor
            Apoio.verificaErroConexaoInternet(context);

            // Obtem a url de conexão com o servidor
            sURL = Apoio.obtemUrlConexaoServidor() + "retornahorariosatendimentoloja.ashx";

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
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // LojasHorarios items rather than plain maps; a null payload yields a null list.
                arrHorariosAtendimento = gson.fromJson(oResposta.sObjeto, new TypeToken<ArrayList<LojasHorarios>>() {}.getType());

                bRetorno = true;

            } else {

                // A code of zero or less, such as 0 or -1, is a failure carrying the server's
                // message.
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

            // The last argument is the list when true and the message when false, so the listener
            // has to check the flag first.
            if (bRetorno) {

                comunicacaoGeral.comunicaGeral(getClass(), 0, bRetorno, arrHorariosAtendimento);
            } else {

                comunicacaoGeral.comunicaGeral(getClass(), 0, bRetorno, sMensagemErro);
            }

        } catch (Exception e) {

            // Escreve no log
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());

            // Mensagem de alerta
            AlertaPadrao alertaPadrao = new AlertaPadrao(context, null);
            // Shown only when the listener throws; the exception is logged first.
            alertaPadrao.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));

        } finally {

            // Closes the dialog on every path through this method.
            Apoio.escondeProgressBar(alertDialog);
        }
    }
}
