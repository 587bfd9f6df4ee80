/*
 * Gson-mapped central delivery data: store and layout lists, both null when absent, plus an order
 * count.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("FieldCanBeLocal")
public class DadosCentralDelivery {
    @SerializedName("Lojas")
    public ArrayList<Lojas> arrLojas = null;
    @SerializedName("Layouts")
    public ArrayList<Layout> arrLayouts = null;
    @SerializedName("NrQuantidadePedidos")
    public int iNrQuantidadePedidos = 0;
}
