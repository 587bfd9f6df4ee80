/*
 * One dashboard chart point holding three independent key/value pairs: month with value, card
 * brand with value, and store name with value. Fields absent from the JSON keep their zero or
 * empty defaults. DsMesAno and DsBandeiraCartao turn the numeric codes into labels through
 * switches over Const values, returning an empty string for any code they do not list.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

import oblevex.epedmanager.constant.Const;

@SuppressWarnings("FieldCanBeLocal")
public class GraficoDashboard {
    @SerializedName("NrMesAno")
    public int iNrMesAno = 0;
    @SerializedName("NrValorMesAno")
    public Double dNrValorMesAno = 0.0;


    @SerializedName("CdBandeiraCartao")
    public int iCdBandeiraCartao = 0;
    @SerializedName("NrValorBandeiraCartao")
    public Double dNrValorBandeiraCartao = 0.0;

    @SerializedName("DsLoja")
    public String sDsLoja = "";
    @SerializedName("NrValor")
    public Double dNrValor = 0.0;

    /**
     * Portuguese three-letter month label for iNrMesAno. The Const month values must be distinct
     * compile-time constants for this switch to compile. Any unlisted code, such as the default 0
     * unless a month constant equals it, yields "".
     */
    public String DsMesAno() {
        switch (iNrMesAno) {
            case Const.JANEIRO:
                return "Jan";

            case Const.FEVEREIRO:
                return "Fev";

            case Const.MARCO:
                return "Mar";

            case Const.ABRIL:
                return "Abr";

            case Const.MAIO:
                return "Mai";

            case Const.JUNHO:
                return "Jun";

            case Const.JULHO:
                return "Jul";

            case Const.AGOSTO:
                return "Ago";

            case Const.SETEMBRO:
                return "Set";

            case Const.OUTUBRO:
                return "Out";

            case Const.NOVEMBRO:
                return "Nov";

            case Const.DEZEMBRO:
                return "Dez";
        }

        return "";
    }


    /**
     * Display name for the card brand code. Unlisted codes give an empty string rather than
     * "Outro", which only TIPO_BANDEIRA_OUTRO itself produces.
     */
    public String DsBandeiraCartao() {
        switch (iCdBandeiraCartao) {
            case Const.TIPO_BANDEIRA_VISA:
                return "Visa";

            case Const.TIPO_BANDEIRA_MASTER:
                return "Mastercard";

            case Const.TIPO_BANDEIRA_AMEX:
                return "American Express";

            case Const.TIPO_BANDEIRA_ELO:
                return "Elo";

            case Const.TIPO_BANDEIRA_DISCOVER:
                return "Discover Network";

            case Const.TIPO_BANDEIRA_DINERS:
                return "Diners";

            case Const.TIPO_BANDEIRA_AURA:
                return "Aura";

            case Const.TIPO_BANDEIRA_JCB:
                return "JCB";

            case Const.TIPO_BANDEIRA_HIPERCARD:
                return "Hipercard";

            case Const.TIPO_BANDEIRA_OUTRO:
                return "Outro";
        }

        return "";
    }
}
