/*
 * Settings screen with a single switch for a sound alert preference. carregaDados shows the saved
 * value without firing the listener. A user toggle sends the new value to the server through
 * TaskAtualizaConfigNotificacaoMensagem. The local preference is written only after the server
 * confirms; on failure the switch is set back silently and the error message is shown.
 */
package oblevex.epedmanager.telas;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.OblevexActivity;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.tasks.TaskAtualizaConfigNotificacaoMensagem;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class FrmPrincipalConfiguracoes extends OblevexActivity implements CompoundButton.OnCheckedChangeListener {
	private Toolbar toolbar = null;
	private Switch swtEfeitosSonoros = null;
	/**
	 * Holds the value last loaded or sent; the task result uses it either to persist the value or
	 * to restore the switch.
	 */
	private boolean bEmitirEfeitoSonoro = false;
	
	//--- Sobrescrito ----------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.frm_principal_configuracoes);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void iniciaControles() throws Exception {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		swtEfeitosSonoros = (Switch) findViewById(R.id.swtEfeitosSonoros);
		
		swtEfeitosSonoros.setOnCheckedChangeListener(this);
		
		// Sets up the toolbar with a back button, which onOptionsItemSelected handles as
		// android.R.id.home.
		Apoio.carregaToolbarVoltar(toolbar, this);
	}
	
	@Override
	public void carregaDados() throws Exception {
		bEmitirEfeitoSonoro = Apoio.retornaPrefsValorBoolean(this, Const.PREFS_ADM_SINAL_SONORO_FALE_CONOSCO);
		//Preenche o campo sem disparar o listener
		swtEfeitosSonoros.setOnCheckedChangeListener(null);
		swtEfeitosSonoros.setChecked(bEmitirEfeitoSonoro);
		swtEfeitosSonoros.setOnCheckedChangeListener(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		try {
			// Respond to the action bar's Up/Home button
			if (item.getItemId() == android.R.id.home) {
				// Leaving through the toolbar finishes this activity with RESULT_CANCELED.
				Apoio.finalizaActivity(this, Activity.RESULT_CANCELED);
			}
		} catch(Exception e) {
			LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
			AlertaPadrao alerta = new AlertaPadrao(this, null);
			alerta.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		try {
			// Only this switch triggers an update; the new state is read from the switch, not from
			// the b parameter.
			if(swtEfeitosSonoros == compoundButton )
				realizaClickEfeitoSonoro();
		} catch(Exception e){
			LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
			AlertaPadrao alerta = new AlertaPadrao(this, null);
			alerta.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
		}
	}
	
	@Override
	public void onReceiveData(Class classe, int viewId, boolean success, Object ... dados) {
		try {
			if(classe == TaskAtualizaConfigNotificacaoMensagem.class) {
				retornoAtualizaConfigNotificacaoMensagem(success, dados);
			}
		} catch(Exception e) {
			LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
			AlertaPadrao alerta = new AlertaPadrao(this, null);
			alerta.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
		}
	}
	//---------Métodos Customizados ----------------------------------
	private void realizaClickEfeitoSonoro() throws Exception {
		bEmitirEfeitoSonoro = swtEfeitosSonoros.isChecked();
		
		// The client code falls back to an empty string when none is saved.
		String cCdCliente = Apoio.retornaPrefsValorString(this, Const.PREFS_CLIENTE, "");
		int iCdUsuario = Apoio.retornaUsuario(this).iCdUsuario;
		
		HashMap<String, Object> hshDados = new HashMap<>();
		hshDados.put(Const.HASH_MAP_CLIENTE, cCdCliente);
		hshDados.put(Const.HASH_MAP_USUARIO, iCdUsuario);
		hshDados.put(Const.HASH_MAP_NOTIFICACAO_SONORA_MENSAGEM, bEmitirEfeitoSonoro);
		
		String cJSONDados = Apoio.montaObjetoEnvioJSON(hshDados);
		TaskAtualizaConfigNotificacaoMensagem taskAtualizaConfigNotificacaoMensagem = new TaskAtualizaConfigNotificacaoMensagem(this, this, cJSONDados);
		taskAtualizaConfigNotificacaoMensagem.execute();
	}
	private void retornoAtualizaConfigNotificacaoMensagem(boolean success, Object ... dados) throws Exception {
		if(success) {
			// Only a confirmed update is stored locally, so the saved preference matches what the
			// server accepted.
			Apoio.gravaPrefsValorBoolean(this, Const.PREFS_ADM_SINAL_SONORO_FALE_CONOSCO, bEmitirEfeitoSonoro);
		} else {
			//Desfaz a alteração do switch sem disparar o listener
			swtEfeitosSonoros.setOnCheckedChangeListener(null);
			// Sets the switch back to its state before the tap: e.g. saved false, user turns it
			// on, the request fails, and the switch returns to off.
			swtEfeitosSonoros.setChecked(!bEmitirEfeitoSonoro);
			swtEfeitosSonoros.setOnCheckedChangeListener(this);
			
			AlertaPadrao alerta = new AlertaPadrao(this, null);
			alerta.abreDialogoPadrao(dados[0].toString(), getString(R.string.atencao));
		}
	}
}
