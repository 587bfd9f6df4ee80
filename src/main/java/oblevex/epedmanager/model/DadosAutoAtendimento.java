/*
 * Gson-mapped self-service data: store and layout codes, a layout list, a Double rate and a token
 * expiry in minutes, each keeping its default when its key is absent.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("FieldCanBeLocal")
public class DadosAutoAtendimento {
    @SerializedName("CdLoja")
    public int iCdLoja = 0;
    @SerializedName("Layouts")
    public ArrayList<Layout> arrLayout = null;
    @SerializedName("CdLayout")
    public int iCdLayout = 0;
    @SerializedName("NrTaxa")
    public Double dNrTaxa = 0.0;
    @SerializedName("NrTempoExpiraTokenMinutos")
    public int iNrTempoExpiraTokenMinutos = 0;
}
