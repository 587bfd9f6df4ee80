/*
 * Sends one HTTP request with a text body and turns the JSON reply into an ObjetoResposta. The
 * connection is opened, set up from the arguments, written to, checked for an error status and
 * read to the end, then parsed with Apoio's standard Gson. Once the connection exists, disconnect
 * runs whether the call returns or throws.
 */
package oblevex.epedmanager.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.ObjetoResposta;

/**
 * Realiza as chamadas aos métodos do webservice.
 */
public class Comunicacao {

    /**
     * Envia o corpo ao serviço e devolve a resposta como ObjetoResposta. O tempo limite é em
     * segundos; os quatro flags são doInput, doOutput, useCaches e instanceFollowRedirects da
     * conexão. Um status HTTP de erro lança ExceptionServidor.
     */
    public static ObjetoResposta chamaServico(String sUrl, String sMetodo, String sCorpo, int iTempoLimite, String sContentType,
                                              boolean bDoInput, boolean bDoOutput, boolean bUseCaches, boolean bFollowRedirects) throws Exception {
        HttpURLConnection conexao;
        ByteArrayOutputStream resposta;
        byte[] buffer;
        int iLidos;
        int iStatus;

        conexao = (HttpURLConnection) new URL(sUrl).openConnection();
        try {
            conexao.setRequestMethod(sMetodo);
            // Both limits are converted from seconds to milliseconds, so 30 gives 30000.
            // HttpURLConnection treats zero as no limit.
            conexao.setConnectTimeout(iTempoLimite * 1000);
            conexao.setReadTimeout(iTempoLimite * 1000);
            // The charset appended here is the same one used to encode the body and to decode the
            // reply.
            conexao.setRequestProperty("Content-Type", sContentType + "; charset=" + Const.TIPO_CARACTERES_UTF_8);
            conexao.setDoInput(bDoInput);
            conexao.setDoOutput(bDoOutput);
            conexao.setUseCaches(bUseCaches);
            conexao.setInstanceFollowRedirects(bFollowRedirects);

            // The body is written on every call, so sCorpo must not be null and bDoOutput must be
            // true, because HttpURLConnection refuses the output stream otherwise.
            try (OutputStream saida = conexao.getOutputStream()) {
                saida.write(sCorpo.getBytes(Const.TIPO_CARACTERES_UTF_8));
            }

            iStatus = conexao.getResponseCode();
            // Any 4xx or 5xx status throws before the body is read. A 404 gives text like "HTTP
            // 404 Not Found".
            if (iStatus >= HttpURLConnection.HTTP_BAD_REQUEST) {
                throw new ExceptionServidor("HTTP " + iStatus + " " + conexao.getResponseMessage());
            }

            resposta = new ByteArrayOutputStream();
            buffer = new byte[8192];
            try (InputStream entrada = conexao.getInputStream()) {
                // Each chunk is copied by the count actually read, and read returns -1 only at the
                // end of the stream.
                while ((iLidos = entrada.read(buffer)) != -1) {
                    resposta.write(buffer, 0, iLidos);
                }
            }
            return Apoio.criaGsonPadrao().fromJson(resposta.toString(Const.TIPO_CARACTERES_UTF_8), ObjetoResposta.class);
        } finally {
            conexao.disconnect();
        }
    }
}
