/*
 * Serializable client name and phone filled by Gson from DS_NOME and DS_TELEFONE, each defaulting
 * to an empty string.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("FieldCanBeLocal")
public class ClientesMobile implements Serializable {
    @SerializedName("DS_NOME")
    public String DsNome = "";
    @SerializedName("DS_TELEFONE")
    public String DsTelefone = "";
}
