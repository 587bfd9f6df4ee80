/*
 * Lets the user pick a new order status from five fixed entries and hands the choice back to the
 * calling screen. obtemParametros reads the current status from the intent. carregaDados builds
 * the StatusPedido list and binds it to the RecyclerView through AdapterTrocarStatus, which gets
 * this screen as its listener. onReceiveData handles two kinds of event in turn: a row click,
 * which either closes the screen (same status) or opens a yes/no AlertaPadrao, and that dialog's
 * answer. A yes returns RESULT_OK with the chosen status under Const.STATUS_SELECIONADO.
 * iStatusSelecionado carries the choice from the click to the answer.
 */
package oblevex.epedmanager.telas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.adapters.AdapterTrocarStatus;
import oblevex.epedmanager.base.OblevexActivity;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.StatusPedido;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

/*
    Razao: Exibe a lista de status que sera feita a troca
 */

public class FrmTrocarStatus extends OblevexActivity
{
    // Variaveis
    private Toolbar toolbar = null;
    private RecyclerView rcvStatus = null;
    private AdapterTrocarStatus adapterTrocarStatus = null;
    private LinearLayoutManager lnlManager = null;
    /**
     * Its order is the row order, so adapter positions index straight into this list.
     */
    private ArrayList<StatusPedido> arrStatus = null;

    /**
     * Stays 0 when the intent has no STATUS_ATUAL extra.
     */
    private int iStatusAtual = 0;
    /**
     * Set on a row click and read only when the confirmation answer arrives in a later call.
     */
    private int iStatusSelecionado = 0;
    private int iCdPedido = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.frm_trocar_status);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void iniciaControles() throws Exception {
        // Instancia o Toolbar
        toolbar = findViewById(R.id.toolbar);

        // Instancia o controle
        rcvStatus = findViewById(R.id.rcvStatus);

        // Carrega o botao do Toolbar
        Apoio.carregaToolbarVoltar(toolbar, this);
    }

    /**
     * Runs before the list is used, since onReceiveData compares each choice against this value.
     */
    @Override
    public void obtemParametros() throws Exception {
        // Obtem o status atual do pedido
        iStatusAtual = getIntent().getExtras().getInt(Const.STATUS_ATUAL,0);
    }

    // Responde ao click da toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        super.onOptionsItemSelected(item);

        try
        {
            switch (item.getItemId())
            {
                // The toolbar back arrow, set up by carregaToolbarVoltar, closes with
                // RESULT_CANCELED, so the caller keeps the old status.
                case android.R.id.home:
                    Apoio.finalizaActivity(this, Activity.RESULT_CANCELED);
                    break;
            }
        }
        catch(Exception e)
        {
            // Trata o erro
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            // Exibe o alerta
            new AlertaPadrao(this, null)
                    .abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Entries are added in a fixed order, which decides each row's position; Enviado and Expedido
     * share the same blue color.
     */
    @Override
    public void carregaDados() throws Exception {
        int iStatus = 0;
        int iCor = 0;

        // Cria o objeto para os status do pedido
        arrStatus = new ArrayList<>();

        // Status nao integrado
        iStatus = Const.TIPO_INTEGRACAO_COLIBRI_NAO_INTEGRADO;
        // iCor holds a color resource id, not a resolved color value.
        iCor = R.color.cor_amarela_card_pedidos;
        StatusPedido statusNaoIntegrado = new StatusPedido(iStatus,
                getString(R.string.pedido_nao_integrado), iCor);
        arrStatus.add(statusNaoIntegrado);

        // Status Aberto
        iStatus = Const.TIPO_INTEGRACAO_COLIBRI_ABERTO;
        iCor = R.color.cor_verde_card_pedidos;
        StatusPedido statusAberto = new StatusPedido(iStatus,
                getString(R.string.pedido_aberto), iCor);
        arrStatus.add(statusAberto);

        // Status Cancelado
        iStatus = Const.TIPO_INTEGRACAO_COLIBRI_CANCELADO;
        iCor = R.color.cor_vermelha_card_pedidos;
        StatusPedido statusCancelado = new StatusPedido(iStatus,
                getString(R.string.pedido_cancelado), iCor);
        arrStatus.add(statusCancelado);

        // Status Enviado
        iStatus = Const.TIPO_INTEGRACAO_COLIBRI_ENVIADO;
        iCor = R.color.cor_azul_card_pedidos;
        StatusPedido statusEnviado = new StatusPedido(iStatus,
                getString(R.string.pedido_enviado), iCor);
        arrStatus.add(statusEnviado);

        // Status Expedido
        iStatus = Const.TIPO_INTEGRACAO_COLIBRI_EXPEDIDO;
        iCor = R.color.cor_azul_card_pedidos;
        StatusPedido statusExpedido = new StatusPedido(iStatus,
                getString(R.string.pedido_expedido), iCor);
        arrStatus.add(statusExpedido);

        // Inicia o adapter, o layoutmanager e adiciona a lista
        adapterTrocarStatus = new AdapterTrocarStatus(this, this, arrStatus);
        // Vertical and not reversed, so the first status added is the top row.
        lnlManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcvStatus.setLayoutManager(lnlManager);
        rcvStatus.setAdapter(adapterTrocarStatus);
    }

    /**
     * param[0] means different things by source: the row position for a lnlPrincipal click, and a
     * DIALOGO_RETORNO code for an AlertaPadrao answer.
     */
    @Override
    public void onReceiveData(Class classSolicitante, int iComponente, boolean bEventoDefault, Object... param)
    {
        StringBuilder sMsg = new StringBuilder();

        try
        {
            // Seleciona o status conforme o click item
            if (iComponente == R.id.lnlPrincipal)
            {
                // Obtem o objeto do status
                int iPosicao = (int) param[0];
                // The position indexes arrStatus, which holds the same entries in the same order
                // the adapter received.
                StatusPedido statusPedido = arrStatus.get(iPosicao);
                iStatusSelecionado = statusPedido.iNrStatus;

                // Se o status atual eh o mesmo do selecionado, simplesmente fecha a tela
                if (iStatusAtual == statusPedido.iNrStatus)
                    Apoio.finalizaActivity(this, Activity.RESULT_CANCELED);
                else
                {
                    sMsg.append(getString(R.string.msg_deseja_trocar_status));
                    // The question is the message text, a space, the chosen description and the
                    // ponto_interrogacao string.
                    sMsg.append(" ").append(statusPedido.sDsStatus).append(getString(R.string.ponto_interrogacao));
                    // Abre a tela de confirmacao para troca de status
                    new AlertaPadrao(this, this)
                            .abreDialogoPergunta(sMsg.toString(), getString(R.string.atencao));
                }
            }

            // Se eh a resposta afirmativa do alerta
            else if (classSolicitante == AlertaPadrao.class)
            {
                int iRetorno = (int) param[0];
                // A "no" answer does nothing, so the list stays open for another pick.
                if (iRetorno == Const.DIALOGO_RETORNO_SIM)
                {
                    // Altera o status do pedido
                    Intent intent = new Intent();
                    intent.putExtra(Const.STATUS_SELECIONADO, iStatusSelecionado);
                    Apoio.finalizaActivity(this, Activity.RESULT_OK, intent);
                }
            }

        }
        catch(Exception e)
        {
            // Trata o erro
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            // Exibe o alerta
            new AlertaPadrao(this, null)
                    .abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
        }
    }
}
