/*
 * Serializable store record from JSON with active and closed flags, profile, layout, order count
 * and module flags, plus the screen flag bCardAberto. The Ds* methods turn the active and closed
 * flags into Portuguese labels or color resource ids.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import oblevex.epedmanager.R;
import oblevex.epedmanager.constant.Const;

@SuppressWarnings("FieldCanBeLocal")
public class Lojas implements Serializable {
    @SerializedName("CD_LOJA")
    public int iCdLoja = 0;
    @SerializedName("DS_LOJA")
    public String sDsLoja = "";
    @SerializedName("DsBandeira")
    public String sDsBandeira = "";
    @SerializedName("FL_ATIVO")
    public int iFlAtivo = 0;
    @SerializedName("FL_FECHADA")
    public int iFlFechada = 0;

    @SerializedName("DS_PERFIL")
    public String sDsPerfil = "";
    @SerializedName("CD_LAYOUT")
    public int iCdLayout = 0;
    @SerializedName("CD_PERFIL")
    public int iCdPerfil = 0;
    @SerializedName("NR_QUANTIDADE_PEDIDOS")
    public int iNrQuantidadePedidos = 0;

    @SerializedName("FlModuloDeliveryAppWeb")
    public int iFlModuloDeliveryAppWeb = 0;
    @SerializedName("FlModuloAutoAtend")
    public int iFlModuloAutoAtend = 0;
    @SerializedName("FlModuloCentralDelivery")
    public int iFlModuloCentralDelivery = 0;

    public boolean bCardAberto = false; //variavel local

    /* DESCRIÇÃO */
    public String DsAtivo() {
        // Labels only the two known active codes; any other value gives an empty string.
        if (iFlAtivo == Const.TIPO_LOJA_INATIVA)
            return "Inativo";
        else if (iFlAtivo == Const.TIPO_LOJA_ATIVA)
            return "Ativo";
        else return "";
    }

    /**
     * Returns a color resource id: the text color when bEstiloTexto is true, the background color
     * otherwise. Any code other than active, known or not, gets red, unlike DsAtivo, which returns
     * an empty label for unknown codes.
     */
    public int DsEstiloAtivo(boolean bEstiloTexto) {
        if (iFlAtivo == Const.TIPO_LOJA_ATIVA)
            return (bEstiloTexto) ? R.color.cor_status_azul_texto : R.color.cor_status_azul_claro;
        else if (iFlAtivo == Const.TIPO_LOJA_INATIVA)
            return (bEstiloTexto) ? R.color.cor_status_vermelho_texto : R.color.cor_status_vermelho;

        return (bEstiloTexto) ? R.color.cor_status_vermelho_texto : R.color.cor_status_vermelho;
    }

    /**
     * Same scheme for the closed flag: blue only for open, red for closed and for any unknown
     * value.
     */
    public int DsEstiloLojaFechada(boolean bEstiloTexto) {
        if (iFlFechada == Const.STATUS_LOJA_ABERTA)
            return (bEstiloTexto) ? R.color.cor_status_azul_texto : R.color.cor_status_azul_claro;
        else if (iFlFechada == Const.STATUS_LOJA_FECHADA)
            return (bEstiloTexto) ? R.color.cor_status_vermelho_texto : R.color.cor_status_vermelho;

        return (bEstiloTexto) ? R.color.cor_status_vermelho_texto : R.color.cor_status_vermelho;
    }

    public String DsLojaFechada() {
        // Returns an empty string for codes that are neither open nor closed, while the style
        // method above still shows red for them.
        if (iFlFechada == Const.STATUS_LOJA_ABERTA)
            return "Aberta";
        else if (iFlFechada == Const.STATUS_LOJA_FECHADA)
            return "Fechada";
        else return "";
    }
}
