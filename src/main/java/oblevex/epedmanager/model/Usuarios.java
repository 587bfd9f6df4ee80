/*
 * User record mapped from JSON, carrying the user type, store, integration code and a nested sound
 * configuration.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

public class Usuarios {

    @SerializedName("CdUsuario")
    public int iCdUsuario = 0;

    @SerializedName("DsUsuario")
    public String sDsUsuario = "";

    @SerializedName("DsSenha")
    public String sDsSenha = "";

    @SerializedName("NrTipoUsuario")
    public int iNrTipoUsuario = 0;

    @SerializedName("CdLoja")
    public int iCdLoja = 0;

    @SerializedName("NrIntegracao")
    public int iNrIntegracao = 0;

    /**
     * Stays null when the JSON has no Configuracao object.
     */
    @SerializedName("Configuracao")
    public UsuarioConfig configuracao = null;

}
