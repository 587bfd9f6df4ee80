package oblevex.epedmanager.telas;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.adapters.AdapterFaleConosco;
import oblevex.epedmanager.base.OblevexActivityAnexo;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.LojasFaleConosco;
import oblevex.epedmanager.tasks.TaskBuscaMensagensFaleConosco;
import oblevex.epedmanager.tasks.TaskGravaMensagemLida;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

/**
 * Tab 4 of FrmOperador lists contact messages per store. A swipe-down reloads the list from the
 * server.
 */
public class FrmOperadorFaleConosco extends OblevexActivityAnexo implements SwipeRefreshLayout.OnRefreshListener {

    // Variáveis
    private RecyclerView rcvListaMensagens = null;
    private TextView lblNaoHaMensagens = null;
    private SwipeRefreshLayout swpAtualizarFaleConosco = null;
    private FrmOperador frmOperador = null;
    private AdapterFaleConosco adapterFaleConosco = null;
    private ArrayList<LojasFaleConosco> arrLojasFaleConosco = null;
    /**
     * Position of the item tapped last. The read-confirmation reply updates whatever position is
     * stored here when it arrives.
     */
    private int iPosicaoLida = 0;

    // Construtores
    public FrmOperadorFaleConosco(FrmOperador frmOperador) {
        this.frmOperador = frmOperador;
        criaActivityAnexo(frmOperador);
    }

    // ----------------------------------------------------------------------------------------- //
    // Métodos
    // ----------------------------------------------------------------------------------------- //
    @Override
    public void iniciaControles() throws Exception {
        // Cria variáveis
        lblNaoHaMensagens = frmOperador.findViewById(R.id.lblNaoMensagens);
        rcvListaMensagens = frmOperador.findViewById(R.id.rcvMensagens);

        // Propriedades do swipe
        swpAtualizarFaleConosco = frmOperador.findViewById(R.id.swpAtualizarFaleConosco);
        // This instance handles pull-to-refresh through onRefresh.
        swpAtualizarFaleConosco.setOnRefreshListener(this);
    }

    @Override
    public void carregaDados() throws Exception {
        // Mostra a aba
        frmOperador.mostraAba(Const.OPERADOR_TAB_FALE_CONOSCO);

        // Busca a lista de comunicações abertas
        buscarMensagensFaleConosco();
    }

