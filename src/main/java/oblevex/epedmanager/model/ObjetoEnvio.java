/*
 * Request envelope sent to the server: a payload string plus version text, platform code and
 * language code.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("FieldCanBeLocal")
public class ObjetoEnvio {
    @SerializedName("Objeto")
    public String sObjeto = "";
    @SerializedName("Versao")
    public String sVersao = "";
    @SerializedName("Plataforma")
    public int iPlataforma = 0;
    @SerializedName("FlIdioma")
    public int iIdioma = 0;
}
