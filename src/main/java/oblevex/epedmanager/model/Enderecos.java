/*
 * Serializable address from JSON; the key for the number is spelled Nr_NUMERO, and Gson matches
 * keys case-sensitively.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("FieldCanBeLocal")
public class Enderecos implements Serializable {
    @SerializedName("DS_ENDERECO")
    public String sDsEndereco = "";
    @SerializedName("Nr_NUMERO")
    public int iNumero = 0;
    @SerializedName("DS_COMPLEMENTO")
    public String sDsComplemento = "";

}
