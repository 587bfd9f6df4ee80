/*
 * Base activity that runs a fixed setup sequence in onCreate and routes data sent back by other
 * components into one hook. Any exception from either path becomes a log entry plus an alert
 * dialog. Subclasses must implement iniciaControles and carregaDados, while obtemParametros,
 * onReceiveData and definirSharedElements default to doing nothing.
 */
package oblevex.epedmanager.base;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public abstract class OblevexActivity extends AppCompatActivity implements IComunicacaoGeral {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parameters are read first so that building controls and loading data can use them; an
        // exception at any step skips all the steps after it.
        try {
            obtemParametros();
            iniciaControles();
            carregaDados();
            // Shared-element transitions exist only from API 21 (Lollipop) onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                definirSharedElements();
            }
        } catch (Exception ex) {
            LogTrace.escreve(Oblevex.localErro(getClass(), ex), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            AlertaPadrao alertaPadrao = new AlertaPadrao(this, null);
            alertaPadrao.abreDialogoPadrao(Apoio.getMsgErr(getClass(), ex), getString(R.string.atencao));
        }
    }

    public void adicionarFragmento(int iIdContainer, Fragment fragment) throws Exception {
        // replace removes whatever fragment the container held, and commit schedules the change
        // rather than applying it at once.
        getSupportFragmentManager().beginTransaction().replace(iIdContainer, fragment).commit();
    }

    public abstract void iniciaControles() throws Exception;
    public abstract void carregaDados() throws Exception;

    public void obtemParametros() throws Exception{}

    /**
     * Final, so subclasses receive data only through onReceiveData and always keep the
     * log-and-alert handling.
     */
    @Override
    public final void comunicaGeral(Class classe, int itemLista, boolean sucesso, Object... objetos) {
        try {
            onReceiveData(classe, itemLista, sucesso, objetos);
        } catch (Exception ex) {
            LogTrace.escreve(Oblevex.localErro(getClass(), ex), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
            AlertaPadrao alertaPadrao = new AlertaPadrao(this, null);
            alertaPadrao.abreDialogoPadrao(Apoio.getMsgErr(getClass(), ex), getString(R.string.atencao));
        }
    }

    public void onReceiveData(Class classe, int itemLista, boolean sucesso, Object... objetos){}

    public void definirSharedElements() throws Exception{}
}
