package oblevex.epedmanager.util;

/**
 * Lançada quando o servidor responde com um status HTTP de erro.
 */
public class ExceptionServidor extends Exception {
    public ExceptionServidor(String sMensagem) {
        super(sMensagem);
    }
}
