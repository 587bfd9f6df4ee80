/*
 * Gson-mapped layout entry linking a store code to a layout name and number.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("FieldCanBeLocal")
public class Layout {
    @SerializedName("CdLoja")
    public int iCdLoja = 0;
    @SerializedName("DsLayout")
    public String sDsLayout = "";
    @SerializedName("NrLayout")
    public int iNrLayout = 0;
}
