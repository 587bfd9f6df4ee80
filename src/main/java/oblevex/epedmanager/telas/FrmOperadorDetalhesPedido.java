/*
 * Shows one order received through the intent: purchase value, fee, address, item list, a
 * background colour taken from the order's integration status, and buttons to reprint the order
 * and the delivery slip. Each reprint button asks a yes/no question. The answer returns in
 * onReceiveData, is matched to its question by the stored dialog reference, and a yes starts a
 * server task. A successful task marks the flag on the local order, redraws the screen and sets
 * the activity result to RESULT_OK. That result is handed back when the screen closes through home
 * or back.
 */
package oblevex.epedmanager.telas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.adapters.AdapterPedidoItens;
import oblevex.epedmanager.base.OblevexActivity;
import oblevex.epedmanager.base.OblevexClick;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.Pedido;
import oblevex.epedmanager.tasks.TaskAlteraFlagReimpressaoEntrega;
import oblevex.epedmanager.tasks.TaskRealizaReimpressao;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class FrmOperadorDetalhesPedido extends OblevexActivity implements View.OnClickListener
{

    private TextView lblValorTaxa           = null;
    private TextView lblValorCompra         = null;
    private TextView lblEndereco            = null;
    private RecyclerView rcvItensPedido     = null;
    private RelativeLayout rnlPrincipal     = null;
    private Toolbar toolbar                 = null;
    private Button cmdReimprimir            = null;
    private Button cmdReimprimirEntrega     = null;
    private LinearLayout lnlBotoes          = null;

    private AdapterPedidoItens adapterPedidoItens = null;
    private LinearLayoutManager lnlManager        = null;

    /**
     * Must be set by obtemParametros before iniciaControles reads iCdPedido for the title.
     */
    private Pedido pedido                   = null;
    private int iNrStatus                   = 0;
    /**
     * Starts as RESULT_CANCELED and becomes RESULT_OK after any successful reprint. It is the
     * result passed to finalizaActivity on home and on back.
     */
    private int iResultado                  = Activity.RESULT_CANCELED;
    /**
     * Kept so that a dialog answer, which arrives only with the dialog object, can be matched by
     * reference to the question it answers.
     */
    private AlertDialog dlgReimpressao      = null;
    private AlertDialog dlgReimpressaoEntrega = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.frm_operador_detalhes_pedido);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void obtemParametros() throws Exception
    {
        // The intent must carry extras with a serializable Pedido under PEDIDO_SELECIONADO.
        // Without extras, getExtras returns null and this line throws.
        pedido = (Pedido)getIntent().getExtras().getSerializable(Const.PEDIDO_SELECIONADO);
    }

    @Override
    public void iniciaControles() throws Exception
    {
        toolbar                 = findViewById(R.id.toolbar);
        lblValorTaxa            = findViewById(R.id.lblValorTaxa);
        lblValorCompra          = findViewById(R.id.lblValorCompra);
        lblEndereco             = findViewById(R.id.lblEndereco);
        rcvItensPedido          = findViewById(R.id.rcvItensPedido);
        rnlPrincipal            = findViewById(R.id.lnlPrincipal);
        cmdReimprimir           = findViewById(R.id.cmdReimprimir);
        cmdReimprimirEntrega    = findViewById(R.id.cmdReimprimirEntrega);
        lnlBotoes               = findViewById(R.id.lnlBotoes);

        OblevexClick oblevexClick = new OblevexClick(this);
        // Integration code of the logged user. It decides whether the reprint buttons get click
        // listeners.
        int iNrIntegracao = Apoio.retornaUsuario(this).iNrIntegracao;

        // preencheDadosPedido later sets each reprint button's visibility again from the order's
        // flags. The click listeners, however, are attached only in this branch.
        if (iNrIntegracao == Const.EPED_INTEGRACAO_NENHUMA)
        {
            //Controles de ação
            cmdReimprimir.setOnClickListener(oblevexClick);
            cmdReimprimirEntrega.setOnClickListener(oblevexClick);

            //Torna os botões visíveis
            cmdReimprimir.setVisibility(View.VISIBLE);
            cmdReimprimirEntrega.setVisibility(View.VISIBLE);
            lnlBotoes.setVisibility(View.VISIBLE);
        }
        else
        {
            cmdReimprimirEntrega.setVisibility(View.GONE);
            cmdReimprimir.setVisibility(View.GONE);
            lnlBotoes.setVisibility(View.GONE);
        }

        //Monta o ToolBar
        Apoio.carregaToolbarVoltar(toolbar, this);
        // Title is the pedido string, a space and the order code; for order 123 it ends in " 123".
        getSupportActionBar().setTitle(getString(R.string.pedido).concat(" ").concat(String.valueOf(pedido.iCdPedido)));
    }

    @Override
    public void carregaDados() throws Exception
    {
        preencheDadosPedido();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        super.onOptionsItemSelected(item);

        try
        {
            //Caso tenha sido escolhido o botão "Home", fecha a tela
            if (item.getItemId() == android.R.id.home)
            {
                Apoio.finalizaActivity(this, iResultado);
            }
        }
        catch (Exception e)
        {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            new AlertaPadrao(FrmOperadorDetalhesPedido.this, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // Does not call super. Leaving by back goes through finalizaActivity with iResultado, so
        // back and home return the same result.
        Apoio.finalizaActivity(this, iResultado);
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // A null view is handled as a request to change the order's status. It opens
            // FrmTrocarStatus with the current status under the RETORNO_TELA_TROCAR_STATUS request
            // code.
            if (view == null)
            {
                Intent frmTrocarStatus = new Intent(FrmOperadorDetalhesPedido.this, FrmTrocarStatus.class);
                frmTrocarStatus.putExtra(Const.STATUS_ATUAL, pedido.iNrStatus);
                startActivityForResult(frmTrocarStatus, Const.RETORNO_TELA_TROCAR_STATUS);
            }
            else if (view == cmdReimprimir)
            {
                // The activity is passed as the dialog's receiver, so the answer returns in
                // onReceiveData. The returned dialog is stored to recognise that answer.
                dlgReimpressao = new AlertaPadrao(this, this).abreDialogoPergunta(getString(R.string.msg_reimpressao_pergunta), getString(R.string.atencao));
            }
            else if (view == cmdReimprimirEntrega)
            {
                dlgReimpressaoEntrega = new AlertaPadrao(this, this).abreDialogoPergunta(getString(R.string.msg_reimpressao_entrega_pergunta), getString(R.string.atencao));
            }
        }
        catch (Exception e)
        {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            new AlertaPadrao(FrmOperadorDetalhesPedido.this, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
        }
    }

    @Override
    public void onReceiveData(Class classe, int status, boolean sucesso, Object... objetos)
    {
        try
        {
            if (classe == TaskRealizaReimpressao.class)
            {
                retornoReimpressao(sucesso, objetos);
            }
            else if (classe == TaskAlteraFlagReimpressaoEntrega.class)
            {
                retornoReimpressaoEntrega(sucesso, objetos);
            }
            else if (classe == AlertaPadrao.class)
            {
                // For dialog answers, objetos[1] holds the dialog and objetos[0] holds the chosen
                // option as an Integer. Any answer other than DIALOGO_RETORNO_SIM does nothing.
                AlertDialog dialog = (AlertDialog)objetos[1];
                if (dialog == dlgReimpressao)
                {
                    int iEscolha = (Integer)objetos[0];

                    //Resposta sim
                    if (iEscolha == Const.DIALOGO_RETORNO_SIM)
                    {
                        realizaReimpressao();
                    }
                }
                else if (dialog == dlgReimpressaoEntrega)
                {
                    int iEscolha = (Integer)objetos[0];

                    //Resposta sim
                    if (iEscolha == Const.DIALOGO_RETORNO_SIM)
                    {
                        realizaReimpressaoEntrega();
                    }
                }
            }
        }
        catch (Exception e)
        {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            new AlertaPadrao(FrmOperadorDetalhesPedido.this, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
        }
    }

    private void preencheDadosPedido() throws Exception
    {
        int iResId;
        StringBuilder sDsEndereco = new StringBuilder();

        // The background colour resource comes from the order's integration-status style.
        rnlPrincipal.setBackgroundColor(getResources().getColor(pedido.DsEstiloStatusIntegracao()));

        // Valor
        lblValorCompra.setText(getString(R.string.titulo_valor_compra).concat(" ").concat(Apoio.formataNumeroComMoedaV2(pedido.dNrValorPedido, getString(R.string.tipo_moeda), Const.QUANTIDADE_CASAS_DECIMAIS)));
        lblValorTaxa.setText(getString(R.string.titulo_valor_taxa).concat(" ").concat(Apoio.formataNumeroComMoedaV2(pedido.dNrServico, getString(R.string.tipo_moeda), Const.QUANTIDADE_CASAS_DECIMAIS)));

        // Endereço
        sDsEndereco.append(pedido.enderecos.sDsEndereco).append(getString(R.string.virgula)).append(" ").append(pedido.enderecos.iNumero);
        if ((pedido.enderecos.sDsComplemento != null) && (pedido.enderecos.sDsComplemento.trim().length() > 0))
        {
            sDsEndereco.append(" ").append(getString(R.string.traco)).append(" ").append(pedido.enderecos.sDsComplemento);
        }
        lblEndereco.setText(sDsEndereco.toString());

        // Itens do pedido
        adapterPedidoItens  = new AdapterPedidoItens(this, this, pedido.arrItensPedido);
        lnlManager         = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcvItensPedido.setLayoutManager(lnlManager);
        rcvItensPedido.setAdapter(adapterPedidoItens);
        // The list does not take part in nested scrolling, so scrolling is left to its parent.
        rcvItensPedido.setNestedScrollingEnabled(false);

        //Mostrar o botão de reimpressão
        if (pedido.bLojaPedidoImpressao)
        {
            //Torna o botão visível
            cmdReimprimir.setVisibility(View.VISIBLE);

            //Cor padrão (pode imprimir)
            iResId = R.drawable.botao_app;

            //Não pode imprimir
            if (pedido.iFlImpressao == Const.FLAG_IMPRESSAO_PEDIDO_IMPRESSAO_ERRO)
            {
                iResId = R.drawable.botao_app_vermelho;
            }

            cmdReimprimir.setBackground(getResources().getDrawable(iResId));
        }
        else
        {
            cmdReimprimir.setVisibility(View.GONE);
        }

        //Mostrar o botão de reimpressão de entrega
        if (pedido.bLojaPedidoImpressaoEntrega)
        {
            //Torna o botão visível
            cmdReimprimirEntrega.setVisibility(View.VISIBLE);

            //Cor padrão (pode imprimir)
            iResId = R.drawable.botao_app;

            //Não pode imprimir
            if (pedido.iFlImpressaoEntrega == Const.FLAG_IMPRESSAO_PEDIDO_IMPRESSAO_ERRO)
            {
                iResId = R.drawable.botao_app_vermelho;
            }

            cmdReimprimirEntrega.setBackground(getResources().getDrawable(iResId));
        }
        else
        {
            cmdReimprimirEntrega.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to reprint the order. The request holds the client (empty string when
     * absent), the store, the order code and the print flag IMPRIMIR_SIM.
     */
    private void realizaReimpressao() throws Exception
    {
        String sCliente         = Apoio.retornaPrefsValorString(this, Const.PREFS_CLIENTE, "");

        //Parâmetros da chamada
        HashMap<String, Object> mapa = new HashMap<>();
        mapa.put(Const.HASH_MAP_CLIENTE, sCliente);
        mapa.put(Const.HASH_MAP_LOJA, pedido.iCdLoja);
        mapa.put(Const.HASH_MAP_PEDIDO, pedido.iCdPedido);
        mapa.put(Const.HASH_MAP_IMPRESSAO, Const.FLAG_IMPRESSAO_PEDIDO_IMPRIMIR_SIM);

        //Converte para texto
        String sJsonEnviar = Apoio.montaObjetoEnvioJSON(mapa);
        new TaskRealizaReimpressao(this, this, sJsonEnviar).execute();
    }

    private void retornoReimpressao(boolean sucesso, Object... objetos) throws Exception
    {
        // The local order is updated instead of being reloaded, so the redraw reflects the new
        // flag. On failure a fixed message is shown, objetos is ignored, and the order and result
        // stay unchanged.
        if (sucesso)
        {
            //Houve reimpressão do pedido
            iResultado = Activity.RESULT_OK;
            pedido.iFlImpressao = Const.FLAG_IMPRESSAO_PEDIDO_IMPRIMIR_SIM;

            //Preenche novamente os dados
            preencheDadosPedido();

            //Abre diálogo informando que a operação foi realizada com sucesso
            new AlertaPadrao(FrmOperadorDetalhesPedido.this, null).abreDialogoPadrao(getString(R.string.msg_reimpressao_sucesso), getString(R.string.atencao));
        }
        else
        {
            new AlertaPadrao(FrmOperadorDetalhesPedido.this, null).abreDialogoPadrao(getString(R.string.msg_erro_reimpressao), getString(R.string.atencao));
        }
    }

    /**
     * Same as realizaReimpressao, but sets the delivery-print key and uses
     * TaskAlteraFlagReimpressaoEntrega.
     */
    private void realizaReimpressaoEntrega() throws Exception
    {
        String sCliente         = Apoio.retornaPrefsValorString(this, Const.PREFS_CLIENTE, "");

        //Parâmetros da chamada
        HashMap<String, Object> mapa = new HashMap<>();
        mapa.put(Const.HASH_MAP_CLIENTE, sCliente);
        mapa.put(Const.HASH_MAP_LOJA, pedido.iCdLoja);
        mapa.put(Const.HASH_MAP_PEDIDO, pedido.iCdPedido);
        mapa.put(Const.HASH_MAP_IMPRESSAO_ENTREGA, Const.FLAG_IMPRESSAO_PEDIDO_IMPRIMIR_SIM);

        //Converte para texto
        String sJsonEnviar = Apoio.montaObjetoEnvioJSON(mapa);
        new TaskAlteraFlagReimpressaoEntrega(this, this, sJsonEnviar).execute();
    }

    private void retornoReimpressaoEntrega(boolean sucesso, Object... objetos) throws Exception
    {
        // Same handling as retornoReimpressao, applied to iFlImpressaoEntrega and the delivery
        // button.
        if (sucesso)
        {
            //Houve reimpressão da entrega
            iResultado = Activity.RESULT_OK;
            pedido.iFlImpressaoEntrega = Const.FLAG_IMPRESSAO_PEDIDO_IMPRIMIR_SIM;

            //Preenche novamente os dados
            preencheDadosPedido();

            //Abre diálogo informando que a operação foi realizada com sucesso
            new AlertaPadrao(FrmOperadorDetalhesPedido.this, null).abreDialogoPadrao(getString(R.string.msg_reimpressao_sucesso), getString(R.string.atencao));
        }
        else
        {
            new AlertaPadrao(FrmOperadorDetalhesPedido.this, null).abreDialogoPadrao(getString(R.string.msg_erro_reimpressao), getString(R.string.atencao));
        }
    }

}
