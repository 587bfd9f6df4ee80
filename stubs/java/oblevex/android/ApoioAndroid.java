// Stand-in for the maker's library class oblevex.android.ApoioAndroid (not available): only the
// members the app calls (through Apoio, which extends it), written from its call sites.
package oblevex.android;

import android.app.Activity;
import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import oblevex.java.Oblevex;

/**
 * Métodos estáticos de apoio para aplicativos Android (stand-in).
 */
public class ApoioAndroid {

    /**
     * Nome da propriedade de sistema Java com o endereço do servidor, por exemplo
     * "http://127.0.0.1:8080/".
     */
    private static final String PROPRIEDADE_SERVIDOR = "epedmanager.servidor";

    /**
     * Pasta do aplicativo no armazenamento externo; a pasta interna de arquivos quando o externo
     * não está disponível. Não lança exceção verificada.
     */
    public static String getPathSDCard(Context context) {
        File pasta = context.getExternalFilesDir(null);
        if (pasta == null) {
            pasta = context.getFilesDir();
        }
        return pasta.getAbsolutePath();
    }

    /**
     * Pasta de logs do aplicativo: a subpasta "logs" de getPathSDCard.
     */
    public static String getPathLogsSDCard(Context context) {
        return Oblevex.pathCombine(getPathSDCard(context), "logs");
    }

    /**
     * Nome do arquivo de log de erros.
     */
    public static String getArqErr() {
        return "erros.log";
    }

    /**
     * Mensagem legível de uma exceção: a sua mensagem ou, quando não há, o nome da sua classe.
     */
    public static String getMsgErr(Class<?> classe, Exception e) {
        String sMsg = e.getMessage();
        if (sMsg == null || sMsg.trim().isEmpty()) {
            sMsg = e.getClass().getSimpleName();
        }
        return sMsg;
    }

    /**
     * Define o resultado da activity e a finaliza.
     */
    public static void finalizaActivity(Activity activity, int iResultCode) {
        activity.setResult(iResultCode);
        activity.finish();
    }

    /**
     * Converte o texto para int; devolve iPadrao quando não é possível.
     */
    public static int tryParse(String sValor, int iPadrao) {
        try {
            return Integer.parseInt(sValor.trim());
        } catch (Exception e) {
            return iPadrao;
        }
    }

    /**
     * Converte o texto para double; devolve dPadrao quando não é possível.
     */
    public static double tryParse(String sValor, double dPadrao) {
        try {
            return Double.parseDouble(sValor.trim());
        } catch (Exception e) {
            return dPadrao;
        }
    }

    /**
     * Compacta os bytes (GZIP). descompacta desfaz.
     */
    public static byte[] compacta(byte[] baDados) throws IOException {
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(saida)) {
            gzip.write(baDados);
        }
        return saida.toByteArray();
    }

    /**
     * Descompacta os bytes gerados por compacta.
     */
    public static byte[] descompacta(byte[] baDados) throws IOException {
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        try (InputStream gzip = new GZIPInputStream(new ByteArrayInputStream(baDados))) {
            byte[] buffer = new byte[4096];
            int iLidos;
            while ((iLidos = gzip.read(buffer)) != -1) {
                saida.write(buffer, 0, iLidos);
            }
        }
        return saida.toByteArray();
    }

    /**
     * Recupera um dado protegido. O único dado protegido do aplicativo é o endereço do servidor:
     * este stand-in não tem cifra, ignora os bytes e as chaves recebidos e devolve, em UTF-8, o
     * endereço configurado na propriedade de sistema "epedmanager.servidor".
     */
    public static byte[] recuperaDadoProtegido(byte[] baDados, boolean b1, boolean b2, byte[] baChave, byte[] baIv) {
        String sServidor = System.getProperty(PROPRIEDADE_SERVIDOR);
        if (sServidor == null || sServidor.trim().isEmpty()) {
            throw new IllegalStateException("Configuração ausente: defina a propriedade de sistema "
                    + PROPRIEDADE_SERVIDOR + " com o endereço do servidor (ex.: http://127.0.0.1:8080/).");
        }
        return sServidor.trim().getBytes(StandardCharsets.UTF_8);
    }
}
