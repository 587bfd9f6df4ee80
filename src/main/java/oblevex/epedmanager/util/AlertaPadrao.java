/*
 * Builds modal dialogs from the app's own layouts: a message with one OK button, and a yes/no
 * question. The instance is the click listener for all three buttons. onClick finds the pressed
 * button by comparing references with the stored fields, dismisses the matching dialog, and
 * reports to IComunicacaoGeral with this class, the button id, a DIALOGO_RETORNO code and the
 * dialog. With a null listener, a click only closes the dialog. The fields keep only the latest
 * dialog of each kind, so a second dialog of the same kind on one instance replaces them.
 */
package oblevex.epedmanager.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.IComunicacaoGeral;
import oblevex.epedmanager.constant.Const;
import oblevex.java.Oblevex;

// Objetivo: Oferece alerta comun a todas as telas

public class AlertaPadrao implements View.OnClickListener
{
	/**
	 * These view fields are filled when a dialog opens, and onClick depends on them to identify
	 * the button.
	 */
	private TextView lblErro = null;
    private TextView lblMensagem = null;
	private Button cmdDialogButtonOK = null;
    private Button cmdDialogoPositivo = null;
    private Button cmdDialogoNegativo = null;
	private AlertDialog dlgPadrao = null;
    private AlertDialog dlgPadraoPergunta = null;
	private Context context = null;
	/**
	 * May be null for plain notices, such as the error alerts in the screens.
	 */
	private IComunicacaoGeral comunicacaoGeral = null;

    public AlertaPadrao(Context context, IComunicacaoGeral comunicacaoGeral)
    {
    	this.context = context;
    	this.comunicacaoGeral = comunicacaoGeral;
    }
	
    /**
     * The dialog is returned so a caller can keep or dismiss it.
     */
    public AlertDialog abreDialogoPadrao(String sMensagem, String sTitulo)
    {
        AlertDialog.Builder dialogBuilder;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dlg_padrao, null);
        dialogBuilder = new AlertDialog.Builder(context);
        lblErro = (TextView) layout.findViewById(R.id.lblErro);
        cmdDialogButtonOK = (Button) layout.findViewById(R.id.cmdOk);
        lblErro.setText(sMensagem);
        // With no button text the builder adds no built-in buttons, leaving only the buttons from
        // the layout.
        dialogBuilder.setNegativeButton(null, null);
        dialogBuilder.setPositiveButton(null, null);
        cmdDialogButtonOK.setOnClickListener(this);
        dialogBuilder.setView(layout);
        dlgPadrao = dialogBuilder.create();
        dlgPadrao.setTitle(sTitulo);
        // The back key and outside touches cannot close it, so the dialog ends only through a
        // button and its callback.
        dlgPadrao.setCancelable(false);
        dlgPadrao.show();

        return dlgPadrao;
    }

    public AlertDialog abreDialogoPergunta(String sMensagem, String sTitulo)
    {
        AlertDialog.Builder dialogBuilder;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dlg_padrao_pergunta, null);
        dialogBuilder = new AlertDialog.Builder(context);
        lblMensagem = (TextView) layout.findViewById(R.id.lblMensagemDialogo);
        cmdDialogoNegativo = (Button) layout.findViewById(R.id.cmdNegativo);
        cmdDialogoPositivo = (Button) layout.findViewById(R.id.cmdPositivo);
        lblMensagem.setText(sMensagem);
        dialogBuilder.setNegativeButton(null, null);
        dialogBuilder.setPositiveButton(null, null);
        cmdDialogoNegativo.setOnClickListener(this);
        cmdDialogoPositivo.setOnClickListener(this);
        dialogBuilder.setView(layout);
        dlgPadraoPergunta = dialogBuilder.create();
        dlgPadraoPergunta.setTitle(sTitulo);
        dlgPadraoPergunta.setCancelable(false);
        dlgPadraoPergunta.show();

        return dlgPadraoPergunta;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // Before any dialog is opened the button fields are null, so a non-null view matches
            // none of them and nothing happens.
            if (v == cmdDialogButtonOK)
            {
                dlgPadrao.dismiss();
                if (comunicacaoGeral != null)
                {
                    // The listener gets DIALOGO_RETORNO_OK as param[0] and the dismissed dialog as
                    // param[1].
                    comunicacaoGeral.comunicaGeral(this.getClass(), cmdDialogButtonOK.getId(),
                            true, Const.DIALOGO_RETORNO_OK, dlgPadrao );
                }
            }
            else
            {
                // Both question buttons dismiss the same dialog and differ only in the return code
                // they send.
                if (v == cmdDialogoNegativo)
                {
                    dlgPadraoPergunta.dismiss();
                    if (comunicacaoGeral != null)
                    {
                        comunicacaoGeral.comunicaGeral(this.getClass(), cmdDialogoNegativo.getId(),
                                true, Const.DIALOGO_RETORNO_NAO, dlgPadraoPergunta);
                    }
                }
                else
                {
                    if (v == cmdDialogoPositivo)
                    {
                        dlgPadraoPergunta.dismiss();
                        if (comunicacaoGeral != null)
                        {
                            comunicacaoGeral.comunicaGeral(this.getClass(), cmdDialogoPositivo.getId(),
                                    true, Const.DIALOGO_RETORNO_SIM, dlgPadraoPergunta);
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Trata o erro
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(context), Apoio.getArqErr());
        }
    }
}
