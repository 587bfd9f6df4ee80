/*
 * Holds the dashboard figures Gson fills from the annotated JSON keys: order totals for the month
 * and overall as doubles, order and customer counts as ints, each zero until set.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

public class PainelDashboard {

    @SerializedName("TotalPedidosMes")
    public double dTotalPedidosMes = 0;
    @SerializedName("QuantidadePedidosMes")
    public int iQuantidadePedidosMes = 0;
    @SerializedName("TotalClientesNovosMes")
    public int iTotalClientesNovosMes = 0;
    @SerializedName("TotalPedidosGeral")
    public double dTotalPedidosGeral = 0;
    @SerializedName("QuantidadePedidosGeral")
    public int iQuantidadePedidosGeral = 0;
    @SerializedName("TotalClientesGeral")
    public int iTotalClientesNovosGeral = 0;

}
