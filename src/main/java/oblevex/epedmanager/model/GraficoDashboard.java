package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

/**
 * The three field pairs belong to different charts. Fields that a chart's JSON does not carry keep
 * their defaults.
 */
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
     * Maps 1 to 12 to an abbreviated Portuguese month name, for example 3 becomes "Mar". Any other
     * value returns "".
     */
    public String DsMesAno() {
        switch (iNrMesAno) {
            case 1:
                return "Jan";

            case 2:
                return "Fev";

            case 3:
                return "Mar";

            case 4:
                return "Abr";

            case 5:
                return "Mai";

            case 6:
                return "Jun";

            case 7:
                return "Jul";

            case 8:
                return "Ago";

            case 9:
                return "Set";

            case 10:
                return "Out";

            case 11:
                return "Nov";

            case 12:
                return "Dez";
        }

        return "";
    }


    /**
     * Codes 0 to 9 map to card brand names. Since 0 is "Visa", a record without CdBandeiraCartao
     * also shows as Visa. Other codes return "".
     */
    public String DsBandeiraCartao() {
        switch (iCdBandeiraCartao) {
            case 0:
                return "Visa";

            case 1:
                return "Mastercard";

            case 2:
                return "American Express";

            case 3:
                return "Elo";

            case 4:
                return "Discover Network";

            case 5:
                return "Diners";

            case 6:
                return "Aura";

            case 7:
                return "JCB";

            case 8:
                return "Hipercard";

            case 9:
                return "Outro";
        }

        return "";
    }
}
