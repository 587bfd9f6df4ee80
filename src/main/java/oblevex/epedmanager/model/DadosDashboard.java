/*
 * Dashboard response read by Gson: one panel object plus four GraficoDashboard lists, each null
 * when its key is missing from the JSON. All four lists share one point type, whose month,
 * card-brand and store fields cover the different charts.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("FieldCanBeLocal")
public class DadosDashboard {
    @SerializedName("Paineis")
    public PainelDashboard paineis = null;
    @SerializedName("GraficosVendasMesAMes")
    public ArrayList<GraficoDashboard> arrGraficosVendasMesAMes = null;
    @SerializedName("GraficoVendaBandeiraPorCartao")
    public ArrayList<GraficoDashboard> arrGraficoVendaBandeiraPorCartao = null;
    @SerializedName("GraficoVendaMesAMesTicketMedio")
    public ArrayList<GraficoDashboard> arrGraficoVendaMesAMesTicketMedio = null;
    @SerializedName("GraficoVendaLojas")
    public ArrayList<GraficoDashboard> arrGraficoVendaLojas = null;
}
