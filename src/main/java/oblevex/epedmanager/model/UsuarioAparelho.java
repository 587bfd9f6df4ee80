/*
 * Describes the user's device for JSON exchange: brand, model, OS and its version, screen size,
 * carrier, connection type and a token. Its keys are upper-case snake form, unlike the other
 * models.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

public class UsuarioAparelho {

    /**
     * Stored as a long here, while Usuarios keeps its user code as an int.
     */
    @SerializedName("CD_USUARIO")
    public long lCdUsuario = 0;

    @SerializedName("DS_MARCA_APARELHO")
    public String sDsMarcaAparelho = "";

    @SerializedName("DS_MODELO_APARELHO")
    public String sDsModeloAparelho = "";

    @SerializedName("DS_SO")
    public String sDsSo = "";

    @SerializedName("DS_SO_VERSAO")
    public String sDsSoVersao = "";

    @SerializedName("DS_DIMENSAO_TELA")
    public String sDsDimensaoTela = "";

    @SerializedName("DS_OPERADORA")
    public String sDsOperadora = "";

    @SerializedName("DS_TIPO_CONEXAO")
    public String sDsTipoConexao = "";

    @SerializedName("DS_TOKEN")
    public String sDsToken = "";

}
