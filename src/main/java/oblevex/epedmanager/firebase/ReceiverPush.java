package oblevex.epedmanager.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import oblevex.epedmanager.base.IComunicacaoGeral;

/**
 * Receives "oblevex.epedmanager.EVENTO_PUSH", which the messaging service sends for each push, and
 * tells the open screen to reload.
 */
public class ReceiverPush extends BroadcastReceiver {
    private IComunicacaoGeral comunicacaoGeral = null;

    /**
     * Built this way the receiver has no listener, so onReceive does nothing.
     */
    public ReceiverPush() {

    }

    public ReceiverPush(IComunicacaoGeral activity) {
        this.comunicacaoGeral = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (comunicacaoGeral != null) {
            // It passes its own class so the listener can tell which source sent the call.
            comunicacaoGeral.comunicaGeral(getClass(), 0, true, "");
        }
    }
}
