/*
 * Lets the operator switch sound alerts for new orders and for contact messages on or off, and
 * keeps each choice in local preferences only after the server accepts it. carregaDados loads the
 * stored flags into the two switches. A user toggle records the new state in a field, sends it
 * with the client and user code through an asynchronous task, and the result comes back in
 * onReceiveData. On success the field is written to preferences. On failure the switch is set back
 * to its previous state and the error text is shown. The field must still hold the sent value when
 * the result arrives, because the result handler reads it.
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
import oblevex.epedmanager.tasks.TaskAtualizaConfigNotificacaoPedido;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class FrmOperadorConfiguracoes extends OblevexActivity implements CompoundButton.OnCheckedChangeListener
{

    private Toolbar    toolbar                           = null;
    private Switch     swtEfeitosSonoros                 = null;
    private Switch     swtEfeitosSonorosFaleConosco      = null;
    /**
     * Value sent by the latest new-orders request. The result handler either persists it or
     * restores the switch to its negation.
     */
    private boolean    bEmitirEfeitoSonoro               = false;
    /**
     * Same role as bEmitirEfeitoSonoro, for the contact-message switch.
     */
    private boolean    bEmitirEfeitoSonoroMensagem       = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate, so its views already exist for any lookups made
        // while the base class is being created.
        setContentView(R.layout.frm_operador_configuracoes);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void iniciaControles() throws Exception
    {
        toolbar                          = findViewById(R.id.toolbar);
        swtEfeitosSonoros                = findViewById(R.id.swtEfeitosSonoros);
        swtEfeitosSonorosFaleConosco     = findViewById(R.id.swtEfeitosSonorosFaleConosco);

        //Controles de ação
        swtEfeitosSonoros.setOnCheckedChangeListener(this);
        swtEfeitosSonorosFaleConosco.setOnCheckedChangeListener(this);

        //Monta o ToolBar
        Apoio.carregaToolbarVoltar(toolbar, this);
    }

    @Override
    public void carregaDados() throws Exception
    {
        // Both flags are read before the listeners are detached, so a failing read leaves the
        // listeners attached.
        boolean bSinalNovosPedidos     = Apoio.retornaPrefsValorBoolean(this, Const.PREFS_OPERADOR_SINAL_SONORO_NOVOS_PEDIDOS);
        boolean bSinalFaleConosco      = Apoio.retornaPrefsValorBoolean(this, Const.PREFS_OPERADOR_SINAL_SONORO_FALE_CONOSCO);

        //Preenche os campos sem disparar o listener
        swtEfeitosSonoros.setOnCheckedChangeListener(null);
        swtEfeitosSonorosFaleConosco.setOnCheckedChangeListener(null);
        swtEfeitosSonoros.setChecked(bSinalNovosPedidos);
        swtEfeitosSonorosFaleConosco.setChecked(bSinalFaleConosco);
        // Listeners are reattached only after both setChecked calls; otherwise loading would fire
        // onCheckedChanged and send a request for a value that is already stored.
        swtEfeitosSonoros.setOnCheckedChangeListener(this);
        swtEfeitosSonorosFaleConosco.setOnCheckedChangeListener(this);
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
                // Closes with RESULT_CANCELED. Changes made here are saved to preferences as each
                // task succeeds, not returned to the caller.
                Apoio.finalizaActivity(this, Activity.RESULT_CANCELED);
            }
        }
        catch (Exception e)
        {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            new AlertaPadrao(FrmOperadorConfiguracoes.this, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton botao, boolean bMarcado)
    {
        try
        {
            //Efeitos sonoros
            if (swtEfeitosSonoros == botao)
            {
                realizaClickEfeitoSonoro();
            }
            //Efeitos sonoros fale conosco
            else if (swtEfeitosSonorosFaleConosco == botao)
            {
                realizaClickEfeitoSonoroFaleConosco();
            }
        }
        catch (Exception e)
        {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            new AlertaPadrao(FrmOperadorConfiguracoes.this, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
        }
    }

    @Override
    public void onReceiveData(Class classe, int status, boolean sucesso, Object... objetos)
    {
        try
        {
            // Results are dispatched by task class. Results from any other class are ignored, and
            // status is not examined.
            if (classe == TaskAtualizaConfigNotificacaoPedido.class)
            {
                //Processa retorno da task
                retornoAtualizaConfigNotificacaoPedido(sucesso, objetos);
            }
            else if (classe == TaskAtualizaConfigNotificacaoMensagem.class)
            {
                //Processa retorno da task
                retornoAtualizaConfigNotificacaoMensagem(sucesso, objetos);
            }
        }
        catch (Exception e)
        {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            new AlertaPadrao(FrmOperadorConfiguracoes.this, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), getString(R.string.atencao));
        }
    }

    /**
     * Builds the request for the new-orders switch. The map holds the client from preferences
     * (empty string when absent), the logged user's code and the new switch state; it is converted
     * to JSON and sent.
     */
    private void realizaClickEfeitoSonoro() throws Exception
    {
        bEmitirEfeitoSonoro     = swtEfeitosSonoros.isChecked();
        String sCliente         = Apoio.retornaPrefsValorString(this, Const.PREFS_CLIENTE, "");
        int iCdUsuario          = Apoio.retornaUsuario(this).iCdUsuario;

        //Parâmetros da chamada
        HashMap<String, Object> mapa = new HashMap<>();
        mapa.put(Const.HASH_MAP_CLIENTE, sCliente);
        mapa.put(Const.HASH_MAP_USUARIO, iCdUsuario);
        mapa.put(Const.HASH_MAP_NOTIFICACAO_SONORA_PEDIDO, bEmitirEfeitoSonoro);

        //Converte para texto
        String sJsonEnviar = Apoio.montaObjetoEnvioJSON(mapa);
        // Returns at once; the outcome arrives later in onReceiveData, routed to
        // retornoAtualizaConfigNotificacaoPedido by the task class.
        new TaskAtualizaConfigNotificacaoPedido(this, this, sJsonEnviar).execute();
    }

    /**
     * Same flow as realizaClickEfeitoSonoro, using the contact-message switch, its own field and
     * map key, and TaskAtualizaConfigNotificacaoMensagem.
     */
    private void realizaClickEfeitoSonoroFaleConosco() throws Exception
    {
        bEmitirEfeitoSonoroMensagem = swtEfeitosSonorosFaleConosco.isChecked();
        String sCliente             = Apoio.retornaPrefsValorString(this, Const.PREFS_CLIENTE, "");
        int iCdUsuario              = Apoio.retornaUsuario(this).iCdUsuario;

        //Parâmetros da chamada
        HashMap<String, Object> mapa = new HashMap<>();
        mapa.put(Const.HASH_MAP_CLIENTE, sCliente);
        mapa.put(Const.HASH_MAP_USUARIO, iCdUsuario);
        mapa.put(Const.HASH_MAP_NOTIFICACAO_SONORA_MENSAGEM, bEmitirEfeitoSonoroMensagem);

        //Converte para texto
        String sJsonEnviar = Apoio.montaObjetoEnvioJSON(mapa);
        new TaskAtualizaConfigNotificacaoMensagem(this, this, sJsonEnviar).execute();
    }

    private void retornoAtualizaConfigNotificacaoPedido(boolean sucesso, Object... objetos) throws Exception
    {
        if (sucesso)
        {
            //Grava nas preferências
            Apoio.gravaPrefsValorBoolean(this, Const.PREFS_OPERADOR_SINAL_SONORO_NOVOS_PEDIDOS, bEmitirEfeitoSonoro);
        }
        else
        {
            //Desfaz a alteração do switch sem disparar o listener
            swtEfeitosSonoros.setOnCheckedChangeListener(null);
            // The switch currently shows the value that was sent, so its negation is the previous
            // state. Example: the user turns it on, bEmitirEfeitoSonoro is true, the request
            // fails, and setChecked(false) turns it back off.
            swtEfeitosSonoros.setChecked(!bEmitirEfeitoSonoro);
            swtEfeitosSonoros.setOnCheckedChangeListener(this);

            // On failure, objetos[0] is expected to carry the message to display.
            new AlertaPadrao(FrmOperadorConfiguracoes.this, null).abreDialogoPadrao(objetos[0].toString(), getString(R.string.atencao));
        }
    }

    private void retornoAtualizaConfigNotificacaoMensagem(boolean sucesso, Object... objetos) throws Exception
    {
        if (sucesso)
        {
            //Grava nas preferências
            Apoio.gravaPrefsValorBoolean(this, Const.PREFS_OPERADOR_SINAL_SONORO_FALE_CONOSCO, bEmitirEfeitoSonoroMensagem);
        }
        else
        {
            //Desfaz a alteração do switch sem disparar o listener
            swtEfeitosSonorosFaleConosco.setOnCheckedChangeListener(null);
            // Same revert as for new orders: a failed attempt to turn it off (false sent) sets it
            // back to true.
            swtEfeitosSonorosFaleConosco.setChecked(!bEmitirEfeitoSonoroMensagem);
            swtEfeitosSonorosFaleConosco.setOnCheckedChangeListener(this);

            new AlertaPadrao(FrmOperadorConfiguracoes.this, null).abreDialogoPadrao(objetos[0].toString(), getString(R.string.atencao));
        }
    }

}
