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
     */
    public static String localErro(Class<?> classe, Exception e) {
        StringWriter pilha = new StringWriter();
        e.printStackTrace(new PrintWriter(pilha));
        return "Classe: " + classe.getName() + System.lineSeparator()
                + "Erro: " + e + System.lineSeparator() + pilha;
    }

    /**
     * Junta dois caminhos com o separador do sistema, como new File(sBase, sNome).
     */
    public static String pathCombine(String sBase, String sNome) {
        return new File(sBase, sNome).getPath();
    }
}
