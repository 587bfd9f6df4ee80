/*
 * Runs the orders tab inside the FrmOperador activity. It loads the store's orders for a date
 * range and an origin filter, shows them in a RecyclerView, and reacts to row taps, push
 * broadcasts and activity results that the host forwards. Every load goes through
 * buscaPedidosLoja, which hands a JSON request to TaskBuscaPedidosLoja. The task answers through
 * onReceiveData, which rebuilds the list and may schedule notification clearing. The filter is
 * chosen over three chained screens (start date, end date, origin), with temporary calendars
 * holding the dates until the last screen confirms them. iniciaControles must run before
 * carregaDados, because it registers the receiver and sets the default one-day range;
 * onOperadorDestroyed undoes that registration.
 */
package oblevex.epedmanager.telas;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.adapters.AdapterPedido;
import oblevex.epedmanager.base.OblevexActivityAnexo;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.firebase.ReceiverPush;
import oblevex.epedmanager.model.Pedido;
import oblevex.epedmanager.tasks.TaskAtualizaStatusPedido;
import oblevex.epedmanager.tasks.TaskBuscaPedidosLoja;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class FrmOperadorPedidos extends OblevexActivityAnexo implements SwipeRefreshLayout.OnRefreshListener {
	private RecyclerView rcvPedidos = null;
	private TextView lblNaoHaPedidos = null;
	private SwipeRefreshLayout swpAtualizarPedidos = null;
	private Toolbar toolbar = null;
	/**
	 * The filter menu item, stored when the filter flow starts so ajustaStatusFiltro can swap its
	 * icon; it stays null until the filter item is tapped while the filter is off.
	 */
	private MenuItem mnuItem = null;
	
	private FrmOperador frmOperador = null;
	private AdapterPedido adapterPedido = null;
	private ArrayList<Pedido> arrPedidos = null;
	private ReceiverPush receiverPush = null;
	/**
	 * The Temp calendars hold the dates picked in the two calendar screens. They replace the
	 * active range only when the origin list returns RESULT_OK, so cancelling midway leaves the
	 * current filter as it was.
	 */
	private Calendar cDataInicialFiltroTemp = null,  cDataInicialFiltro = null;
	private Calendar cDataFinalFiltroTemp = null,  cDataFinalFiltro = null;
	/**
	 * True while a user-chosen range is applied; only ajustaStatusFiltro flips it, and it decides
	 * whether the filter menu item starts a new selection or clears the current one.
	 */
	private boolean bFiltroAtivo = false;
	/**
	 * pedidoTrocaStatus remembers the order whose row opened the status screen, so the request 7
	 * result finds it even if a push or a swipe reloaded arrPedidos meanwhile.
	 */
	private int iPosicaoPedido = 0, iNrStatus=0, iFlOrigemPedido=0;
	private Pedido pedidoTrocaStatus = null;
	
	//--- Construtor ------------------------------------------------
	public FrmOperadorPedidos(FrmOperador frmOperador) {
		// The host activity is used for every view lookup, preference read and
		// startActivityForResult call in this class.
		this.frmOperador = frmOperador;
		criaActivityAnexo(frmOperador);
	}
	//------- Métodos -----------------------------------------------
	@Override
	public void iniciaControles() throws Exception {
		// Captures the current time once, so both default bounds below fall on the same day.
		Calendar c = Calendar.getInstance();
		
		toolbar = (Toolbar) frmOperador.findViewById(R.id.toolbar);
		rcvPedidos = (RecyclerView) frmOperador.findViewById(R.id.rcvPedidos);
		lblNaoHaPedidos = (TextView) frmOperador.findViewById(R.id.lblNaoHaPedidos);
		swpAtualizarPedidos = (SwipeRefreshLayout) frmOperador.findViewById(R.id.swpAtualizarPedidos);
		swpAtualizarPedidos.setOnRefreshListener(this);
		// Broadcasts caught by this receiver reach onReceiveData with classe ReceiverPush and
		// trigger a reload.
		receiverPush = new ReceiverPush(this);
		
		frmOperador.setSupportActionBar(toolbar);
		
		// Registered on the host, so onOperadorDestroyed must unregister it from the same host.
		frmOperador.registerReceiver(receiverPush, new IntentFilter(Const.EVENTO_PUSH));
		
		//Pega a origem do pedido usada no filtro
		iFlOrigemPedido = Apoio.retornaPrefsValorInt(frmOperador, Const.PREFS_ORIGEM_PEDIDO, Const.FLAG_ORIGEM_PEDIDO_TODOS);
		
		
		// The default range covers today from 00:00:00 to 23:59:59; set leaves the millisecond
		// field at the value read by getInstance.
		cDataInicialFiltro = Calendar.getInstance();
		cDataInicialFiltro.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
		cDataFinalFiltro = Calendar.getInstance();
		cDataFinalFiltro.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 23, 59, 59);
	}
	
	@Override
	public void carregaDados() throws Exception {
		// The list appears only later, when the asynchronous fetch answers through onReceiveData.
		frmOperador.mostraAba(Const.OPERADOR_TAB_PEDIDOS);	//Mostra a aba de pedidos
		buscaPedidosLoja();
	}
	
	public void onOperadorDestroyed() throws Exception {
		frmOperador.unregisterReceiver(receiverPush);
	}
	
	@Override
	public void onRefresh() {
		try {
			buscaPedidosLoja();
			// The spinner is cleared right after the task is started, not when the fetch finishes.
			swpAtualizarPedidos.setRefreshing(false); 
		} catch(Exception e) {
			LogTrace.escreve(Oblevex.localErro(getClass(), e), 
					Apoio.getPathLogsSDCard(frmOperador), Apoio.getArqErr());
			AlertaPadrao alerta = new AlertaPadrao(frmOperador, null);
			alerta.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
		}
	}
	
	/**
	 * The host forwards its activity results here. Each branch handles one request code, and
	 * results other than RESULT_OK leave all state unchanged.
	 */
	public void activityOperadorResultado(int iRequestCode, int iResultCode, Intent intent) throws Exception {
		if(iRequestCode == Const.RETORNO_TELA_OBTEM_DATA) {
			if(iResultCode == Activity.RESULT_OK) {
				// The chosen start date is handed to the end-date calendar as DATA_INICIAL, which
				// continues the chain.
				cDataInicialFiltroTemp = (Calendar) intent.getExtras().getSerializable(Const.DATA_SELECIONADA);
				
				Intent intentCalendarioFinal = new Intent(frmOperador, FrmCalendario.class);
				intentCalendarioFinal.putExtra(Const.TITULO_DATA, frmOperador.getString(R.string.titulo_selecione_data_final));
				intentCalendarioFinal.putExtra(Const.DATA_INICIAL, cDataInicialFiltroTemp);
				frmOperador.startActivityForResult(intentCalendarioFinal, Const.RETORNO_TELA_OBTEM_DATA_FINAL);
			}
		} else if(iRequestCode == Const.RETORNO_TELA_OBTEM_DATA_FINAL) {
			if(iResultCode == Activity.RESULT_OK) {
				cDataFinalFiltroTemp = (Calendar) intent.getExtras().getSerializable(Const.DATA_SELECIONADA);
				
				ArrayList<ObjetoListaSelecao> arrOpcoesLista = new ArrayList<>();
				
				//Item selecao
				boolean bMarcarComoSelecionado = true;
				arrOpcoesLista.add(new ObjetoListaSelecao(Const.FLAG_ORIGEM_PEDIDO_TODOS.toString(), frmOperador.getString(R.string.todos), bMarcarComoSelecionado));
				
				bMarcarComoSelecionado = false;
				arrOpcoesLista.add(new ObjetoListaSelecao(Const.FLAG_ORIGEM_PEDIDO_DELIVERY.toString(), frmOperador.getString(R.string.delivery), bMarcarComoSelecionado));
				
				bMarcarComoSelecionado = false;
				arrOpcoesLista.add(new ObjetoListaSelecao(Const.FLAG_ORIGEM_PEDIDO_AUTOATENDIMENTO.toString(), frmOperador.getString(R.string.autoatendimento), bMarcarComoSelecionado));

				Intent intentLista = new Intent(frmOperador, FrmExibirListaSelecao.class);
				intentLista.putExtra(Const.CLASSE_RETORNO, FrmOperador.class);
				intentLista.putExtra(Const.DADOS_LISTA_SELECAO, arrOpcoesLista);
				frmOperador.startActivityForResult(intentLista, Const.RETORNO_TELA_SELECAO);
			}
		} else if(iRequestCode == Const.RETORNO_TELA_DETALHES_PEDIDO) {
			if(iResultCode == Activity.RESULT_OK) {
				// The details screen returned OK, so the list is reloaded to show any change.
				buscaPedidosLoja();
			}
		} else if(iRequestCode == Const.RETORNO_TELA_TROCAR_STATUS) {
			if(iResultCode == Activity.RESULT_OK) {
				Pedido pedido = pedidoTrocaStatus;
				
				iNrStatus = 0;
				
				//Se nenhum status for retornado, mantém o status atual do pedido
				int iNrNovoStatus = intent.getExtras().getInt(Const.STATUS_SELECIONADO, pedido.iNrStatus);
				
				// The update runs asynchronously; the list reloads only when
				// TaskAtualizaStatusPedido reports success.
				alteraStatusPedido(pedido.iCdPedido, iNrNovoStatus);
			}
		} else if (iRequestCode == Const.RETORNO_TELA_SELECAO){	//Retorno da lista de seleção da origem do pedido
			if (iResultCode == Activity.RESULT_OK){
				// This is the only place where the temporary dates become the active filter.
				cDataInicialFiltro = cDataInicialFiltroTemp;	//Seta a data inicial
				cDataFinalFiltro = cDataFinalFiltroTemp;	//Seta a data final
				// An id that is not numeric makes parseInt throw, and the exception propagates to
				// the caller.
				iFlOrigemPedido =Integer.parseInt(intent.getExtras().getString(Const.ITEM_RETORNO, "0"));	//Recebe o id do item e caso seja null recebe zero como default
				
				// Only the origin is persisted, so iniciaControles restores it next time, while
				// the dates go back to today.
				Apoio.gravaPrefsValorInt(frmOperador, Const.PREFS_ORIGEM_PEDIDO, iFlOrigemPedido);
				
				// The chain is started from the menu only while the filter is off, so this call
				// switches the filter on and updates the title and icon.
				ajustaStatusFiltro();	//Ajusta o status do filtro
				buscaPedidosLoja();	//Faz a busca de acordo com os parametros setados
			}
		}
   }
	@Override
	public void onReceiveData(Class classe, int viewId, boolean success, Object ... dados) {
		// Dispatches callbacks by sender class: adapter rows, both tasks and the push receiver.
		// Any exception is logged and shown in a dialog.
		try {
			if(classe == AdapterPedido.class) {
				// For adapter callbacks, dados[0] is the row position in arrPedidos.
				if(viewId == R.id.lnlPrincipal)
					realizaExibirItensPedido((int) dados[0]);
				else if(viewId == R.id.cmdTrocarStatus) {
					// The row's order is kept for the request 7 result.
					iPosicaoPedido = (int) dados[0];
					// The position indexes the same list the current adapter was built from in
					// preencheListaPedido.
					Pedido pedido = arrPedidos.get(iPosicaoPedido);
					pedidoTrocaStatus = pedido;
					Intent intent = new Intent(frmOperador, FrmTrocarStatus.class);
					intent.putExtra(Const.STATUS_ATUAL, pedido.iNrStatus);
					frmOperador.startActivityForResult(intent, Const.RETORNO_TELA_TROCAR_STATUS);
				}
			} else if(classe == TaskBuscaPedidosLoja.class) {
				retornaTaskBuscaPedidos(success, dados);
			} else if(classe == ReceiverPush.class) {
				buscaPedidosLoja();
			} else if(classe == TaskAtualizaStatusPedido.class) {
				retornoAlteraStatusPedido(success, dados);
			}
		} catch(Exception e) {
			LogTrace.escreve(Oblevex.localErro(getClass(), e), 
					Apoio.getPathLogsSDCard(frmOperador), Apoio.getArqErr());
			AlertaPadrao alerta = new AlertaPadrao(frmOperador, null);
			alerta.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), frmOperador.getString(R.string.atencao));
		}
	}
	
	/**
	 * The whole Pedido object is put into the intent for the details screen; an OK result triggers
	 * a reload.
	 */
	public void realizaExibirItensPedido(int position) throws Exception {
		Pedido pedido = arrPedidos.get(position);
		
		Intent intent = new Intent(frmOperador, FrmOperadorDetalhesPedido.class);
		intent.putExtra(Const.PEDIDO_SELECIONADO, pedido);
		frmOperador.startActivityForResult(intent, Const.RETORNO_TELA_DETALHES_PEDIDO);
	}
	
	/**
	 * Sends the saved client code (empty if unset), the user's store, the active range and the
	 * origin. Each call starts a new task, and no earlier task is cancelled.
	 */
	public void buscaPedidosLoja() throws Exception {
		String cCdCliente = Apoio.retornaPrefsValorString(frmOperador, Const.PREFS_CLIENTE, "");
		int iCdLoja = Apoio.retornaUsuario(frmOperador).iCdLoja;
		
		HashMap<String, Object> hashDados = new HashMap<>();
		hashDados.put(Const.HASH_MAP_CLIENTE, cCdCliente);
		hashDados.put(Const.HASH_MAP_LOJA, iCdLoja);
		hashDados.put(Const.HASH_MAP_DATA_INICIAL, cDataInicialFiltro);
		hashDados.put(Const.HASH_MAP_DATA_FINAL, cDataFinalFiltro);
		hashDados.put(Const.HASH_MAP_FL_ORIGEM_PEDIDO, iFlOrigemPedido);
		String cJSONDados = Apoio.montaObjetoEnvioJSON(hashDados);
		TaskBuscaPedidosLoja taskPedidos = new TaskBuscaPedidosLoja(frmOperador, this, cJSONDados);
		taskPedidos.execute();
	}
	/**
	 * Builds a new adapter and layout manager on every load instead of updating the old ones. An
	 * empty list hides the RecyclerView and shows the no-orders label.
	 */
	private void preencheListaPedido() throws Exception {
		LinearLayoutManager layoutManager = new LinearLayoutManager(frmOperador, LinearLayoutManager.VERTICAL, false);
		adapterPedido = new AdapterPedido(frmOperador, this, arrPedidos);
		
		rcvPedidos.setAdapter(adapterPedido);
		rcvPedidos.setLayoutManager(layoutManager);
		
		if(arrPedidos.size() == 0) {
			rcvPedidos.setVisibility(View.GONE);
			lblNaoHaPedidos.setVisibility(View.VISIBLE);
		} else {
			rcvPedidos.setVisibility(View.VISIBLE);
			lblNaoHaPedidos.setVisibility(View.GONE);
		}
	}
	 @SuppressWarnings("unchecked")
	 private void retornaTaskBuscaPedidos(boolean success, Object ... dados) throws Exception {
		if(success) {
			// On success dados[0] is the new order list; on failure it is a message shown in a
			// dialog.
			arrPedidos = (ArrayList<Pedido>) dados[0];
			preencheListaPedido();
			// Runs after every successful load, so each load can schedule another clearing.
			limpaNotificacao();
		} else {
			new AlertaPadrao(frmOperador, null).abreDialogoPadrao(dados[0].toString(), frmOperador.getString(R.string.atencao)).show();
		}
	}
	 public void inflaMenu(Menu menu) throws Exception {
		frmOperador.getMenuInflater().inflate(R.menu.mnu_pedidos, menu);
	}
	 /**
	  * With the filter active, a tap clears it (dates back to today) and reloads. Otherwise it
	  * stores the item and opens the start-date calendar.
	  */
	 public void opcaoToolbarSelecionada(MenuItem mnuItem) throws Exception {
		try {
			if (mnuItem.getItemId() == R.id.item_filtro) {
				if(bFiltroAtivo) {
					ajustaStatusFiltro();
					buscaPedidosLoja();
				} else {
					this.mnuItem = mnuItem;
					
					Intent intentCalendario = new Intent(frmOperador, FrmCalendario.class);
					intentCalendario.putExtra(Const.TITULO_DATA, 
							frmOperador.getString(R.string.titulo_selecione_data_inicial));
					frmOperador.startActivityForResult(intentCalendario, Const.RETORNO_TELA_OBTEM_DATA);
				}
			}
		} catch(Exception e) {
			LogTrace.escreve(Oblevex.localErro(getClass(), e), 
					Apoio.getPathLogsSDCard(frmOperador), Apoio.getArqErr());
			AlertaPadrao alerta = new AlertaPadrao(frmOperador, null);
			alerta.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), frmOperador.getString(R.string.atencao));
		}
	}
	/**
	 * Flips bFiltroAtivo. Turning on sets the title to the tab name plus the formatted range, e.g.
	 * "name - start a end", and shows the cancel icon; turning off restores the plain title, the
	 * icon and today's range. It uses mnuItem, so it needs the filter flow to have stored it.
	 */
	private void ajustaStatusFiltro() throws Exception {
		Calendar c = Calendar.getInstance();
		StringBuilder titulo = new StringBuilder();
		
		if (bFiltroAtivo == false) {
			DateFormat df = new SimpleDateFormat(Const.FORMATO_DATA_ANO_SIMPLIFICADO);
			
			//Exibe o título do tool bar
			titulo	.append(frmOperador.getString(R.string.toolbar_pedidos))
					.append(" ").append(frmOperador.getString(R.string.traco))
					.append(" ").append(df.format(cDataInicialFiltro.getTime()))
					.append(" ").append(frmOperador.getString(R.string.a_texto))
					.append(" ").append(df.format(cDataFinalFiltro.getTime()));
			bFiltroAtivo = true;
			frmOperador.getSupportActionBar().setTitle(titulo.toString());
			mnuItem.setIcon(ContextCompat.getDrawable(frmOperador, R.drawable.icone_filtro_cancelar));
		} else {
			bFiltroAtivo = false;
			mnuItem.setIcon(ContextCompat.getDrawable(frmOperador, R.drawable.icone_filtro));
			frmOperador.getSupportActionBar().setTitle(frmOperador.getString(R.string.toolbar_pedidos));
			
			cDataInicialFiltro = Calendar.getInstance();
			cDataInicialFiltro.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
			cDataFinalFiltro = Calendar.getInstance();
			cDataFinalFiltro.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 23, 59, 59);
		}	
	}
	/**
	 * Schedules clearing only when a received-notifications list is saved and
	 * FrmOperador.bFrmAberto is false. After the delay it cancels all of this app's notifications
	 * and deletes the saved list.
	 */
	public void limpaNotificacao() throws Exception {
		//Se tiver notificações recebidas e o FrmOperador não foi inicializado via Push...
		if(Apoio.retornaPrefsValorArray(frmOperador, Const.PREFS_NOTIFICACOES_RECEBIDAS) != null 
				&& FrmOperador.bFrmAberto == false) {
			//Limpa as notificações após 30 segundos
			new Handler().postDelayed(new Runnable() {
		        	@Override
		        	public void run() {
		        		try {
		        			NotificationManager notificationManager = (NotificationManager) frmOperador.getSystemService(Context.NOTIFICATION_SERVICE);
				             notificationManager.cancelAll(); 
				             
				             Apoio.excluiPrefsValorArray(frmOperador, Const.PREFS_NOTIFICACOES_RECEBIDAS);
		        		}catch(Exception e) {
		        			LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(frmOperador), Apoio.getArqErr());
		        			AlertaPadrao alerta = new AlertaPadrao(frmOperador, null);
		        			alerta.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
		        		}
		            	}
		        }, 30000);
		}
	}
	/**
	 * Sends the client code, the order code and the new status; the answer arrives in
	 * onReceiveData.
	 */
	private void alteraStatusPedido(int iCdPedido, int iNrNovoStatus) throws Exception {
		String cCdCliente = Apoio.retornaPrefsValorString(frmOperador, Const.PREFS_CLIENTE, "");
		
		HashMap<String, Object> hashDados = new HashMap<>();
		hashDados.put(Const.HASH_MAP_CLIENTE, cCdCliente);
		hashDados.put(Const.HASH_MAP_PEDIDO, iCdPedido);
		hashDados.put(Const.HASH_MAP_STATUS_PEDIDO, iNrNovoStatus);

		String cJSONDados = Apoio.montaObjetoEnvioJSON(hashDados);
		TaskAtualizaStatusPedido taskAtualizaStatusPedido = new TaskAtualizaStatusPedido(frmOperador, this, cJSONDados);
		taskAtualizaStatusPedido.execute();
	}
	/**
	 * On success the list is reloaded; on failure a fixed message is shown instead of the task's
	 * own data.
	 */
	public void retornoAlteraStatusPedido(boolean success, Object ... dados) throws Exception {
		if(success) {
			buscaPedidosLoja();
		} else {
			AlertaPadrao alerta = new AlertaPadrao(this, null);
			alerta.abreDialogoPadrao(getString(R.string.msg_erro_alteracao_status), getString(R.string.atencao));
		}
	}
}
