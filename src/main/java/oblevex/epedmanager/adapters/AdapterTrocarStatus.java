/*
 * Lists StatusPedido entries in a RecyclerView, one row each, showing the status text and a circle
 * tinted with that status's color resource. onCreateViewHolder inflates lst_trocar_status into a
 * holder that caches the label and two layouts, and onBindViewHolder fills them. A tap on a row's
 * main layout is registered with an OblevexClick built from this adapter. The adapter's onClick
 * then reports the clicked view's id and the row position stored as its tag to the
 * IComunicacaoGeral, which can look up the chosen status in its own list.
 */
package oblevex.epedmanager.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.base.OblevexClick;
import oblevex.epedmanager.model.StatusPedido;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class AdapterTrocarStatus extends RecyclerView.Adapter
        implements View.OnClickListener {

    private Context context = null;
    /**
     * The caller's list, read by position; its order defines the positions reported on click.
     */
    private ArrayList<StatusPedido> arrStatusPedido = null;
    private IComunicacaoGeral comunicacaoGeral = null;

    public AdapterTrocarStatus(Context context, IComunicacaoGeral comunicacaoGeral, ArrayList<StatusPedido> arrStatusPedido)
    {
        this.context = context;
        this.arrStatusPedido = arrStatusPedido;
        this.comunicacaoGeral = comunicacaoGeral;
    }

    public class HolderStatusPedido extends RecyclerView.ViewHolder
    {
        final TextView lblStatus;
        final LinearLayout lnlCirculo;
        final LinearLayout lnlPrincipal;

        public HolderStatusPedido(View itemView) {
            super(itemView);

            lblStatus = (TextView) itemView.findViewById(R.id.lblStatus);
            lnlCirculo = (LinearLayout) itemView.findViewById(R.id.lnlCirculo);
            lnlPrincipal = (LinearLayout) itemView.findViewById(R.id.lnlPrincipal);
        }
    }

    /**
     * If inflation throws, the error is logged and shown and vh is returned as null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HolderStatusPedido vh = null;
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.lst_trocar_status, parent, false);
            vh = new HolderStatusPedido(view);
        } catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            HolderStatusPedido vh = (HolderStatusPedido) holder;

            StatusPedido statusPedido;
            statusPedido = arrStatusPedido.get(position);

            vh.lblStatus.setText(statusPedido.sDsStatus);
            // iCorStatus is a color resource id resolved through ContextCompat, and SRC_ATOP
            // recolors the circle's background while keeping its shape.
            vh.lnlCirculo.getBackground().setColorFilter(ContextCompat.getColor(context,statusPedido.iCorStatus), PorterDuff.Mode.SRC_ATOP);

            // A new listener is made on each bind, and the position tag set on lnlPrincipal is
            // what onClick passes along, so it has to match the list order.
            OblevexClick oblevexClick = new OblevexClick(this);
            vh.lnlPrincipal.setTag(position);
            vh.lnlPrincipal.setOnClickListener(oblevexClick);
        } catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));
        }
    }

    @Override
    public int getItemCount() {
        return arrStatusPedido.size();
    }

    /**
     * Forwards this adapter's class, the view id, false and the position tag to comunicaGeral; any
     * failure is logged and shown.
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
