/*
 * Notification record from JSON with short and full texts, plus send and read times as Calendar,
 * both null when absent. bEstaExpandido is screen state for expanding an entry and has no JSON key
 * annotation.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

@SuppressWarnings({"FieldCanBeLocal", "UnnecessaryBoxing"})
public class Notificacoes {
    @SerializedName("CD_NOTIFICACAO")
    public int iCdNotificacao = 0;
    @SerializedName("CD_USUARIO_MOBILE")
    public int iCdUsuarioMobile = 0;
    @SerializedName("DS_MENSAGEM_CURTA")
    public String sDsMensagemCurta = "";
    @SerializedName("DS_MENSAGEM_COMPLETA")
    public String sDsMensagemCompleta = "";
    @SerializedName("DT_MENSAGEM")
    public Calendar calDtMensagem = null;
    @SerializedName("DT_MENSAGEM_LIDA")
    public Calendar calDtMensagemLida = null;

    //Controle de tela
    public boolean bEstaExpandido = false;
}
