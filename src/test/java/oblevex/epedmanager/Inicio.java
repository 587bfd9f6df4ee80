package oblevex.epedmanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.telas.FrmSplash;

/**
 * The start (not a test: surefire leaves it out). It starts the web service stand-in, launches
 * FrmSplash as Android's launcher does, allows the storage permissions at the prompt, runs the
 * main looper until the next screen is up, prints which screen it is and saves a screenshot of it
 * to target/tela.png. Run: mvn test -Dtest=Inicio -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Inicio extends TesteBase {

    @Test
    public void inicia() throws Exception {
        Intent lancador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity tela = abreAteAProximaTela(Robolectric.buildActivity(FrmSplash.class, lancador).setup().get());
        System.out.println("Tela aberta: " + tela.getClass().getSimpleName());
        salvaTela(tela, new File("target/tela.png"));
    }

    /** The host's part: the splash waits, asks for the permissions, and then opens the next screen. */
    static Activity abreAteAProximaTela(FrmSplash splash) {
        String[] permissoes = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Const.TEMPO_DISPLAY_SPLASH));
        if (shadowOf(splash).getLastRequestedPermission() != null) {
            shadowOf(splash).getNextStartedActivity();   // the system's permission prompt
            shadowOf(splash.getApplication()).grantPermissions(permissoes);
            splash.onRequestPermissionsResult(Const.REQUISICAO_PERMISSAO_GRAVACAO_SD_CARD, permissoes,
                    new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
        aguarda(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent proxima = shadowOf(splash).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(proxima.getComponent().getClassName()).asSubclass(Activity.class), proxima).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void salvaTela(Activity tela, File arquivo) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View raiz = tela.getWindow().getDecorView();
        Bitmap imagem = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagem));
        try (FileOutputStream saida = new FileOutputStream(arquivo)) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("Imagem da tela: " + arquivo.getPath());
    }
}
