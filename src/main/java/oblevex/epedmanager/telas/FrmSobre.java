/*
 * Shows the about screen: the app version taken from the package manager, a build date/time
 * string, and two links that open the developer's website and a pre-filled email. carregaDados
 * relies on the labels bound in iniciaControles, and taps on the two links reach onClick through
 * one shared click handler.
 */
package oblevex.epedmanager.telas;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.OblevexActivity;
import oblevex.epedmanager.base.OblevexClick;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class FrmSobre extends OblevexActivity implements View.OnClickListener
{
	private Toolbar toolbar = null;
	private TextView lblVersaoApp = null, lblDataVersaoApp = null, lblDesenvolvedorWebSite = null, lblDesenvolvedorEmail = null, lblNomeApp = null, lblDesenvolvido = null;

	private OblevexClick oblevexClick = null;




	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		this.setContentView(R.layout.frm_sobre);

		//SEMPRE O ULTIMO
		super.onCreate(savedInstanceState);
	}


	@Override
	public void iniciaControles() throws Exception
	{
		//TOOLBAR
		this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		
		//DADOS DA TELA
		this.lblVersaoApp = (TextView) this.findViewById(R.id.lblVersaoApp);
		this.lblDataVersaoApp = (TextView) this.findViewById(R.id.lblDataVersaoApp);
		this.lblDesenvolvedorWebSite = (TextView) this.findViewById(R.id.lblDesenvolvedorWebSite);
		this.lblDesenvolvedorEmail = (TextView) this.findViewById(R.id.lblDesenvolvedorEmail);
		this.lblNomeApp = (TextView) this.findViewById(R.id.lblNomeApp);
		this.lblDesenvolvido = (TextView) this.findViewById(R.id.lblDesenvolvido);

		// Both links are underlined so they read as tappable, and both share one OblevexClick routed
		// to onClick.
		Apoio.carregaImagemVoltarSobre(this.toolbar, this);
		
		//CLICK
		this.oblevexClick = new OblevexClick(this);
		this.lblDesenvolvedorEmail.setOnClickListener(this.oblevexClick);
		this.lblDesenvolvedorWebSite.setOnClickListener(this.oblevexClick);

		//SUBLINHA
		this.lblDesenvolvedorWebSite.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		this.lblDesenvolvedorEmail.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
	
	
	
	@Override
	public void carregaDados() throws Exception
	{

		String strValorVersao = this.getString(R.string.versao);
        // versionName is read from the installed package, so it matches the running build; a
        // failed lookup throws out of carregaDados.
        String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        this.lblVersaoApp.setText(strValorVersao + " " + versionName);


		this.lblDataVersaoApp.setText(Apoio.getDataHoraCompilacao());

		// Every label on the screen is given the same font.
		Apoio.setaFonte(this, this.lblNomeApp, R.font.montmedio);
		Apoio.setaFonte(this, this.lblDataVersaoApp, R.font.montmedio);
		Apoio.setaFonte(this, this.lblDesenvolvedorEmail, R.font.montmedio);
		Apoio.setaFonte(this, this.lblDesenvolvedorWebSite, R.font.montmedio);
		Apoio.setaFonte(this, this.lblVersaoApp, R.font.montmedio);
		Apoio.setaFonte(this, this.lblDesenvolvido, R.font.montmedio);
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// The base handler runs first; the home/up button then closes the screen with
		// RESULT_CANCELED, and true is returned for every item so the event counts as handled.
		super.onOptionsItemSelected(item);

		try
		{
			//FINALIZA TELA AO CLICAR EM VOLTAR
			if (item.getItemId() == android.R.id.home)
			{
				Apoio.finalizaActivity(this, RESULT_CANCELED);
			}
		}
		catch (Exception erro)
		{
			LogTrace.escreve(Oblevex.localErro(this.getClass(), erro), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());

			AlertaPadrao alerta = new AlertaPadrao(this, null);
			alerta.abreDialogoPadrao(Apoio.getMsgErr(this.getClass(), erro), this.getString(R.string.atencao));
		}

		return true;
	}
	
	
	
	@Override
	public void onClick(View view)
	{
		try
		{
			// Compared by identity with the two link labels; taps on any other view are ignored.
			if (view == this.lblDesenvolvedorWebSite)
			{
				this.abreLinkSiteOblevex();
			}
			else if (view == this.lblDesenvolvedorEmail)
			{
				this.enviaEmailDesenvolvedor();
			}
		}
		catch (Exception erro)
		{
			LogTrace.escreve(Oblevex.localErro(this.getClass(), erro), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());

			AlertaPadrao alerta = new AlertaPadrao(this, null);
			alerta.abreDialogoPadrao(Apoio.getMsgErr(this.getClass(), erro), this.getString(R.string.atencao));
		}
	}
	
	
	

	private void enviaEmailDesenvolvedor() throws Exception
	{
		// The URI is built from the scheme in Const.TAG_ENVIO_EMAIL and the address resource; the
		// address is also put in EXTRA_EMAIL along with subject and body, and a chooser lets the
		// user pick which app sends it.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(Const.TAG_ENVIO_EMAIL, this.getString(R.string.oblevex_email), null));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]
		{ this.getString(R.string.oblevex_email) });
		intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.msg_oblevex_contato_desenvolvedor));
		intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.msg_corpo_email));
		this.startActivity(Intent.createChooser(intent, this.getString(R.string.msg_enviar_email)));
	}
	
	
	
	private void abreLinkSiteOblevex() throws Exception
	{
		// Opens the site address from the string resources in whichever app handles ACTION_VIEW
		// for it.
		this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.oblevex_site_completo))));
	}
}
