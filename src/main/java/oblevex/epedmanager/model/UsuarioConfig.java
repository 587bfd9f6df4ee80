/*
 * Two int flags, mapped from JSON, that switch sound alerts for new messages and new orders.
 */
package oblevex.epedmanager.model;

import com.google.gson.annotations.SerializedName;

public class UsuarioConfig {

    @SerializedName("FlSinalSonoroNovasMensagens")
    public int iFlSinalSonoroNovasMensagens = 0;

    @SerializedName("FlSinalSonoroNovosPedidos")
    public int iFlSinalSonoroNovosPedidos = 0;

}
