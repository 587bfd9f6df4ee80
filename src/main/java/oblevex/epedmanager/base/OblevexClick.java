/*
 * Wraps a click listener so that any tap arriving less than one second after the last accepted tap
 * is dropped, timed with elapsedRealtime so wall-clock changes don't affect it.
 */
package oblevex.epedmanager.base;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

public class OblevexClick implements View.OnClickListener {
    private View.OnClickListener _listener = null;
    private long lTempoUltimoCLique = 0;

    public OblevexClick(View.OnClickListener listener){
        _listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(SystemClock.elapsedRealtime() - lTempoUltimoCLique <  1000) return; // 1 segundo

        lTempoUltimoCLique = SystemClock.elapsedRealtime();

        Log.d("Passei","Passei");
        _listener.onClick(v);
    }
}
