/*
 * Shows a list of selectable options in a RecyclerView, each a lst_item_lista_selecao row with a
 * description and a check icon. onBindViewHolder shows the selected icon tinted in the app color
 * when the item's bSelecionado is true, shows the unchecked icon otherwise, and tags the whole row
 * with its position. The adapter's onClick passes the row id and that position to the
 * IComunicacaoGeral from the constructor. The adapter never changes bSelecionado itself, so the
 * icon changes only after the receiver updates the item and the row is bound again. Exceptions in
 * each callback are logged and shown in a warning dialog.
 */
package oblevex.epedmanager.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.base.OblevexClick;
import oblevex.epedmanager.telas.ObjetoListaSelecao;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class AdapterListaSelecao extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * Keeps the description label, the check icon and the row container so that binding does not
     * have to look them up again.
     */
    public class HolderListaSelecao extends RecyclerView.ViewHolder {
        final TextView lblDescricaoItemSelecao;
        final ImageView imgCheck;
        final LinearLayout lnlPrincipalListaSelecao;
        public HolderListaSelecao(View itemView) {
            super(itemView);
            lblDescricaoItemSelecao = itemView.findViewById(R.id.lblDescricaoItemSelecao);
            imgCheck = itemView.findViewById(R.id.imgCheck);
            lnlPrincipalListaSelecao = itemView.findViewById(R.id.lnlPrincipalListaSelecao);
        }
    }
    private Context context = null;
    /**
     * The caller's list, held by reference, which the receiver changes to mark or unmark items.
     */
    private ArrayList<ObjetoListaSelecao> arrListaSelecao = null;
    private IComunicacaoGeral comunicacaoGeral = null;
    private OblevexClick oblevexClick = null;


    public AdapterListaSelecao(Context context, ArrayList<ObjetoListaSelecao> arrListaSelecao, IComunicacaoGeral comunicacaoGeral) {
        this.context = context;
        this.arrListaSelecao = arrListaSelecao;
        this.comunicacaoGeral = comunicacaoGeral;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returned as null when inflation fails, after the error has been logged and shown.
        HolderListaSelecao holder = null;
        try {
            View view = LayoutInflater.from(this.context).inflate(R.layout.lst_item_lista_selecao, parent, false);
            holder = new HolderListaSelecao(view);
        } catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this.context), Apoio.getArqErr());
            new AlertaPadrao(this.context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), this.context.getString(R.string.atencao));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final HolderListaSelecao holderListaSelecao = (HolderListaSelecao) holder;
            final ObjetoListaSelecao objetoListaSelecao = this.arrListaSelecao.get(position);
            holderListaSelecao.lblDescricaoItemSelecao.setText(objetoListaSelecao.sDescricao);
            // The selected state is read fresh on every bind, so a recycled row always matches its
            // current item.
            if(objetoListaSelecao.bSelecionado){
                // The selected icon is loaded and tinted in code so that its color follows
                // cor_app.
                Drawable myIcon = ContextCompat.getDrawable(context, R.drawable.icone_opcao_selecionado);
                myIcon.setColorFilter(ContextCompat.getColor(context, R.color.cor_app), PorterDuff.Mode.SRC_ATOP);
                holderListaSelecao.imgCheck.setImageDrawable(myIcon);
            }
            else{
                // setImageResource replaces any tinted drawable, so a recycled row that was
                // selected before shows the plain unchecked icon.
                holderListaSelecao.imgCheck.setImageResource(R.drawable.icone_opcao_desmarcado);
            }
            // A new OblevexClick is made per bind. The field keeps only the last one.
            this.oblevexClick = new OblevexClick(this);
            // The whole row is the click target. Its tag is the position the receiver uses to find
            // the tapped option.
            holderListaSelecao.lnlPrincipalListaSelecao.setTag(position);
            holderListaSelecao.lnlPrincipalListaSelecao.setOnClickListener(this.oblevexClick);
        } catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this.context), Apoio.getArqErr());
            new AlertaPadrao(this.context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), this.context.getString(R.string.atencao));
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list on each call, so changes the receiver makes appear once the list
        // is refreshed.
        return arrListaSelecao.size();
    }

    @Override
    public void onClick(View v) {
        try {
            // Sends this class, the lnlPrincipalListaSelecao id, false and the row position from
            // the tag.
            this.comunicacaoGeral.comunicaGeral(this.getClass(), v.getId(), false, v.getTag());
        } catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this.context), Apoio.getArqErr());
            new AlertaPadrao(this.context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), this.context.getString(R.string.atencao));
        }
    }
}
