/*
 * Shows notifications as rows whose full text can be expanded, and reports taps to a communication
 * interface. onCreateViewHolder inflates lst_notificacoes into HolderNotificacoes.
 * onBindViewHolder writes the formatted date, the short message and the full message, and shows
 * the full message only when the item's bEstaExpandido flag is set. onClick passes the row's id
 * and its position tag to comunicacaoGeral. The row itself never changes the flag; its expanded
 * state is read from the flag on each bind.
 */
package oblevex.epedmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.base.OblevexClick;
import oblevex.epedmanager.model.Notificacoes;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class AdapterNotificacoes extends RecyclerView.Adapter implements View.OnClickListener {

    //region Variaveis Privadas
    private Context context = null;
    /**
     * Held by reference as passed in. Positions sent as tags index into this same list, which must
     * be non-null for getItemCount.
     */
    private ArrayList<Notificacoes>arrNotificacoes = null;
    private IComunicacaoGeral comunicacaoGeral = null;
    private OblevexClick oblevexClick = null;
    //endregion

    //region Construtores

    public AdapterNotificacoes(Context itemContext, IComunicacaoGeral itemComunicacaoGeral, ArrayList<Notificacoes>itemArrNotificacoes) {
        this.context = itemContext;
        this.arrNotificacoes = itemArrNotificacoes;
        this.comunicacaoGeral = itemComunicacaoGeral;
    }

    //endregion

    //region Override

    /*Cria a View Para Parte Visual*/
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        HolderNotificacoes holderNotificacoes = null;

        try {

            // attachToRoot is false because RecyclerView adds the row to its parent itself.
            View caminhoItemLayout  = LayoutInflater.from(this.context).inflate(R.layout.lst_notificacoes, viewGroup, false);
            holderNotificacoes      = new HolderNotificacoes(caminhoItemLayout);

        }catch (Exception e){
            // If inflation throws, the error is logged to file and shown in a dialog.
            LogTrace.escreve(Oblevex.localErro(getClass(), e),Apoio.getPathLogsSDCard(context),Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));
        }

        return holderNotificacoes;
    }

    /*Adiciona os valores na parte visual*/
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        try{

            HolderNotificacoes holderNotificacoes = (HolderNotificacoes)viewHolder;
            Notificacoes itemNotificacoes = arrNotificacoes.get(i);
            // calDtMensagem is formatted by Apoio.formataDataExtensoPersonalizado using this
            // adapter's context.
            holderNotificacoes.lblDataHora.setText(Apoio.formataDataExtensoPersonalizado(this.context,itemNotificacoes.calDtMensagem));
            holderNotificacoes.lblTitulo.setText(itemNotificacoes.sDsMensagemCurta);
            // The full text is set even when it will be hidden, so expanding only changes
            // visibility on the next bind.
            holderNotificacoes.lblDescricao.setText(itemNotificacoes.sDsMensagemCompleta);

            // Both states are set explicitly because a recycled holder may have been expanded for
            // another notification. GONE also removes the description's space, so collapsed rows
            // shrink.
            if (itemNotificacoes.bEstaExpandido){
                holderNotificacoes.lblDescricao.setVisibility(View.VISIBLE);
            }else{
                holderNotificacoes.lblDescricao.setVisibility(View.GONE);
            }

            /*Eventos*/
            this.oblevexClick = new OblevexClick(this);

            // The tag is the Integer position i, which onClick hands to the receiver to identify
            // the notification.
            holderNotificacoes.lnlRecicleViewItemNotificacoes.setTag(i);
            holderNotificacoes.lnlRecicleViewItemNotificacoes.setOnClickListener(this.oblevexClick);

        }catch (Exception e){
            LogTrace.escreve(Oblevex.localErro(getClass(), e),Apoio.getPathLogsSDCard(context),Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));
        }

    }

    /*Informar Tamanho da Lista*/
    @Override
    public int getItemCount() {
        // Zero notifications give an empty list with no rows.
        return this.arrNotificacoes.size();
    }

    /*Evento Onclick para Cada Item da lista*/
    @Override
    public void onClick(View v) {

        try{
            // The view id identifies the tapped row layout and the tag gives its position. The
            // third argument is always false here.
            this.comunicacaoGeral.comunicaGeral(getClass(), v.getId(), false, v.getTag());
        }catch (Exception e){
            LogTrace.escreve(Oblevex.localErro(getClass(), e),Apoio.getPathLogsSDCard(context),Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));
        }

    }

    //endregion

    //region Holder

    /*Holder Para Lista*/
    public class HolderNotificacoes extends RecyclerView.ViewHolder {

        /**
         * Cached once per inflated row, so rebinding does not repeat the findViewById lookups.
         */
        final TextView lblDataHora;
        final TextView lblTitulo;
        final TextView lblDescricao;
        final LinearLayout lnlRecicleViewItemNotificacoes;

        public HolderNotificacoes(@NonNull View view) {
            super(view);
            this.lblDataHora = view.findViewById(R.id.lblDataHora);
            this.lblTitulo= view.findViewById(R.id.lblTitulo);
            this.lblDescricao= view.findViewById(R.id.lblDescricao);
            this.lnlRecicleViewItemNotificacoes = view.findViewById(R.id.lnlRecicleViewItemNotificacoes);
        }

    }

    //endregion

}
