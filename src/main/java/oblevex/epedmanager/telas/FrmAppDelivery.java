package oblevex.epedmanager.telas;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.OblevexActivity;
import oblevex.epedmanager.base.OblevexClick;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.DadosAppDelivery;
import oblevex.epedmanager.model.Layout;
import oblevex.epedmanager.tasks.TaskBuscaDadosAppDelivery;
import oblevex.epedmanager.tasks.TaskGravaDadosAppDelivery;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

/**
 * Edits one store's App Delivery settings. It loads them with TaskBuscaDadosAppDelivery and saves
 * with TaskGravaDadosAppDelivery, and both report back through onReceiveData.
 */
public class FrmAppDelivery extends OblevexActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
	private Spinner cboLayoutAppDelivery = null;
	private FloatingActionButton fabGravarApplDelivery = null;
	private EditText txtTempoEsperaAtendimento = null;
	private ImageView imgIcone = null;
	private Toolbar toolbar = null;
	
	private Boolean bRetirarLoja = false;
	private OblevexClick oblevexClick = null;
	private DadosAppDelivery dadosAppDelivery = null;
	private int iCdLoja = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	setContentView (R.layout.frm_app_delivery);
    	
        super.onCreate(savedInstanceState);
    }

	/** Inicia os controles da tela */
	@Override
	public void iniciaControles() throws Exception
	{
		cboLayoutAppDelivery = findViewById(R.id.cboLayoutAppDelivery);
		fabGravarApplDelivery = findViewById(R.id.fabGravarApplDelivery);
		imgIcone = findViewById(R.id.imgIcone);
		toolbar = findViewById(R.id.toolbar);
		txtTempoEsperaAtendimento = findViewById(R.id.txtTempoEsperaAtendimento);
		oblevexClick = new OblevexClick(this);

		cboLayoutAppDelivery.setOnItemSelectedListener(this);
		imgIcone.setOnClickListener(oblevexClick);
		fabGravarApplDelivery.setOnClickListener(oblevexClick);
		Apoio.carregaToolbarVoltar(toolbar, this);
	}

	/** Carrega os dados na tela */
	@Override
	public void carregaDados() throws Exception
	{
		buscaDadosAppDelivery();
	}

	/** Obtem argumentos passados para a Activity */
	@Override
	public void obtemParametros() throws Exception
	{
		// The launching Intent must carry extras. Without the key, the store code defaults to 0.
		iCdLoja = getIntent().getExtras().getInt(Const.LOJA_SELECIONADA, 0);
	}

	/** Processa o evento de click na toolbar */
	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		super.onOptionsItemSelected(item);
		
		try
		{
			if (item.getItemId() == android.R.id.home)
			{
				Apoio.finalizaActivity(this, RESULT_CANCELED);
			}
		}
		catch (Exception e)
		{
			// Salva o erro no LogTrace
			LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(FrmAppDelivery.this), Apoio.getArqErr());

			// Exibe mensagem padrão
			AlertaPadrao alertaPadrao = new AlertaPadrao(FrmAppDelivery.this, null);
			alertaPadrao.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
		}

		return super.onOptionsItemSelected(item);
	}

	/** Processa o evento de seleção de algum item do componente */
	@Override
	public void onItemSelected (AdapterView <?> parent, View view, int position, long id)
	{
		// The selected view can be null. alteraCorCombo casts it to TextView, so colouring only
		// happens when it exists.
		if (view != null)
		{
			try
			{
				alteraCorCombo(parent, view);
			}
			catch (Exception e)
			{
				// Salva o erro no LogTrace
				LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(FrmAppDelivery.this), Apoio.getArqErr());
	
				// Exibe mensagem padrão
				AlertaPadrao alertaPadrao = new AlertaPadrao(FrmAppDelivery.this, null);
				alertaPadrao.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
			}
		}
	}

	/** Processa o evento de nenhuma seleção do componente */
	@Override
	public void onNothingSelected (AdapterView<?> parent)
	{
		// Nao possui implementacao
	}
	
	/** Processa o evento de click nos componentes da Activity */
	@Override
	public void onClick(View view)
	{
		try
		{
			if (view == imgIcone)
			{
				realizaClickIcone();
			}
			if (view == fabGravarApplDelivery)
			{
				// Verifica campos obrigatórios não informados
				if (validaCampos())
				{
					gravaDadosConfigAppDelivery();
				}
			}
		}
		catch (Exception e)
		{
			// Salva o erro no LogTrace
			LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(FrmAppDelivery.this), Apoio.getArqErr());

			// Exibe mensagem padrão
			AlertaPadrao alertaPadrao = new AlertaPadrao(FrmAppDelivery.this, null);
			alertaPadrao.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
		}
	}

	/** Processa os dados retornados pelas tasks */
	@Override
	public void onReceiveData(Class classeTask, int iRequestCode, boolean bSucesso, Object ... objetos)
	{
		try
		{
			// Verifica qual Task chamou o método de comunicação
			if (classeTask == TaskBuscaDadosAppDelivery.class)
			{
				retornaTaskAppDelivery(bSucesso, objetos);
			}
			else
			{
				if (classeTask == TaskGravaDadosAppDelivery.class)
				{
					retornaTaskGravaDadosAppDelivery(bSucesso, objetos);
				}
			}
		}
		catch (Exception e)
		{
			// Salva o erro no LogTrace
			LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(FrmAppDelivery.this), Apoio.getArqErr());

			// Exibe mensagem padrão
			AlertaPadrao alertaPadrao = new AlertaPadrao(FrmAppDelivery.this, null);
			alertaPadrao.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
		}
	}

	/** Preenche o combo de layout com o app delivery */
	public void preencheComboLayoutAppDelivery() throws Exception
	{
		// Position 0 of the combo is the hint text, so each layout sits one slot after its index
		// in arrLayouts. recuperaIdLayout undoes this shift.
		ArrayList <String> arrLayoutAppDelivery = new ArrayList<String>();
		int iPosicaoCombo = 0;
		
		arrLayoutAppDelivery.add(getString(R.string.hint_combo_layout_app));
		
		for (Layout layouts : dadosAppDelivery.arrLayouts)
		{
			arrLayoutAppDelivery.add(layouts.sDsLayout);
			
			// Example: layouts with iNrLayout 5 and 9 and iCdLayoutMobile 9 give [hint, 5, 9],
			// selecting position 2. With no match the hint stays selected. If several layouts
			// match, the last one wins.
			if (layouts.iNrLayout == dadosAppDelivery.iCdLayoutMobile)
				iPosicaoCombo = dadosAppDelivery.arrLayouts.indexOf(layouts) + 1; 
		}
		
		ArrayAdapter <String> arrAdapterLayoutAppDelivery = new ArrayAdapter <String>(this, R.layout.lst_combo, arrLayoutAppDelivery);
		arrAdapterLayoutAppDelivery.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cboLayoutAppDelivery.setAdapter(arrAdapterLayoutAppDelivery);
		cboLayoutAppDelivery.setSelection(iPosicaoCombo);
	}

	/** Altera a lógica de cores do combo após a seleção de algum item */
	public void alteraCorCombo(AdapterView <?> parent, View view) throws Exception
	{
		TextView txtCombo = (TextView)view;

		// The text is compared with the hint at position 0: black for a real choice, grey for the
		// hint. A layout whose description equals the hint text would also show grey.
		if (!parent.getSelectedItem().toString().equals(parent.getItemAtPosition(0).toString()))
			txtCombo.setTextColor(getResources().getColor(R.color.cor_preto));
		else
			txtCombo.setTextColor(getResources().getColor(R.color.cor_cinza));
	}
	
	/** Evento de click no icone */
	public void realizaClickIcone() throws Exception
	{
		// bRetirarLoja is the only state behind the check icon. The icon is redrawn from it after
		// every toggle.
		bRetirarLoja = !bRetirarLoja;

		imgIcone.setImageDrawable(ContextCompat.getDrawable(this, (bRetirarLoja ? R.drawable.icone_check_selecionado : R.drawable.icone_check_desmarcado)));
	}
	
	/** Busca os dados de configuração do App Delivery */
	public void buscaDadosAppDelivery() throws Exception
	{
		String sCliente = Apoio.retornaPrefsValorString(this, Const.PREFS_CLIENTE, "");

		// Cria um objeto JSON para enviar no WebService
		HashMap<String, Object> objEnvio = new HashMap<>();
		objEnvio.put(Const.HASH_MAP_CLIENTE, sCliente);
		objEnvio.put(Const.HASH_MAP_LOJA, iCdLoja);

		// Transforma o objeto de envio em JSON
		String sJsonEnvio = Apoio.montaObjetoEnvioJSON(objEnvio);

		// Instancia e chama a classe que executará em background
		TaskBuscaDadosAppDelivery taskBuscaDadosAppDelivery = new TaskBuscaDadosAppDelivery(this, this, sJsonEnvio);
		taskBuscaDadosAppDelivery.execute();
	}
	
	/** Retorno da task de busca dos dados do App Delivery */
	public void retornaTaskAppDelivery (boolean bSucesso, Object ... objetos) throws Exception
	{
		if (bSucesso)
		{
			// On success objetos[0] is the DadosAppDelivery. On failure it is the error message.
			dadosAppDelivery = (DadosAppDelivery)objetos[0];

			preencheComboLayoutAppDelivery();
			
			txtTempoEsperaAtendimento.setText(dadosAppDelivery.sDsTempoEspera);
			
			// This toggles instead of setting the flag, which relies on bRetirarLoja still being
			// false as on a first load. Loading twice would flip it back.
			if (dadosAppDelivery.iFlRetirarLoja == Const.RETIRAR_LOJA_HABILITADO)
				realizaClickIcone();
		}
		else
		{
			AlertaPadrao alertaPadrao = new AlertaPadrao(FrmAppDelivery.this, null);
			alertaPadrao.abreDialogoPadrao(objetos[0].toString(), getString(R.string.atencao)).show();
		}
	}
	
	/** Grava a configuracao do App Delivery */
	private void gravaDadosConfigAppDelivery() throws Exception
	{
		String sCliente = Apoio.retornaPrefsValorString(this, Const.PREFS_CLIENTE, "");

		DadosAppDelivery appDelivery = new DadosAppDelivery();
		appDelivery.iCdLoja = iCdLoja;
		// Sent as 1/0, the same encoding read from iFlRetirarLoja on load.
		appDelivery.iFlRetirarLoja = bRetirarLoja ? Const.RETIRAR_LOJA_HABILITADO : 0;
		// This is 0 when the hint is still selected.
		appDelivery.iCdLayoutMobile = recuperaIdLayout();
		// The value is trimmed before sending, matching the check in validaCampos.
		appDelivery.sDsTempoEspera = txtTempoEsperaAtendimento.getText().toString().trim();

		// Cria um objeto JSON para enviar no WebService
		HashMap<String, Object> objEnvio = new HashMap<>();
		objEnvio.put(Const.HASH_MAP_CLIENTE, sCliente);
		objEnvio.put(Const.HASH_MAP_LOJA, appDelivery);

		// Transforma o objeto de envio em JSON
		String sJsonEnvio = Apoio.montaObjetoEnvioJSON(objEnvio);

		// Instancia e chama a classe que executará em background
		TaskGravaDadosAppDelivery taskGravaDadosAppDelivery = new TaskGravaDadosAppDelivery(this, this, sJsonEnvio);
		taskGravaDadosAppDelivery.execute();
	}
	
	/** Recupera o id do layout para enviar ao WebService */
	private int recuperaIdLayout() throws Exception
	{
		int iPosicao = cboLayoutAppDelivery.getSelectedItemPosition();
		int iCdLayout = 0;
		
		// Position 0 is the hint and maps to layout 0. Example: position 2 reads
		// arrLayouts.get(1).
		if (iPosicao > 0)
			iCdLayout = dadosAppDelivery.arrLayouts.get(iPosicao - 1).iNrLayout;
		
		return iCdLayout;
	}
	
	/** Retorna a tasks de gravacao da configuracao de app delivery */
	private void retornaTaskGravaDadosAppDelivery (boolean bSucesso, Object ... objetos) throws Exception
	{
		if (bSucesso)
		{
			// Saving closes the screen with RESULT_OK. The toolbar back button closes it with
			// RESULT_CANCELED.
			Apoio.finalizaActivity(this, RESULT_OK);
		}
		else
		{
			AlertaPadrao alertaPadrao = new AlertaPadrao(FrmAppDelivery.this, null);
			alertaPadrao.abreDialogoPadrao(objetos[0].toString(), getString(R.string.atencao)).show();
		}
	}
	
	/** Verifica campos obrigatórios não preenchidos */
	private boolean validaCampos() throws Exception
	{
		// Verifica lista de layouts
		if (dadosAppDelivery == null || dadosAppDelivery.arrLayouts == null)
		{
			AlertaPadrao alertaPadrao = new AlertaPadrao(FrmAppDelivery.this, null);
			alertaPadrao.abreDialogoPadrao(getString(R.string.msg_erro_nao_ha_dados), getString(R.string.atencao)).show();
			return false;
		}
		
		// Verifica campo de tempo espera
		if (!(txtTempoEsperaAtendimento.getText().toString().trim().length() > 0))
		{
			Apoio.requisitarFoco(txtTempoEsperaAtendimento, this);
			
			AlertaPadrao alertaPadrao = new AlertaPadrao(FrmAppDelivery.this, null);
			alertaPadrao.abreDialogoPadrao(getString(R.string.msg_erro_digitar_tempo_espera), getString(R.string.atencao)).show();
			return false;
		}

		return true;
	}
}
