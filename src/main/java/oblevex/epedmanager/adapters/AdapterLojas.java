/*
 * Shows each store of a list as a card in a RecyclerView and turns taps on the card's areas into
 * calls to a communication interface. onCreateViewHolder inflates lst_loja into a HolderLoja,
 * which looks up each child view once. onBindViewHolder then fills those views from the Lojas at
 * the bound position, choosing texts, colors and icons from the store's flags. Each clickable area
 * gets the row position as its tag. onClick passes the tapped view's id and tag to
 * comunicacaoGeral, so the receiver can tell the areas apart by id and the store by index.
 */
package oblevex.epedmanager.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.base.OblevexClick;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.Lojas;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class AdapterLojas extends RecyclerView.Adapter implements View.OnClickListener {

    //region Variaveis Privadas
    private Context context = null;
    /**
     * Holds the list passed in, not a copy, so positions used as tags refer to this same list, and
     * changes the caller makes to it appear once the RecyclerView rebinds. It must not be null,
     * because getItemCount calls size() on it without a check.
     */
    private ArrayList<Lojas>arrLojas = null;
    /**
     * Receiver of every click reported by onClick; it is set once in the constructor.
     */
    private IComunicacaoGeral comunicacaoGeral = null;
    /**
     * Replaced with a new instance on every bind. The field only keeps the latest one, while each
     * bound view keeps the instance it was given.
     */
    private OblevexClick oblevexClick = null;
    //endregion

    //region Construtores

    public AdapterLojas(Context itemContext, IComunicacaoGeral itemComunicacaoGeral, ArrayList<Lojas>itemArrLojas) {
        this.context = itemContext;
        this.arrLojas = itemArrLojas;
        this.comunicacaoGeral = itemComunicacaoGeral;
    }

    //endregion

    //region Override

    /*Cria a View Para Parte Visual*/
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        HolderLoja holderLoja = null;

        try {

            // attachToRoot is false because RecyclerView adds the row itself. The parent is still
            // passed so the layout's own layout params are resolved against it.
            View caminhoItemLayout = LayoutInflater.from(context).inflate(R.layout.lst_loja, viewGroup, false);
            holderLoja = new HolderLoja(caminhoItemLayout);

        }catch (Exception e){
            // If inflation fails, the error is written to the log file and shown in a dialog
            // instead of being rethrown.
            LogTrace.escreve(Oblevex.localErro(getClass(), e),Apoio.getPathLogsSDCard(context),Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));
        }

        return holderLoja;
    }

    /*Adiciona os valores na parte visual*/
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        try{
            // The cast holds because onCreateViewHolder of this adapter only creates HolderLoja.
            HolderLoja holderLoja = (HolderLoja) viewHolder;
            Lojas itemLoja        = this.arrLojas.get(i);
            Drawable icone        = null;

            // Joins the store description and the brand with a dash; for example, "Centro" and
            // "Norte" give "Centro - Norte".
            holderLoja.lblNomeLoja.setText(itemLoja.sDsLoja.concat(" - ").concat(itemLoja.sDsBandeira));

            holderLoja.lblStatus.setText(itemLoja.DsAtivo());
            // DsEstiloAtivo is called with true for the text color and with false for the
            // background tint, so one status yields a matching pair of colors.
            holderLoja.lblStatus.setTextColor(ContextCompat.getColor(context, itemLoja.DsEstiloAtivo(true)));
            // SRC_ATOP paints the color only where the background already draws, so the badge
            // keeps its shape and corners.
            holderLoja.lnlStatus.getBackground().setColorFilter(ContextCompat.getColor(context, itemLoja.DsEstiloAtivo(false)), PorterDuff.Mode.SRC_ATOP);

            // The open/closed badge follows the same pattern: DsEstiloLojaFechada(true) gives the
            // text color and DsEstiloLojaFechada(false) gives the background tint.
            holderLoja.lblStatusFuncionamento.setText(itemLoja.DsLojaFechada());
            holderLoja.lblStatusFuncionamento.setTextColor(ContextCompat.getColor(context, itemLoja.DsEstiloLojaFechada(true)));
            holderLoja.lnlStatusFuncionamento.getBackground().setColorFilter(ContextCompat.getColor(context, itemLoja.DsEstiloLojaFechada(false)), PorterDuff.Mode.SRC_ATOP);

            //Se o Card Estiver Aberto, Deverá Alterar Alguns Icones do Mesmo
            int iTipoIcone = itemLoja.bCardAberto ? R.drawable.icone_seta_cima : R.drawable.icone_seta_baixo;
            icone = ContextCompat.getDrawable(context, iTipoIcone);
            icone.setColorFilter(ContextCompat.getColor(this.context, R.color.cor_app), PorterDuff.Mode.SRC_ATOP);

            // Expanded cards show the options row and an up arrow. Collapsed cards hide the row
            // with GONE, so it takes no space, and show a down arrow.
            holderLoja.lnlOpcoes.setVisibility(itemLoja.bCardAberto ? View.VISIBLE : View.GONE);
            holderLoja.imgSeta.setImageDrawable(icone);

            // A store whose iFlFechada equals STATUS_LOJA_ABERTA gets the lock icon; any other
            // value gets the unlock icon.
            int iTipoIconeAbertoFechado = itemLoja.iFlFechada == Const.STATUS_LOJA_ABERTA ? R.drawable.icone_lock : R.drawable.icone_unlock;
            icone = ContextCompat.getDrawable(context, iTipoIconeAbertoFechado);
            holderLoja.imgAbertoFechado.setImageDrawable(icone);

            // Both branches write every color because holders are recycled: without the else
            // branch, a row bound earlier for another store would keep that store's colors. This
            // one flag styles three option groups at once. Open/close, app delivery and service
            // hours are black when the module is active and grey otherwise.
            if (itemLoja.iFlModuloDeliveryAppWeb ==Const.FLAG_MODULO_ATIVO) {
                holderLoja.imgAbertoFechado.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.cor_preto), PorterDuff.Mode.SRC_ATOP));
                holderLoja.lblAbertoFechado.setTextColor(ContextCompat.getColor(context, R.color.cor_preto));
                holderLoja.imgAppDelivery.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.cor_preto), PorterDuff.Mode.SRC_ATOP));
                holderLoja.lblAppDelivery.setTextColor(ContextCompat.getColor(context, R.color.cor_preto));
                holderLoja.imgHraAtend.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.cor_preto), PorterDuff.Mode.SRC_ATOP));
                holderLoja.lblHraAtend.setTextColor(ContextCompat.getColor(context, R.color.cor_preto));
            } else {
                holderLoja.imgAbertoFechado.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.cor_cinza), PorterDuff.Mode.SRC_ATOP));
                holderLoja.lblAbertoFechado.setTextColor(ContextCompat.getColor(context, R.color.cor_cinza));
                holderLoja.imgAppDelivery.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.cor_cinza), PorterDuff.Mode.SRC_ATOP));
                holderLoja.lblAppDelivery.setTextColor(ContextCompat.getColor(context, R.color.cor_cinza));
                holderLoja.imgHraAtend.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.cor_cinza), PorterDuff.Mode.SRC_ATOP));
                holderLoja.lblHraAtend.setTextColor(ContextCompat.getColor(context, R.color.cor_cinza));
            }

            // Self-service is styled by its own module flag, with the same black or grey rule.
            if (itemLoja.iFlModuloAutoAtend==Const.FLAG_MODULO_ATIVO) {
                holderLoja.imgAutoAtend.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.cor_preto), PorterDuff.Mode.SRC_ATOP));
                holderLoja.lblAutoAtend.setTextColor(ContextCompat.getColor(context, R.color.cor_preto));
            }else{
                holderLoja.imgAutoAtend.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.cor_cinza), PorterDuff.Mode.SRC_ATOP));
                holderLoja.lblAutoAtend.setTextColor(ContextCompat.getColor(context, R.color.cor_cinza));
            }

            // Central delivery likewise depends only on its own module flag.
            if (itemLoja.iFlModuloCentralDelivery==Const.FLAG_MODULO_ATIVO){
                holderLoja.imgCentralDelivery.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.cor_preto), PorterDuff.Mode.SRC_ATOP));
                holderLoja.lblCentralDelivery.setTextColor(ContextCompat.getColor(context, R.color.cor_preto));
            }else{
                holderLoja.imgCentralDelivery.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.cor_cinza), PorterDuff.Mode.SRC_ATOP));
                holderLoja.lblCentralDelivery.setTextColor(ContextCompat.getColor(context, R.color.cor_cinza));
            }

            /*Eventos*/
            this.oblevexClick = new OblevexClick(this);

            // All six areas, including the card itself, share one listener and carry the same
            // position i as tag. onClick can only tell them apart by view id.
            holderLoja.lnlAutoAtendimento.setOnClickListener(this.oblevexClick);
            holderLoja.lnlAutoAtendimento.setTag(i);

            holderLoja.lnlAbrirFechar.setOnClickListener(this.oblevexClick);
            holderLoja.lnlAbrirFechar.setTag(i);

            holderLoja.lnlAppDelivery.setOnClickListener(this.oblevexClick);
            holderLoja.lnlAppDelivery.setTag(i);

            holderLoja.lnlCentralDelivery.setOnClickListener(this.oblevexClick);
            holderLoja.lnlCentralDelivery.setTag(i);

            holderLoja.crdLoja.setOnClickListener(this.oblevexClick);
            holderLoja.crdLoja.setTag(i);

            holderLoja.lnlHorariosAtendimento.setOnClickListener(this.oblevexClick);
            holderLoja.lnlHorariosAtendimento.setTag(i);

        }catch (Exception e){
            LogTrace.escreve(Oblevex.localErro(getClass(), e),Apoio.getPathLogsSDCard(context),Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));
        }

    }

    /*Informar Tamanho da Lista*/
    @Override
    public int getItemCount() {
        // An empty list gives zero rows; no placeholder row is created.
        return this.arrLojas.size();
    }

    /*Evento Onclick para Cada Item da lista*/
    @Override
    public void onClick(View v) {

        try{
            // The view id tells which area was tapped, and the tag is the Integer position set in
            // onBindViewHolder. The third argument is always false here.
            this.comunicacaoGeral.comunicaGeral(getClass(), v.getId(), false, v.getTag());
        }catch (Exception e){
            LogTrace.escreve(Oblevex.localErro(getClass(), e),Apoio.getPathLogsSDCard(context),Apoio.getArqErr());
            new AlertaPadrao(context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), context.getString(R.string.atencao));
        }

    }

    //endregion

    //region Holder

    /*Holder Para Lista*/
    public class HolderLoja extends RecyclerView.ViewHolder {

        /**
         * Each field caches one child of lst_loja, looked up once per inflated row, so binding
         * never searches the view tree again.
         */
        final CardView crdLoja;
        final TextView lblNomeLoja;
        final TextView lblStatus;
        final TextView lblStatusFuncionamento;
        final LinearLayout lnlStatus;
        final LinearLayout lnlStatusFuncionamento;
        final LinearLayout lnlOpcoes;
        final ImageView imgSeta;
        final LinearLayout lnlCentralDelivery;
        final LinearLayout lnlAbrirFechar;
        final LinearLayout lnlAutoAtendimento;
        final LinearLayout lnlAppDelivery;
        final ImageView imgAbertoFechado;
        final LinearLayout lnlHorariosAtendimento;
        final TextView lblAbertoFechado;
        final ImageView imgCentralDelivery;
        final TextView lblCentralDelivery;
        final ImageView imgAppDelivery;
        final TextView lblAppDelivery;
        final ImageView imgAutoAtend;
        final TextView lblAutoAtend;
        final TextView lblHraAtend;
        final ImageView imgHraAtend;

        public HolderLoja(View view) {
            super(view);

            // If an id is missing from the layout, findViewById returns null. The first use of
            // that field in onBindViewHolder then throws, and that method's catch logs the error
            // and shows it in a dialog.
            this.crdLoja = view.findViewById(R.id.crdLoja);
            this.lblNomeLoja = view.findViewById(R.id.lblNomeLoja);
            this.lblStatus = view.findViewById(R.id.lblStatus);
            this.lblStatusFuncionamento = view.findViewById(R.id.lblStatusFuncionamento);
            this.lnlStatus = view.findViewById(R.id.lnlStatus);
            this.lnlStatusFuncionamento = view.findViewById(R.id.lnlStatusFuncionamento);
            this.lnlOpcoes = view.findViewById(R.id.lnlOpcoes);
            this.imgSeta = view.findViewById(R.id.imgSeta);
            this.lnlCentralDelivery = view.findViewById(R.id.lnlCentralDelivery);
            this.lnlAbrirFechar = view.findViewById(R.id.lnlAbrirFechar);
            this.lnlAutoAtendimento = view.findViewById(R.id.lnlAutoAtendimento);
            this.lnlAppDelivery = view.findViewById(R.id.lnlAppDelivery);
            this.imgAbertoFechado = view.findViewById(R.id.imgAbertoFechado);
            this.lnlHorariosAtendimento = view.findViewById(R.id.lnlHorariosAtendimento);
            this.lblAbertoFechado = view.findViewById(R.id.lblAbertoFechado);
            this.imgCentralDelivery = view.findViewById(R.id.imgCentralDelivery);
            this.lblCentralDelivery = view.findViewById(R.id.lblCentralDelivery);
            this.imgAppDelivery = view.findViewById(R.id.imgAppDelivery);
            this.lblAppDelivery = view.findViewById(R.id.lblAppDelivery);
            this.imgAutoAtend = view.findViewById(R.id.imgAutoAtend);
            this.lblAutoAtend = view.findViewById(R.id.lblAutoAtend);
            this.lblHraAtend = view.findViewById(R.id.lblHraAtend);
            this.imgHraAtend = view.findViewById(R.id.imgHraAtend);
        }

    }

    //endregion

}
