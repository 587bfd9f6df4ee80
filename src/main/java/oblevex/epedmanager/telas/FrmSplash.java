/*
 * Splash screen that sets a full-screen window, shows its layout and schedules a HandlerSplash
 * after Const.TEMPO_DISPLAY_SPLASH. setaPermissoesAplicacao and onRequestPermissionsResult lead to
 * the same two outcomes: start SplashWorker toward FrmLogin, or finish with RESULT_CANCELED. Below
 * Android 6 the worker starts at once. From Android 6 on it starts only when both storage
 * permissions are held, or after the user grants every requested permission.
 */
package oblevex.epedmanager.telas;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import oblevex.android.SplashWorker;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.OblevexActivity;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.util.Apoio;
import oblevex.epedmanager.util.HandlerSplash;
import oblevex.epedmanager.util.InfraEstruturaApp;

public class FrmSplash extends OblevexActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Configura a tela cheia conforme a versao do Android
        String sVersaoAndroid = Build.VERSION.SDK;
        // Build.VERSION.SDK is a string, so it is parsed before the comparison; KITKAT and later
        // draw past the system bar limits, while older versions only hide the status bar.
        if (Integer.parseInt(sVersaoAndroid) >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        else
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.frm_splash);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void iniciaControles() throws Exception
    {
    }

    @Override
    public void carregaDados() throws Exception {
        // Encerra o processamento, abrindo a tela de login
        HandlerSplash handler = new HandlerSplash(this);
        // HandlerSplash is passed as its own Runnable, so the same object both schedules and runs
        // the step after the splash delay.
        handler.postDelayed(handler, Const.TEMPO_DISPLAY_SPLASH);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Starting at false makes an empty grantResults, as when the request is interrupted, count
        // as a denial.
        boolean bPermissoes = false;

        try
        {
            // Only the storage request code is handled; any other request code leaves the screen
            // as it is.
            switch (requestCode)
            {
                case Const.REQUISICAO_PERMISSAO_GRAVACAO_SD_CARD:
                    // Todas as permissoes precisam ter sido concedidas
                    if (grantResults.length > 0)
                    {
                        bPermissoes = true;
                        for (int iCount = 0; iCount < grantResults.length; iCount++)
                            bPermissoes = bPermissoes & grantResults[iCount] == PackageManager.PERMISSION_GRANTED;
                    }
                    if (!bPermissoes) {
                        Apoio.finalizaActivity(this, Activity.RESULT_CANCELED);
                    }else{
                        new SplashWorker().execute(this, FrmLogin.class, Const.APK,
                                new InfraEstruturaApp(), false);
                    }
            }
        }
        catch (Exception e)
        {
            Toast.makeText(this,  Apoio.getMsgErr(getClass(), e), Toast.LENGTH_LONG).show();
        }
    }

    public void setaPermissoesAplicacao()
    {
        try
        {
            int iPermissaoGranted = 0;

            // Se o Android eh menor que 6, segue o fluxo normal
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Before Android 6 permissions are granted at install time, so no runtime check is
                // made.
                new SplashWorker().execute(this, FrmLogin.class, Const.APK,
                        new InfraEstruturaApp(), false);
            }else{
                // checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so
                // the sum is 0 only when both are granted; for example 0 + -1 = -1 leads to the
                // request.
                iPermissaoGranted += ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                iPermissaoGranted += ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (iPermissaoGranted == PackageManager.PERMISSION_GRANTED)
                {
                    new SplashWorker().execute(this, FrmLogin.class, Const.APK,
                            new InfraEstruturaApp(), false);
                }else{
                    // Solicita a permissao
                    ActivityCompat.requestPermissions(this,
                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE },
                            Const.REQUISICAO_PERMISSAO_GRAVACAO_SD_CARD);
                }
            }
        }
        catch(Exception e)
        {
            // Errors are shown only as a toast, and the splash stays open with no further step.
            Toast.makeText(this, Apoio.getMsgErr(getClass(), e), Toast.LENGTH_LONG).show();
        }
    }
}
