/*
 * Plain settings-list entry holding a title, a description, an int icon value and a type code, all
 * set through its only constructor.
 */
package oblevex.epedmanager.model;

public class Configuracao {
    public String sTitulo = "";
    public String sDescricao = "";
    public int iIcone = 0;
    public int iTipoConfiguracao = 0;

    public Configuracao(String sTitulo, String sDescricao, int iIcone, int iTipoConfiguracao) {
        this.sTitulo = sTitulo;
        this.sDescricao = sDescricao;
        this.iIcone = iIcone;
        this.iTipoConfiguracao = iTipoConfiguracao;
    }
}
