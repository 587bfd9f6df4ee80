/*
 * Shows contact messages sent to stores in a RecyclerView, one lst_fale_conosco row per
 * LojasFaleConosco entry. onCreateViewHolder inflates the row and HolderFaleConosco looks up its
 * views once. onBindViewHolder fills those views from the entry at that position, builds the
 * initials badge and tags the message area with the position. The adapter's onClick hands the
 * clicked view id and that tag to the IComunicacaoGeral given at construction, so the screen
 * decides what to do with the chosen entry. Each callback catches its own exceptions, writes them
 * to the error log file and shows a warning dialog instead of letting them propagate.
 */
package oblevex.epedmanager.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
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
import oblevex.epedmanager.model.LojasFaleConosco;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class AdapterFaleConosco extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * Keeps the row's views so binding does not search the layout again. If an id is missing from
     * lst_fale_conosco, that field is null, and binding fails into its catch block.
     */
    public class HolderFaleConosco extends RecyclerView.ViewHolder {
        final TextView lblNomeLoja;
        final TextView lblNomeCliente;
        final TextView lblDataHora;
        final TextView lblIniciais;
        final TextView lblMensagem;
        final ImageView imgNaoLido;
        final LinearLayout lnlMensagem;
        final LinearLayout lnlCirculo;
        final TextView lblEmail;
        final TextView lblTelefone;
        public HolderFaleConosco(View itemView) {
            super(itemView);
            lblNomeLoja = itemView.findViewById(R.id.lblNomeLoja);
            lblNomeCliente = itemView.findViewById(R.id.lblNomeCliente);
            lblDataHora = itemView.findViewById(R.id.lblDataHora);
            lblIniciais = itemView.findViewById(R.id.lblIniciais);
            lblMensagem = itemView.findViewById(R.id.lblMensagem);
            imgNaoLido = itemView.findViewById(R.id.imgNaoLido);
            lnlMensagem = itemView.findViewById(R.id.lnlMensagem);
            lnlCirculo = itemView.findViewById(R.id.lnlCirculo);
            lblEmail = itemView.findViewById(R.id.lblEmail);
            lblTelefone = itemView.findViewById(R.id.lblTelefone);
        }
    }
    /**
     * Used to inflate rows, resolve colors and strings, find the log folder and open the error
     * dialogs.
     */
    private Context context = null;
    /**
     * Held by reference, not copied, so the caller's list is exactly what the adapter shows, and
     * its size is read again on each getItemCount call.
     */
    private ArrayList<LojasFaleConosco> arrLojasFaleConosco = null;
    /**
     * Receives every click from onClick. If it is null, each click ends in onClick's catch block.
     */
    private IComunicacaoGeral comunicacaoGeral = null;
    private OblevexClick oblevexClick = null;
    /**
     * Applies to all rows at once: when false, the store name label is hidden on every row.
     */
    private boolean bMostraLoja = false;


    public AdapterFaleConosco(Context context, IComunicacaoGeral comunicacaoGeral, ArrayList<LojasFaleConosco> arrLojasFaleConosco, boolean bMostraLoja) {
        this.context = context;
        this.arrLojasFaleConosco = arrLojasFaleConosco;
        this.comunicacaoGeral = comunicacaoGeral;
        this.bMostraLoja = bMostraLoja;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if inflation throws, so the method then returns null after logging the error
        // and showing the dialog.
        HolderFaleConosco holder = null;
        try {
            View view = LayoutInflater.from(this.context).inflate(R.layout.lst_fale_conosco, parent, false);
            holder = new HolderFaleConosco(view);
        } catch (Exception e) {
            // Writes where the error happened to the error file in the app's log folder, then
            // shows the message in a dialog titled with the atencao string.
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this.context), Apoio.getArqErr());
            new AlertaPadrao(this.context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), this.context.getString(R.string.atencao));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final HolderFaleConosco holderFaleConosco = (HolderFaleConosco) holder;
            // A position outside the list throws here, and the catch turns that into a log entry
            // and a dialog, leaving the row unfilled and without a click listener.
            final LojasFaleConosco lojasFaleConosco = this.arrLojasFaleConosco.get(position);
            holderFaleConosco.lblNomeCliente.setText(lojasFaleConosco.sDsUsuario);
            holderFaleConosco.lblNomeLoja.setText(lojasFaleConosco.sDsLoja);
            holderFaleConosco.lblMensagem.setText(lojasFaleConosco.sDsMensagem);
            // The date text comes from the entry's DsDtEnvio method rather than from a raw field.
            holderFaleConosco.lblDataHora.setText(lojasFaleConosco.DsDtEnvio());
            holderFaleConosco.lblTelefone.setText(lojasFaleConosco.sDsTelefone);
            holderFaleConosco.lblEmail.setText(lojasFaleConosco.sDsEmail);
            // The message body shows only for entries flagged bMostraTexto. Otherwise it is GONE,
            // so it takes no space in the row.
            holderFaleConosco.lblMensagem.setVisibility(lojasFaleConosco.bMostraTexto ? View.VISIBLE : View.GONE);
            // Tints the circle behind the initials gray on every bind, so a recycled row always
            // gets the same color.
            holderFaleConosco.lnlCirculo.getBackground().setColorFilter(ContextCompat.getColor(this.context, R.color.cor_cinza), PorterDuff.Mode.SRC_ATOP);
            // Initials come from the user name. "Ana Maria Souza" gives "AM", "Ana  Souza" (double
            // space) gives "AS", "Ana" gives "AN", and "A" gives "A". Leading spaces are ignored,
            // and an empty name gives no initials.
            String[] arr = lojasFaleConosco.sDsUsuario.trim().split(" ");
            String sTexto = "";
            if(arr.length >= 2){ //Se tem dois ou mais nomes, concatena o primeiro e o segundo mostrando suas iniciais.
                sTexto = arr[0].substring(0, 1);
                for (int i = 1; i < arr.length; i++) {
                    if(arr[i].trim().length() > 0) {
                        sTexto = sTexto + arr[i].trim().substring(0, 1);
                        break;
                    }
                }
            }
            else{//Se tem apenas um nome, apenas mostra suas iniciais
                if(arr[0].length() > 1){//Caso possua duas ou mais letras, mostra as duas primeiras.
                    sTexto = arr[0].substring(0, 2);
                }
                else{//Caso possua apenas uma (ou nenhuma), mostra a letra correspondente.
                    sTexto = arr[0];
                }
            }
            // Upper-cased after cutting, so "ana maria" becomes "AM".
            holderFaleConosco.lblIniciais.setText(sTexto.toUpperCase());
            holderFaleConosco.lblNomeLoja.setVisibility(this.bMostraLoja ? View.VISIBLE : View.GONE);
            // The unread marker is the opposite of bMensagemLida: visible while the message is
            // unread, gone once it is read.
            holderFaleConosco.imgNaoLido.setVisibility(lojasFaleConosco.bMensagemLida ? View.GONE : View.VISIBLE);
            // A new OblevexClick wrapping this adapter is made on each bind, and the field keeps
            // only the latest one.
            this.oblevexClick = new OblevexClick(this);
            holderFaleConosco.lnlMensagem.setOnClickListener(this.oblevexClick);
            // The tag holds the adapter position as an Integer, which is how the receiver learns
            // which entry was tapped.
            holderFaleConosco.lnlMensagem.setTag(position);
        } catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this.context), Apoio.getArqErr());
            new AlertaPadrao(this.context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), this.context.getString(R.string.atencao));
        }
    }

    @Override
    public int getItemCount() {
        return arrLojasFaleConosco.size();
    }

    @Override
    public void onClick(View v) {
        try {
            // Sends this adapter's class, the id of the clicked view (lnlMensagem for these rows),
            // false and the position tag set during binding.
            this.comunicacaoGeral.comunicaGeral(this.getClass(), v.getId(), false, v.getTag());
        } catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this.context), Apoio.getArqErr());
            new AlertaPadrao(this.context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), this.context.getString(R.string.atencao));
        }
    }
}
