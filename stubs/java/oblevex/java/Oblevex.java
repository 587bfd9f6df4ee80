// Stand-in for the maker's library class oblevex.java.Oblevex (not available): only the
// members the app calls, written from its call sites.
package oblevex.java;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Rotinas gerais de apoio (stand-in).
 */
public final class Oblevex {

    private Oblevex() {
    }

    /**
     * Monta o texto de um erro: a classe onde ocorreu, a exceção e a sua pilha de chamadas.
     * Nunca lança exceção.
     */
    public static String localErro(Class<?> classe, Exception e) {
        StringBuilder sb = new StringBuilder();
        sb.append("Classe: ").append(classe != null ? classe.getName() : "(desconhecida)");
        sb.append(System.lineSeparator());
        if (e == null) {
            sb.append("Erro: (nenhuma exceção)");
            return sb.toString();
        }
        sb.append("Erro: ").append(e.toString()).append(System.lineSeparator());
        try {
            StringWriter pilha = new StringWriter();
            PrintWriter pw = new PrintWriter(pilha);
            e.printStackTrace(pw);
            pw.flush();
            sb.append(pilha.toString());
        } catch (RuntimeException ignorada) {
            // The stack trace is optional detail; the class and message are already in the text.
        }
        return sb.toString();
    }

    /**
     * Junta dois caminhos com o separador do sistema, como new File(sBase, sNome).
     */
    public static String pathCombine(String sBase, String sNome) {
        if (sBase == null || sBase.isEmpty()) {
            return sNome;
        }
        if (sNome == null || sNome.isEmpty()) {
            return sBase;
        }
        return new File(sBase, sNome).getPath();
    }
}
