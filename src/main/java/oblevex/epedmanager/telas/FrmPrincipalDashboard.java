/*
 * Drives the dashboard tab inside the FrmPrincipal host: it finds its views in the host's layout,
 * asks TaskBuscaDadosDashboard for the data, and fills four summary panels and four MPAndroidChart
 * charts from the reply. carregaDados and a pull-to-refresh both run buscaDadosDashboard, which
 * sends the client code as JSON. The task's reply comes back through onReceiveData to
 * retornaTaskBuscaDadosDashboard. That method stops the refresh spinner and stores the reply in
 * dadosDashboard before filling anything. The two pie charts' value formatters run later, at draw
 * time, and read that shared field, so it has to hold the reply the charts were built from.
 */
package oblevex.epedmanager.telas;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.OblevexActivityAnexo;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.DadosDashboard;
import oblevex.epedmanager.model.GraficoDashboard;
import oblevex.epedmanager.model.PainelDashboard;
import oblevex.epedmanager.tasks.TaskBuscaDadosDashboard;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.AplicacaoSingleton;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

/**
 * Tela para exibição dos dados do dashboard na forma de painéis e gráficos. Esta tela é do tipo
 * OblevexActivityAnexo e é anexada à tela principal como uma aba.
 */
public class FrmPrincipalDashboard extends OblevexActivityAnexo implements SwipeRefreshLayout.OnRefreshListener {

    private BarChart chartVendaMesAMes = null;

    private PieChart chartBandeiraCartao = null;

    private BarChart chartTicketMedio = null;

    private PieChart chartVendaLojas = null;

    private TextView lblTotalPedidosMes = null;

    private TextView lblQtdPedidoMes = null;

    // Clientes novos no mês
    private TextView lblTotalClientesNovos = null;

    private TextView lblTotalPedidosGeral = null;

    private TextView lblQtdGeralPedidos = null;

    // Total geral de clientes
    private TextView lblTotalClientes = null;

    private TextView lblNaoHaValoresVendasMes = null;

    private TextView lblNaoHaValoresBandeiraCartao = null;

    private TextView lblNaoHaValoresTicketMedio = null;

    private TextView lblNaoHaValoresVendaLojas = null;

    private SwipeRefreshLayout swpAtualizarDashboard = null;

    /**
     * Host activity through which every view lookup, string resource, preference read and dialog
     * in this class goes.
     */
    private FrmPrincipal frmPrincipal = null;

    /**
     * Last reply from a successful fetch; null until then. The pie value formatters and
     * calculaPorcentagem read it at draw time, so it is replaced only together with the charts it
     * feeds.
     */
    private DadosDashboard dadosDashboard = null;

    public FrmPrincipalDashboard(FrmPrincipal frmPrincipal) {
        this.frmPrincipal = frmPrincipal;
        this.criaActivityAnexo(frmPrincipal);
    }

    @Override
    public void iniciaControles() throws Exception {
        // Views come from the host's layout, not from a layout of this class. findViewById returns
        // null for an id missing from that layout, which would fail later in the fill methods. A
        // view of another type fails here with ClassCastException.
        chartVendaMesAMes = (BarChart) frmPrincipal.findViewById(R.id.chartVendaMesAMes);
        chartBandeiraCartao = (PieChart) frmPrincipal.findViewById(R.id.chartBandeiraCartao);
        chartTicketMedio = (BarChart) frmPrincipal.findViewById(R.id.chartTicketMedio);
        chartVendaLojas = (PieChart) frmPrincipal.findViewById(R.id.chartVendaLojas);
        lblTotalPedidosMes = (TextView) frmPrincipal.findViewById(R.id.lblTotalPedidoMes);
        lblQtdPedidoMes = (TextView) frmPrincipal.findViewById(R.id.lblQtdPedidoMes);
        lblTotalClientesNovos = (TextView) frmPrincipal.findViewById(R.id.lblTotalClientesNovos);
        lblTotalPedidosGeral = (TextView) frmPrincipal.findViewById(R.id.lblTotalPedidosGeral);
        lblQtdGeralPedidos = (TextView) frmPrincipal.findViewById(R.id.lblQtdGeralPedidos);
        lblTotalClientes = (TextView) frmPrincipal.findViewById(R.id.lblTotalClientes);
        lblNaoHaValoresVendasMes = (TextView) frmPrincipal.findViewById(R.id.lblNaoHaValoresVendasMes);
        lblNaoHaValoresBandeiraCartao = (TextView) frmPrincipal.findViewById(R.id.lblNaoHaValoresBandeiraCartao);
        lblNaoHaValoresTicketMedio = (TextView) frmPrincipal.findViewById(R.id.lblNaoHaValoresTicketMedio);
        lblNaoHaValoresVendaLojas = (TextView) frmPrincipal.findViewById(R.id.lblNaoHaValoresVendaLojas);

        swpAtualizarDashboard = (SwipeRefreshLayout) frmPrincipal.findViewById(R.id.swpAtualizarDashboard);
        // Makes a pull-down gesture on the dashboard call onRefresh below.
        swpAtualizarDashboard.setOnRefreshListener(this);
    }

