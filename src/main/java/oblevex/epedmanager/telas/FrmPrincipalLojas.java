/*
 * Drives the stores tab inside the main screen: it loads the client's store list through
 * TaskListaLojas, shows it in a RecyclerView with pull-to-refresh, and reacts to taps on each
 * store card. Every asynchronous result (adapter clicks, task replies and dialog buttons) arrives
 * through onReceiveData and is routed by the sender's class. Opening or closing a store takes
 * several calls: the confirmation stores the list index and success text in fields, and the later
 * dialog and task callbacks read them back. Configuration screens are started for result on the
 * host activity, which must pass their outcome to activityPrincipalResultado so the list is
 * reloaded.
 */
package oblevex.epedmanager.telas;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.adapters.AdapterLojas;
import oblevex.epedmanager.base.OblevexActivityAnexo;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.Lojas;
import oblevex.epedmanager.tasks.TaskAbreFechaLoja;
import oblevex.epedmanager.tasks.TaskListaLojas;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class FrmPrincipalLojas extends OblevexActivityAnexo implements SwipeRefreshLayout.OnRefreshListener
{
	private RecyclerView rcvLojas = null;
	/**
	 * Kept so the dialog callback can tell the open/close confirmation apart from any other dialog
	 * by identity.
	 */
	private AlertDialog dlgAbreFechaLoja = null;
	/**
	 * Replaced each time the list is rebuilt; abreLayoutOpcoesCard scrolls with whichever manager
	 * is current.
	 */
	private LinearLayoutManager lnlManager = null;
	private SwipeRefreshLayout swpAtualizarLojas = null;
    private FrmPrincipal frmPrincipal = null;


    /**
     * Set only by a successful TaskListaLojas reply, and click handlers index into it by adapter
     * position, so it stays null until the first load succeeds.
     */
    private ArrayList<Lojas> arrLojas = null;
	private AdapterLojas adapterLojas = null;


	/**
	 * Position of the store awaiting open/close; it is set when the confirmation opens and read
	 * again after the task returns.
	 */
	private int iIndexLista = 0;
	/**
	 * Success text chosen before the confirmation so it matches the direction of the change; shown
	 * only when TaskAbreFechaLoja succeeds.
	 */
	private String sMensagemSucesso = "";



	/**
	 * Binds to the host activity, which supplies the views, strings and activity launching used
	 * everywhere below.
	 */
	public FrmPrincipalLojas(FrmPrincipal frmPrincipal)
	{
		this.frmPrincipal = frmPrincipal;
		this.criaActivityAnexo(this.frmPrincipal);
	}



	@Override
	public void iniciaControles() throws Exception
	{
		this.rcvLojas = (RecyclerView) this.frmPrincipal.findViewById(R.id.rcvLojas);
		this.swpAtualizarLojas = (SwipeRefreshLayout) this.frmPrincipal.findViewById(R.id.swpAtualizarLojas);
		// Pulling the list down calls onRefresh, which reloads it.
		this.swpAtualizarLojas.setOnRefreshListener(this);
	}



	@Override
	public void carregaDados() throws Exception
	{
        // Shows this tab first, then starts the asynchronous load; the list is filled later in
        // retornaTaskListaLojas.
        this.frmPrincipal.mostraAba(Const.PRINCIPAL_TAB_LOJAS);
        this.buscaListaLojas();
	}



	@Override
	public void onReceiveData(Class classe, int iTask, boolean bSucesso, Object... objeto)
	{
		try
		{
			// Adapter clicks pass the tapped view id as iTask and the row position in objeto[0].
			if (classe == AdapterLojas.class)
			{
				this.realizaCliqueLoja(iTask, objeto);
			}
			else if (classe == TaskListaLojas.class)
			{
				this.retornaTaskListaLojas(bSucesso, objeto);
			}
			else if (classe == AlertaPadrao.class)
			{
				this.realizaRetornoAlertaPadrao(objeto);
			}
			else if(classe == TaskAbreFechaLoja.class)
			{
				this.retornoTaskAbreFechaLoja(bSucesso, objeto);
			}
		}
		catch (Exception erro)
		{
			// Any failure in a handler is logged to the error file and shown in a dialog instead
			// of leaving the callback.
			LogTrace.escreve(Oblevex.localErro(this.getClass(), erro), Apoio.getPathLogsSDCard(this.frmPrincipal), Apoio.getArqErr());

			AlertaPadrao alerta = new AlertaPadrao(this.frmPrincipal, null);
			alerta.abreDialogoPadrao(Apoio.getMsgErr(this.getClass(), erro), this.frmPrincipal.getString(R.string.atencao));
		}
	}



	@Override
	public void onRefresh()
	{
		try
		{
			this.buscaListaLojas();
		}
		catch (Exception erro)
		{
			LogTrace.escreve(Oblevex.localErro(this.getClass(), erro), Apoio.getPathLogsSDCard(this.frmPrincipal), Apoio.getArqErr());

			AlertaPadrao alerta = new AlertaPadrao(this.frmPrincipal, null);
			alerta.abreDialogoPadrao(Apoio.getMsgErr(this.getClass(), erro), this.frmPrincipal.getString(R.string.atencao));
		}
	}



	/**
	 * Only RESULT_OK matters: each known request code shows its own success message, and any OK
	 * result then reloads the list so the cards reflect the saved configuration; other result
	 * codes change nothing.
	 */
	public void activityPrincipalResultado(int iCodActivity, int iResultado, Intent intReceberParam) throws Exception
	{
		if (iResultado == Activity.RESULT_OK)
		{
			if (iCodActivity == Const.RETORNO_TELA_CONFIGURAR_AUTO_ATENDIMENTO)
			{
				//AUTO-ATENDIMENTO
				AlertaPadrao alerta = new AlertaPadrao(this.frmPrincipal, null);
				alerta.abreDialogoPadrao(this.frmPrincipal.getString(R.string.msg_config_autoatend_sucesso), this.frmPrincipal.getString(R.string.atencao));
			}
			else if (iCodActivity == Const.RETORNO_TELA_CONFIGURAR_APP_DELIVERY)
			{
				//DELIVERY
				AlertaPadrao alerta = new AlertaPadrao(this.frmPrincipal, null);
				alerta.abreDialogoPadrao(this.frmPrincipal.getString(R.string.msg_config_delivery_sucesso), this.frmPrincipal.getString(R.string.atencao));
			}
			else if (iCodActivity == Const.RETORNO_TELA_CONFIGURAR_CENTRAL_DELIVERY)
			{
				//CENTRAL
				AlertaPadrao alerta = new AlertaPadrao(this.frmPrincipal, null);
				alerta.abreDialogoPadrao(this.frmPrincipal.getString(R.string.msg_config_central_sucesso), this.frmPrincipal.getString(R.string.atencao));
			}
			else if (iCodActivity == Const.RETORNO_TELA_CONFIGURAR_HORARIOS_ATENDIMENTO)
			{
				//HORÁRIOS
				AlertaPadrao alerta = new AlertaPadrao(this.frmPrincipal, null);
				alerta.abreDialogoPadrao(this.frmPrincipal.getString(R.string.msg_config_horarios_sucesso), this.frmPrincipal.getString(R.string.atencao));
			}

			this.buscaListaLojas();
		}
	}



	/**
	 * Builds a new adapter and layout manager around arrLojas on every load, so the RecyclerView
	 * shows the latest reply instead of patching the previous list.
	 */
	public void preencheListaLojas() throws Exception
	{
		//INICIA ADAPTADOR DA LISTA DE LOJAS
		this.adapterLojas = new AdapterLojas(this.frmPrincipal, this, this.arrLojas);

		//MANAGER DA LISTA DE LOJAS
		this.lnlManager = new LinearLayoutManager(this.frmPrincipal, LinearLayoutManager.VERTICAL, false);
		this.rcvLojas.setLayoutManager(this.lnlManager);
		this.rcvLojas.setAdapter(this.adapterLojas);
	}



	/**
	 * Reads the client code from preferences, falling back to the given default when absent,
	 * serialises it in a map to JSON and runs TaskListaLojas; the reply comes back through
	 * onReceiveData.
	 */
	private void buscaListaLojas(Object... objeto) throws Exception
	{
        String sCodigoCliente = Apoio.retornaPrefsValorString(this.frmPrincipal, Const.PREFS_CLIENTE, "");

        HashMap params = new HashMap();
        params.put(Const.HASH_MAP_CLIENTE, sCodigoCliente);

        String sListaLojasJSON = Apoio.montaObjetoEnvioJSON(params);


        //BUSCA LISTA DE LOJAS
        TaskListaLojas taskListaLojas = new TaskListaLojas(this.frmPrincipal, this, sListaLojasJSON);
        taskListaLojas.execute();
	}



    /**
     * Dispatches by the tapped view id. Open/close, app delivery and service hours are all gated
     * on iFlModuloDeliveryAppWeb, central delivery on iFlModuloCentralDelivery and self-service on
     * iFlModuloAutoAtend; an inactive module shows a notice instead. Tapping the card body only
     * expands or collapses it.
     */
    public void realizaCliqueLoja(int viewId, Object... objeto) throws Exception
	{
		int iPosicao = (Integer) objeto[0];
		Lojas loja = this.arrLojas.get(iPosicao);

		if (viewId == R.id.lnlAbrirFechar)
		{
			if(loja.iFlModuloDeliveryAppWeb == Const.FLAG_MODULO_INATIVO)
			{
				AlertaPadrao alerta = new AlertaPadrao(this.frmPrincipal, null);
				alerta.abreDialogoPadrao(this.frmPrincipal.getString(R.string.msg_erro_modulo_inativo), this.frmPrincipal.getString(R.string.atencao));
			}
			else
			{
				this.abreMensagemConfirmacaoAbrirFecharLoja(iPosicao, loja);
			}
		}
		else if (viewId == R.id.crdLoja)
		{
			this.abreLayoutOpcoesCard(iPosicao, loja);
		}
		else if (viewId == R.id.lnlCentralDelivery)
		{
			if(loja.iFlModuloCentralDelivery == Const.FLAG_MODULO_INATIVO)
			{
				AlertaPadrao alerta = new AlertaPadrao(this.frmPrincipal, null);
				alerta.abreDialogoPadrao(this.frmPrincipal.getString(R.string.msg_erro_modulo_inativo), this.frmPrincipal.getString(R.string.atencao));
			}
			else
			{
				// Central delivery receives the whole Lojas object while the other screens receive
				// only the store code; iniciaActivityOpcaoLista casts objeto to match.
				this.iniciaActivityOpcaoLista(Const.RETORNO_TELA_CONFIGURAR_CENTRAL_DELIVERY, loja);
			}
		}
		else if (viewId == R.id.lnlAppDelivery)
		{
			if(loja.iFlModuloDeliveryAppWeb == Const.FLAG_MODULO_INATIVO)
			{
				AlertaPadrao alerta = new AlertaPadrao(this.frmPrincipal, null);
				alerta.abreDialogoPadrao(this.frmPrincipal.getString(R.string.msg_erro_modulo_inativo), this.frmPrincipal.getString(R.string.atencao));
			}
			else
			{
				this.iniciaActivityOpcaoLista(Const.RETORNO_TELA_CONFIGURAR_APP_DELIVERY, loja.iCdLoja);
			}
		}
		else if (viewId == R.id.lnlAutoAtendimento)
		{

			if(loja.iFlModuloAutoAtend == Const.FLAG_MODULO_INATIVO)
			{
				AlertaPadrao alerta = new AlertaPadrao(this.frmPrincipal, null);
				alerta.abreDialogoPadrao(this.frmPrincipal.getString(R.string.msg_erro_modulo_inativo), this.frmPrincipal.getString(R.string.atencao));
			}
			else
			{
				this.iniciaActivityOpcaoLista(Const.RETORNO_TELA_CONFIGURAR_AUTO_ATENDIMENTO, loja.iCdLoja);
			}
		}
		else if (viewId == R.id.lnlHorariosAtendimento)
		{
			if(loja.iFlModuloDeliveryAppWeb == Const.FLAG_MODULO_INATIVO)
			{
				AlertaPadrao alerta = new AlertaPadrao(this.frmPrincipal, null);
				alerta.abreDialogoPadrao(this.frmPrincipal.getString(R.string.msg_erro_modulo_inativo), this.frmPrincipal.getString(R.string.atencao));
			}
			else
			{
				this.iniciaActivityOpcaoLista(Const.RETORNO_TELA_CONFIGURAR_HORARIOS_ATENDIMENTO, loja.iCdLoja);
			}
		}
	}



	/**
	 * The request code picks both the screen and how objeto is read: a Lojas for central delivery
	 * and an Integer store code for the rest. The same code goes to startActivityForResult so
	 * activityPrincipalResultado can tell which screen finished.
	 */
	private void iniciaActivityOpcaoLista(int iTpAbrirTela, Object objeto) throws Exception
	{
		Intent intent = null;

		if (iTpAbrirTela == Const.RETORNO_TELA_CONFIGURAR_CENTRAL_DELIVERY)
		{
			intent = new Intent(this.frmPrincipal, FrmCentralDelivery.class);
			intent.putExtra(Const.LOJA_SELECIONADA, (Lojas) objeto);
		}
		else if (iTpAbrirTela == Const.RETORNO_TELA_CONFIGURAR_APP_DELIVERY)
		{
			intent = new Intent(this.frmPrincipal, FrmAppDelivery.class);
			intent.putExtra(Const.LOJA_SELECIONADA, ((Integer) objeto).intValue());
		}
		else if(iTpAbrirTela == Const.RETORNO_TELA_CONFIGURAR_AUTO_ATENDIMENTO)
		{
			intent = new Intent(this.frmPrincipal, FrmAutoAtendimento.class);
			intent.putExtra(Const.LOJA_SELECIONADA, ((Integer) objeto).intValue());
		}
		else if(iTpAbrirTela == Const.RETORNO_TELA_CONFIGURAR_HORARIOS_ATENDIMENTO)
		{
			intent = new Intent(this.frmPrincipal, FrmHorariosAtendimento.class);
			intent.putExtra(Const.LOJA_SELECIONADA, ((Integer) objeto).intValue());
		}

		this.frmPrincipal.startActivityForResult(intent, iTpAbrirTela);
	}



	/**
	 * Toggles the card's expanded flag and redraws that row. When the card is the last one (for
	 * example position 4 in a list of 5) and it has just opened, a snap-to-end scroll keeps the
	 * revealed options from staying below the screen.
	 */
	private void abreLayoutOpcoesCard(int iPosicao, Lojas loja) throws Exception
	{
		loja.bCardAberto = !loja.bCardAberto;
		this.arrLojas.set(iPosicao, loja);
		this.adapterLojas.notifyItemChanged(iPosicao);

		if (this.arrLojas.size() == (iPosicao + 1))
		{
			if (loja.bCardAberto)
			{
				//CARD ABERTO
				//INICIA MANAGER DE SCROOL COM "SNAP PREFERENCIA BOTTOM"
				RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this.frmPrincipal)
				{
					@Override
					protected int getVerticalSnapPreference()
					{
						// Aligns the bottom of the target item with the bottom of the list instead
						// of the default minimal scroll.
						return LinearSmoothScroller.SNAP_TO_END;
					}
				};

				smoothScroller.setTargetPosition(iPosicao);
				this.lnlManager.startSmoothScroll(smoothScroller);
			}
		}
	}



	/**
	 * Picks the question and the matching success text from the current state: an open store asks
	 * to close, and any other status asks to open. The dialog gets this as listener so the answer
	 * returns through onReceiveData.
	 */
	private void abreMensagemConfirmacaoAbrirFecharLoja(int iPosicao, Lojas loja) throws Exception
	{
		this.iIndexLista = iPosicao;
		String sMensagemOperacao;

		if (loja.iFlFechada == Const.STATUS_LOJA_ABERTA)
		{
			sMensagemOperacao = this.frmPrincipal.getString(R.string.msg_deseja_fechar_loja);
			this.sMensagemSucesso = this.frmPrincipal.getString(R.string.msg_loja_fechada_sucesso);
		}
		else
		{
			sMensagemOperacao = this.frmPrincipal.getString(R.string.msg_deseja_abrir_loja);
			this.sMensagemSucesso = this.frmPrincipal.getString(R.string.msg_loja_aberta_sucesso);
		}

		AlertaPadrao alerta = new AlertaPadrao(this.frmPrincipal, this);
		this.dlgAbreFechaLoja = alerta.abreDialogoPergunta(sMensagemOperacao, this.frmPrincipal.getString(R.string.atencao));
	}



	/**
	 * Stops the refresh spinner in both cases. On success objeto[0] is the store list; on failure
	 * it is the error text shown to the user, and the old list stays on screen.
	 */
	public void retornaTaskListaLojas(boolean bSucesso, Object... objetos) throws Exception
	{
		this.swpAtualizarLojas.setRefreshing(false);

		if (bSucesso)
		{
			this.arrLojas = (ArrayList<Lojas>) objetos[0];
			this.preencheListaLojas();
		}
		else
		{
			AlertaPadrao alerta = new AlertaPadrao(this.frmPrincipal, null);
			alerta.abreDialogoPadrao(objetos[0].toString(), this.frmPrincipal.getString(R.string.atencao));
		}
	}



	/**
	 * objeto[0] is the pressed button and objeto[1] the dialog; only a yes on the stored
	 * open/close confirmation acts, so a no or any other dialog is ignored.
	 */
	private void realizaRetornoAlertaPadrao(Object... objeto) throws Exception
	{
		int iBotao = (Integer) objeto[0];
		AlertDialog dlgAlertaRetorno = (AlertDialog) objeto[1];

		if (iBotao == Const.DIALOGO_RETORNO_SIM)
		{
			if (dlgAlertaRetorno == this.dlgAbreFechaLoja)
			{
				this.abrirFecharLoja();
			}
		}
	}



	/**
	 * Sends only the target status (the inverse of the current one) and the store code, together
	 * with the client code; the local list stays unchanged until the task reports success.
	 */
	private void abrirFecharLoja() throws Exception
	{
		Lojas loja = this.arrLojas.get(this.iIndexLista);

		Lojas lojaEnvio = new Lojas();
        lojaEnvio.iFlFechada = loja.iFlFechada == Const.STATUS_LOJA_ABERTA ? Const.STATUS_LOJA_FECHADA : Const.STATUS_LOJA_ABERTA;
		lojaEnvio.iCdLoja = loja.iCdLoja;

        String sCodigoCliente = Apoio.retornaPrefsValorString(this.frmPrincipal, Const.PREFS_CLIENTE, "");

        HashMap params = new HashMap();
        params.put(Const.HASH_MAP_CLIENTE, sCodigoCliente);
		params.put(Const.HASH_MAP_LOJA, lojaEnvio);

        String sLojaEnvioJSON = Apoio.montaObjetoEnvioJSON(params);

		TaskAbreFechaLoja taskAbreFechaLoja = new TaskAbreFechaLoja(this.frmPrincipal, this, sLojaEnvioJSON);
		taskAbreFechaLoja.execute();
	}



	/**
	 * On success the local entry is flipped and the success text saved earlier is shown; on
	 * failure objeto[0] carries the error text.
	 */
	private void retornoTaskAbreFechaLoja(boolean bSucesso, Object... objeto) throws Exception
	{
		if (bSucesso)
		{
			this.atualizaStatusLoja();

			AlertaPadrao alerta = new AlertaPadrao(this.frmPrincipal, null);
			alerta.abreDialogoPadrao(this.sMensagemSucesso, this.frmPrincipal.getString(R.string.atencao));
		}
		else
		{
			AlertaPadrao alerta = new AlertaPadrao(this.frmPrincipal, null);
			alerta.abreDialogoPadrao(objeto[0].toString(), this.frmPrincipal.getString(R.string.atencao));
		}
	}



	/**
	 * Flips the entry at iIndexLista by the same rule the request used, so the card matches what
	 * was sent without reloading the whole list.
	 */
	private void atualizaStatusLoja() throws Exception
	{
		Lojas loja = this.arrLojas.get(this.iIndexLista);
		loja.iFlFechada = loja.iFlFechada == Const.STATUS_LOJA_ABERTA ? Const.STATUS_LOJA_FECHADA : Const.STATUS_LOJA_ABERTA;

		this.arrLojas.set(this.iIndexLista, loja);
		this.adapterLojas.notifyItemChanged(this.iIndexLista);
	}
}
