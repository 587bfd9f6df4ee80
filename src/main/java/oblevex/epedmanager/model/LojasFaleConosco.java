/*
 * Contact message row for a store, read by Gson; the sender's name arrives under DsNome and the
 * send time as a Date. bMostraTexto is a screen toggle with no JSON key annotation.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

import oblevex.epedmanager.constant.Const;

@SuppressWarnings({"FieldCanBeLocal"})
public class LojasFaleConosco {
    @SerializedName("CdFaleConosco")
    public int iCdFaleConosco = 0;
    @SerializedName("DsNome")
    public String sDsUsuario = "";
    @SerializedName("DsMensagem")
    public String sDsMensagem = "";
    @SerializedName("DsLoja")
    public String sDsLoja = "";
    @SerializedName("DtCadastro")
    public Date dtEnvio = null;
    @SerializedName("MensagemLida")
    public boolean bMensagemLida = false;
    @SerializedName("DsTelefone")
    public String sDsTelefone = "";
    @SerializedName("DsEmail")
    public String sDsEmail = "";

    public boolean bMostraTexto = false;

    /* método para apresentação da data de envio da mensagem */
    public String DsDtEnvio() throws Exception {
        // Formats with a new SimpleDateFormat in the default locale on each call; a null dtEnvio
        // makes format throw, and the throws clause passes that to the caller.
        return new SimpleDateFormat(Const.FORMATO_DATA_HORA).format(dtEnvio);
    }
}
