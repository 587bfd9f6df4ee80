/*
 * Shows a single-choice list passed in the intent and returns the chosen item's code to the
 * caller. obtemParametros reads the items and a target class. carregaDados takes the first
 * preselected item's code and builds the RecyclerView. Taps reported by AdapterListaSelecao
 * through onReceiveData move the selection to the tapped row. Confirming finishes with RESULT_OK
 * and an intent to the target class carrying the code under Const.ITEM_RETORNO; the up arrow
 * finishes with RESULT_CANCELED.
 */
package oblevex.epedmanager.telas;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.adapters.AdapterListaSelecao;
import oblevex.epedmanager.base.OblevexActivity;
import oblevex.epedmanager.base.OblevexClick;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class FrmExibirListaSelecao extends OblevexActivity implements View.OnClickListener {

	private RecyclerView rcvListaSelecao = null;
	private Button cmdConfirmar = null;
	private Toolbar toolbar = null;
	
	/**
	 * Items shown in the list; their bSelecionado flags are the selection state the adapter draws.
	 * If nothing is preselected or tapped, sRetornoSelecao keeps its initial value and is returned
	 * as is.
	 */
	private ArrayList<ObjetoListaSelecao> arrDados = null;
	private AdapterListaSelecao adapterListaSelecao = null;
	private String sRetornoSelecao = "";
	
	private OblevexClick oblevexClick = null;
	/**
	 * Class used as the component of the result intent.
	 */
	private Class<?> classeRetorno = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.frm_exibir_lista_selecao);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void iniciaControles() throws Exception {
		
		this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		this.rcvListaSelecao = (RecyclerView) this.findViewById(R.id.rcvListaSelecao);
		this.cmdConfirmar = (Button) this.findViewById(R.id.cmdConfirmar);
		
		Apoio.carregaToolbarVoltar(this.toolbar, this);
		
		this.oblevexClick = new OblevexClick(this);
		this.cmdConfirmar.setOnClickListener(this.oblevexClick);
	}

	@Override
	public void carregaDados() throws Exception {
		
		//VERIFICA QUAL OPCAO DEVE SER SELECIONADA
		for (ObjetoListaSelecao obj : this.arrDados) {
			if(obj.bSelecionado) {
				this.sRetornoSelecao = obj.sCodigo;
				break;
			}
		}
		
		this.preencheListaSelecao();
	}

	@Override
	public void obtemParametros() throws Exception {
		
		Intent intent = this.getIntent();
		
		this.classeRetorno = (Class<?>) intent.getSerializableExtra(Const.CLASSE_RETORNO);
		// Unchecked cast: the caller must put an ArrayList of ObjetoListaSelecao under
		// DADOS_LISTA_SELECAO.
		this.arrDados = (ArrayList<ObjetoListaSelecao>) intent.getSerializableExtra(Const.DADOS_LISTA_SELECAO);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
		try {
			
			if(item.getItemId() == android.R.id.home)
				Apoio.finalizaActivity(this, RESULT_CANCELED);
			
		} catch (Exception e) {
			LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
			new AlertaPadrao(this, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
		}
		
		// Returns true for every item, so the menu event always counts as handled.
		return true;
	}
	
	@Override
	public void onReceiveData(Class classe, int codigoRetorno, boolean sucesso, Object... objRetorno) {
		
		try {
			
			// Only adapter events are handled, and they carry the tapped position.
			if(classe == AdapterListaSelecao.class) {
				this.realizaClickListaSelecao(objRetorno);
			}
			
		} catch (Exception e) {
			LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
			new AlertaPadrao(this, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
		}
	}
	
	@Override
	public void onClick(View view) {
		
		try {
			
			if(view == this.cmdConfirmar) {
				this.realizaCliqueConfirmacaoListaSelecao();
			}
			
		} catch (Exception e) {
			LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
			new AlertaPadrao(this, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
		}
	}

	/**
	 * EXIBE A LISTA DE SELECAO
	 * @throws Exception
	 */
	private void preencheListaSelecao() throws Exception {

		//INICIANDO LISTA DE SELECAO
		this.adapterListaSelecao = new AdapterListaSelecao(this, this.arrDados, this);

		// Vertical grid with QUANTIDADE_COLUNAS_LISTA_UM columns, with nested scrolling turned
		// off.
		this.rcvListaSelecao.setLayoutManager(new GridLayoutManager(this, Const.QUANTIDADE_COLUNAS_LISTA_UM, GridLayoutManager.VERTICAL, false));
		this.rcvListaSelecao.setAdapter(this.adapterListaSelecao);
		this.rcvListaSelecao.setNestedScrollingEnabled(false);
		this.adapterListaSelecao.notifyDataSetChanged();
	}
	
	/**
	 * TRATA O CLIQUE NA LISTA DE SELECAO
	 * @param objRetorno
	 * @throws Exception
	 */
	public void realizaClickListaSelecao(Object... objRetorno) throws Exception {
		
		// The first return value must be the tapped position as an Integer. A position outside the
		// list still clears every flag in the loop, then throws when read at the end.
		int posicao = (int) objRetorno[0];
		ObjetoListaSelecao obj;
		
		//SELECIONA O ITEM CLICADO
		for(int i = 0; i < this.arrDados.size(); i++) {
			
			obj = this.arrDados.get(i);
			
			// Clears every other flag, so exactly one item stays selected: tapping position 2 in a
			// four-item list leaves only index 2 true.
			if(i == posicao) {
				obj.bSelecionado = true;
			}
			else {
				obj.bSelecionado = false;
			}
			
			this.arrDados.set(i, obj);
		}
		
		// Redraws all rows so the previous selection loses its mark.
		this.adapterListaSelecao.notifyDataSetChanged();
		
		this.sRetornoSelecao = this.arrDados.get(posicao).sCodigo;
	}
	
	/**
	 * TRATA CLIQUE DA CONFIRMACAO DA LISTA DE SELECAO
	 * @throws Exception
	 */
	private void realizaCliqueConfirmacaoListaSelecao() throws Exception {
		
		// An explicit intent to classeRetorno, handed to finalizaActivity as the result data.
		Intent intent = new Intent(this, this.classeRetorno);
		intent.putExtra(Const.ITEM_RETORNO, this.sRetornoSelecao);
		
		Apoio.finalizaActivity(this, RESULT_OK, intent);
	}
}
