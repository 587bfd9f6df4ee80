/*
 * Builds the operator screen's "more" tab as a fixed three-entry list (settings, about, exit) and
 * reacts when an entry is tapped. The list adapter reports the tapped entry back through
 * onReceiveData, which picks a handler by the calling class. Choosing exit opens a yes/no dialog,
 * and its answer comes back the same way. Logout only goes ahead when the yes answer comes from
 * the dialog stored in dlgLogout; then the user and client preferences are removed and the host
 * activity finishes with RESULT_OK. iniciaControles must run before preencheListaMaisOpcoes,
 * because rcvMais stays null until it is looked up there.
 */
package oblevex.epedmanager.telas;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.adapters.AdapterMais;
import oblevex.epedmanager.base.OblevexActivityAnexo;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.Configuracao;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class FrmOperadorMais extends OblevexActivityAnexo {

    // Variáveis
    private AlertDialog dlgLogout = null;
    private RecyclerView rcvMais = null;
    private FrmOperador frmOperador = null;
    private AdapterMais adapterMais = null;
    /**
     * Replaced by a new list on every call to preencheListaMaisOpcoes, so reloading the tab never
     * duplicates entries.
     */
    private ArrayList<Configuracao> arrConfiguracao = null;

    // Construtores
    public FrmOperadorMais(FrmOperador frmOperador) {
        // The host is stored first because every view lookup, string and activity launch in this
        // class goes through it.
        this.frmOperador = frmOperador;
        criaActivityAnexo(frmOperador);
    }

    // ----------------------------------------------------------------------------------------- //
    // Métodos
    // ----------------------------------------------------------------------------------------- //
    @Override
    public void iniciaControles() throws Exception {
        // Cria variáveis
        rcvMais = frmOperador.findViewById(R.id.rcvMais);
    }

    @Override
    public void carregaDados() throws Exception {
        // Mostra a aba
        frmOperador.mostraAba(Const.OPERADOR_TAB_MAIS);

        // Preenche a lista de opções
        preencheListaMaisOpcoes();
    }

    @Override
    public void onReceiveData(Class classeChamou, int iCdAlerta, boolean bVoltouComResultado, Object... dcRetorno) {
        try {
            // Callers other than the adapter and the dialog are ignored without any message.
            if(classeChamou == AdapterMais.class) {
                realizaCliqueMaisOpcoes((Configuracao) dcRetorno[0]);
            } else if(classeChamou == AlertaPadrao.class) {
                // Dialog answers arrive as two values: the answer code first, then the dialog that
                // produced it.
                realizaRetornoAlertaPadrao(dcRetorno);
            }
        } catch(Exception error) {
            // Armazena o erro
            LogTrace.escreve(Oblevex.localErro(getClass(), error), Apoio.getPathLogsSDCard(frmOperador), Apoio.getArqErr());

            // Mostra o alerta
            new AlertaPadrao(frmOperador, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), error), getString(R.string.atencao));
        }
    }

    public void preencheListaMaisOpcoes() throws Exception {
        // Cria objeto para guardar as configurações
        arrConfiguracao = new ArrayList<>();

        // Adiciona as configurações no array
        arrConfiguracao.add(new Configuracao(frmOperador.getString(R.string.configuracoes), frmOperador.getString(R.string.msg_informacoes_configuracoes), R.drawable.icone_configuracoes, Const.MENU_CONFIGURACOES));
        // The order of the add calls is the order shown on screen: settings, about, exit.
        arrConfiguracao.add(new Configuracao(frmOperador.getString(R.string.sobre), frmOperador.getString(R.string.msg_informacoes_sobre), R.drawable.menu_lateral_sobre, Const.MENU_SOBRE));
        arrConfiguracao.add(new Configuracao(frmOperador.getString(R.string.sair), frmOperador.getString(R.string.msg_informacoes_sair), R.drawable.menu_lateral_sair, Const.MENU_SAIR));

        // Cria o adapter
        adapterMais = new AdapterMais(frmOperador, this, arrConfiguracao);

        // Cria a lista
        LinearLayoutManager mLayMan = new LinearLayoutManager(frmOperador, LinearLayoutManager.VERTICAL, false);
        rcvMais.setLayoutManager(mLayMan);
        rcvMais.setAdapter(adapterMais);
    }

    private void realizaCliqueMaisOpcoes(Configuracao configuracao) throws Exception {
        // Entries whose type matches none of the three menu constants do nothing when tapped.
        if(configuracao.iTipoConfiguracao == Const.MENU_SAIR) {
            // Mostra o alerta
            dlgLogout = new AlertaPadrao(frmOperador, this).abreDialogoPergunta(frmOperador.getString(R.string.msg_deseja_sair), frmOperador.getString(R.string.atencao));
        } else if(configuracao.iTipoConfiguracao == Const.MENU_SOBRE) {
            // Cria objeto para abrir a activity
            Intent intent = new Intent(frmOperador, FrmSobre.class);
            // The activity is started from the host, because this attachment only wraps a tab of
            // that screen.
            frmOperador.startActivity(intent);
        } else if(configuracao.iTipoConfiguracao == Const.MENU_CONFIGURACOES) {
            // Cria objeto para abrir a activity
            Intent intent = new Intent(frmOperador, FrmOperadorConfiguracoes.class);
            frmOperador.startActivity(intent);
        }
    }

    private void realizaRetornoAlertaPadrao(Object... dcRetorno) throws Exception {
        // Trata o resultado
        int iRetorno = (int) dcRetorno[0];
        // The dialog reference is compared by identity with dlgLogout, so a yes from any other
        // dialog cannot log the user out.
        AlertDialog alertaRetorno = (AlertDialog) dcRetorno[1];

        // Verifica se é o botão logout
        if(iRetorno == Const.DIALOGO_RETORNO_SIM && alertaRetorno == dlgLogout) {
            // Remove usuário
            Apoio.excluiPrefsValorString(frmOperador, Const.PREFS_USUARIO);
            // The client key is cleared too, so the client key that message lookups read from
            // preferences is gone along with the user.
            Apoio.excluiPrefsValorString(frmOperador, Const.PREFS_CLIENTE);

            // Fecha a activity
            Apoio.finalizaActivity(frmOperador, Activity.RESULT_OK);
        }
    }

}
