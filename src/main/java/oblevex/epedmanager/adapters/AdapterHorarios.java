/*
 * Lists a store's opening hours in a RecyclerView, one lst_horario row per LojasHorarios entry
 * showing its weekday, start time and end time. onBindViewHolder fills each row from the entry's
 * formatting methods and tags its delete icon with the row position. The adapter's onClick passes
 * the icon id and that position to the IComunicacaoGeral given at construction. The adapter never
 * removes anything itself, so deleting an entry and refreshing the list is left to that receiver.
 * Each callback logs any exception to the error file and shows a warning dialog.
 */
package oblevex.epedmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.base.OblevexClick;
import oblevex.epedmanager.model.LojasHorarios;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class AdapterHorarios extends RecyclerView.Adapter implements View.OnClickListener{

    public class HolderHorario extends RecyclerView.ViewHolder {
        final TextView lblDiaSemana;
        final TextView lblHorarioInicio;
        final TextView lblHorarioFinal;
        final ImageView imgDelete;

        public HolderHorario(View itemView) {
            super(itemView);
            lblDiaSemana = itemView.findViewById(R.id.lblDiaSemana);
            lblHorarioInicio = itemView.findViewById(R.id.lblHorarioInicio);
            lblHorarioFinal = itemView.findViewById(R.id.lblHorarioFinal);
            imgDelete = itemView.findViewById(R.id.imgDelete);
        }
    }
    /**
     * Used for inflating rows, reading strings, locating the log folder and showing error dialogs.
     */
    private Context context = null;
    /**
     * The caller's own list, held by reference, so items the receiver removes from it disappear
     * from the count at once.
     */
    private ArrayList<LojasHorarios> arrLojasHorarios = null;
    private IComunicacaoGeral comunicacaoGeral = null;
    private OblevexClick oblevexClick = null;


    public AdapterHorarios(Context context, IComunicacaoGeral comunicacaoGeral, ArrayList<LojasHorarios> arrLojasHorarios) {
        this.context = context;
        this.arrLojasHorarios = arrLojasHorarios;
        this.comunicacaoGeral = comunicacaoGeral;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returned as null if inflating lst_horario throws, after the error has been logged and
        // shown.
        HolderHorario holder = null;
        try {
            View view = LayoutInflater.from(this.context).inflate(R.layout.lst_horario, parent, false);
            holder = new HolderHorario(view);
        } catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this.context), Apoio.getArqErr());
            new AlertaPadrao(this.context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), this.context.getString(R.string.atencao));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final HolderHorario holderHorario = (HolderHorario) holder;
            final LojasHorarios lojasHorarios = this.arrLojasHorarios.get(position);
            // The day name and both times are shown as formatted by LojasHorarios, not as raw
            // values.
            holderHorario.lblDiaSemana.setText(lojasHorarios.DsDiaSemana());
            holderHorario.lblHorarioInicio.setText(lojasHorarios.DsHorarioInicial());
            holderHorario.lblHorarioFinal.setText(lojasHorarios.DsHorarioFinal());
            // A fresh OblevexClick around this adapter is made on each bind. The field keeps only
            // the latest one.
            this.oblevexClick = new OblevexClick(this);
            // Only the delete icon reacts to taps. Its tag is the position that the receiver gets
            // to pick the entry to remove.
            holderHorario.imgDelete.setTag(position);
            holderHorario.imgDelete.setOnClickListener(this.oblevexClick);
        } catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this.context), Apoio.getArqErr());
            new AlertaPadrao(this.context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), this.context.getString(R.string.atencao));
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size on every call.
        return arrLojasHorarios.size();
    }

    @Override
    public void onClick(View v) {
        try {
            // Passes this class, the imgDelete id, false and the position tag, so the receiver can
            // tell this adapter's clicks from others.
            this.comunicacaoGeral.comunicaGeral(this.getClass(), v.getId(), false, v.getTag());
        } catch (Exception e) {
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this.context), Apoio.getArqErr());
            new AlertaPadrao(this.context, null).abreDialogoPadrao(Apoio.getMsgErr(getClass(), e), this.context.getString(R.string.atencao));
        }
    }
}
