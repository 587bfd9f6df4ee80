/*
 * Fills each row of a RecyclerView of orders from a list of Pedido supplied by the caller.
 * onCreateViewHolder inflates lst_pedidos into a HolderPedido that caches the row's views.
 * onBindViewHolder then writes the texts, amounts, address, tints and visibilities for the Pedido
 * at that position. Taps on a row's main area or on its status button are registered with an
 * OblevexClick built from this adapter, and the adapter's onClick hands the clicked view's id and
 * position tag to the IComunicacaoGeral given at construction. Exceptions in these methods are
 * written to the error log file and shown in a standard dialog instead of being thrown.
 */
package oblevex.epedmanager.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.base.OblevexClick;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.Pedido;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class AdapterPedido  extends RecyclerView.Adapter
        implements View.OnClickListener {

    /**
     * Used to inflate rows, read strings and colors, look up the logged-in user through Apoio, and
     * open error dialogs.
     */
    private Context context = null;
    /**
     * Stored by reference, not copied, so binding and getItemCount read the caller's list
     * directly; after changing it the caller has to notify the adapter.
     */
    private ArrayList<Pedido> arrPedido = null;
    /**
     * Receives every click forwarded by onClick.
     */
    private IComunicacaoGeral comunicacaoGeral = null;

    /**
     * Replaced by a new instance on each bind, so this field only holds the listener from the most
     * recent bind.
     */
    private OblevexClick oblevexClick = null;

    public AdapterPedido(Context context, IComunicacaoGeral comunicacaoGeral, ArrayList<Pedido> arrPedido)
    {
        this.context = context;
        this.arrPedido = arrPedido;
        this.comunicacaoGeral = comunicacaoGeral;
    }

    /**
     * Looks up each child view once when a row is inflated, so binding never searches the tree
     * again; lblValorTroco is taken from the id lblTroco.
     */
    public class HolderPedido extends RecyclerView.ViewHolder
    {
        final LinearLayout lnlStatusRetiraLoja;
        final LinearLayout lnlStatusPgtoOnline;
        final TextView lblCupom;
        final TextView lblPedido;
        final TextView lblTelefone;
        final TextView lblValorPedido;
        final TextView lblNomeCliente;
        final TextView lblDataHoraPedido;
        final TextView lblStatusIntegracao;
        final LinearLayout lnlPrincipal;
        final LinearLayout lnlStatusIntegracao;
        final LinearLayout lnlCupom;
        final LinearLayout lnlDetalhes;
        final TextView lblPedidoEped;
        final TextView lblEndereco;
        final TextView lblValorProdutos;
        final TextView lblValorTaxa;
        final TextView lblValorDesconto;
        final TextView lblValorTroco;
        final LinearLayout lnlDesconto;
        final Button cmdTrocarStatus;
        final LinearLayout lnlOrigem;
        final TextView lblOrigem;
        final LinearLayout lnlSeparaBotao;


        public HolderPedido(View itemView) {
            super(itemView);

            lnlStatusRetiraLoja = (LinearLayout) itemView.findViewById(R.id.lnlStatusRetiraLoja);
            lnlStatusPgtoOnline = (LinearLayout) itemView.findViewById(R.id.lnlStatusPgtoOnline);
            lblCupom            = (TextView) itemView.findViewById(R.id.lblCupom);
            lblPedido           = (TextView) itemView.findViewById(R.id.lblPedido);
            lblTelefone         = (TextView) itemView.findViewById(R.id.lblTelefone);
            lblValorPedido      = (TextView) itemView.findViewById(R.id.lblValorPedido);
            lblNomeCliente      = (TextView) itemView.findViewById(R.id.lblNomeCliente);
            lblDataHoraPedido   = (TextView) itemView.findViewById(R.id.lblDataHoraPedido);
            lblStatusIntegracao = (TextView) itemView.findViewById(R.id.lblStatusIntegracao);
            lnlPrincipal        = (LinearLayout) itemView.findViewById(R.id.lnlPrincipal);
            lnlStatusIntegracao = (LinearLayout) itemView.findViewById(R.id.lnlStatusIntegracao);
            lnlCupom            = (LinearLayout) itemView.findViewById(R.id.lnlCupom);
            lnlDetalhes         = (LinearLayout) itemView.findViewById(R.id.lnlDetalhes);
            lblPedidoEped       = (TextView) itemView.findViewById(R.id.lblPedidoEped);
            lblEndereco         = (TextView) itemView.findViewById(R.id.lblEndereco);
            lblValorProdutos    = (TextView) itemView.findViewById(R.id.lblValorProdutos);
            lblValorTaxa        = (TextView) itemView.findViewById(R.id.lblValorTaxa);
            lblValorDesconto    = (TextView) itemView.findViewById(R.id.lblValorDesconto);
            lblValorTroco       = (TextView) itemView.findViewById(R.id.lblTroco);
            lnlDesconto         = (LinearLayout) itemView.findViewById(R.id.lnlDesconto);
            cmdTrocarStatus     = (Button) itemView.findViewById(R.id.cmdTrocarStatus);
            lnlOrigem           = (LinearLayout) itemView.findViewById(R.id.lnlOrigem);
            lblOrigem           = (TextView) itemView.findViewById(R.id.lblOrigem);
            lnlSeparaBotao      = (LinearLayout) itemView.findViewById(R.id.lnlSeparaBotao);
        }
    }

    /**
     * If inflation throws, the error is logged and shown and vh is returned as null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HolderPedido vh = null;
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.lst_pedidos, parent, false);
            vh = new HolderPedido(view);
        } catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));
        }

        return vh;
    }

    /**
     * Each optional view is set in both branches, visible or gone, because a recycled holder still
     * carries whatever state the previous order left on it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            HolderPedido vh = (HolderPedido) holder;

            Pedido pedido;
            pedido = arrPedido.get(position);
            // Built again on every bind with the pattern Const.FORMATO_DATA_HORA and used only for
            // cDtPedido.
            SimpleDateFormat formatador = new SimpleDateFormat(Const.FORMATO_DATA_HORA);

            vh.lblCupom.setText(pedido.sDsCupom);
            vh.lblTelefone.setText(pedido.clientesMobile.DsTelefone);

            // The total shown subtracts the discount from the amount that already includes the
            // fee; for example, 50.00 with the fee and a 5.00 discount gives 45.00.
            double dValorPedido = pedido.dNrValorPedidoComTaxa - pedido.dNrDesconto;

            //Pega a formapgto, concatena e jogar no label.
            String sLabelValorPedido = "("
                    .concat(pedido.sDsFormaPagamento.concat(") ")
                    .concat(Apoio.formataNumeroComMoedaV2(dValorPedido, context.getString(R.string.tipo_moeda),Const.QUANTIDADE_CASAS_DECIMAIS)));

            // The label reads "(" plus the payment form, then ") " plus the formatted value; for
            // example, Cartão and 45.00 give "(Cartão) " followed by 45.00 in the tipo_moeda
            // currency format.
            vh.lblValorPedido.setText(sLabelValorPedido);
            vh.lblNomeCliente.setText(pedido.clientesMobile.DsNome);
            vh.lblDataHoraPedido.setText(formatador.format(pedido.cDtPedido.getTime()));
            vh.lblStatusIntegracao.setText(pedido.DsStatusIntegracao());
            // The fee (dNrServico) and the product subtotal (dNrValorPedido) are shown separately
            // from the discounted total above.
            vh.lblValorTaxa.setText(Apoio.formataNumeroComMoedaV2(pedido.dNrServico, context.getString(R.string.tipo_moeda),Const.QUANTIDADE_CASAS_DECIMAIS));
            vh.lblValorProdutos.setText(Apoio.formataNumeroComMoedaV2(pedido.dNrValorPedido, context.getString(R.string.tipo_moeda),Const.QUANTIDADE_CASAS_DECIMAIS));

            // The discount row appears only for a positive discount; zero or a negative value
            // hides the whole lnlDesconto row.
            if (pedido.dNrDesconto > 0) {
                vh.lnlDesconto.setVisibility(View.VISIBLE);
                vh.lblValorDesconto.setText(Apoio.formataNumeroComMoedaV2(pedido.dNrDesconto, context.getString(R.string.tipo_moeda),Const.QUANTIDADE_CASAS_DECIMAIS));
            }
            else
            {
                vh.lnlDesconto.setVisibility(View.GONE);
            }

            // Change is shown only when positive, as the titulo_troco_para text, a space and the
            // formatted amount.
            if(pedido.dNrTroco > 0) {
                vh.lblValorTroco.setVisibility(View.VISIBLE);
                vh.lblValorTroco.setText(context.getString(R.string.titulo_troco_para).concat(" ").concat(Apoio.formataNumeroComMoedaV2(pedido.dNrTroco, context.getString(R.string.tipo_moeda),Const.QUANTIDADE_CASAS_DECIMAIS)));
            }
            else
            {
                vh.lblValorTroco.setVisibility(View.GONE);
            }

            //Monta o endereço.
            StringBuilder sEndereco = new StringBuilder();
            // Builds "street, number" and adds " - complement" only when the complement is
            // non-null and not blank, giving for example "Rua A, 10 - Fundos" or just "Rua A, 10".
            sEndereco.append(pedido.enderecos.sDsEndereco)
                    .append(",")
                    .append(" ")
                    .append(pedido.enderecos.iNumero);

            if(pedido.enderecos.sDsComplemento != null)
                if(pedido.enderecos.sDsComplemento.trim().length() > 0)
                    sEndereco.append(" ")
                            .append("-")
                            .append(" ")
                            .append(pedido.enderecos.sDsComplemento);
            vh.lblEndereco.setText(sEndereco.toString());

            //Textos conforme a origem do pedido.
            if(pedido.iFlOrigemPedido == Const.FLAG_ORIGEM_PEDIDO_AUTOATENDIMENTO.intValue())
            {
                // Self-service orders label both numbers with the mesa_ficha texts and hide the
                // address and integration status. Every other origin uses the order texts and
                // shows both, which also restores them on a recycled row.
                vh.lblPedido.setText(context.getString(R.string.mesa_ficha).concat(" - ").concat(String.valueOf(pedido.iCdPedidoColibri)));
                vh.lblPedidoEped.setText(context.getString(R.string.mesa_ficha_eped).concat(" - ").concat(String.valueOf(pedido.iCdPedido)));
                vh.lblEndereco.setVisibility(View.GONE);
                vh.lblOrigem.setText(context.getString(R.string.a_texto));
                vh.lnlStatusIntegracao.setVisibility(View.GONE);
            }
            else
            {
                vh.lblPedido.setText(context.getString(R.string.pedido).concat(" - ").concat(String.valueOf(pedido.iCdPedidoColibri)));
                vh.lblPedidoEped.setText(context.getString(R.string.pedido_eped).concat(" - ").concat(String.valueOf(pedido.iCdPedido)));
                vh.lblEndereco.setVisibility(View.VISIBLE);
                vh.lblOrigem.setText(context.getString(R.string.d_texto));
                vh.lnlStatusIntegracao.setVisibility(View.VISIBLE);
            }

            //Mudando cor principal.
            vh.lnlPrincipal.getBackground().setColorFilter(ContextCompat.getColor(context, pedido.DsEstiloStatusIntegracao()), PorterDuff.Mode.SRC_ATOP);
            // Only lnlPrincipal, tinted just above with the color resource chosen by the order's
            // status, varies per order; the other areas get fixed colors, and SRC_ATOP recolors
            // each background while keeping its shape.
            vh.lnlDetalhes.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.cor_status_roxo), PorterDuff.Mode.SRC_ATOP);
            vh.lnlStatusIntegracao.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.cor_status_vermelho), PorterDuff.Mode.SRC_ATOP);
            vh.lnlStatusRetiraLoja.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.cor_status_vermelho), PorterDuff.Mode.SRC_ATOP);
            vh.lnlStatusPgtoOnline.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.cor_status_vermelho), PorterDuff.Mode.SRC_ATOP);
            vh.lnlCupom.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.cor_status_vermelho), PorterDuff.Mode.SRC_ATOP);

            vh.lnlOrigem.getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.cor_preto), PorterDuff.Mode.SRC_ATOP));

            // The pickup badge shows only when iFlRetirarLoja equals RETIRAR_LOJA_HABILITADO, the
            // online payment badge only for iFlTipoPagamento 3 or 4, and the coupon badge whenever
            // sDsCupom is not empty. sDsCupom must be non-null, or equals throws and the bind ends
            // in the catch.
            vh.lnlStatusRetiraLoja.setVisibility(pedido.iFlRetirarLoja == Const.RETIRAR_LOJA_HABILITADO ? View.VISIBLE : View.GONE);
            vh.lnlStatusPgtoOnline.setVisibility(pedido.iFlTipoPagamento == 3 || pedido.iFlTipoPagamento == 4 ? View.VISIBLE : View.GONE);
            vh.lnlCupom.setVisibility(pedido.sDsCupom.equals("") ? View.GONE : View.VISIBLE);

            // The position tag lets the receiver of comunicaGeral find the order in its own list,
            // and clicks on lnlPrincipal and cmdTrocarStatus are told apart by view id.
            oblevexClick = new OblevexClick(this);
            vh.lnlPrincipal.setOnClickListener(oblevexClick);
            vh.lnlPrincipal.setTag(position);

            //Troca de status só é permitida sem integração.
            if(Apoio.retornaUsuario(context).iNrIntegracao == Const.EPED_INTEGRACAO_NENHUMA) {
                //Validando flag origem para ocultar botão ou não.
                if (pedido.iFlOrigemPedido == Const.FLAG_ORIGEM_PEDIDO_AUTOATENDIMENTO.intValue()) {
                    // For self-service orders the button and its separator stay hidden even when
                    // no integration is configured.
                    vh.cmdTrocarStatus.setVisibility(View.GONE);
                    vh.lnlSeparaBotao.setVisibility(View.GONE);
                } else {
                    // The button shares the row's listener and position tag; onClick tells it
                    // apart only by its id.
                    vh.cmdTrocarStatus.setOnClickListener(oblevexClick);
                    vh.cmdTrocarStatus.setTag(position);
                    vh.cmdTrocarStatus.setVisibility(View.VISIBLE);
                    vh.lnlSeparaBotao.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // When the user has any integration configured, the button and separator are
                // hidden for every order.
                vh.cmdTrocarStatus.setVisibility(View.GONE);
                vh.lnlSeparaBotao.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure partway through leaves the row only partly filled and reports the error in
            // a dialog instead of throwing.
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));
        }
    }

    @Override
    public int getItemCount() {
        return arrPedido.size();
    }

    /**
     * Passes this adapter's class, the clicked view's id, false, and the view's tag, which binding
     * sets to the row position as an Integer.
     */
    @Override
    public void onClick(View v) {
        try {
            comunicacaoGeral.comunicaGeral(this.getClass(), v.getId(), false, v.getTag());
        }
        catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));
        }
    }
}
