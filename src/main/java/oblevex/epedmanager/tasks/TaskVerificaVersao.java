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

/**
 * Asks the server whether the app version needs updating, with a progress dialog shown meanwhile.
 * It reports to comunicacaoGeral with request code 0: the Boolean flag on success, or an error
 * message string on failure.
 */
public class TaskVerificaVersao extends AsyncTask<Void, Boolean, Boolean>
{
	private AlertDialog alertDialog = null;
	private String sMensagemErro = "";
	private String sJsonEnvio = "";
	private Context context = null;
	private IComunicacaoGeral comunicacaoGeral = null;
	private boolean bAtualizaVersao = false;

	public TaskVerificaVersao (Context context, IComunicacaoGeral comunicacaoGeral, String sJsonEnvio)
	{
		super();
		
		this.context = context;
		this.comunicacaoGeral = comunicacaoGeral;
		this.sJsonEnvio = sJsonEnvio;
	}
	
	@Override
	protected void onPreExecute ()
	{
		super.onPreExecute();

		alertDialog = Apoio.criarProgressBar(this.context);
	   	alertDialog.show();
	}

	@Override
	protected Boolean doInBackground (Void... params)
	{
		boolean bSucesso = false;

		try
		{
			Apoio.verificaErroConexaoInternet(this.context);

			// Monta a URL do webservice
			String sUrl = Apoio.obtemUrlConexaoServidor() + "verificarversao.ashx";

			// Realiza a chamada ao metodo do Webservice
			ObjetoResposta objetoResposta = Comunicacao.chamaServico(sUrl, "POST", sJsonEnvio, 20, "application/json", true, true, true, true);

			// Only a positive iCodigo counts as success. Otherwise the server's sMensagem becomes
			// the error.
			if (objetoResposta.iCodigo > 0)
			{
				// Converte o JSON para uma instância da classe
				Gson gson = Apoio.criaGsonPadrao();

				// If sObjeto is null or the JSON literal null, fromJson returns null and unboxing
				// into the boolean throws. The catch below then reports failure instead of a flag.
				bAtualizaVersao = gson.fromJson(objetoResposta.sObjeto, Boolean.class);
				bSucesso = true;
			}
			else
			{
				sMensagemErro = objetoResposta.sMensagem;
			}
		}
		catch (Exception e)
		{
			// Salva o erro no LogTrace
			LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());

			// Armazena a mensagem de erro
			sMensagemErro = Apoio.getMsgErr(context, e);
		}

		return bSucesso;
	}

	/**
	 * A execução da Task é finalizada quando o método doInBackground é executado totalmente.
	 * Recebe por parâmetro o valor retornado no método doInBackground.
	 */
	@Override
	protected void onPostExecute (Boolean bSucesso)
	{
		super.onPostExecute(bSucesso);

		try
		{
			if (bSucesso)
			{
				// The flag arrives boxed as objetos[0]. The failure branch sends a String in that
				// slot instead.
				comunicacaoGeral.comunicaGeral(getClass(), 0, bSucesso, bAtualizaVersao);
			}
			else
			{
				comunicacaoGeral.comunicaGeral(getClass(), 0, bSucesso, sMensagemErro);
			}
		}
		catch (Exception e)
		{
			// Salva o erro no LogTrace
			LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());

			// Exibe mensagem padrão
			AlertaPadrao alertaPadrao = new AlertaPadrao(context, null);
			alertaPadrao.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));
		}
		finally
		{
			// Always hides the dialog, even if the callback or the error dialog throws.
			Apoio.escondeProgressBar(alertDialog);
		}
	}
}
