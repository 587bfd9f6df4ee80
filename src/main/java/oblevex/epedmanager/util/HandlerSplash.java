package oblevex.epedmanager.util;

import android.os.Handler;
import android.os.Looper;

import oblevex.epedmanager.telas.FrmSplash;

/**
 * Handler da tela de splash: é postado como o seu próprio Runnable e, ao executar, pede as
 * permissões da aplicação.
 */
public class HandlerSplash extends Handler implements Runnable {
    private FrmSplash frmSplash = null;

    public HandlerSplash(FrmSplash frmSplash) {
        super(Looper.getMainLooper());
        this.frmSplash = frmSplash;
    }

    @Override
    public void run() {
        frmSplash.setaPermissoesAplicacao();
    }
}
