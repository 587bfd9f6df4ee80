/*
 * Opening hours of one store for one weekday, read by Gson; the helpers render the day name and
 * the start and end times as text.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

import oblevex.epedmanager.constant.Const;

@SuppressWarnings({"FieldCanBeLocal", "NotNullFieldNotInitialized", "UnnecessaryBoxing"})
public class LojasHorarios {
    @SerializedName("CdLojaHorario")
    public int iCdLojaHorario = 0;
    @SerializedName("CdLoja")
    public int iCdLoja = 0;
    // Boxed Integer: the comparisons below unbox it, so a null from JSON would throw instead of
    // giving an empty label.
    @SerializedName("NrDiaSemana")
    public Integer iNrDiaSemana = 0;
    @SerializedName("HrInicial")
    public Date dtHrInicial = null;
    @SerializedName("HrFinal")
    public Date dtHrFinal = null;

    //Descrição do Dia da Semana
    public String DsDiaSemana() {
        // Day 0 is Sunday through 6 for Saturday; for example 3 gives QUARTA, while 7 or -1 gives
        // an empty string.
        return (iNrDiaSemana == 0) ? "DOMINGO" : (iNrDiaSemana == 1) ? "SEGUNDA" : (iNrDiaSemana == 2) ? "TERÇA" : (iNrDiaSemana == 3) ? "QUARTA" : (iNrDiaSemana == 4) ? "QUINTA" : (iNrDiaSemana == 5) ? "SEXTA" : (iNrDiaSemana == 6) ? "SÁBADO" : "";
    }

    //horário inicial e final em formato válido
    public String DsHorarioFinal() throws Exception {
        // Builds a new formatter on each call with Const.FORMATO_PADRAO_HORA; a null time throws
        // to the caller.
        return new SimpleDateFormat(Const.FORMATO_PADRAO_HORA).format(dtHrFinal);
    }
    public String DsHorarioInicial() throws Exception {
        return new SimpleDateFormat(Const.FORMATO_PADRAO_HORA).format(dtHrInicial);
    }
}
