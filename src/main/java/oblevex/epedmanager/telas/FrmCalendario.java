/*
 * Lets the user pick a date no later than today and hands it back to the calling screen. The title
 * and an optional minimum date arrive as intent extras. Once the calendar is set up, today is
 * preselected, and each tap on a day replaces that selection. The confirm button returns the
 * current selection with RESULT_OK, while the Home button closes with RESULT_CANCELED. Whether a
 * minimum date was given decides if the returned time is the end or the start of the chosen day.
 */
package oblevex.epedmanager.telas;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;

import androidx.appcompat.widget.Toolbar;

import java.util.Calendar;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.OblevexActivity;
import oblevex.epedmanager.base.OblevexClick;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class FrmCalendario extends OblevexActivity implements View.OnClickListener, CalendarView.OnDateChangeListener {

    // ####################################################################################################
    // ATRIBUTOS
    // ####################################################################################################
    private Toolbar toolbar = null;
    private CalendarView cvData = null;
    private Button cmdConfirmar = null;

    /* Objetos do calendário */
    private Calendar cDataMinima = null; // data mínima que poderá ser selecionada
    /**
     * This is the value sent back to the caller. Its time of day is 23:59:59 when a minimum date
     * exists and 00:00:00 when it does not.
     */
    private Calendar cDataSelecionada = null;

    /* Parâmetros */
    private String sTitulo = null;

    // ####################################################################################################
    // MÉTODOS DE CONFIGURAÇÕES DE TELA
    // ####################################################################################################
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.frm_calendario);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void obtemParametros() throws Exception {
        Bundle params   = getIntent().getExtras();
        // If the title extra is missing, the default title string is used. If there is no
        // DATA_INICIAL extra, cDataMinima stays null, which turns off the lower limit and switches
        // the returned time to the start of the day.
        sTitulo         = params.getString(Const.TITULO_DATA, getString(R.string.titulo_selecione_data));
        cDataMinima     = (Calendar) params.getSerializable(Const.DATA_INICIAL);
    }

    @Override
    public void iniciaControles() throws Exception {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        cvData = (CalendarView) findViewById(R.id.cvData);
        cmdConfirmar = (Button) findViewById(R.id.cmdConfirmar);

        Apoio.carregaToolbarVoltar(toolbar, this);
        getSupportActionBar().setTitle(sTitulo);

        // Only cmdConfirmar registers this listener, so onClick does not check which view was
        // clicked.
        OblevexClick click = new OblevexClick(this);
        cmdConfirmar.setOnClickListener(click);
        cvData.setOnDateChangeListener(this);
    }

    @Override
    public void carregaDados() throws Exception {
        defineOpcoesCalendario();
    }

    // ####################################################################################################
    // MÉTODOS PARA O COMPORTAMENTO DA TELA
    // ####################################################################################################
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        try {
            if (item.getItemId() == android.R.id.home) {
                // Closing this way sends no intent, so the caller gets no date back.
                Apoio.finalizaActivity(this, RESULT_CANCELED);
            }
        } catch (Exception ex) {
            LogTrace.escreve(Oblevex.localErro(getClass(), ex), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            new AlertaPadrao(this, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), ex), getString(R.string.atencao));
        }

        return super.onOptionsItemSelected(item);
    }

    // ####################################################################################################
    // MÉTODOS PARA O COMPORTAMENTO DOS BOTÕES
    // ####################################################################################################
    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            // defineOpcoesCalendario assigns cDataSelecionada in both of its branches. Confirming
            // without tapping a day therefore returns today, with the time chosen by the same
            // rule.
            intent.putExtra(Const.DATA_SELECIONADA, cDataSelecionada);

            Apoio.finalizaActivity(FrmCalendario.this, RESULT_OK, intent);
        } catch (Exception ex) {
            LogTrace.escreve(Oblevex.localErro(getClass(), ex), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            new AlertaPadrao(this, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), ex), getString(R.string.atencao));
        }
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        try {
            /* recupera a data selecionada pelo usuário */
            cDataSelecionada = Calendar.getInstance();

            /* Caso possua uma data mínima, a hora é definida como o fim do dia; senão, como o início do dia */
            if (cDataMinima != null) {
                // The month index from the callback goes straight into Calendar.set, since both
                // count months from 0. For example, tapping day 5 with month 2 gives day 5 of the
                // third month at 23:59:59.
                cDataSelecionada.set(year, month, dayOfMonth, 23, 59, 59);

            } else {
                cDataSelecionada.set(year, month, dayOfMonth, 0, 0, 0);
            }

        } catch (Exception ex) {
            LogTrace.escreve(Oblevex.localErro(getClass(), ex), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            new AlertaPadrao(this, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), ex), getString(R.string.atencao));
        }
    }


    // ####################################################################################################
    // MÉTODOS ESPECÍFICOS DA TELA
    // ####################################################################################################
    private void defineOpcoesCalendario() throws Exception {
        Calendar cDataAtual = Calendar.getInstance();

        /* Data máxima que poderá ser selecionada */
        cvData.setMaxDate(cDataAtual.getTimeInMillis());

        /* Caso a data mínima exista, será definido a data inicial que poderá ser selecionada */
        if (cDataMinima != null) {
            // Days before the caller's minimum date cannot be selected.
            cvData.setMinDate(cDataMinima.getTimeInMillis());

            cDataSelecionada = Calendar.getInstance();
            // This default follows the same rule as onSelectedDayChange, so the returned time is
            // consistent whether or not the user taps a day.
            cDataSelecionada.set(cDataAtual.get(Calendar.YEAR), cDataAtual.get(Calendar.MONTH), cDataAtual.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

        } else {
            cDataSelecionada = Calendar.getInstance();
            cDataSelecionada.set(cDataAtual.get(Calendar.YEAR), cDataAtual.get(Calendar.MONTH), cDataAtual.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        }
    }
}
