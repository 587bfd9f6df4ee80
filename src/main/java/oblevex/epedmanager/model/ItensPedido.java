/*
 * Serializable order item from JSON: name, a Double quantity that can hold fractions, and the item
 * note.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("FieldCanBeLocal")
public class ItensPedido implements Serializable {
    @SerializedName("DsNome")
    public String sDsNome = "";
    @SerializedName("NrQuantidade")
    public Double dNrQuantidade = 0.0;
    @SerializedName("DsObservacao")
    public String sDsObservacao = "";
}
