/*
 * Main activity that switches between three tabs (dashboard, stores, more), each driven by a
 * helper object built with this activity. Picking a bottom navigation item calls that helper's
 * carregaDados, and mostraAba shows one tab's layout while hiding the others. Results from the
 * store configuration screens are passed to the stores helper, and back finishes the activity with
 * RESULT_OK.
 */
package oblevex.epedmanager.telas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.OblevexActivity;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.firebase.ReceiverPush;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class FrmPrincipal extends OblevexActivity implements BottomNavigationView.OnNavigationItemSelectedListener  {
	private BottomNavigationView bnvNavigationPrincipal = null;
	private LinearLayout lnlDashboard = null;
	private LinearLayout lnlLojas = null;
	private LinearLayout lnlMais = null;
	
	private FrmPrincipalDashboard frmPrincipalDashboard = null;
	private FrmPrincipalLojas frmPrincipalLojas = null;
	private FrmPrincipalMais frmPrincipalMais = null;
	
	private ReceiverPush receiverPush = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.frm_principal);
        super.onCreate(savedInstanceState);
    }
	@Override
	public void iniciaControles() throws Exception {
		lnlDashboard = (LinearLayout) findViewById(R.id.lnlDashboard);
		lnlLojas = (LinearLayout) findViewById(R.id.lnlLojas);
		lnlMais = (LinearLayout) findViewById(R.id.lnlMais);
		bnvNavigationPrincipal = (BottomNavigationView) findViewById(R.id.bnvNavigationPrincipal);
		
		bnvNavigationPrincipal.setOnNavigationItemSelectedListener(this);
		
		// The helpers are created after the tab layouts are found, and each one gets this
		// activity.
		frmPrincipalDashboard = new FrmPrincipalDashboard(this);
		frmPrincipalLojas = new FrmPrincipalLojas(this);
		frmPrincipalMais = new FrmPrincipalMais(this);
		
		receiverPush = new ReceiverPush(this);
	}
	
	@Override
	public void carregaDados() throws Exception {
		// The dashboard is the tab loaded on entry.
		frmPrincipalDashboard.carregaDados();	//Exibe a aba do dashboard e carrega os seus dados
	}
	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		try {
			// Returning true shows the item as selected. The default case and any error return
			// false, leaving the selection unchanged.
			switch (menuItem.getItemId()) {
				case R.id.item_dashboard:
					frmPrincipalDashboard.carregaDados();
					break;
				case R.id.item_lojas:
					frmPrincipalLojas.carregaDados();
					return true;
				case R.id.item_mais:
					frmPrincipalMais.carregaDados();
					return true;
				default:
					return false;
			}
			return true;
		} catch(Exception e) {
			LogTrace.escreve(Oblevex.localErro(getClass(), e), 
					Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
			AlertaPadrao alerta = new AlertaPadrao(this, null);
			alerta.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
			return false;
		}
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only the four store configuration request codes are forwarded; any other result goes
    	// only to the superclass.
    	super.onActivityResult(requestCode, resultCode, data);
    	//Resultados das telas de lojas
    	if(requestCode == Const.RETORNO_TELA_CONFIGURAR_CENTRAL_DELIVERY || requestCode == Const.RETORNO_TELA_CONFIGURAR_APP_DELIVERY ||
    			requestCode == Const.RETORNO_TELA_CONFIGURAR_AUTO_ATENDIMENTO || requestCode == Const.RETORNO_TELA_CONFIGURAR_HORARIOS_ATENDIMENTO) {
    		try {
    			frmPrincipalLojas.activityPrincipalResultado(requestCode, resultCode, data);
    		} catch(Exception e) {
    			LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
    			AlertaPadrao alerta = new AlertaPadrao(this, null);
    			alerta.abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
    		}
    	} 
	}

	@Override
	public void onBackPressed() {
		// Back always finishes this activity with RESULT_OK.
		Apoio.finalizaActivity(this, Activity.RESULT_OK);
	}
	//--- Métodos customizados -------------------------------------
	public void mostraAba(int iNrAba) throws Exception {
		// All three layouts are hidden first, so exactly one is visible afterwards; an unknown tab
		// number falls back to the dashboard.
		lnlDashboard.setVisibility(View.GONE);
		lnlLojas.setVisibility(View.GONE);
		lnlMais.setVisibility(View.GONE);
		
		switch(iNrAba) {
		case Const.PRINCIPAL_TAB_DASHBOARD: 
			lnlDashboard.setVisibility(View.VISIBLE);
			break;
		case Const.PRINCIPAL_TAB_LOJAS:
			lnlLojas.setVisibility(View.VISIBLE);
			break;
		case Const.PRINCIPAL_TAB_MAIS:
			lnlMais.setVisibility(View.VISIBLE);
			break;
		default:
			lnlDashboard.setVisibility(View.VISIBLE);
		}
	}
}
