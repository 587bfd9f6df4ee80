/*
 * Serializable holder for a code, a description and a selected flag; it can be stored in an Intent
 * extra or a Bundle.
 */
package oblevex.epedmanager.telas;

import java.io.Serializable;

public class ObjetoListaSelecao implements Serializable
{
    public String sCodigo = "";
    public String sDescricao = "";
    public boolean bSelecionado = false;

    public ObjetoListaSelecao(String sCodigo, String sDescricao, boolean bSelecionado)
    {
        this.sCodigo = sCodigo;
        this.sDescricao = sDescricao;
        this.bSelecionado = bSelecionado;
    }
}
