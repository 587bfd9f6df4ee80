package oblevex.epedmanager.base;

import android.content.ContextWrapper;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

/**
 * Controlador de uma aba, anexado a uma activity hospedeira (FrmPrincipal ou FrmOperador).
 * Ele é um Context sobre a hospedeira e recebe os retornos das tasks e dos alertas.
 */
public abstract class OblevexActivityAnexo extends ContextWrapper implements IComunicacaoGeral {
    private OblevexActivity activityHospedeira = null;

    public OblevexActivityAnexo() {
        super(null);
    }

    /**
     * Anexa o controlador à activity hospedeira e inicia os seus controles. Os dados são
     * carregados depois, quando a aba é exibida (carregaDados).
     */
    public void criaActivityAnexo(OblevexActivity activity) {
        this.activityHospedeira = activity;
        attachBaseContext(activity);
        try {
            iniciaControles();
        } catch (Exception ex) {
            trataErro(ex);
        }
    }

    public abstract void iniciaControles() throws Exception;
    public abstract void carregaDados() throws Exception;

    @Override
    public final void comunicaGeral(Class classe, int itemLista, boolean sucesso, Object... objetos) {
        try {
            onReceiveData(classe, itemLista, sucesso, objetos);
        } catch (Exception ex) {
            trataErro(ex);
        }
    }

    public void onReceiveData(Class classe, int itemLista, boolean sucesso, Object... objetos) throws Exception {}

    private void trataErro(Exception ex) {
        LogTrace.escreve(Oblevex.localErro(getClass(), ex), Apoio.getPathLogsSDCard(activityHospedeira), Apoio.getArqErr());
        AlertaPadrao alertaPadrao = new AlertaPadrao(activityHospedeira, null);
        alertaPadrao.abreDialogoPadrao(Apoio.getMsgErr(getClass(), ex), activityHospedeira.getString(R.string.atencao));
    }
}
