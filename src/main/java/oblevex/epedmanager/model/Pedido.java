/*
 * Order record that Gson fills through the annotated keys. Because it is Serializable, Java
 * serialization of an order also needs its nested customer, item and address objects to be
 * serializable. Both methods test iNrStatus against the same Const codes: one returns a label and
 * the other a color resource ID. A new status therefore has to be added to both chains, or its
 * label and color will disagree.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import oblevex.epedmanager.R;
import oblevex.epedmanager.constant.Const;

public class Pedido implements Serializable {

    @SerializedName("CdPedido")
    public int iCdPedido = 0;
    @SerializedName("CdLoja")
    public int iCdLoja = 0;
    @SerializedName("CdPedidoColibri")
    public int iCdPedidoColibri = 0;
    @SerializedName("DtPedido")
    public Calendar cDtPedido = null;
    @SerializedName("NrStatus")
    public int iNrStatus = 0;
    @SerializedName("NrValorPedido")
    public double dNrValorPedido = 0;
    @SerializedName("FlRetirarLoja")
    public int iFlRetirarLoja = 0;
    @SerializedName("DsCupom")
    public String sDsCupom = "";
    @SerializedName("clientesMobile")
    public ClientesMobile clientesMobile = null;
    @SerializedName("FlTipoPagamento")
    public int iFlTipoPagamento = 0;
    @SerializedName("arrItensPedido")
    public ArrayList<ItensPedido> arrItensPedido = null;
    @SerializedName("enderecos")
    public Enderecos enderecos = null;
    @SerializedName("NrValorPedidoComTaxa")
    public double dNrValorPedidoComTaxa = 0;
    @SerializedName("NrServico")
    public double dNrServico = 0;
    @SerializedName("PedidoIntegrado")
    public boolean bPedidoIntegrado = false;
    @SerializedName("FlImpressao")
    public int iFlImpressao = 0;
    @SerializedName("FlImpressaoEntrega")
    public int iFlImpressaoEntrega = 0;
    @SerializedName("LojaPedidoImpressao")
    public boolean bLojaPedidoImpressao = false;
    @SerializedName("LojaPedidoImpressaoEntrega")
    public boolean bLojaPedidoImpressaoEntrega = false;
    /**
     * This is a boxed Double, unlike the other amounts, so a JSON null sets it to null instead of
     * leaving 0.0. Check it for null before unboxing.
     */
    @SerializedName("NrDesconto")
    public Double dNrDesconto = 0.0;
    @SerializedName("MeioPagamento")
    public String sDsFormaPagamento = "";
    /**
     * This is also a boxed Double under a differently named key, so it can come back null just
     * like the discount.
     */
    @SerializedName("NrTrocoPara")
    public Double dNrTroco = 0.0;
    @SerializedName("FlOrigemPedido")
    public int iFlOrigemPedido = 0;


    /**
     * Compares iNrStatus with each Const code in turn and returns the first matching label. A code
     * that matches none of them falls through to "Outros".
     */
    public String DsStatusIntegracao() {

        if (iNrStatus == Const.TIPO_INTEGRACAO_COLIBRI_CANCELADO_OBLEVEX) {

            return "Cancelado Aut";

        } else if (iNrStatus == Const.TIPO_INTEGRACAO_COLIBRI_NAO_INTEGRADO) {

            return "Não Integrado";

        } else if (iNrStatus == Const.TIPO_INTEGRACAO_COLIBRI_ABERTO) {

            return "Aberto";

        } else if (iNrStatus == Const.TIPO_INTEGRACAO_COLIBRI_CANCELADO) {

            return "Cancelado";

        } else if (iNrStatus == Const.TIPO_INTEGRACAO_COLIBRI_EXPEDIDO) {

            return "Expedido";

        } else if (iNrStatus == Const.TIPO_INTEGRACAO_COLIBRI_ENVIADO) {

            return "Enviado";

        } else {

            return "Outros";

        }

    }


    /**
     * Returns an R.color resource ID rather than a color value, so callers must resolve it through
     * a Context. Both cancel codes give red, ABERTO gives green, and EXPEDIDO and ENVIADO give
     * blue. NAO_INTEGRADO shares yellow with the fallback. For example, a status equal to
     * TIPO_INTEGRACAO_COLIBRI_EXPEDIDO gives blue here and "Expedido" from the method above.
     */
    public int DsEstiloStatusIntegracao() {

        if (iNrStatus == Const.TIPO_INTEGRACAO_COLIBRI_CANCELADO_OBLEVEX) {

            return R.color.cor_vermelha_card_pedidos;

        } else if (iNrStatus == Const.TIPO_INTEGRACAO_COLIBRI_NAO_INTEGRADO) {

            return R.color.cor_amarela_card_pedidos;

        } else if (iNrStatus == Const.TIPO_INTEGRACAO_COLIBRI_ABERTO) {

            return R.color.cor_verde_card_pedidos;

        } else if (iNrStatus == Const.TIPO_INTEGRACAO_COLIBRI_CANCELADO) {

            return R.color.cor_vermelha_card_pedidos;

        } else if (iNrStatus == Const.TIPO_INTEGRACAO_COLIBRI_EXPEDIDO) {

            return R.color.cor_azul_card_pedidos;

        } else if (iNrStatus == Const.TIPO_INTEGRACAO_COLIBRI_ENVIADO) {

            return R.color.cor_azul_card_pedidos;

        } else {

            return R.color.cor_amarela_card_pedidos;

        }

    }


}
