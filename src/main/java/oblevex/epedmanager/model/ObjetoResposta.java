/*
 * Server response envelope: a result code, a message and a payload string.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("FieldCanBeLocal")
public class ObjetoResposta {
    @SerializedName("Codigo")
    public int iCodigo = 0;
    @SerializedName("Mensagem")
    public String sMensagem = "";
    @SerializedName("Objeto")
    public String sObjeto = "";

    /**
     * Its only constructor takes all three values. With no no-argument constructor, Gson building
     * this from JSON bypasses constructors and initializers, so missing keys stay null or 0 rather
     * than the empty-string defaults.
     */
    public ObjetoResposta(int iCodigo, String sMensagem, String sObjeto) {
        this.iCodigo = iCodigo;
        this.sMensagem = sMensagem;
        this.sObjeto = sObjeto;
    }
}
