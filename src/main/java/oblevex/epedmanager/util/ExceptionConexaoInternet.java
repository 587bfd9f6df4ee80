package oblevex.epedmanager.util;

/**
 * Lançada quando o aparelho não possui conexão com a internet.
 */
public class ExceptionConexaoInternet extends Exception {
    public ExceptionConexaoInternet(String sMensagem) {
        super(sMensagem);
    }
}
