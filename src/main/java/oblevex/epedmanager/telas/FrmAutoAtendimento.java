package oblevex.epedmanager.telas;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.OblevexActivity;
import oblevex.epedmanager.base.OblevexClick;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.DadosAutoAtendimento;
import oblevex.epedmanager.model.Layout;
import oblevex.epedmanager.tasks.TaskBuscaDadosAutoAtend;
import oblevex.epedmanager.tasks.TaskGravaLojaAutoatend;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class FrmAutoAtendimento extends OblevexActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener  {

    // ####################################################################################################
    // ATRIBUTOS
    // ####################################################################################################
    private Toolbar toolbar = null;
    private Spinner cboLayoutAutoAtend = null;
    private EditText txtTaxaServico = null;
    private EditText txtTempoExpirarSenha = null;
    private FloatingActionButton fabGravarAutoAtend = null;

    private OblevexClick oblevexClick = null;

    /* parâmetros */
    private int iCdLoja = 0;

    /* objetos */
    private ArrayList<Layout> arrLayout = null; // Armazenará o ArrayList de todos os layout


    // ####################################################################################################
    // MÉTODOS DE CONFIGURAÇÕES DE TELA
    // ####################################################################################################
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This call stays before super.onCreate because iniciaControles looks views up by id, and
        // they exist only once the layout is set.
        setContentView(R.layout.frm_auto_atendimento);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void iniciaControles() throws Exception {
        cboLayoutAutoAtend = (Spinner) findViewById(R.id.cboLayoutAutoAtend);
        txtTaxaServico = (EditText) findViewById(R.id.txtTaxaServico);
        txtTempoExpirarSenha = (EditText) findViewById(R.id.txtTempoExpirarSenha);
        fabGravarAutoAtend = (FloatingActionButton) findViewById(R.id.fabGravarAutoAtend);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        oblevexClick = new OblevexClick(this);
        fabGravarAutoAtend.setOnClickListener(oblevexClick);
        cboLayoutAutoAtend.setOnItemSelectedListener(this);

        Apoio.carregaToolbarVoltar(toolbar, this);
    }

    @Override
    public void carregaDados() throws Exception {
        buscaDadosAutoAtendimento();
    }

    @Override
    public void obtemParametros() throws Exception {
        // getExtras() returns null if the intent carries no extras, and that throws here. A
        // missing key gives store 0.
        iCdLoja = getIntent().getExtras().getInt(Const.LOJA_SELECIONADA, 0);
    }

    // ####################################################################################################
    // MÉTODOS PARA O COMPORTAMENTO DA TELA
    // ####################################################################################################
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        try {
            if (item.getItemId() == android.R.id.home) {
                Apoio.finalizaActivity(this, RESULT_CANCELED);
            }
        } catch (Exception ex) {
            LogTrace.escreve(Oblevex.localErro(getClass(), ex), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());

            AlertaPadrao tela = new AlertaPadrao(FrmAutoAtendimento.this, null);
            tela.abreDialogoPadrao(Apoio.getMsgErr(getClass(), ex), getString(R.string.atencao));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // alteraCorCombo casts the view to TextView, so the colour change is skipped when no
            // view is given.
            if (view != null) {
                alteraCorCombo(parent, view);
            }
        } catch (Exception ex) {
            LogTrace.escreve(Oblevex.localErro(getClass(), ex), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());

            AlertaPadrao tela = new AlertaPadrao(FrmAutoAtendimento.this, null);
            tela.abreDialogoPadrao(Apoio.getMsgErr(getClass(), ex), getString(R.string.atencao));
        }
    }

    // ####################################################################################################
    // MÉTODOS PARA O COMPORTAMENTO DOS BOTÕES
    // ####################################################################################################
    @Override
    public void onClick(View v) {
        try {
            /* Grava os dados */
            if (v == fabGravarAutoAtend) {
                if (validaCampos()) {
                    // Nothing is sent unless every field validates.
                    gravaDadosAutoAtendimento();
                }
            }

        } catch (Exception ex) {
            LogTrace.escreve(Oblevex.localErro(getClass(), ex), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());

            AlertaPadrao tela = new AlertaPadrao(FrmAutoAtendimento.this, null);
            tela.abreDialogoPadrao(Apoio.getMsgErr(getClass(), ex), getString(R.string.atencao));
        }
    }

    // ####################################################################################################
    // MÉTODOS PARA O COMPORTAMENTO DA RECEPÇÃO DE DADOS
    // ####################################################################################################
    @Override
    public void onReceiveData(Class clData, int iRequestCode, boolean sucesso, Object... valor) {
        try {
            /* Retorno da task de busca dos dados de auto atendimento */
            if (clData == TaskBuscaDadosAutoAtend.class) {
                retornoTaskBuscaDadosAutoAtendimento(sucesso, valor);

                /* Retorno da task de gravação dos dados de auto atendimento */
            } else if (clData == TaskGravaLojaAutoatend.class) {
                retornoTaskGravaAutoAtend(sucesso, valor);
            }

        } catch (Exception ex) {
            LogTrace.escreve(Oblevex.localErro(getClass(), ex), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            new AlertaPadrao(this, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), ex), getString(R.string.atencao));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    // ####################################################################################################
    // MÉTODOS ESPECÍFICOS DA TELA
    // ####################################################################################################

    /*****
     *  Método que preenche o ComboBox de todos os layouts para auto atendimento
     *
     * Parâmetros de entrada:
     * - ArrayList<Layout> arrLayout --> Array de layout para auto atendimento
     * - Integer iNrLayoutSelecionado --> id do layout selecionado
     ****/
    public void preencheComboAutoAtendimento(ArrayList<Layout> arrLayout, int iNrLayoutSelecionado) throws Exception{
        // This list is kept so that recuperaIdLayoutAutoAtend can map the combo position back to a
        // layout. It must stay in the same order as the combo rows.
        this.arrLayout = arrLayout; /* atribui o arrLayout a um objeto global */
        ArrayList<String> arrDescricao = new ArrayList<>(); /* lista de strings */
        int iPosicaoSelecionada = 0; /* posição do item selecionado */

        // The hint is always row 0, even when the layout list is empty.
        arrDescricao.add(getString(R.string.hint_combo_layout_app)); /* adiciona a primeira linha */

        /* percorre o arrLayout e adiciona a descrição de cada item e preenche a posição que está selecionado (caso tenha algum) */
        for (Layout layout : this.arrLayout){
            arrDescricao.add(layout.sDsLayout);

            /* Caso tenha um item selecionado, será adicionado a posição dele */
            if (layout.iNrLayout == iNrLayoutSelecionado){
                // Position 0 of the combo is the hint row, so list index i maps to combo position
                // i + 1. For example, a layout at index 2 shows at position 3. With no match the
                // hint stays selected, and if several layouts match, the last one wins.
                iPosicaoSelecionada = this.arrLayout.indexOf(layout) + 1;
            }
        }

        /* configura o adapter para ser utilizado pelo combo */
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrDescricao); // recebe a lista
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // define o tipo do dropdown
        this.cboLayoutAutoAtend.setAdapter(adapter); // define que o adapter utilizado será o definido acima
        cboLayoutAutoAtend.setSelection(iPosicaoSelecionada); // define como padrão o que corresponde a posição definida acima
    }

    /** 
     * Sempre que um item for selecionado no combo a cor do texto deverá ser alterada
     *
     * Parâmetros de entrada:
     * - AdapterView<?> parent --> Parent
     * - View view --> View
     */
    public void alteraCorCombo(AdapterView<?> parent, View view) throws Exception {
        TextView selectedText = (TextView) view;
        String itemSelecionado = parent.getSelectedItem().toString();
        String itemDefault = parent.getItemAtPosition(0).toString();

        /* Verifica se o item selecionado é diferente do item padrão */
        if (!itemSelecionado.equals(itemDefault)){
            selectedText.setTextColor(getResources().getColor(R.color.cor_preto));
        } else {
            selectedText.setTextColor(getResources().getColor(R.color.cor_cinza));
        }
    }

    /*****
     *  Métodos para buscar os dados de auto atendimento
     ****/
    private void buscaDadosAutoAtendimento() throws Exception {
        // If the preference is absent, an empty client string is sent.
        String sCliente = Apoio.retornaPrefsValorString(this, Const.PREFS_CLIENTE, "");

        /* Objeto */
        HashMap<String, Object> objeto = new HashMap<>();
        objeto.put(Const.HASH_MAP_CLIENTE, sCliente);
        objeto.put(Const.HASH_MAP_LOJA, iCdLoja);

        /* Dados enviados */
        String sJSON = Apoio.montaObjetoEnvioJSON(objeto);

        /* Executa a task */
        TaskBuscaDadosAutoAtend task = new TaskBuscaDadosAutoAtend(FrmAutoAtendimento.this, FrmAutoAtendimento.this, sJSON);
        task.execute();
    }

    // ------------ MÉTODOS DE RETORNO ------------
    private void retornoTaskBuscaDadosAutoAtendimento(boolean sucesso, Object... valor) throws Exception {
        if (sucesso){
            /* Dados */
            DadosAutoAtendimento autoAtend = (DadosAutoAtendimento) valor[0];
            // On success, valor[0] must be a DadosAutoAtendimento. On failure it carries the
            // message shown in the else branch.
            preencheComboAutoAtendimento(autoAtend.arrLayout, autoAtend.iCdLayout); /* preenche os layouts no combo */

            /* Taxa de serviço */
            String sTaxaServico = Apoio.formataNumeroComMoedaV2(autoAtend.dNrTaxa, "", Const.QUANTIDADE_CASAS_DECIMAIS).replaceAll("[\\s\\u00A0]+", "");
            // Whitespace (also the no-break space the currency format may use) and every dot are
            // removed from the formatted fee. On save, commas are read as the decimal point, so
            // the field must not depend on a dot for decimals.
            txtTaxaServico.setText(sTaxaServico.replace(".", "")); // vai atribuir valor para o campo

            /* Tempo para expirar senha */
            txtTempoExpirarSenha.setText(String.valueOf(autoAtend.iNrTempoExpiraTokenMinutos));

        } else {
            AlertaPadrao alerta = new AlertaPadrao(this, null);
            alerta.abreDialogoPadrao(valor[0].toString(), getString(R.string.atencao)).show();
        }
    }

    /*****
     *  Métodos para gravar os dados de auto atendimento
     ****/
    private void gravaDadosAutoAtendimento() throws Exception {
        /* Dados a serem salvos */
        Double dTaxa = 0.00;

        /* recupera os dados */
        String sCliente = Apoio.retornaPrefsValorString(this, Const.PREFS_CLIENTE, "");

        /* taxa de serviço */
        dTaxa = Apoio.tryParse(txtTaxaServico.getText().toString().replaceAll(",", ".").trim(), 0.00);
        // String.format uses the default locale, which may write a comma as the decimal separator,
        // so it is turned back into a dot before parsing. For example, 12.345 becomes "12,35" and
        // then 12.35. The net effect is rounding the fee to two decimals.
        dTaxa = Double.parseDouble(String.format("%.2f", dTaxa).replace(",", "."));

        /* DadosAutoAtendimento */
        DadosAutoAtendimento autoAtend = new DadosAutoAtendimento();
        autoAtend.iCdLoja = this.iCdLoja;
        autoAtend.iCdLayout = recuperaIdLayoutAutoAtend();
        // This runs only after validaCampos has accepted the field, so the text already parsed as
        // an integer there.
        autoAtend.iNrTempoExpiraTokenMinutos = Integer.parseInt(txtTempoExpirarSenha.getText().toString());
        autoAtend.dNrTaxa = dTaxa;

        /* Objeto */
        HashMap<String, Object> objeto = new HashMap<>();
        objeto.put(Const.HASH_MAP_CLIENTE, sCliente);
        objeto.put(Const.HASH_MAP_AUTOATEND, autoAtend);

        /* Dados enviados */
        String sJSON = Apoio.montaObjetoEnvioJSON(objeto);

        /* Executa a task */
        TaskGravaLojaAutoatend task = new TaskGravaLojaAutoatend(FrmAutoAtendimento.this, FrmAutoAtendimento.this, sJSON);
        task.execute();
    }

    /*
    * Métodos que recupera o id do layout auto atendimento
    * */
    private int recuperaIdLayoutAutoAtend() throws Exception {
        int iLayout = 0; // layout default
        int iPosicaoSelecionada = cboLayoutAutoAtend.getSelectedItemPosition();

        if (iPosicaoSelecionada > 0){
            // This is the inverse of the mapping in preencheComboAutoAtendimento: position p maps
            // to list index p - 1. The hint row (position 0) sends layout 0.
            iLayout = arrLayout.get(iPosicaoSelecionada - 1).iNrLayout;
        }

        return iLayout;
    }

    // ------------ MÉTODOS DE RETORNO ------------
    private void retornoTaskGravaAutoAtend(boolean sucesso, Object... valor) throws Exception {
        if (sucesso){
            // The screen closes with RESULT_OK only after a successful save. A failure keeps it
            // open with the message.
            Apoio.finalizaActivity(FrmAutoAtendimento.this, RESULT_OK); // caso obteve sucesso, a tela será finalizada
        } else {
            AlertaPadrao alerta = new AlertaPadrao(this, null);
            alerta.abreDialogoPadrao(valor[0].toString(), getString(R.string.atencao));
        }
    }

    // ------------ MÉTODOS DE VALIDAÇÃO ------------
    private boolean validaCampos() throws Exception {
        /* Verifica se existe layout para ser inserido */
        if (this.arrLayout == null){
            AlertaPadrao tela = new AlertaPadrao(this, null);
            tela.abreDialogoPadrao(getString(R.string.msg_erro_nao_ha_dados), getString(R.string.atencao)).show();
            return false;
        }

        /* Valida taxa de serviço */
        if (txtTaxaServico.getText().toString().length() > 0){
            String sTaxaServico = txtTaxaServico.getText().toString().replaceAll(",", ".").trim();

            if (validaValorDouble(sTaxaServico)){
                Double dTaxaServico = Apoio.tryParse(sTaxaServico, 0.00);

                // After commas become dots, any text Double.parseDouble accepts passes the format
                // check. Values above 9999.99 are rejected.
                if (dTaxaServico > 9999.99){
                    Apoio.requisitarFoco(txtTaxaServico, this);
                    AlertaPadrao tela = new AlertaPadrao(this, null);
                    tela.abreDialogoPadrao(getString(R.string.msg_erro_taxa_servico_maior), getString(R.string.atencao)).show();
                    return false;
                }

            } else {
                Apoio.requisitarFoco(txtTaxaServico, this);
                AlertaPadrao tela = new AlertaPadrao(this, null);
                tela.abreDialogoPadrao(getString(R.string.msg_erro_taxa_servico_invalida), getString(R.string.atencao)).show();
                return false;
            }
        } else {
            Apoio.requisitarFoco(txtTaxaServico, this);
            AlertaPadrao tela = new AlertaPadrao(this, null);
            tela.abreDialogoPadrao(getString(R.string.msg_erro_taxa_servico_branco), getString(R.string.atencao)).show();
            return false;
        }

        /* Valida o tempo para expirar a senha */
        if (txtTempoExpirarSenha.getText().toString().length() > 0){
            // Text that is not an integer makes parseInt throw. onClick catches the exception and
            // shows it as an error dialog. Zero passes and negative values are rejected.
            int iTempoExpirarSenha = Integer.parseInt(txtTempoExpirarSenha.getText().toString());
            if (iTempoExpirarSenha < 0)
            {
                Apoio.requisitarFoco(txtTempoExpirarSenha, this);
                AlertaPadrao tela = new AlertaPadrao(this, null);
                tela.abreDialogoPadrao(getString(R.string.msg_erro_tempo_expirar_senha_invalido), getString(R.string.atencao)).show();
                return false;
            }
        } else {
            Apoio.requisitarFoco(txtTempoExpirarSenha, this);
            AlertaPadrao tela = new AlertaPadrao(this, null);
            tela.abreDialogoPadrao(getString(R.string.msg_erro_tempo_expirar_senha_branco), getString(R.string.atencao)).show();
            return false;
        }

        return true;
    }

    /* ########################################
     ## Faz a validação dos campos Double
     ######################################## */
    private boolean validaValorDouble(String sValidarParaDouble){
        try
        {
            Double.parseDouble(sValidarParaDouble);
            return true;
        } catch (Exception ex) { }

        return false;
    }
}
