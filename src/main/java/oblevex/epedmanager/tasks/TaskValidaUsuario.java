package oblevex.epedmanager.tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.model.ObjetoResposta;
import oblevex.epedmanager.model.Usuarios;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.epedmanager.util.Comunicacao;
import oblevex.java.Oblevex;

/**
 * Validates the user against the server off the UI thread while a progress dialog is shown. The
 * result goes to comunicacaoGeral with request code 0: a Usuarios on success, or an error message
 * string on failure.
 */
public class TaskValidaUsuario extends AsyncTask<Void, Boolean, Boolean>
{
	private AlertDialog alertDialog = null;
	private String sMensagemErro = "";
	private String sJsonEnvio = "";
	private Context context = null;
	private IComunicacaoGeral comunicacaoGeral = null;
	private Usuarios usuariosLogado = null;

	public TaskValidaUsuario (Context context, IComunicacaoGeral comunicacaoGeral, String sJsonEnvio)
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

		// The dialog is created here on the UI thread, before doInBackground starts. onPostExecute
		// hides it.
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
			String sUrl = Apoio.obtemUrlConexaoServidor() + "validausuario.ashx";

			// Realiza a chamada ao metodo do Webservice
			ObjetoResposta objetoResposta = Comunicacao.chamaServico(sUrl, "POST", sJsonEnvio, 20, "application/json", true, true, true, true);

			// Only a positive iCodigo counts as success. Zero or negative reports the server's
			// sMensagem instead.
			if (objetoResposta.iCodigo > 0)
			{
				// Converte o JSON para uma instância da classe
				Gson gson = Apoio.criaGsonPadrao();
				// A parse failure here lands in the catch below, so bSucesso stays false and the
				// exception's message is reported.
				usuariosLogado = gson.fromJson(objetoResposta.sObjeto, Usuarios.class);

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
				comunicacaoGeral.comunicaGeral(getClass(), 0, bSucesso, usuariosLogado);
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
			// Runs even when the callback throws, so the progress dialog never stays open.
			Apoio.escondeProgressBar(alertDialog);
		}
	}
}
