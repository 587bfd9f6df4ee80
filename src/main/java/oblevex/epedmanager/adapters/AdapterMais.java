/*
 * Lists configuration entries as rows in a RecyclerView and reports a tap on a row to a
 * communication interface. onCreateViewHolder inflates lst_mais into HolderMais. onBindViewHolder
 * fills the row's title, description and tinted icon from the Configuracao at that position.
 * onClick forwards the tapped view's id and tag to comunicacaoGeral. Here the tag is the
 * Configuracao object itself, not its position, so the receiver gets the entry directly.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.base.OblevexClick;
import oblevex.epedmanager.model.Configuracao;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class AdapterMais extends RecyclerView.Adapter implements View.OnClickListener {

    //region Variaveis Privadas
    private Context context = null;
    /**
     * Kept as passed in, not copied. It must be non-null because getItemCount reads its size
     * without a check.
     */
    private ArrayList<Configuracao>arrConfiguracao = null;
    private IComunicacaoGeral comunicacaoGeral = null;
    /**
     * Replaced on every bind; each row view keeps the instance it received at its own bind.
     */
    private OblevexClick oblevexClick = null;
    //endregion

    //region Construtores

    public AdapterMais(Context itemContext, IComunicacaoGeral itemComunicacaoGeral, ArrayList<Configuracao>itemArrConfiguracao) {
        this.context = itemContext;
        this.arrConfiguracao = itemArrConfiguracao;
        this.comunicacaoGeral = itemComunicacaoGeral;
    }

    //endregion

    //region Override

    /*Cria a View Para Parte Visual*/
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        HolderMais holderMais = null;

        try {

            // The parent is passed only for layout params; RecyclerView attaches the row itself,
            // so attachToRoot is false.
            View caminhoItemLayout  = LayoutInflater.from(this.context).inflate(R.layout.lst_mais, viewGroup, false);
            holderMais = new HolderMais(caminhoItemLayout);

        }catch (Exception e){
            // On failure the error is logged and shown in a dialog, and no exception leaves the
            // method.
            LogTrace.escreve(Oblevex.localErro(getClass(), e),Apoio.getPathLogsSDCard(context),Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));
        }

        return holderMais;
    }

    /*Adiciona os valores na parte visual*/
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        try{

            Configuracao itemConfiguracao = this.arrConfiguracao.get(i);
            HolderMais holderMais = (HolderMais) viewHolder;
            // iIcone is a drawable resource id. Tinting it with cor_app using SRC_ATOP recolors
            // only the icon's drawn pixels, so every row icon shows the app color whatever the
            // resource's own color is.
            Drawable icone = ContextCompat.getDrawable(this.context, itemConfiguracao.iIcone);
            icone.setColorFilter(ContextCompat.getColor(this.context, R.color.cor_app), PorterDuff.Mode.SRC_ATOP);

            holderMais.lblTitulo.setText(itemConfiguracao.sTitulo);
            holderMais.lblDescricao.setText(itemConfiguracao.sDescricao);
            holderMais.imgIcone.setImageDrawable(icone);

            /*Eventos*/
            this.oblevexClick = new OblevexClick(this);

            // Tagging the item rather than its index means a click still names the entry that was
            // bound to this row.
            holderMais.lnlPrincipal.setTag(itemConfiguracao);
            holderMais.lnlPrincipal.setOnClickListener(this.oblevexClick);

        }catch (Exception e){
            LogTrace.escreve(Oblevex.localErro(getClass(), e),Apoio.getPathLogsSDCard(context),Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));
        }

    }

    /*Informar Tamanho da Lista*/
    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return this.arrConfiguracao.size();
    }

    /*Evento Onclick para Cada Item da lista*/
    @Override
    public void onClick(View v) {

        try{
            // Sends the row view's id and its Configuracao tag. Exceptions thrown by the receiver
            // are logged and shown rather than propagated.
            this.comunicacaoGeral.comunicaGeral(getClass(), v.getId(), false, v.getTag());
        }catch (Exception e){
            LogTrace.escreve(Oblevex.localErro(getClass(), e),Apoio.getPathLogsSDCard(context),Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));
        }

    }

    //endregion

    //region Holder

    /*Holder Para Lista*/
    public class HolderMais extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per inflated row and reused each time the holder is rebound.
         */
        final ImageView imgIcone;
        final TextView lblTitulo;
        final TextView lblDescricao;
        final LinearLayout lnlPrincipal;

        public HolderMais(@NonNull View view) {
            super(view);

            this.imgIcone = view.findViewById(R.id.imgIcone);
            this.lblTitulo = view.findViewById(R.id.lblTitulo);
            this.lblDescricao = view.findViewById(R.id.lblDescricao);
            this.lnlPrincipal = view.findViewById(R.id.lnlPrincipal);

        }

    }

    //endregion

}
