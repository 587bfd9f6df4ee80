/*
 * Shows the items of one order in a RecyclerView, one row per ItensPedido. Each row holds the
 * quantity as a whole number followed by "x", the item name, and the observation split on commas
 * into one line per non-blank part. onCreateViewHolder inflates lst_item_pedido into a holder that
 * caches the three labels, and onBindViewHolder fills them from the list passed to the
 * constructor. Errors while inflating or binding are logged and shown in a dialog instead of being
 * thrown.
 */
package oblevex.epedmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.model.ItensPedido;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class AdapterPedidoItens extends RecyclerView.Adapter
        implements View.OnClickListener {

    private Context context = null;
    /**
     * The caller's list, stored by reference and read by position on every bind and count.
     */
    private ArrayList<ItensPedido> arrItensPedido = null;
    private IComunicacaoGeral comunicacaoGeral = null;

    public AdapterPedidoItens(Context context, IComunicacaoGeral comunicacaoGeral, ArrayList<ItensPedido> arrItensPedido)
    {
        this.context = context;
        this.arrItensPedido = arrItensPedido;
        this.comunicacaoGeral = comunicacaoGeral;
    }

    public class HolderItensPedido extends RecyclerView.ViewHolder
    {
        final TextView lblQtdItem;
        final TextView lblDescItem;
        final TextView lblObservacaoItem;

        public HolderItensPedido(View itemView) {
            super(itemView);

            lblQtdItem = (TextView) itemView.findViewById(R.id.lblQtdItem);
            lblDescItem = (TextView) itemView.findViewById(R.id.lblDescItem);
            lblObservacaoItem = (TextView) itemView.findViewById(R.id.lblObservacaoItem);
        }
    }

    /**
     * If inflation throws, the error is logged and shown and vh is returned as null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HolderItensPedido vh = null;
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.lst_item_pedido, parent, false);
            vh = new HolderItensPedido(view);
        } catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            HolderItensPedido vh = (HolderItensPedido) holder;

            ItensPedido itensPedido;
            itensPedido = arrItensPedido.get(position);

            // intValue truncates the quantity, so 2.5 shows as "2x" and 1.0 as "1x".
            vh.lblQtdItem.setText(String.valueOf(itensPedido.dNrQuantidade.intValue()).concat("x"));
            vh.lblDescItem.setText(itensPedido.sDsNome);

            // sDsObservacao is expected to be non-null. An observation with nothing but blanks and
            // commas hides the label.
            if(itensPedido.sDsObservacao.replace(",", "").trim().length() > 0)
            {
                String[] sPartesObservacao;
                // For example, "sem cebola, ,bem passado" splits into three parts; the blank
                // middle part is skipped, and each kept part is trimmed and followed by a newline.
                sPartesObservacao = itensPedido.sDsObservacao.split(",");

                StringBuilder sbObservacao = new StringBuilder();

                for (String sParte: sPartesObservacao)
                    if(sParte.trim().length() > 0)
                        sbObservacao.append(sParte.trim().concat("\n"));

                // The check above ensures at least one non-blank part, so the builder always ends
                // with a newline and cutting its last character is safe; the example shows two
                // lines.
                vh.lblObservacaoItem.setText(sbObservacao.toString().substring(0, sbObservacao.length()-1));
                //A view pode ter sido reciclada com a observação oculta.
                vh.lblObservacaoItem.setVisibility(View.VISIBLE);
            }
            else
                vh.lblObservacaoItem.setVisibility(View.GONE);
        } catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));
        }
    }

    @Override
    public int getItemCount() {
        return arrItensPedido.size();
    }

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
