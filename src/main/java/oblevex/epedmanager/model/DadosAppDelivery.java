/*
 * Gson-mapped delivery app data for one store: waiting-time text, pickup flag, layout code and a
 * layout list that stays null when its key is absent.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("FieldCanBeLocal")
public class DadosAppDelivery {
    @SerializedName("CdLoja")
    public int iCdLoja = 0;
    @SerializedName("CdLayoutMobile")
    public int iCdLayoutMobile = 0;
    @SerializedName("DsTempoEspera")
    public String sDsTempoEspera = "";
    @SerializedName("FlRetirarLoja")
    public int iFlRetirarLoja = 0;

    @SerializedName("Layouts")
    public ArrayList<Layout> arrLayouts = null;
}
