/*
 * Shows, in a pull-to-refresh list, the fale-conosco messages for the client code saved at login.
 * Loading starts from carregaDados or a swipe and fills a new AdapterFaleConosco when
 * TaskBuscaMensagensFaleConosco replies. A tap reported by the adapter with its position toggles
 * the message text and, for an unread message, sends TaskGravaMensagemLida; that reply marks the
 * item at iPosicaoLida as read. Task and adapter events all arrive through onReceiveData,
 * dispatched by the caller class.
 */
package oblevex.epedmanager.telas;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.adapters.AdapterFaleConosco;
import oblevex.epedmanager.base.OblevexActivity;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.LojasFaleConosco;
import oblevex.epedmanager.tasks.TaskBuscaMensagensFaleConosco;
import oblevex.epedmanager.tasks.TaskGravaMensagemLida;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class FrmNotificacoes
        extends OblevexActivity
        implements
            SwipeRefreshLayout.OnRefreshListener {

    private Toolbar toolbar = null;

    private TextView lblSemRegistrosNotificacoes = null;

    private RecyclerView rcvNotificacoes = null;
    private SwipeRefreshLayout swpAtualizarNotificacoes = null;

    private AdapterFaleConosco adapterFaleConosco = null;
    /**
     * Null until the first successful fetch; each later fetch replaces the whole list with the
     * server's.
     */
    private ArrayList<LojasFaleConosco> arrLojasFaleConosco = null;
    /**
     * Position of the most recent tap, shared by abreMarcaLidaFaleConosco and retornoMensagemLida;
     * the mark-read reply updates whichever item sits at this position when the reply arrives.
     */
    private int iPosicaoLida = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        setContentView( R.layout.frm_notificacoes );
        super.onCreate( savedInstanceState );
    }

    @Override
    public void iniciaControles() throws Exception {
        toolbar = findViewById( R.id.toolbar );
        lblSemRegistrosNotificacoes = findViewById( R.id.lblSemRegistrosNotificacoes );
        rcvNotificacoes = findViewById( R.id.rcvNotificacoes );
        swpAtualizarNotificacoes = findViewById( R.id.swpAtualizarNotificacoes );

        Apoio.carregaToolbarVoltar( toolbar, this );

        // A swipe calls onRefresh, which repeats the same fetch that carregaDados starts.
        swpAtualizarNotificacoes.setOnRefreshListener( this );
    }

    @Override
    public void carregaDados() throws Exception {
        buscaNotificacoes();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected( item );

        try {
            int id = item.getItemId();

            // The home (up) item closes the screen with RESULT_CANCELED; every item returns true
            // whether or not it was handled.
            if ( id == android.R.id.home ) {
                Apoio.finalizaActivity( this, RESULT_CANCELED );
            }
        } catch ( Exception erro ) {
            LogTrace.escreve( Oblevex.localErro( getClass(), erro ), Apoio.getPathLogsSDCard( this ), Apoio.getArqErr() );
            AlertaPadrao alerta = new AlertaPadrao( this, null );
            alerta.abreDialogoPadrao( Apoio.getMsgErr( getClass(), erro ), getString( R.string.atencao ) );
        }

        return true;
    }

    @Override
    public void onReceiveData( Class classeChamadora, int iChamada, boolean bSucesso, Object... objRetornos ) {
        try {
            // The adapter reports a tap with the row position in objRetornos[0]; the two tasks
            // report their server replies.
            if ( classeChamadora == TaskBuscaMensagensFaleConosco.class ) {
                retornoTaskBuscaMensagensFaleConosco( bSucesso, objRetornos );
            } else if ( classeChamadora == AdapterFaleConosco.class ) {
                abreMarcaLidaFaleConosco( (int) objRetornos[ 0 ] );
            } else if ( classeChamadora == TaskGravaMensagemLida.class ) {
                retornoMensagemLida( bSucesso );
            }
        } catch ( Exception erro ) {
            LogTrace.escreve( Oblevex.localErro( getClass(), erro ), Apoio.getPathLogsSDCard( this ), Apoio.getArqErr() );
            AlertaPadrao alerta = new AlertaPadrao( this, null );
            alerta.abreDialogoPadrao( Apoio.getMsgErr( getClass(), erro ), getString( R.string.atencao ) );
        }
    }

    @Override
    public void onRefresh() {
        try {
            buscaNotificacoes();
        } catch ( Exception erro ) {
            LogTrace.escreve( Oblevex.localErro( getClass(), erro ), Apoio.getPathLogsSDCard( this ), Apoio.getArqErr() );
            AlertaPadrao alerta = new AlertaPadrao( this, null );
            alerta.abreDialogoPadrao( Apoio.getMsgErr( getClass(), erro ), getString( R.string.atencao ) );
        }
    }

    /**
     * Each tap flips the row between showing and hiding its text, redraws only that row, and sends
     * a mark-read request while bMensagemLida is false. Example: two taps on an unread row at
     * position 2 before any reply first show and then hide the text, and send two requests,
     * because the flag changes only in retornoMensagemLida.
     */
    public void abreMarcaLidaFaleConosco( int iPosicao ) throws Exception {
        iPosicaoLida = iPosicao;

        LojasFaleConosco faleConosco = arrLojasFaleConosco.get( iPosicao );
        faleConosco.bMostraTexto = !faleConosco.bMostraTexto;

        // The same object is put back, and notifyItemChanged makes the adapter rebind that row
        // with the new flag.
        arrLojasFaleConosco.set( iPosicaoLida, faleConosco );
        adapterFaleConosco.notifyItemChanged( iPosicaoLida );

        if ( !faleConosco.bMensagemLida ) {
            enviaMensagemLida( faleConosco.iCdFaleConosco );
        }
    }

    public void enviaMensagemLida( int iCdFaleConosco ) throws Exception {
        // The client code comes from PREFS_CLIENTE, which FrmLogin writes after a successful
        // login.
        String sCliente = Apoio.retornaPrefsValorString( this, Const.PREFS_CLIENTE, "" );

        HashMap<String, Object> request = new HashMap<>();
        request.put( Const.HASH_MAP_CLIENTE, sCliente );
        request.put( Const.HASH_MAP_FALECONOSCO, iCdFaleConosco );
        String sEnvio = Apoio.montaObjetoEnvioJSON( request );

        TaskGravaMensagemLida mensagemLida = new TaskGravaMensagemLida( this, this, sEnvio );
        mensagemLida.execute();
    }

    private void preencheRecycleFaleConosco() throws Exception {
        // A new adapter is built on every fetch, so a refresh replaces the list contents instead
        // of merging them.
        adapterFaleConosco = new AdapterFaleConosco( this, this, arrLojasFaleConosco, true );

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( this, RecyclerView.VERTICAL, false );
        rcvNotificacoes.setLayoutManager( linearLayoutManager );
        rcvNotificacoes.setAdapter( adapterFaleConosco );

        // An empty result hides the list and shows the no-records label; any items swap the two
        // back.
        if ( arrLojasFaleConosco.size() == 0 ) {
            rcvNotificacoes.setVisibility( View.GONE );
            lblSemRegistrosNotificacoes.setVisibility( View.VISIBLE );
        } else {
            rcvNotificacoes.setVisibility( View.VISIBLE );
            lblSemRegistrosNotificacoes.setVisibility( View.GONE );
        }
    }

    public void buscaNotificacoes() throws Exception {
        String sCliente = Apoio.retornaPrefsValorString( this, Const.PREFS_CLIENTE, "" );

        HashMap<String, Object> request = new HashMap<>();
        request.put( Const.HASH_MAP_CLIENTE, sCliente );
        String sEnvio = Apoio.montaObjetoEnvioJSON( request );

        TaskBuscaMensagensFaleConosco buscaFaleConosco = new TaskBuscaMensagensFaleConosco( this, this, sEnvio );
        buscaFaleConosco.execute();
    }

    public void retornoTaskBuscaMensagensFaleConosco( boolean bSucesso, Object... objRetornos ) throws Exception {
        // The refresh spinner is stopped on success and failure alike, including for the first
        // load started by carregaDados.
        swpAtualizarNotificacoes.setRefreshing( false );

        if ( bSucesso ) {
            // On success objRetornos[0] is the message list; on failure it holds the error message
            // shown below.
            arrLojasFaleConosco = ( (ArrayList<LojasFaleConosco>) objRetornos[ 0 ] );
            preencheRecycleFaleConosco();
        } else {
            AlertaPadrao alerta = new AlertaPadrao( this, null );
            alerta.abreDialogoPadrao( objRetornos[ 0 ].toString(), getString( R.string.atencao ) ).show();
        }
    }

    public void retornoMensagemLida( boolean bSucesso ) throws Exception {
        if ( bSucesso ) {
            // Only a successful reply sets bMensagemLida, so after a failed reply the row stays
            // unread and its next tap sends the request again.
            LojasFaleConosco faleConosco = arrLojasFaleConosco.get( iPosicaoLida );
            faleConosco.bMensagemLida = true;

            arrLojasFaleConosco.set( iPosicaoLida, faleConosco );
            adapterFaleConosco.notifyItemChanged( iPosicaoLida );
        }
    }
}
