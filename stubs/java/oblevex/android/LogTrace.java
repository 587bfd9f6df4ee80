// Stand-in for the maker's library class oblevex.android.LogTrace (not available): appends
// timestamped lines to a log file.
package oblevex.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Gravação de linhas de log em arquivo (stand-in).
 */
public final class LogTrace {

    private LogTrace() {
    }

    /**
     * Acrescenta ao arquivo sArquivo, na pasta sPasta (criada se preciso), uma linha com a data e
     * hora e o texto informado. Nunca lança exceção: erros de gravação são ignorados.
     */
    public static synchronized void escreve(String sTexto, String sPasta, String sArquivo) {
        try {
            File pasta = new File(sPasta);
            pasta.mkdirs();
            String sDataHora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            try (Writer writer = new OutputStreamWriter(
                    new FileOutputStream(new File(pasta, sArquivo), true), StandardCharsets.UTF_8)) {
                writer.write(sDataHora + " - " + sTexto + System.lineSeparator());
            }
        } catch (Exception e) {
            // Logging must never break the caller, which is usually already handling an error.
        }
    }
}
