/*
 * Application subclass that stores itself and the application context in static fields during
 * onCreate, so getInstance and getContext work anywhere; both return null until onCreate has run.
 */
package oblevex.epedmanager.util;

import android.app.Application;
import android.content.Context;

/*
    Razao: Classe Singleton da aplicacao
 */
public class AplicacaoSingleton extends Application
{
    private static AplicacaoSingleton aplicacaoInstance;
    private static Context context;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Inicia a aplicacao
        aplicacaoInstance = this;

        // Inicia a variavel context
        this.setContext(getApplicationContext());
    }

    public AplicacaoSingleton()
    {

    }

    public static AplicacaoSingleton getInstance()
    {
        return aplicacaoInstance;
    }

    public static Context getContext()
    {
        return context;
    }

    /**
     * This instance method writes the static field, so the value is shared by every caller of
     * getContext.
     */
    public void setContext(Context con)
    {
        context = con;
    }
}
