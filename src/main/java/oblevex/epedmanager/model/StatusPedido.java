/*
 * Plain holder, set by its constructor, that pairs a status code with its label and an int color
 * value.
 */
package oblevex.epedmanager.model;

public class StatusPedido {

    public int iNrStatus = 0;
    public String sDsStatus = "";
    public int iCorStatus  = 0;

    public StatusPedido(int iNrStatus, String sDsStatus, int iCorStatus) {
        this.iNrStatus = iNrStatus;
        this.sDsStatus = sDsStatus;
        this.iCorStatus = iCorStatus;
    }

}
