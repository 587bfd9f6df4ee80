package oblevex.epedmanager.base;

/**
 * Callback through which a screen or fragment passes a result back to the object that receives it.
 */
public interface IComunicacaoGeral {
    /*
        Metodo pelo qual os dados vão ser enviados
        @param classe: Classe que enviou os dados
        @param itemLista: Qual item da lista selecionado
        @param sucesso: Se ocorreu tudo ok ou não
     */
    void comunicaGeral(Class classe, int itemLista, boolean sucesso, Object... objetos);
}
