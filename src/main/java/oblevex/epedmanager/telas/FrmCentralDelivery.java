/*
 * Lets the user set a store's delivery-center options: print profile, layout and maximum order
 * quantity. After the store arrives through the intent, carregaDados sends the client preference
 * and the store code as JSON through TaskBuscaDadosCentralDelivery. Its answer comes back in
 * onReceiveData, which fills both spinners and the quantity field. Saving validates the fields,
 * builds a new Lojas from the selections and sends it through TaskGravaDadosCentralDelivery; a
 * successful reply closes the screen with RESULT_OK. Each spinner puts a hint at position 0, so
 * list index i appears at spinner position i + 1.
 */
package oblevex.epedmanager.telas;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.OblevexActivity;
import oblevex.epedmanager.base.OblevexClick;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.DadosCentralDelivery;
import oblevex.epedmanager.model.Layout;
import oblevex.epedmanager.model.Lojas;
import oblevex.epedmanager.tasks.TaskBuscaDadosCentralDelivery;
import oblevex.epedmanager.tasks.TaskGravaDadosCentralDelivery;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

/**TELA DE CONFIGURACAO DA CENTRAL DELIVERY DA LOJA*/
public class FrmCentralDelivery extends OblevexActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	private Toolbar toolbar = null;
	private Spinner cboLayoutCentral = null;
	private Spinner cboPerfilImpressao = null;
	private EditText txtQtdMaximoPedido = null;
	private FloatingActionButton fabGravarCentralDelivery = null;
	/**
	 * Store received in the intent. Its iCdLoja identifies it in both requests, and its iCdPerfil
	 * and iCdLayout choose the initial spinner selections; this screen only reads it.
	 */
	private Lojas loja = null;
	
	private OblevexClick oblevexClick = null;
	
	/**
	 * Lists behind the two spinners, kept so a spinner position can be turned back into a code.
	 * Both stay null until a fetch result fills them, which validaCampos checks before saving.
	 */
	private ArrayList<Lojas> arrPerfilImpressao = null;
	private ArrayList<Layout> arrLayoutCentral = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.frm_central_delivery);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void iniciaControles() throws Exception {
		
		this.cboLayoutCentral = (Spinner) this.findViewById(R.id.cboLayoutCentral);
		this.cboPerfilImpressao = (Spinner) this.findViewById(R.id.cboPerfilImpressao);
		this.txtQtdMaximoPedido = (EditText) this.findViewById(R.id.txtQtdMaximaPedido);
		this.fabGravarCentralDelivery = (FloatingActionButton) this.findViewById(R.id.fabGravarCentralDelivery);
		this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		

		// The save button's listener is an OblevexClick built around this activity; onClick tells
		// the button apart by comparing the view.
		this.oblevexClick = new OblevexClick(this);
		this.fabGravarCentralDelivery.setOnClickListener(this.oblevexClick);
		
		this.cboPerfilImpressao.setOnItemSelectedListener(this);
		this.cboLayoutCentral.setOnItemSelectedListener(this);
		
		Apoio.carregaToolbarVoltar(this.toolbar, this);
	}

	/**
	 * Reads this.loja, so obtemParametros must have stored the store first; the screen is only
	 * filled later, when the fetch result reaches onReceiveData.
	 */
	@Override
	public void carregaDados() throws Exception {
		
		//CARREGA DADOS DA CENTRAL DELIVERY
		this.buscaDadosCentralDelivery();
		
	}

	@Override
	public void obtemParametros() throws Exception {
		// The caller must put a Lojas under Const.LOJA_SELECIONADA; with no extras, getExtras()
		// returns null and this line throws.
		this.loja = (Lojas) this.getIntent().getExtras().getSerializable(Const.LOJA_SELECIONADA);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
		try {
			
			// Only the toolbar's up arrow is handled; it closes the screen with RESULT_CANCELED,
			// so nothing is saved.
			if(item.getItemId() == android.R.id.home)
				Apoio.finalizaActivity(FrmCentralDelivery.this, RESULT_CANCELED);
			
		} catch (Exception e) {
			LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
			new AlertaPadrao(this, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
		
		// The selected row view is cast to TextView for recoloring, so the call is skipped when no
		// view is supplied.
		if(view!=null) {
			try {
				
				this.alteraCorCombo(parent, view);
				
			} catch (Exception e) {
				LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
				new AlertaPadrao(this, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
			}
		}
	};
	
	@Override
	public void onClick(View view) {

		try {
			
			//BOTAO GRAVAR DADOS
			if(view == this.fabGravarCentralDelivery) {
				if(this.validaCampos()) {
					this.atualizaDadosCentralDelivery();
				}
			}
			
		} catch (Exception e) {
			LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
			new AlertaPadrao(this, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
		}
	}
	
	/**
	 * Both tasks report here, and the sender's class decides whether the result belongs to a fetch
	 * or a save. Any exception while handling it is logged to the error file and shown in a
	 * dialog.
	 */
	@Override
	public void onReceiveData(Class classe, int codigoRetorno, boolean sucesso, Object... retornoTask) {
		
		try {
			
			if(classe == TaskBuscaDadosCentralDelivery.class) {
				this.retornoTaskBuscaDadosCentralDelivery(sucesso, retornoTask);
			}
			else if(classe == TaskGravaDadosCentralDelivery.class) {
				this.retornoTaskAtualizaDadosCentralDelivery(sucesso, retornoTask);
			}
			
		} catch (Exception e) {
			LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
			new AlertaPadrao(this, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	/**
	 * PREENCHE O COMBO COM OS DADOS DE PERFIL DE IMPRESSAO
	 * @param dados
	 * @throws Exception 
	 */
	public void preencheComboPerfilImpressao(ArrayList<Lojas> dados) throws Exception {
		
		String sDsPerfil = "";
		String sHintPerfil = "";
		
		// Kept so recuperaIdPerfilImpressao can map a spinner position back to a profile code.
		this.arrPerfilImpressao = dados;
		
		// Stays 0, the hint, when no profile matches the store's.
		int iPosicaoSelecionada = 0;

		ArrayList<String> arrDados = new ArrayList<String>();

		//HINT COMBO PERFIL DE IMPRESSAO
		sHintPerfil = this.getString(R.string.hint_combo_perfil_impressao);

		arrDados.add(0, sHintPerfil);

		for (Lojas lojas : this.arrPerfilImpressao) {

			//DESCRICAO DO PERFIL
			sDsPerfil = lojas.sDsPerfil;
			arrDados.add(sDsPerfil);

			//JA VERIFICA SE DEVE MANTER SELECIONADO O PERFIL DE IMPRESSAO DA LOJA SELECIONADA
			if (lojas.iCdPerfil == loja.iCdPerfil) {
				// Adding one skips the hint: if the store's profile is the list's second entry
				// (index 1), spinner position 2 is selected.
				iPosicaoSelecionada = this.arrPerfilImpressao.indexOf(lojas) + 1;
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.lst_combo, arrDados);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.cboPerfilImpressao.setAdapter(adapter);
		this.cboPerfilImpressao.setSelection(iPosicaoSelecionada);
	}
	
	/**
	 * PREENCHE O COMBO COM OS DADOS DOS LAYOUTS
	 * @param dados
	 * @throws Exception 
	 */
	public void preencheComboLayoutCentralDelivery(ArrayList<Layout> dados) throws Exception {
		String sDsLayout = "";
		String sHintLayout = "";

		//INICIANDO ARRAY COM OS DADOS DE LAYOUTS
		this.arrLayoutCentral = dados;
		
		int iPosicaoSelecionada = 0;

		ArrayList<String> arrDados = new ArrayList<String>();

		//HINT COMBO ITENS DE LAYOUT
		sHintLayout = this.getString(R.string.hint_combo_layout_app);

		arrDados.add(0, sHintLayout);

		//INCLUI NO COMBO OS ITENS DE LAYOUT
		for (Layout layout : this.arrLayoutCentral) {

			//DESCRICAO DO LAYOUT
			sDsLayout = layout.sDsLayout;
			arrDados.add(sDsLayout);

			//JA VERIFICA SE DEVE MANTER SELECIONADO O LAYOUT DA LOJA SELECIONADA
			if (layout.iNrLayout == loja.iCdLayout) {
				iPosicaoSelecionada = this.arrLayoutCentral.indexOf(layout) + 1;
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.lst_combo, arrDados);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.cboLayoutCentral.setAdapter(adapter);
		this.cboLayoutCentral.setSelection(iPosicaoSelecionada);
	}
	
	/**
	 * ALTERA A COR DO COMBO SE A POSICAO FOR DIFERENTE DA PRIMEIRA, ONDE CONTEM O HINT
	 * @param parent
	 * @param view
	 * @throws Exception 
	 */
	public void alteraCorCombo(AdapterView<?> parent, View view) throws Exception {

		TextView txtOpcaoSelecionada = (TextView) view;
		// Compares by text with the hint at position 0, so the hint shows gray and a real choice
		// black. An entry whose text equals the hint would also show gray.
		if (!parent.getSelectedItem().toString().equals(parent.getItemAtPosition(0).toString())) {
			txtOpcaoSelecionada.setTextColor(this.getResources().getColor(R.color.cor_preto));
		} else {
			txtOpcaoSelecionada.setTextColor(this.getResources().getColor(R.color.cor_cinza));
		}
	}
	
	/**
	 * ATUALIZA DADOS DA CENTRAL DELIVERY
	 * @throws Exception
	 */
	private void atualizaDadosCentralDelivery() throws Exception {
		
		// A fresh Lojas carries only the store code and the edited values, leaving this.loja
		// unchanged.
		Lojas loja = new Lojas();
		
		// validaCampos has already parsed this same text, so it holds a non-negative integer when
		// this runs.
		int iQtdPedidos = Integer.parseInt(this.txtQtdMaximoPedido.getText().toString());
		
		String cliente = Apoio.retornaPrefsValorString(this, Const.PREFS_CLIENTE, "");
		
		loja.iCdLoja = this.loja.iCdLoja;
		// A spinner left on its hint sends 0 for that code.
		loja.iCdPerfil = this.recuperaIdPerfilImpressao();
		loja.iCdLayout = this.recuperaIdLayoutCentralDelivery();
		loja.iNrQuantidadePedidos = iQtdPedidos;
		
		HashMap<String, Object> mapObjetos = new HashMap<String, Object>();
		
		//INCLUI ITENS NO MAPA
		mapObjetos.put(Const.HASH_MAP_CLIENTE, cliente);
		mapObjetos.put(Const.HASH_MAP_LOJA, loja);
		
		//TRANSFORMA MAPA EM JSON
		String jsonEnvio = Apoio.montaObjetoEnvioJSON(mapObjetos);
		
		// The task answers through onReceiveData, which passes the result to
		// retornoTaskAtualizaDadosCentralDelivery.
		new TaskGravaDadosCentralDelivery(this, this, jsonEnvio).execute();
	}
	
	/**
	 * BUSCA DADOS DA CENTRAL DELIVERY
	 * @throws Exception
	 */
	private void buscaDadosCentralDelivery() throws Exception {
		
		String cliente = Apoio.retornaPrefsValorString(this, Const.PREFS_CLIENTE, "");
		
		HashMap<String, Object> mapObjetos = new HashMap<String, Object>();
		
		//INCLUI ITENS NO MAPA
		mapObjetos.put(Const.HASH_MAP_CLIENTE, cliente);
		// Unlike the save request, only the store code goes under HASH_MAP_LOJA here, not a whole
		// Lojas.
		mapObjetos.put(Const.HASH_MAP_LOJA, this.loja.iCdLoja);
		
		//TRANSFORMA MAPA EM JSON
		String jsonEnvio = Apoio.montaObjetoEnvioJSON(mapObjetos);
		
		new TaskBuscaDadosCentralDelivery(this, this, jsonEnvio).execute();
	}
	
	/**
	 * TRATA RETORNO DA BUSCA DE DADOS DA CENTRAL DELIVERY
	 * @param sucesso
	 * @param objRetorno
	 * @throws Exception
	 */
	private void retornoTaskBuscaDadosCentralDelivery(boolean sucesso, Object... objRetorno) throws Exception {
		
		if(sucesso) {
			// On success the first return value is the DadosCentralDelivery. On failure it is the
			// message shown in the dialog.
			DadosCentralDelivery dadosCD = (DadosCentralDelivery) objRetorno[0];
			
			this.preencheComboPerfilImpressao(dadosCD.arrLojas);
			this.preencheComboLayoutCentralDelivery(dadosCD.arrLayouts);
			
			// A quantity of 0 or less leaves the field blank: 0 gives an empty field and 15 gives
			// "15". The user must then type a value before saving.
			String valor = dadosCD.iNrQuantidadePedidos > 0 ? String.valueOf(dadosCD.iNrQuantidadePedidos) : "";
			this.txtQtdMaximoPedido.setText(valor);
		}
		else {
			new AlertaPadrao(this, null).abreDialogoPadrao(objRetorno[0].toString(), getString(R.string.atencao));
		}
	}
	
	/**
	 * RETORNA O CODIGO DO PERFIL DE IMPRESSAO SELECIONADO
	 * @return
	 * @throws Exception
	 */
	public int recuperaIdPerfilImpressao() throws Exception {
		// Position 0 is the hint and yields 0. Position p maps to list index p - 1, so position 3
		// returns the third profile's iCdPerfil.
		int posicao = this.cboPerfilImpressao.getSelectedItemPosition();
		if (posicao > 0)
			return this.arrPerfilImpressao.get(posicao - 1).iCdPerfil;
		else
			return 0;
	}
	
	/**
	 * RETORNA O CODIGO DO LAYOUT SELECIONADO
	 * @return
	 * @throws Exception
	 */
	private int recuperaIdLayoutCentralDelivery() throws Exception {
		// Same offset as the profile lookup: position 0 gives 0, and position p reads the
		// iNrLayout of layout p - 1.
		int posicao = this.cboLayoutCentral.getSelectedItemPosition();
		if (posicao > 0) {
			return this.arrLayoutCentral.get(posicao - 1).iNrLayout;
		}
		else
			return 0;
	}
	
	/**
	 * TRATA RETORNO DA ATUALIZACAO DA CENTRAL DELIVERY
	 * @param sucesso
	 * @param objRetorno
	 * @throws Exception
	 */
	private void retornoTaskAtualizaDadosCentralDelivery(boolean sucesso, Object... objRetorno) throws Exception {
		
		if(sucesso) {
			// The screen closes with RESULT_OK only after the server confirms the save. On failure
			// it stays open and shows the returned message.
			Apoio.finalizaActivity(FrmCentralDelivery.this, RESULT_OK);
		}
		else {
			new AlertaPadrao(this, null).abreDialogoPadrao(objRetorno[0].toString(), getString(R.string.atencao));
		}
	}
	
	/**
	 * VALIDACAO DOS CAMPOS DA TELA
	 * @return
	 * @throws Exception
	 */
	private boolean validaCampos() throws Exception {
		
		String mensagem = "";
		
		// Checks run in order and stop at the first failure. The lists are only assigned when a
		// fetch result arrives, so while both are null there is nothing to save.
		if(this.arrLayoutCentral == null && this.arrPerfilImpressao == null) {
			mensagem = getString(R.string.msg_erro_nao_ha_dados);
			new AlertaPadrao(this, null).abreDialogoPadrao(mensagem, getString(R.string.atencao)).show();
			return false;
		}
		else if(this.txtQtdMaximoPedido.getText().toString().trim().length() <= 0) {
			Apoio.requisitarFoco(txtQtdMaximoPedido, this);
			mensagem = getString(R.string.msg_erro_qtd_pedidos_branco);
			new AlertaPadrao(this, null).abreDialogoPadrao(mensagem, getString(R.string.atencao)).show();
			return false;
		}
		else if(Integer.parseInt(this.txtQtdMaximoPedido.getText().toString()) < 0) {
			Apoio.requisitarFoco(txtQtdMaximoPedido, this);
			mensagem = getString(R.string.msg_erro_qtd_pedidos_invalido);
			new AlertaPadrao(this, null).abreDialogoPadrao(mensagem, getString(R.string.atencao)).show();
			return false;
		}
		else {	
			return true;
		}
	}
}
