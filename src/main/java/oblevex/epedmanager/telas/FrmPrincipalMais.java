/*
 * Drives the "more" tab of the main screen: it builds a fixed menu of four options, shows them in
 * a RecyclerView and acts on taps that arrive through onReceiveData. Settings, notifications and
 * about open as plain activities. Logout first asks for confirmation, and on yes it removes the
 * saved user and client preferences and finishes the host activity with RESULT_OK.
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

public class FrmPrincipalMais extends OblevexActivityAnexo
{
    /**
     * Remembered so the dialog callback acts only on this logout question.
     */
    private AlertDialog dlgLogout = null;
    private RecyclerView rcvMais = null;
    private FrmPrincipal frmPrincipal = null;


    private AdapterMais adapterMais = null;
    private ArrayList<Configuracao> arrConfiguracao = null;




    /**
     * Binds to the host activity, which provides the views, strings and activity launching.
     */
    public FrmPrincipalMais(FrmPrincipal frmPrincipal)
    {
        this.frmPrincipal = frmPrincipal;
        this.criaActivityAnexo(this.frmPrincipal);
    }



    @Override
    public void iniciaControles() throws Exception
    {
        this.rcvMais = (RecyclerView) this.frmPrincipal.findViewById(R.id.rcvMais);
    }



    @Override
    public void carregaDados() throws Exception
    {
        // Shows this tab, then rebuilds the menu each time the tab's data is loaded.
        this.frmPrincipal.mostraAba(Const.PRINCIPAL_TAB_MAIS);
        this.preencheListaMaisOpcoes();
    }



    @Override
    public void onReceiveData(Class classe, int iTask, boolean bSucesso, Object... objeto)
    {
        try
        {
            // The adapter passes the tapped Configuracao in objeto[0].
            if (classe == AdapterMais.class)
            {
                this.realizaCliqueMaisOpcoes((Configuracao) objeto[0]);
            }
            else if (classe == AlertaPadrao.class)
            {
                this.realizaRetornoAlertaPadrao(objeto);
            }
        }
        catch (Exception erro)
        {
            LogTrace.escreve(Oblevex.localErro(this.getClass(), erro), Apoio.getPathLogsSDCard(this.frmPrincipal), Apoio.getArqErr());

            AlertaPadrao alertaErro = new AlertaPadrao(this.frmPrincipal, null);
            alertaErro.abreDialogoPadrao(Apoio.getMsgErr(this.getClass(), erro), this.getString(R.string.atencao));
        }
    }



    public void preencheListaMaisOpcoes() throws Exception
    {
        this.arrConfiguracao = new ArrayList<>();
        // The order of these adds sets the on-screen order; each entry carries a title,
        // description, icon and the menu constant that realizaCliqueMaisOpcoes switches on.
        this.arrConfiguracao.add(new Configuracao(this.frmPrincipal.getString(R.string.configuracoes), this.frmPrincipal.getString(R.string.msg_informacoes_configuracoes), R.drawable.icone_configuracoes, Const.MENU_CONFIGURACOES));
        this.arrConfiguracao.add(new Configuracao(this.frmPrincipal.getString(R.string.notificacoes), this.frmPrincipal.getString(R.string.msg_informacoes_notificacoes), R.drawable.menu_lateral_notificacoes, Const.MENU_NOTIFICACOES));
        this.arrConfiguracao.add(new Configuracao(this.frmPrincipal.getString(R.string.sobre), this.frmPrincipal.getString(R.string.msg_informacoes_sobre), R.drawable.menu_lateral_sobre, Const.MENU_SOBRE));
        this.arrConfiguracao.add(new Configuracao(this.frmPrincipal.getString(R.string.sair), this.frmPrincipal.getString(R.string.msg_informacoes_sair), R.drawable.menu_lateral_sair, Const.MENU_SAIR));


        //INICIA ADAPTADOR DA LISTA DE OPCOES
        this.adapterMais = new AdapterMais(this.frmPrincipal, this, this.arrConfiguracao);

        //MANAGER DA LISTA DE OPCOES
        LinearLayoutManager lnlManager = new LinearLayoutManager(this.frmPrincipal, LinearLayoutManager.VERTICAL, false);
        this.rcvMais.setLayoutManager(lnlManager);
        this.rcvMais.setAdapter(this.adapterMais);
    }



    private void realizaCliqueMaisOpcoes(Configuracao configuracao) throws Exception
    {
        // Matches on iTipoConfiguracao; a value outside the four menu constants does nothing.
        if (configuracao.iTipoConfiguracao == Const.MENU_SAIR)
        {
            // The dialog gets this as listener so the answer returns via onReceiveData to
            // realizaRetornoAlertaPadrao.
            AlertaPadrao alerta = new AlertaPadrao(this.frmPrincipal, this);
            this.dlgLogout = alerta.abreDialogoPergunta(this.frmPrincipal.getString(R.string.msg_deseja_sair), this.frmPrincipal.getString(R.string.atencao));
        }
        else if (configuracao.iTipoConfiguracao == Const.MENU_NOTIFICACOES)
        {
            Intent intent = new Intent(this.frmPrincipal, FrmNotificacoes.class);
            this.frmPrincipal.startActivity(intent);
        }
        else if (configuracao.iTipoConfiguracao == Const.MENU_SOBRE)
        {
            Intent intent = new Intent(this.frmPrincipal, FrmSobre.class);
            this.frmPrincipal.startActivity(intent);
        }
        else if (configuracao.iTipoConfiguracao == Const.MENU_CONFIGURACOES)
        {
            Intent intent = new Intent(this.frmPrincipal, FrmPrincipalConfiguracoes.class);
            this.frmPrincipal.startActivity(intent);
        }
    }



    private void realizaRetornoAlertaPadrao(Object... objeto) throws Exception
    {
        // objeto[0] is the pressed button and objeto[1] the dialog; only a yes on the logout
        // dialog acts.
        int iBotao = (Integer) objeto[0];
        AlertDialog dlgAlertaRetorno = (AlertDialog) objeto[1];

        if (iBotao == Const.DIALOGO_RETORNO_SIM)
        {
            if (dlgAlertaRetorno == this.dlgLogout)
            {
                // Both keys are removed before finishing, so the user and client codes are no
                // longer stored once the host closes.
                Apoio.excluiPrefsValorString(this.frmPrincipal, Const.PREFS_USUARIO);
                Apoio.excluiPrefsValorString(this.frmPrincipal, Const.PREFS_CLIENTE);

                Apoio.finalizaActivity(this.frmPrincipal, Activity.RESULT_OK);
            }
        }
    }
}