    @Override
    public void onReceiveData(Class classeChamou, int iCdAlerta, boolean bVoltouComResultado, Object... dcRetorno) {
        // Any exception is logged and shown as an alert instead of being passed to the caller.
        try {
            // Callbacks are told apart by the class that sent them: search task, adapter tap or
            // read-mark task. Other senders are ignored.
            if(classeChamou == TaskBuscaMensagensFaleConosco.class) {
                retornoTaskBuscaMensagensFaleConosco(bVoltouComResultado, dcRetorno);
            } else if(classeChamou == AdapterFaleConosco.class) {
                // The adapter passes the tapped position as the first value.
                abreMarcaLidaFaleConosco((int) dcRetorno[0]);
            } else if(classeChamou == TaskGravaMensagemLida.class) {
                retornoMensagemLida(bVoltouComResultado);
            }
        } catch(Exception error) {
            // Armazena o erro
            LogTrace.escreve(Oblevex.localErro(getClass(), error), Apoio.getPathLogsSDCard(frmOperador), Apoio.getArqErr());

            // Mostra o alerta
            new AlertaPadrao(frmOperador, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), error), frmOperador.getString(R.string.atencao));
        }
    }

    @Override
    public void onRefresh() {
        try {
            buscarMensagensFaleConosco();
            // The spinner is cleared as soon as the search is started. The list is refilled later
            // through onReceiveData.
            swpAtualizarFaleConosco.setRefreshing(false);
        } catch(Exception error) {
            // Armazena o erro
            LogTrace.escreve(Oblevex.localErro(getClass(), error), Apoio.getPathLogsSDCard(frmOperador), Apoio.getArqErr());

            // Mostra o alerta
            new AlertaPadrao(frmOperador, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), error), frmOperador.getString(R.string.atencao));
        }
    }

    /**
     * Sends the client key from PREFS_CLIENTE, which is empty when unset, and the user's store
     * code. The reply comes back through onReceiveData.
     */
    public void buscarMensagensFaleConosco() throws Exception {
        // Busca a chave do cliente nas configurações
        String sChaveCliente = Apoio.retornaPrefsValorString(frmOperador, Const.PREFS_CLIENTE, "");

        // Busca a loja do usuário
        int iCdLoja = Apoio.retornaUsuario(frmOperador).iCdLoja;

        // Cria objeto para enviar
        HashMap<Object, Object> dcEnvio = new HashMap<>();
        dcEnvio.put(Const.HASH_MAP_CLIENTE, sChaveCliente);
        dcEnvio.put(Const.HASH_MAP_LOJA, iCdLoja);

        // Converte para JSON
        String sPost = Apoio.montaObjetoEnvioJSON(dcEnvio);

        // Inicia task
        TaskBuscaMensagensFaleConosco atTask = new TaskBuscaMensagensFaleConosco(frmOperador, this, sPost);
        atTask.execute();
    }

    public void retornoTaskBuscaMensagensFaleConosco(boolean bVoltouComResultado, Object... dcRetorno) throws Exception {
        if(bVoltouComResultado) {
            // On success the first value is the store list. Otherwise it holds the text shown in
            // the alert.
            arrLojasFaleConosco = (ArrayList<LojasFaleConosco>) dcRetorno[0];
            preencheListaFaleConosco();
        } else {
            // Mostra alerta
            new AlertaPadrao(frmOperador, null).abreDialogoPadrao(dcRetorno[0].toString(), frmOperador.getString(R.string.atencao)).show();
        }
    }

    /**
     * A new adapter is built on every reload, so each item's open state comes from the freshly
     * loaded objects.
     */
    private void preencheListaFaleConosco() throws Exception {
        // Cria o adapter
        adapterFaleConosco = new AdapterFaleConosco(frmOperador, this, arrLojasFaleConosco, true);

        // Cria a lista
        LinearLayoutManager mLayMan = new LinearLayoutManager(frmOperador, LinearLayoutManager.VERTICAL, false);
        rcvListaMensagens.setLayoutManager(mLayMan);
        rcvListaMensagens.setAdapter(adapterFaleConosco);

        // Verifica se tem alguma mensagem para mostrar
        if(arrLojasFaleConosco.size() == 0) {
            // Desabilita o list, informando que não foram encontradas mensagens
            rcvListaMensagens.setVisibility(View.GONE);
            // An empty list hides the RecyclerView and shows the no-messages label. The other
            // branch reverses both, so a later non-empty reload shows the list again.
            lblNaoHaMensagens.setVisibility(View.VISIBLE);

        } else {
            // Mostra o list view com as mensagens
            rcvListaMensagens.setVisibility(View.VISIBLE);
            lblNaoHaMensagens.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the tapped item open or closed. While the item is still unread, each tap sends a
     * read request, because the flag changes only when a reply arrives.
     */
    public void abreMarcaLidaFaleConosco(int iPosicaoLida) throws Exception {
        // Armazena a posição lida
        this.iPosicaoLida = iPosicaoLida;

        // Pega o objeto de comunicação
        LojasFaleConosco loja = arrLojasFaleConosco.get(iPosicaoLida);

        // Verifica se precisa abrir/fechar a comunicação
        loja.bMostraTexto = !loja.bMostraTexto;

        // Atualiza o arraylist na posição do faleconosco
        arrLojasFaleConosco.set(this.iPosicaoLida, loja);

        // Atualiza o item no adapter
        adapterFaleConosco.notifyItemChanged(this.iPosicaoLida);

        // Verifica se a mensagem é lida ou não lida
        if(!(loja.bMensagemLida)) {
            // Envia a mensagem como lida para o servidor
            enviaMensagemLida(loja.iCdFaleConosco);
        }
    }

    /**
     * Only the client key and the message code are sent, without the store.
     */
    public void enviaMensagemLida(int iCdFaleConosco) throws Exception {
        // Busca a chave do cliente nas configurações
        String sChaveCliente = Apoio.retornaPrefsValorString(frmOperador, Const.PREFS_CLIENTE, "");

        // Cria objeto para enviar
        HashMap<Object, Object> dcEnvio = new HashMap<>();
        dcEnvio.put(Const.HASH_MAP_CLIENTE, sChaveCliente);
        dcEnvio.put(Const.HASH_MAP_FALECONOSCO, iCdFaleConosco);

        // Converte para JSON
        String sPost = Apoio.montaObjetoEnvioJSON(dcEnvio);

        // Inicia task
        TaskGravaMensagemLida tGravaLida = new TaskGravaMensagemLida(frmOperador, this, sPost);
        tGravaLida.execute();
    }

    public void retornoMensagemLida(boolean bVoltouComResultado) throws Exception {
        // The read flag is set only after the server confirms. On failure the item stays unread
        // and the next tap tries again.
        if(bVoltouComResultado) {
            // Pega o objeto de faleconosco
            LojasFaleConosco loja = arrLojasFaleConosco.get(iPosicaoLida);

            // Marca a mensagem como lida
            loja.bMensagemLida = true;

            // Atualiza o loja faleconosco no arraylist
            arrLojasFaleConosco.set(iPosicaoLida, loja);

            // Atualiza o item no adapter
            adapterFaleConosco.notifyItemChanged(iPosicaoLida);
        }
    }

}
