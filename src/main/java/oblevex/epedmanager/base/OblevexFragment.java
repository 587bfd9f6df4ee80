/*
 * Base fragment with the same setup and data-return flow as the activity, except that nothing runs
 * automatically. A subclass must call iniciaFluxoDados with its view, which builds controls, loads
 * data and, on API 21+, sets shared elements, in that order. Data sent through comunicaGeral
 * reaches onReceiveData, and its exceptions are logged and shown in an alert.
 */
package oblevex.epedmanager.base;

import android.os.Build;
import android.view.View;

import androidx.fragment.app.Fragment;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public abstract class OblevexFragment extends Fragment implements IComunicacaoGeral {
    /**
     * Exceptions propagate to the caller here, unlike the activity's onCreate, which catches them
     * itself.
     */
    public void iniciaFluxoDados(View view) throws Exception{
        iniciaControles(view);
        carregaDados(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            definirSharedElements();
        }
    }

    public abstract void iniciaControles(View view) throws Exception;
    public abstract void carregaDados(View view) throws Exception;

    /**
     * Not final, unlike in the activity, so a subclass that overrides this method loses the
     * logging and the alert.
     */
    @Override
    public void comunicaGeral(Class classe, int itemLista, boolean sucesso, Object... objetos) {
        try {
            onReceiveData(classe, itemLista, sucesso, objetos);
        }catch (Exception ex){
            LogTrace.escreve(Oblevex.localErro(this.getClass(),ex), Apoio.getPathLogsSDCard(getContext()), Apoio.getArqErr());
            AlertaPadrao alertaPadrao = new AlertaPadrao(getContext(),null);
            alertaPadrao.abreDialogoPadrao(Apoio.getMsgErr(this.getClass(),ex), getString(R.string.atencao));
        }
    }

    public void onReceiveData(Class classe, int itemLista, boolean sucesso, Object... objetos){}

    public void definirSharedElements() throws Exception{}
}
