/*
 * Lists, adds and deletes the service hours of one store, given by the store code passed in the
 * Intent. carregaDados fills the day spinner and starts TaskBuscaHorariosAtendimento. Its result
 * arrives in onReceiveData, which stores the list in arrLojasHorarios and binds it to the
 * RecyclerView. A FAB click runs validaCampos against that same list, then sends the new slot with
 * TaskGravaHorarioAtendimento; on success the form is cleared and the list is fetched again. A
 * delete goes from the adapter's callback to a confirmation dialog and then
 * TaskExcluiHorarioAtendimento, with iPosicaoHorario carrying the chosen row across those
 * asynchronous steps.
 */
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.adapters.AdapterHorarios;
import oblevex.epedmanager.base.OblevexActivity;
import oblevex.epedmanager.base.OblevexClick;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.LojasHorarios;
import oblevex.epedmanager.tasks.TaskBuscaHorariosAtendimento;
import oblevex.epedmanager.tasks.TaskExcluiHorarioAtendimento;
import oblevex.epedmanager.tasks.TaskGravaHorarioAtendimento;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

/**
 * Handles its own clicks and spinner selection. Every result from tasks, the adapter and dialogs
 * arrives through onReceiveData, which routes it by the caller's class.
 */
public class FrmHorariosAtendimento extends OblevexActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Toolbar toolbar = null;
    private Spinner cboDiasAtendimento = null;
    private RecyclerView rcvHorarios = null;
    private EditText txtHorarioInicio = null;
    private EditText txtHorarioFinal = null;
    private FloatingActionButton fabGravarHorario = null;

    /**
     * Store code read in obtemParametros. It is sent with each fetch and save request, but not
     * with the delete request.
     */
    private int iCdLoja = 0;
    /**
     * Row index saved when the adapter reports a delete click. It is read again after the
     * confirmation and after the server replies, so it must still point at the same row of
     * arrLojasHorarios by then.
     */
    private int iPosicaoHorario = 0;

    private OblevexClick oblevexClick = null;
    /**
     * Stays null until the first fetch succeeds. The validation helpers iterate over it, so they
     * depend on that fetch having returned.
     */
    private ArrayList<LojasHorarios> arrLojasHorarios = null;
    private AdapterHorarios adapterHorarios = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The layout is set before super.onCreate, so findViewById already works for anything the
        // base class runs during its own onCreate.
        setContentView(R.layout.frm_horarios_atendimento);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void iniciaControles() throws Exception {
        //Inicializa componentes da tela com suas respectivas IDs
        toolbar = findViewById(R.id.toolbar);
        rcvHorarios = findViewById(R.id.rcvHorarios);
        cboDiasAtendimento = findViewById(R.id.cboDiasAtendimento);
        txtHorarioInicio = findViewById(R.id.txtHorarioInicio);
        txtHorarioFinal = findViewById(R.id.txtHorarioFinal);
        fabGravarHorario = findViewById(R.id.fabGravarHorario);

        //Registra click em FAB e no spinner dias de atendimento
        oblevexClick = new OblevexClick(this);
        fabGravarHorario.setOnClickListener(oblevexClick);
        cboDiasAtendimento.setOnItemSelectedListener(this);

        //Cria toolbar com botao voltar
        Apoio.carregaToolbarVoltar(toolbar, this);
    }

    @Override
    public void obtemParametros() throws Exception {
        // getInt falls back to 0 when the key is absent. getExtras() returns null when the Intent
        // carries no extras at all.
        iCdLoja = this.getIntent().getExtras().getInt(Const.LOJA_SELECIONADA, 0);
    }

    @Override
    public void carregaDados() throws Exception {
        //Chama metodo para popular o combo de dias da semana
        preencheComboDiasSemana();
        // Starts the asynchronous fetch only after the spinner has an adapter. The recycler is
        // filled later, in retornaTaskBuscaHorariosAtendimento.
        buscaHorariosAtendimento();
    }

    @Override
    public void onClick(View v) {
        try{
            // Sends the new slot only when every check in validaCampos passes. Each failing check
            // has already shown its own dialog.
            if(v == fabGravarHorario){
                if(validaCampos()){
                    enviaDadosHorario();
                }
            }
        }catch (Exception error){
            //Retorno de possivel erro da rotina
            LogTrace.escreve(Oblevex.localErro(this.getClass(), error), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            new AlertaPadrao(this,null).abreDialogoPadrao(Apoio.getMsgErr(this.getClass(), error), getString(R.string.atencao));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        super.onOptionsItemSelected(item);

        try{
            switch (item.getItemId()) {
                // The toolbar back arrow closes the screen with RESULT_CANCELED.
                case android.R.id.home:
                    Apoio.finalizaActivity(this,RESULT_CANCELED);
                    break;
            }
        }catch(Exception error){
            LogTrace.escreve(Oblevex.localErro(this.getClass(), error), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            new AlertaPadrao(this,null).abreDialogoPadrao(Apoio.getMsgErr(this.getClass(), error), getString(R.string.atencao));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The callback can fire with no row view. alteraCorCombo casts the view to TextView, so
        // such calls are skipped.
        if(view == null) return;

        try {
            alteraCorCombo(parent, view);
        } catch (Exception error) {
            //Retorno de possivel erro do método
            LogTrace.escreve(Oblevex.localErro(this.getClass(), error), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            new AlertaPadrao(this, null).abreDialogoPadrao(Apoio.getMsgErr(this.getClass(), error), getString(R.string.atencao));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public void onReceiveData(Class chamador, int iCodRetorno, boolean bResultado, Object... objetos) {
        try {
            // The five callers are checked by class identity. Each branch reads objetos
            // differently, so a new caller needs its own branch.
            if (chamador == AdapterHorarios.class) {
                realizaClickExcluirHorario(objetos);
            }else if (chamador == AlertaPadrao.class) {
                retornoDialogConfirmacaoExclusao(objetos);
            }else if (chamador == TaskBuscaHorariosAtendimento.class) {
                retornaTaskBuscaHorariosAtendimento(bResultado, objetos);
            }else if (chamador == TaskExcluiHorarioAtendimento.class) {
                retornoTaskExcluiHorarioAtendimento(bResultado, objetos);
            }else if (chamador == TaskGravaHorarioAtendimento.class){
                retornaTaskGravaHorarioLoja(bResultado, objetos);
            }
        }catch (Exception error) {
            //Retorno de possivel erro do método
            LogTrace.escreve(Oblevex.localErro(this.getClass(), error), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            new AlertaPadrao(this, null).abreDialogoPadrao(Apoio.getMsgErr(this.getClass(), error), getString(R.string.atencao));
        }
    }

    public void alteraCorCombo(AdapterView<?> parent, View view) throws Exception {
        //Realiza cast para captar o Item do Combo Box
        final TextView spinnerText = (TextView) view;

        // Text equal to item 0 means the hint is selected, so it is greyed. For example, "Domingo"
        // at position 1 turns black, and setSelection(0) in limpaCampos turns the hint grey again.
        if(!parent.getSelectedItem().toString().equals(parent.getItemAtPosition(0).toString())){
            //Define a cor do texto do combo
            spinnerText.setTextColor(getResources().getColor(R.color.cor_preto));
        }
        else{
            //Define a cor do texto do combo
            spinnerText.setTextColor(getResources().getColor(R.color.cor_cinza));
        }
    }

    /**
     * Sends the client stored in preferences plus the store code as JSON. The task reports back
     * through onReceiveData.
     */
    public void buscaHorariosAtendimento() throws Exception{
        //Busca dados para preencher a recycler
        String sCliente = Apoio.retornaPrefsValorString(this,Const.PREFS_CLIENTE, "");

        HashMap<String, Object> objeto = new HashMap<>();
        objeto.put(Const.HASH_MAP_CLIENTE, sCliente);
        objeto.put(Const.HASH_MAP_LOJA, iCdLoja);

        // Apoio.montaObjetoEnvioJSON turns the map into the request body sent by the task.
        String sObj = Apoio.montaObjetoEnvioJSON(objeto);
        TaskBuscaHorariosAtendimento task = new TaskBuscaHorariosAtendimento(this,this,sObj);
        task.execute();
    }

    /**
     * Builds a new adapter over the current list each time it runs, so a refetch after a save
     * replaces the previous adapter. The adapter gets this activity as its listener, which is how
     * delete clicks reach onReceiveData.
     */
    public void preencheRecycleHorarioDias() throws Exception{
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        adapterHorarios = new AdapterHorarios(this, this, arrLojasHorarios);
        rcvHorarios.setLayoutManager(mLayoutManager);
        rcvHorarios.setAdapter(adapterHorarios);
    }

    public void preencheComboDiasSemana() throws Exception {
        ArrayList<String> arrDiasSemana = new ArrayList<>();
        // The hint sits at index 0, so each weekday's index is one above the day number sent to
        // the server. Domingo at 1 becomes day 0 and Sábado at 7 becomes day 6.
        arrDiasSemana.add(0, getString(R.string.hint_combo_dias));
        arrDiasSemana.add(1, getString(R.string.domingo));
        arrDiasSemana.add(2, getString(R.string.segunda));
        arrDiasSemana.add(3, getString(R.string.terca));
        arrDiasSemana.add(4, getString(R.string.quarta));
        arrDiasSemana.add(5, getString(R.string.quinta));
        arrDiasSemana.add(6, getString(R.string.sexta));
        arrDiasSemana.add(7, getString(R.string.sabado));

        //Cria o adapter do combo box
        ArrayAdapter<String> adp1 = new ArrayAdapter<>(this,R.layout.lst_combo, arrDiasSemana);

        //Define o layout para o Combo Box
        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Seta combo box
        cboDiasAtendimento.setAdapter(adp1);
    }

    /**
     * The checks run in a fixed order, and the first failure focuses its field, shows its message
     * and returns false. Day comes first, then the two-slot limit, blank fields, format, equal
     * times, reversed times, overlap, and finally an exact duplicate.
     */
    private boolean validaCampos() throws Exception {
        String sHorarioInicial, sHorarioFinal;
        int iDia;

        //Obtem informacoes nos campos
        sHorarioInicial = txtHorarioInicio.getText().toString();
        sHorarioFinal = txtHorarioFinal.getText().toString();
        iDia = cboDiasAtendimento.getSelectedItemPosition() - 1;     //Dia da semana selecionado, desconsiderando o item de dica

        if(cboDiasAtendimento.getSelectedItemPosition() == 0){
            Apoio.requisitarFoco(cboDiasAtendimento, this);
            new AlertaPadrao(this,null)
                    .abreDialogoPadrao(getString(R.string.msg_erro_dia_nao_selecionada), getString(R.string.atencao));
            return false;
        }

        // The per-day limit is checked before the times are read. A day that already has two slots
        // is rejected whatever hours were typed.
        if(possuiDoisHorarios(iDia)){
            Apoio.requisitarFoco(cboDiasAtendimento, this);
            new AlertaPadrao(this,null)
                    .abreDialogoPadrao(getString(R.string.msg_erro_qtd_horario_maxima), getString(R.string.atencao));
            return false;
        }

        if(sHorarioInicial.trim().length() == 0){
            Apoio.requisitarFoco(txtHorarioInicio, this);
            new AlertaPadrao(this,null)
                    .abreDialogoPadrao(getString(R.string.msg_erro_horario_inicial_branco), getString(R.string.atencao));
            return false;
        }

        if(sHorarioFinal.trim().length() == 0) {
            Apoio.requisitarFoco(txtHorarioFinal, this);
            new AlertaPadrao(this, null)
                    .abreDialogoPadrao(getString(R.string.msg_erro_horario_final_branco), getString(R.string.atencao));
            return false;
        }

        // Blank fields were rejected above, so horaValida only sees non-empty text here.
        if(!horaValida(sHorarioInicial)){
            Apoio.requisitarFoco(txtHorarioInicio, this);
            new AlertaPadrao(this, null)
                    .abreDialogoPadrao(getString(R.string.msg_erro_horario_inicial_invalido), getString(R.string.atencao));
            return false;
        }

        if(!horaValida(sHorarioFinal)){
            Apoio.requisitarFoco(txtHorarioFinal, this);
            new AlertaPadrao(this,null)
                    .abreDialogoPadrao(getString(R.string.msg_erro_horario_final_invalido), getString(R.string.atencao));
            return false;
        }

        //Formato de hora para conversao de objeto
        SimpleDateFormat sdf = new SimpleDateFormat(Const.FORMATO_PADRAO_HORA);
        // Both strings already passed strict parsing in horaValida, so parse is not expected to
        // throw ParseException here.
        Date vHorarioInicio = sdf.parse(sHorarioInicial);
        Date vHorarioFinal = sdf.parse(sHorarioFinal);

        if(vHorarioInicio.equals(vHorarioFinal)){
            Apoio.requisitarFoco(txtHorarioInicio, this);
            new AlertaPadrao(this, null)
                    .abreDialogoPadrao(getString(R.string.msg_erro_horario_inicial_igual_final_invalido), getString(R.string.atencao));
            return false;
        }

        // Together with the equality check above, this ensures the start is strictly earlier than
        // the end for the overlap tests that follow.
        if(vHorarioInicio.after(vHorarioFinal)){
            Apoio.requisitarFoco(txtHorarioInicio, this);
            new AlertaPadrao(this, null)
                    .abreDialogoPadrao(getString(R.string.msg_erro_horario_inicial_maior_final_invalido), getString(R.string.atencao));
            return false;
        }

        // The overlap test does not flag a slot identical to an existing one. For existing
        // 08:00-12:00 and new 08:00-12:00, none of its conditions holds, so possuiHorarioIgual
        // must run after it to catch that case.
        if(horarioIntercalado(vHorarioInicio, vHorarioFinal, iDia)){
            Apoio.requisitarFoco(txtHorarioInicio, this);
            new AlertaPadrao(this, null)
                    .abreDialogoPadrao(getString(R.string.msg_erro_horario_intercalado), getString(R.string.atencao));
            return false;
        }

        if(possuiHorarioIgual(vHorarioInicio, vHorarioFinal, iDia)){
            Apoio.requisitarFoco(txtHorarioInicio, this);
            new AlertaPadrao(this,null)
                    .abreDialogoPadrao(getString(R.string.msg_erro_horario_cadatrado), getString(R.string.atencao));
            return false;
        }

        return true;
    }

    /**
     * Returns false only on ParseException. Any other exception propagates to the caller.
     */
    private boolean horaValida(String pTime) throws Exception{
        try{
            SimpleDateFormat sdf = new SimpleDateFormat(Const.FORMATO_PADRAO_HORA);
            // With strict parsing, out-of-range fields are rejected instead of rolled over into
            // the next hour or day.
            sdf.setLenient(false);
            sdf.parse (pTime.trim());

            return true;
        } catch (ParseException e){
            return false;
        }
    }

    private void enviaDadosHorario() throws Exception{
        String sHorarioInicial, sHorarioFinal, sCliente, sObj;
        int iDia;

        //Obtem informacoes nos campos
        sHorarioInicial = txtHorarioInicio.getText().toString();
        sHorarioFinal = txtHorarioFinal.getText().toString();
        // Same mapping as in validaCampos: spinner position minus one, so the hint can never be
        // sent, because validation rejects position 0.
        iDia = cboDiasAtendimento.getSelectedItemPosition() - 1;
        sCliente = Apoio.retornaPrefsValorString(this,Const.PREFS_CLIENTE, "");

        HashMap<String, Object> objeto = new HashMap<>();

        //Prepara objeto para envio
        objeto.put(Const.HASH_MAP_LOJA, iCdLoja);
        objeto.put(Const.HASH_MAP_CLIENTE, sCliente);
        objeto.put(Const.HASH_MAP_HORA_INICIAL, sHorarioInicial);
        objeto.put(Const.HASH_MAP_HORA_FINAL, sHorarioFinal);
        objeto.put(Const.HASH_MAP_DIA, iDia);

        sObj = Apoio.montaObjetoEnvioJSON(objeto);
        TaskGravaHorarioAtendimento task = new TaskGravaHorarioAtendimento(this,this,sObj);
        task.execute();
    }

    /**
     * On success, objetos[0] is the list of slots. On failure, objetos[0] is the message to show.
     */
    public void retornaTaskBuscaHorariosAtendimento(boolean bResultado, Object... objetos) throws Exception{
        if(bResultado){
            arrLojasHorarios = (ArrayList<LojasHorarios>) objetos[0];
            preencheRecycleHorarioDias();

        }else{
            new AlertaPadrao(this,null).abreDialogoPadrao(objetos[0].toString(), getString(R.string.atencao)).show();
        }
    }

    /**
     * objetos[0] is the row position sent by AdapterHorarios. Passing this as the dialog's
     * listener routes the Yes/No answer back as an AlertaPadrao call.
     */
    private void realizaClickExcluirHorario(Object... objetos) throws Exception{
        iPosicaoHorario = (int) objetos[0]; //Realiza cast do objeto e guarda a posicao do horario

        //Apresenta um dialogo para confirmacao de exclusao do horario
        new AlertaPadrao(this,this)
                .abreDialogoPergunta(getString(R.string.msg_deseja_excluir_horario), getString(R.string.atencao))
                .show();
    }

    private void retornoDialogConfirmacaoExclusao(Object... objetos) throws Exception{
        //Verifica o retorno do usuario
        int iResultado = (int) objetos[0];

        // Any answer other than DIALOGO_RETORNO_SIM leaves the list and iPosicaoHorario as they
        // are.
        if(iResultado == Const.DIALOGO_RETORNO_SIM){   //Usuario clicou em SIM
            excluiHorarioLoja();
        }
    }

    /**
     * Looks up the server code of the row saved in iPosicaoHorario and sends it with the client.
     * The store code is not included.
     */
    private void excluiHorarioLoja() throws Exception{
        String sCliente = Apoio.retornaPrefsValorString(this,Const.PREFS_CLIENTE, "");

        //Busca o código do horário na lista
        int iCdLojaHorario = arrLojasHorarios.get(iPosicaoHorario).iCdLojaHorario;

        HashMap<String, Object> objeto = new HashMap<>();
        objeto.put(Const.HASH_MAP_CLIENTE, sCliente);
        objeto.put(Const.HASH_MAP_HORARIO, iCdLojaHorario);

        String sObj = Apoio.montaObjetoEnvioJSON(objeto);
        TaskExcluiHorarioAtendimento task = new TaskExcluiHorarioAtendimento(this, this, sObj);
        task.execute();
    }

    private void retornoTaskExcluiHorarioAtendimento(boolean bResultado, Object... objetos) throws Exception{
        if(bResultado){
            //Remove a posicao do horario da lista
            arrLojasHorarios.remove(iPosicaoHorario);

            //Notifica o adapter da recycler para atualizar a lista
            adapterHorarios.notifyDataSetChanged();

            new AlertaPadrao(this,null)
                    .abreDialogoPadrao(getString(R.string.msg_exclusao_horario_sucesso), getString(R.string.atencao)).show();
        }else{
            new AlertaPadrao(this, null).abreDialogoPadrao(objetos[0].toString(), getString(R.string.atencao)).show();
        }
    }

    public void retornaTaskGravaHorarioLoja(boolean bResultado, Object... objetos) throws Exception{
        if (bResultado) {
            new AlertaPadrao(this, null)
                    .abreDialogoPadrao(getString(R.string.msg_horario_adicionado_sucesso), getString(R.string.atencao)).show();
            // The fields are cleared first, then the list is reloaded from the server, so the new
            // slot shows up with its server-assigned code.
            limpaCampos();
            buscaHorariosAtendimento();
        }else{
            new AlertaPadrao(this, null).abreDialogoPadrao(objetos[0].toString(), getString(R.string.atencao)).show();
        }
    }

    public void limpaCampos(){
        // Position 0 brings back the hint, which onItemSelected then greys.
        cboDiasAtendimento.setSelection(0);
        txtHorarioFinal.setText("");
        txtHorarioInicio.setText("");
        getCurrentFocus().clearFocus();
    }

    /**
     * Counts the slots already stored for the day and stops at the second one. With slots
     * 08:00-12:00 and 14:00-18:00 on day 1, it returns true and a third is refused. It returns
     * false on an empty list.
     */
    private boolean possuiDoisHorarios(int pDiaSemana) throws Exception{
        int iQtdDia = 0;

        for (LojasHorarios item: arrLojasHorarios){
            if(pDiaSemana == item.iNrDiaSemana){
                iQtdDia++;
                if(iQtdDia == 2){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Compares only hour and minute, by copying them onto one fixed date. Touching counts as
     * overlap when the new slot ends exactly where an existing one starts, but not when it starts
     * exactly where one ends.
     */
    private boolean horarioIntercalado(Date pHorarioInicio, Date pHorarioFim, int pDiaSemana) throws Exception{
        Calendar calendarioNovoHorarioInicial = Calendar.getInstance();
        Calendar calendarioNovoHorarioFinal = Calendar.getInstance();
        Calendar calendarioHorarioInicial = Calendar.getInstance();
        Calendar calendarioHorarioFinal = Calendar.getInstance();

        //Zera os segundos e milissegundos do instante atual, que o set() mantém
        calendarioNovoHorarioInicial.clear();
        calendarioNovoHorarioFinal.clear();
        calendarioHorarioInicial.clear();
        calendarioHorarioFinal.clear();

        // The same fixed date goes on both sides, so the date parts cancel out and only the time
        // of day decides before, after and equals.
        calendarioNovoHorarioInicial.set(2021,1,1, pHorarioInicio.getHours(), pHorarioInicio.getMinutes());
        calendarioNovoHorarioFinal.set(2021,1,1, pHorarioFim.getHours(), pHorarioFim.getMinutes());

        for (LojasHorarios item: arrLojasHorarios) {
            if(pDiaSemana == item.iNrDiaSemana){
                calendarioHorarioInicial.set(2021,1,1, item.dtHrInicial.getHours(), item.dtHrInicial.getMinutes());
                calendarioHorarioFinal.set(2021,1,1, item.dtHrFinal.getHours(), item.dtHrFinal.getMinutes());

                // The cases are: the new start falls inside an existing slot; same start but a
                // later end; the new end falls inside; the new slot covers the existing one; or
                // the new slot ends at the existing start. For existing 08:00-12:00, a new
                // 11:00-14:00 matches the first case and 06:00-08:00 matches the last, while
                // 12:00-14:00 matches none and is allowed.
                if((calendarioNovoHorarioInicial.after(calendarioHorarioInicial) && calendarioNovoHorarioInicial.before(calendarioHorarioFinal)) ||
                        (calendarioNovoHorarioInicial.equals(calendarioHorarioInicial) && calendarioNovoHorarioFinal.after(calendarioHorarioFinal)) ||
                        (calendarioNovoHorarioFinal.before(calendarioHorarioFinal) && calendarioNovoHorarioFinal.after(calendarioHorarioInicial)) ||
                        (calendarioNovoHorarioInicial.before(calendarioHorarioInicial) && !calendarioNovoHorarioFinal.before(calendarioHorarioFinal)) ||
                        (calendarioNovoHorarioFinal.equals(calendarioHorarioInicial) && calendarioNovoHorarioInicial.before(calendarioHorarioInicial))){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Runs after the overlap test and catches the exact repeat it lets through. Seconds are
     * ignored, so 08:00-12:00 matches an existing 08:00-12:00 on the same day.
     */
    private boolean possuiHorarioIgual(Date pHorarioInicio, Date pHorarioFim, int pDiaSemana) throws Exception{
        for (LojasHorarios item: arrLojasHorarios) {
            if(pDiaSemana == item.iNrDiaSemana &&
                    pHorarioInicio.getHours() == item.dtHrInicial.getHours() && pHorarioInicio.getMinutes() == item.dtHrInicial.getMinutes() &&
                    pHorarioFim.getHours() == item.dtHrFinal.getHours() && pHorarioFim.getMinutes() == item.dtHrFinal.getMinutes()){
                return true;
            }
        }

        return false;
    }
}
