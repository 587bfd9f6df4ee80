/*
 * Hosts the operator screen: three panels (orders, fale conosco, more) switched by mostraAba, each
 * run by a helper object built with this activity. Bottom navigation calls the matching helper's
 * carregaDados, while the options menu, menu clicks and activity results go to the orders helper
 * only while iAbaSelecionada is the orders tab. The public static bFrmAberto tells other code
 * whether this screen is between onStart and onStop. Back press closes with RESULT_OK, which
 * FrmLogin takes as its cue to close too.
 */
package oblevex.epedmanager.telas;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.OblevexActivity;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class FrmOperador
        extends
            OblevexActivity
        implements
            BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onStart and cleared in onStop, so it is true only while the screen is visible; being
     * static, it holds one value for all instances.
     */
    public static boolean bFrmAberto = false;

    private LinearLayout lnlPedidos = null;
    private LinearLayout lnlFaleConosco = null;
    private LinearLayout lnlOperadorMais  = null;

    private BottomNavigationView bnvNavigationOperador = null;

    private FrmOperadorPedidos frmOperadorPedidos = null;
    private FrmOperadorFaleConosco frmOperadorFaleConosco = null;
    private FrmOperadorMais frmOperadorMais = null;
    /**
     * Written only by mostraAba and read by the menu and result forwarding.
     */
    private int iAbaSelecionada = 0;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        setContentView( R.layout.frm_operador );
        super.onCreate( savedInstanceState );
    }

    @Override
    protected void onStart() {
        super.onStart();
        bFrmAberto = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        bFrmAberto = false;
    }

    @Override
    public void iniciaControles() throws Exception {
        bnvNavigationOperador = findViewById( R.id.bnvNavigationOperador );
        lnlPedidos = findViewById( R.id.lnlPedidos );
        lnlFaleConosco = findViewById( R.id.lnlFaleConosco );
        lnlOperadorMais  = findViewById( R.id.lnlOperadorMais );

        // The helpers are created after the panels are looked up; then the orders panel is shown
        // and its data loaded here, which carregaDados, left empty, does not repeat.
        frmOperadorPedidos = new FrmOperadorPedidos( this );
        frmOperadorFaleConosco = new FrmOperadorFaleConosco( this );
        frmOperadorMais = new FrmOperadorMais( this ) ;

        bnvNavigationOperador.setOnNavigationItemSelectedListener( this );

        mostraAba( Const.OPERADOR_TAB_PEDIDOS );
        frmOperadorPedidos.carregaDados();
    }

    @Override
    public void carregaDados() throws Exception {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Only the orders tab adds items; returning true still lets the menu be shown on the
            // other tabs, where it stays empty.
            if ( iAbaSelecionada == Const.OPERADOR_TAB_PEDIDOS ) {
                frmOperadorPedidos.inflaMenu( menu );
            }
        } catch ( Exception erro ) {
            LogTrace.escreve( Oblevex.localErro( getClass(), erro ), Apoio.getPathLogsSDCard( this ), Apoio.getArqErr() );
            AlertaPadrao alerta = new AlertaPadrao( this, null );
            alerta.abreDialogoPadrao( Apoio.getMsgErr( getClass(), erro ), getString( R.string.atencao ) );
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if ( iAbaSelecionada == Const.OPERADOR_TAB_PEDIDOS ) {
                // The orders helper sees each selected item first, then the base class handles it
                // as well, and its result is returned.
                frmOperadorPedidos.opcaoToolbarSelecionada( item );
            }
        } catch ( Exception erro ) {
            LogTrace.escreve( Oblevex.localErro( getClass(), erro ), Apoio.getPathLogsSDCard( this ), Apoio.getArqErr() );
            AlertaPadrao alerta = new AlertaPadrao( this, null );
            alerta.abreDialogoPadrao( Apoio.getMsgErr( getClass(), erro ), getString( R.string.atencao ) );
        }

        return super.onOptionsItemSelected( item );
    }



    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent resultData ) {
        super.onActivityResult( requestCode, resultCode, resultData );

        try {
            if ( iAbaSelecionada == Const.OPERADOR_TAB_PEDIDOS ) {
                // Results are dropped unless the orders tab is current, so a result that arrives
                // while another tab is selected reaches no helper.
                frmOperadorPedidos.activityOperadorResultado( requestCode, resultCode, resultData );
            }
        } catch ( Exception erro ) {
            LogTrace.escreve( Oblevex.localErro( getClass(), erro ), Apoio.getPathLogsSDCard( this ), Apoio.getArqErr() );
            AlertaPadrao alerta = new AlertaPadrao( this, null );
            alerta.abreDialogoPadrao( Apoio.getMsgErr( getClass(), erro ), getString( R.string.atencao ) );
        }
    }

    @Override
    public boolean onNavigationItemSelected( MenuItem item ) {
        try {
            // Selecting an item only calls the helper's carregaDados; neither mostraAba nor
            // iAbaSelecionada is touched here. Returning true for the three known ids lets the bar
            // mark the item as selected, while any other id or an exception returns false.
            switch ( item.getItemId() ) {
                case R.id.item_pedidos:
                    frmOperadorPedidos.carregaDados();
                    return true;
                case R.id.item_fale_conosco:
                    frmOperadorFaleConosco.carregaDados();
                    return true;
                case R.id.item_mais:
                    frmOperadorMais.carregaDados();
                    return true;
            }
        } catch ( Exception erro ) {
            LogTrace.escreve( Oblevex.localErro( getClass(), erro ), Apoio.getPathLogsSDCard( this ), Apoio.getArqErr() );
            AlertaPadrao alerta = new AlertaPadrao( this, null );
            alerta.abreDialogoPadrao( Apoio.getMsgErr( getClass(), erro ), getString( R.string.atencao ) );
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Closes with RESULT_OK instead of the default back behaviour; FrmLogin's onActivityResult
        // then closes the login screen.
        Apoio.finalizaActivity( this, RESULT_OK );
    }

    public void mostraAba( int iAba ) throws Exception {
        // The tab is recorded before the panels change, and all three are hidden first so exactly
        // one ends up visible. Example: mostraAba(99) shows the orders panel through default but
        // leaves iAbaSelecionada at 99, so menu and result forwarding to the orders helper stop.
        iAbaSelecionada = iAba;

        lnlPedidos.setVisibility( View.GONE );
        lnlFaleConosco.setVisibility( View.GONE );
        lnlOperadorMais.setVisibility( View.GONE );

        // 3: pedidos, 4: fale conosco, 5: mais
        switch ( iAba ) {
            case Const.OPERADOR_TAB_PEDIDOS:
                lnlPedidos.setVisibility( View.VISIBLE );
                break;
            case Const.OPERADOR_TAB_FALE_CONOSCO:
                lnlFaleConosco.setVisibility( View.VISIBLE );
                break;
            case Const.OPERADOR_TAB_MAIS:
                lnlOperadorMais.setVisibility( View.VISIBLE );
                break;
            default:
                lnlPedidos.setVisibility( View.VISIBLE );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // The orders helper is told after the base onDestroy has run; an exception there is
            // logged and shown in a dialog.
            frmOperadorPedidos.onOperadorDestroyed();
        } catch ( Exception erro ) {
            LogTrace.escreve( Oblevex.localErro( getClass(), erro ), Apoio.getPathLogsSDCard( this ), Apoio.getArqErr() );
            AlertaPadrao alerta = new AlertaPadrao( this, null );
            alerta.abreDialogoPadrao( Apoio.getMsgErr( getClass(), erro ), getString( R.string.atencao ) );
        }
    }
}