    @Override
    public void carregaDados() throws Exception {
        // Shows the tab at once. The panels and charts fill only later, when the task answers
        // through onReceiveData.
        frmPrincipal.mostraAba(Const.PRINCIPAL_TAB_DASHBOARD);
        this.buscaDadosDashboard();
    }

    @Override
    public void onReceiveData(Class classe, int iCodigo, boolean success, Object... response) {
        try {
            // Only replies from TaskBuscaDadosDashboard are handled; results from any other class
            // are ignored. An exception while filling the screen is written to the error log on
            // the SD card path and shown in a dialog instead of being thrown.
            if (classe == TaskBuscaDadosDashboard.class) {
                this.retornaTaskBuscaDadosDashboard(success, response);
            }
        } catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(this.getClass(), e), Apoio.getPathLogsSDCard(frmPrincipal), Apoio.getArqErr());
            AlertaPadrao alerta = new AlertaPadrao(frmPrincipal, null);
            alerta.abreDialogoPadrao(Apoio.getMsgErr(this.getClass(), e), frmPrincipal.getString(R.string.atencao));
        }
    }

    @Override
    public void onRefresh() {
        try {
            // A refresh runs the same fetch as the first load. The spinner the gesture started is
            // turned off in retornaTaskBuscaDadosDashboard, on both success and failure.
            this.buscaDadosDashboard();
        } catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(this.getClass(), e), Apoio.getPathLogsSDCard(frmPrincipal), Apoio.getArqErr());
            AlertaPadrao alerta = new AlertaPadrao(frmPrincipal, null);
            alerta.abreDialogoPadrao(Apoio.getMsgErr(this.getClass(), e), frmPrincipal.getString(R.string.atencao));
        }
    }

    public void preenchePaineis(PainelDashboard paineis) throws Exception {
        // Preenche os painéis de pedidos e clientes
        lblQtdGeralPedidos.setText(String.valueOf(paineis.iQuantidadePedidosGeral));
        // The counts are shown as plain integers. The two money totals below go through the app's
        // currency formatter, with the currency string from resources and the shared number of
        // decimal places.
        lblQtdPedidoMes.setText(String.valueOf(paineis.iQuantidadePedidosMes));
        lblTotalClientes.setText(String.valueOf(paineis.iTotalClientesNovosGeral));
        lblTotalClientesNovos.setText(String.valueOf(paineis.iTotalClientesNovosMes));
        lblTotalPedidosGeral.setText(Apoio.formataNumeroComMoedaV2(paineis.dTotalPedidosGeral, frmPrincipal.getString(R.string.tipo_moeda), Const.QUANTIDADE_CASAS_DECIMAIS));
        lblTotalPedidosMes.setText(Apoio.formataNumeroComMoedaV2(paineis.dTotalPedidosMes, frmPrincipal.getString(R.string.tipo_moeda), Const.QUANTIDADE_CASAS_DECIMAIS));
    }

    private void preencheGraficoMesAMes(ArrayList<GraficoDashboard> listGraficoDashBoard) throws Exception {
        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();

        // The list index is used as the bar's x value, so bars sit at 0..n-1. This matches the
        // positions IndexAxisValueFormatter uses to pick labels. For example, three months give x
        // values 0, 1 and 2, labelled labels[0], labels[1] and labels[2].
        for (int i = 0; i < listGraficoDashBoard.size(); i++) {
            GraficoDashboard grafico = listGraficoDashBoard.get(i);

            // The value goes through toString and parseFloat, so a null value throws
            // NullPointerException and a non-numeric string throws NumberFormatException.
            entries.add(new BarEntry(i, Float.parseFloat(grafico.dNrValorMesAno.toString())));
            labels.add(grafico.DsMesAno());
        }

        // Adiciona o conjunto de dados ao gráfico, a legenda do dataset é pega no resource
        BarDataSet dataSet = new BarDataSet(entries, AplicacaoSingleton.getContext().getString(R.string.legenda_vendas_mes_mes));
        BarData data = new BarData(dataSet);

        Apoio.definePadroesGrafico(frmPrincipal, chartVendaMesAMes, dataSet);

        // Insere os dados no gráfico
        chartVendaMesAMes.setData(data);
        // One x-axis label per bar, so every month name can be drawn.
        chartVendaMesAMes.getXAxis().setLabelCount(labels.size());
        chartVendaMesAMes.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));

        // Verifica se foi retornado dados no gráfico e exibe a mensagem para o usuário de sem valores caso não possua valores
        if (listGraficoDashBoard.size() == 0) {
            chartVendaMesAMes.setVisibility(View.GONE);
            lblNaoHaValoresVendasMes.setVisibility(View.VISIBLE);
        } else {
            chartVendaMesAMes.setVisibility(View.VISIBLE);
            lblNaoHaValoresVendasMes.setVisibility(View.GONE);
        }
    }

    private void preencheGraficoVendasBandeiraCartao(final ArrayList<GraficoDashboard> listGraficoDashBoard) throws Exception {
        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < listGraficoDashBoard.size(); i++) {
            GraficoDashboard grafico = listGraficoDashBoard.get(i);

            // The list index i is stored as the entry's data object. The value formatter below
            // uses it to find the source item that was turned into this slice.
            entries.add(new PieEntry(grafico.dNrValorBandeiraCartao.floatValue(), grafico.DsBandeiraCartao(), i));
        }

        // The empty label gives the data set no legend text of its own. The legend shows the
        // per-slice card brand names instead.
        PieDataSet dataSet = new PieDataSet(entries, "");

        PieData data = new PieData(dataSet);
        // Exibe a porcentagem de cada bandeira em relação ao total
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                try {
                    // entry.getData() returns the index stored when the entry was built. The brand
                    // code found there is passed to calculaPorcentagem, so the slice text is that
                    // brand's share of the total, not the raw value. On failure the error is
                    // logged and shown, and the slice gets an empty label.
                    int iCdBandeiraCartao = listGraficoDashBoard.get((int) entry.getData()).iCdBandeiraCartao;
                    return calculaPorcentagem(iCdBandeiraCartao);
                } catch (Exception e) {
                    LogTrace.escreve(Oblevex.localErro(this.getClass(), e), Apoio.getPathLogsSDCard(frmPrincipal), Apoio.getArqErr());
                    AlertaPadrao alerta = new AlertaPadrao(frmPrincipal, null);
                    alerta.abreDialogoPadrao(Apoio.getMsgErr(this.getClass(), e), frmPrincipal.getString(R.string.atencao));
                }

                return "";
            }
        });

        Apoio.definePadroesGraficoLegendaCores(frmPrincipal, chartBandeiraCartao, dataSet);

        chartBandeiraCartao.setExtraLeftOffset(5);

        // Insere os dados no gráfico
        chartBandeiraCartao.setData(data);
        // Forces a redraw so the new slices and their formatter take effect right away.
        chartBandeiraCartao.invalidate();

        if (listGraficoDashBoard.size() == 0) {
            chartBandeiraCartao.setVisibility(View.GONE);
            lblNaoHaValoresBandeiraCartao.setVisibility(View.VISIBLE);
        } else {
            chartBandeiraCartao.setVisibility(View.VISIBLE);
            lblNaoHaValoresBandeiraCartao.setVisibility(View.GONE);
        }
    }

    /**
     * Built the same way as the month-by-month chart, also from dNrValorMesAno, but from the
     * ticket-average list and with its own legend string.
     */
    private void preencheGraficoTicketMedioMes(ArrayList<GraficoDashboard> listGraficoDashBoard) throws Exception {
        final ArrayList<BarEntry> entries = new ArrayList<>();
        final ArrayList<String> labels = new ArrayList<>();

        for (int i = 0; i < listGraficoDashBoard.size(); i++) {
            GraficoDashboard grafico = listGraficoDashBoard.get(i);

            entries.add(new BarEntry(i, Float.parseFloat(grafico.dNrValorMesAno.toString())));
            labels.add(grafico.DsMesAno());
        }

        // Adiciona o conjunto de dados ao gráfico, a legenda do dataset é pega no resource
        BarDataSet dataSet = new BarDataSet(entries, AplicacaoSingleton.getContext().getString(R.string.legenda_ticket_medio));
        BarData data = new BarData(dataSet);

        Apoio.definePadroesGrafico(frmPrincipal, chartTicketMedio, dataSet);

        // Insere os dados no gráfico
        chartTicketMedio.setData(data);
        chartTicketMedio.getXAxis().setLabelCount(labels.size());
        chartTicketMedio.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));

        // Verifica se foi retornado dados no gráfico e exibe a mensagem para o usuário de sem valores caso não possua valores
        if (listGraficoDashBoard.size() == 0) {
            chartTicketMedio.setVisibility(View.GONE);
            lblNaoHaValoresTicketMedio.setVisibility(View.VISIBLE);
        } else {
            chartTicketMedio.setVisibility(View.VISIBLE);
            lblNaoHaValoresTicketMedio.setVisibility(View.GONE);
        }
    }

    private void preencheGraficoVendaLojas(ArrayList<GraficoDashboard> listGraficoDashBoard) throws Exception {
        final ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < listGraficoDashBoard.size(); i++) {
            GraficoDashboard grafico = listGraficoDashBoard.get(i);

            // The store name is the slice label, and the index i is kept as entry data for the
            // currency formatter below.
            entries.add(new PieEntry(Float.parseFloat(grafico.dNrValor.toString()), grafico.sDsLoja, i));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        PieData data = new PieData(dataSet);

        Apoio.definePadroesGraficoLegendaCores(frmPrincipal, chartVendaLojas, dataSet);

        // Moves the legend up and adds bottom padding so the legend under the pie has room and
        // does not overlap the slices.
        chartVendaLojas.getLegend().setYOffset(-14f);
        chartVendaLojas.setExtraBottomOffset(35f);

        // Insere os dados no gráfico
        chartVendaLojas.setData(data);
        // The formatter is attached to the same PieData object the chart now holds, so it still
        // applies at draw time. It prints the slice's value as currency. It reads the
        // full-precision Double from dadosDashboard by the stored index, not the float slice
        // value.
        data.setValueFormatter(
                new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return Apoio.formataNumeroComMoedaV2(dadosDashboard.arrGraficoVendaLojas.get((int) entry.getData()).dNrValor.doubleValue(), frmPrincipal.getString(R.string.tipo_moeda), Const.QUANTIDADE_CASAS_DECIMAIS);
                    }
                }
        );

        // Verifica se foi retornado dados no gráfico e exibe a mensagem para o usuário de sem valores caso não possua valores
        if (listGraficoDashBoard.size() == 0) {
            chartVendaLojas.setVisibility(View.GONE);
            lblNaoHaValoresVendaLojas.setVisibility(View.VISIBLE);
        } else {
            chartVendaLojas.setVisibility(View.VISIBLE);
            lblNaoHaValoresVendaLojas.setVisibility(View.GONE);
        }
    }

    /**
     * Faz a chamada da task TaskBuscaDadosDashboard
     *
     * @throws Exception - Com detalhes do erro
     */
    private void buscaDadosDashboard() throws Exception {
        // Client code saved in preferences; an empty string is sent when none is stored.
        String sCdCliente = Apoio.retornaPrefsValorString(frmPrincipal, Const.PREFS_CLIENTE, "");

        // Cria objetos no json e envia
        HashMap objetos = new HashMap<>();
        objetos.put(Const.HASH_MAP_CLIENTE, sCdCliente);
        String sObjeto = Apoio.montaObjetoEnvioJSON(objetos);

        // The host and this screen are passed in, and the reply is delivered back to this screen's
        // onReceiveData.
        TaskBuscaDadosDashboard task = new TaskBuscaDadosDashboard(frmPrincipal, this, sObjeto);
        task.execute();
    }

    /**
     * Retorno da task TaskBuscaDadosDashboard com o objeto DadosDashboard
     *
     * @param success - Se completou com sucesso
     * @param objetos - Objetos do método
     * @throws Exception - Com mensagem de retorno
     */
    private void retornaTaskBuscaDadosDashboard(boolean success, Object... objetos) throws Exception {
        // Stopped before the branch so the pull-to-refresh spinner ends whether the fetch worked
        // or not.
        swpAtualizarDashboard.setRefreshing(false);

        if (success) {
            // On success objetos[0] is the DadosDashboard. It is stored before any chart is filled
            // so that the pie formatters, which read this field, see the same data the entries
            // were built from.
            dadosDashboard = (DadosDashboard) objetos[0];

            this.preenchePaineis(dadosDashboard.paineis);

            this.preencheGraficoMesAMes(dadosDashboard.arrGraficosVendasMesAMes);

            this.preencheGraficoTicketMedioMes(dadosDashboard.arrGraficoVendaMesAMesTicketMedio);

            this.preencheGraficoVendasBandeiraCartao(dadosDashboard.arrGraficoVendaBandeiraPorCartao);

            this.preencheGraficoVendaLojas(dadosDashboard.arrGraficoVendaLojas);
        } else {
            AlertaPadrao alerta = new AlertaPadrao(frmPrincipal, null);
            // On failure objetos[0] carries the message to show; its toString is displayed in the
            // alert.
            alerta.abreDialogoPadrao(objetos[0].toString(), frmPrincipal.getString(R.string.atencao));
        }
    }

    /**
     * Adds up every card brand's value for the total and keeps the value of the brand whose code
     * matches. If two items share a code, the last one wins. For example, values 300 and 100 give
     * a total of 400, and the second brand gives 100 * 100 / 400 = 25, shown with two decimals
     * followed by a percent sign.
     */
    public String calculaPorcentagem(int iCdBandeiraCartao) throws Exception {
        Double dValorBandeira = 0.0;
        Double dPorcentagem = 0.0;
        Double dTotal = 0.0;

        for (GraficoDashboard grafico : dadosDashboard.arrGraficoVendaBandeiraPorCartao) {
            // Unboxing here throws NullPointerException if an item's value is null.
            dTotal += grafico.dNrValorBandeiraCartao;

            if (grafico.iCdBandeiraCartao == iCdBandeiraCartao) {
                dValorBandeira = grafico.dNrValorBandeiraCartao;
            }
        }

        // With Double arithmetic a zero total gives NaN rather than an exception. A code that
        // matches no item leaves dValorBandeira at 0.
        dPorcentagem = (dValorBandeira * 100) / dTotal;

        // The number is formatted under the Locale built from the Const language and country, so
        // that locale's decimal separator is used. The percent sign is passed as an argument
        // rather than written into the format string.
        return String.format(new Locale(Const.IDIOMA_LINGUAGEM_PT, Const.IDIOMA_PAIS_BR), "%.2f%s", dPorcentagem, "%");
    }
}
