/*
 * Drives the operator's orders screen against the seeded service: today's orders of store 1,
 * refreshing them by pull or by push broadcast, the date and origin filter, and the status change.
 * Screens that the operator starts are played by hand. abreProxima builds the last started screen
 * from a parcel copy of its intent and leaves that intent queued; devolve later consumes it and
 * delivers the finished screen's result, so each opened screen needs the two calls in that order.
 * Rows are read after a forced layout, and the seed data is edited under the server object's
 * monitor between steps.
 */
package oblevex.epedmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Parcel;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.servidor.ServidorEPed;
import oblevex.epedmanager.telas.FrmCalendario;
import oblevex.epedmanager.telas.FrmExibirListaSelecao;
import oblevex.epedmanager.telas.FrmOperador;
import oblevex.epedmanager.telas.FrmTrocarStatus;

/** The orders tab: the store's orders, the filter and the status change. */
public class TesteOperador extends TesteBase {

    // ------------------------------------------------------------ helpers (shared with TesteOperadorMais)

    /** The operator of store 1 logged in, on the main screen with today's orders loaded. */
    static FrmOperador abreOperador() throws Exception {
        // Seed user 2 is stored as an operator of store 1, as a login would store it, so
        // FrmOperador opens already logged in; the wait covers the progress dialog of the first
        // load.
        armazenaLogin(2, Const.TIPO_USUARIO_OPERADOR, 1);
        FrmOperador operador = abre(FrmOperador.class);
        aguardaTarefa();
        return operador;
    }

    /** Row i of a list, laid out as on a screen. */
    static View linha(RecyclerView lista, int i) {
        // A fixed size of 1080 by 20000 gives the list room to lay out its rows, so child i is the
        // row at adapter position i as long as every row fits and nothing has scrolled.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 20000);
        return lista.getChildAt(i);
    }

    static boolean visivel(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** An intent as it crosses to another screen: through a Parcel, so extras arrive as copies. */
    static Intent copia(Intent intent) {
        // Null passes through, because the queue yields null when nothing was started.
        if (intent == null) return null;
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the parcel, so reading has to start from zero
        // again.
        parcel.setDataPosition(0);
        Intent copia = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copia;
    }

    /** The host's part: builds the screen the caller started last (without consuming it). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T abreProxima(Activity chamador) throws Exception {
        // The intent is peeked, not taken, so that devolve can later consume the same intent and
        // match the result to its request.
        Intent intent = copia(proximaTelaSemConsumir(chamador));
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** The host's part: hands the finished screen's result back to its caller. */
    static void devolve(Activity chamador, Activity aberta) {
        // The opened screen must already have finished. Its result code and a parcel copy of its
        // result intent reach the caller's result handling for the intent taken off the queue.
        assertTrue(aberta.isFinishing());
        shadowOf(chamador).receiveResult(proximaTela(chamador), shadowOf(aberta).getResultCode(),
                copia(shadowOf(aberta).getResultIntent()));
    }

    private static int recursoDoIcone(MenuItem item) {
        // The resource the icon was created from, so the plain and the cancel filter icons can be
        // compared as R.drawable ids.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    // ------------------------------------------------------------ orders

    private static List<String> pedidos(FrmOperador operador) {
        // Reads the order label at every adapter position, laying the list out again for each row.
        RecyclerView lista = operador.findViewById(R.id.rcvPedidos);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++)
            r.add(texto(linha(lista, i), R.id.lblPedidoEped));
        return r;
    }

    private static View pedido(FrmOperador operador, int i) {
        return linha(operador.findViewById(R.id.rcvPedidos), i);
    }

    private static PorterDuffColorFilter cor(FrmOperador operador, int idCor) {
        // The tint a card background is expected to carry; it is compared by equality, with the
        // colour resolved from the resource and the SRC_ATOP mode.
        return new PorterDuffColorFilter(ContextCompat.getColor(operador, idCor), PorterDuff.Mode.SRC_ATOP);
    }

    static ServidorEPed.PedidoDados pedidoNoServidor(ServidorEPed servidor, int cdPedido) {
        // Throws when the seed data has no order with that code.
        return servidor.dados.pedidos.stream().filter(p -> p.iCdPedido == cdPedido).findFirst().get();
    }

    @Test
    public void osPedidosDeHojeDaLojaAparecemEAtualizamAoPuxar() throws Exception {
        FrmOperador operador = abreOperador();
        // Today's orders of store 1, newest first (store 2's order of today is not there).
        assertEquals(Arrays.asList("Mesa/Ficha ePed - 102", "Pedido ePed - 101"), pedidos(operador));

        // Newest first puts self-service order 102 in row 0 and delivery order 101 in row 1.
        View autoatend = pedido(operador, 0), delivery = pedido(operador, 1);
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        assertEquals("Mesa/Ficha - 12", texto(autoatend, R.id.lblPedido));
        assertEquals("João Lima", texto(autoatend, R.id.lblNomeCliente));
        assertEquals(f.format(ServidorEPed.dataRelativa(0, "00:40").getTime()), texto(autoatend, R.id.lblDataHoraPedido));
        assertEquals("(Cartão de débito) " + moeda(35.75), texto(autoatend, R.id.lblValorPedido));
        // Self-service cards are yellow and show neither the status button nor an address, while
        // the open delivery card below is green and has the button.
        assertEquals(cor(operador, R.color.cor_amarela_card_pedidos), autoatend.getBackground().getColorFilter());
        assertFalse(visivel(autoatend, R.id.cmdTrocarStatus));
        assertFalse(visivel(autoatend, R.id.lblEndereco));

        assertEquals("Pedido - 5101", texto(delivery, R.id.lblPedido));
        assertEquals("Maria Souza", texto(delivery, R.id.lblNomeCliente));
        assertEquals("99876-5432", texto(delivery, R.id.lblTelefone));
        assertEquals("Rua das Flores, 120 - Apto 31", texto(delivery, R.id.lblEndereco));
        assertEquals("(Cartão de crédito) " + moeda(64.90), texto(delivery, R.id.lblValorPedido));
        assertEquals(moeda(59.90), texto(delivery, R.id.lblValorProdutos));
        assertEquals(moeda(5.00), texto(delivery, R.id.lblValorTaxa));
        assertEquals("Aberto", texto(delivery, R.id.lblStatusIntegracao));
        assertEquals(cor(operador, R.color.cor_verde_card_pedidos), delivery.getBackground().getColorFilter());
        assertTrue(visivel(delivery, R.id.cmdTrocarStatus));

        synchronized (servidor) {
            // Before the pull, order 103 moves to today at 00:30, and 101 gets status 3 and a
            // discount of 2.0, so the refreshed list has three rows.
            pedidoNoServidor(servidor, 103).cDtPedido = ServidorEPed.dataRelativa(0, "00:30");
            pedidoNoServidor(servidor, 101).iNrStatus = 3;
            pedidoNoServidor(servidor, 101).dNrDesconto = 2.0;
        }
        puxa(operador, R.id.swpAtualizarPedidos);
        aguardaTarefa();
        assertEquals(Arrays.asList("Mesa/Ficha ePed - 102", "Pedido ePed - 103", "Pedido ePed - 101"), pedidos(operador));
        View comDesconto = pedido(operador, 1), expedido = pedido(operador, 2);
        // Row 1 is now order 103, paid in cash, with a discount of 5.00 and change for 100.00; its
        // total shows as 45.00.
        assertEquals("(Dinheiro) " + moeda(45.00), texto(comDesconto, R.id.lblValorPedido));
        assertEquals(moeda(5.00), texto(comDesconto, R.id.lblValorDesconto));
        assertEquals("Troco para " + moeda(100.00), texto(comDesconto, R.id.lblTroco));
        // Status 3 on the server shows as Expedido, and the card turns blue.
        assertEquals("Expedido", texto(expedido, R.id.lblStatusIntegracao));
        assertEquals(cor(operador, R.color.cor_azul_card_pedidos), expedido.getBackground().getColorFilter());
        assertTrue(visivel(expedido, R.id.lnlDesconto));   // a discount shows without change too

        // A row reused from an order without discount shows the next one's discount.
        RecyclerView lista = operador.findViewById(R.id.rcvPedidos);
        RecyclerView.ViewHolder reusada = lista.getChildViewHolder(pedido(operador, 0));
        // Binding position 2, order 101 with its 2.0 discount, into row 0's holder checks that
        // binding sets the discount section's visibility instead of keeping whatever the previous
        // order left.
        lista.getAdapter().bindViewHolder(reusada, 2);
        assertTrue(visivel(reusada.itemView, R.id.lnlDesconto));
    }

    @Test
    public void semPedidosMostraOAvisoEUmaRecusaMostraAMensagem() throws Exception {
        synchronized (servidor) {
            // With 101 and 102 gone, store 1 has no order today, so the empty notice replaces the
            // list.
            servidor.dados.pedidos.removeIf(p -> p.iCdPedido == 101 || p.iCdPedido == 102);
        }
        FrmOperador operador = abreOperador();
        assertTrue(visivel(operador.getWindow().getDecorView(), R.id.lblNaoHaPedidos));
        assertFalse(visivel(operador.getWindow().getDecorView(), R.id.rcvPedidos));

        synchronized (servidor) {
            // Without store 1 on the server, the refresh is refused and the alert carries the
            // server's message.
            servidor.dados.lojas.removeIf(l -> l.iCdLoja == 1);
        }
        puxa(operador, R.id.swpAtualizarPedidos);
        assertEquals("Loja não encontrada.", aguardaAlerta());
    }

    // ------------------------------------------------------------ filter

    private static MenuItem filtro(FrmOperador operador) {
        return ((Toolbar) operador.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_filtro);
    }

    /**
     * Runs the item through the menu, the same path a tap on the toolbar's filter button takes.
     */
    private static void tocaFiltro(FrmOperador operador) {
        ((Toolbar) operador.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_filtro, 0);
    }

    /** Picks the day `diasAtras` before today on the calendar screen (null: keeps its default). */
    private static void escolheData(FrmOperador operador, Integer diasAtras) throws Exception {
        // Each call handles one calendar step of the filter, the start date first and then the end
        // date.
        FrmCalendario calendario = abreProxima(operador);
        if (diasAtras != null) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -diasAtras);
            // Calls the screen's day listener directly, as the calendar view would, passing
            // Calendar's zero-based month.
            calendario.onSelectedDayChange(calendario.findViewById(R.id.cvData),
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        toca(calendario.findViewById(R.id.cmdConfirmar));
        // Hands the chosen date back so the filter can open its next step.
        devolve(operador, calendario);
    }

    /** Picks the origin in row i (0 all, 1 delivery, 2 self-service) and confirms. */
    private static void escolheOrigem(FrmOperador operador, int i) throws Exception {
        FrmExibirListaSelecao lista = abreProxima(operador);
        RecyclerView opcoes = lista.findViewById(R.id.rcvListaSelecao);
        // Checks the row order first, so that i picks the intended origin.
        assertEquals("Autoatendimento", texto(linha(opcoes, 2), R.id.lblDescricaoItemSelecao));
        toca(linha(opcoes, i).findViewById(R.id.lnlPrincipalListaSelecao));
        toca(lista.findViewById(R.id.cmdConfirmar));
        devolve(operador, lista);
        // Confirming the origin reloads the list, and the wait covers that task.
        aguardaTarefa();
    }

    private static String titulo(Activity tela) {
        return ((Toolbar) tela.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void oFiltroPorDatasEOrigemMudaAListaEOTituloEOIconeOLimpa() throws Exception {
        FrmOperador operador = abreOperador();
        // The filter runs with a start 45 days back, the end left at its default and the delivery
        // origin.
        tocaFiltro(operador);
        escolheData(operador, 45);
        escolheData(operador, null);
        escolheOrigem(operador, 1);

        // Delivery orders of the last 45 days: self-service 102 and the 70-day-old 105 are left out.
        assertEquals(Arrays.asList("Pedido ePed - 101", "Pedido ePed - 103", "Pedido ePed - 104"), pedidos(operador));
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yy");
        Calendar inicio = Calendar.getInstance();
        inicio.add(Calendar.DAY_OF_MONTH, -45);
        // The title shows the start and end dates with two-digit years, and the icon becomes the
        // cancel icon.
        assertEquals("Pedidos - " + f.format(inicio.getTime()) + " a " + f.format(new java.util.Date()), titulo(operador));
        assertEquals(R.drawable.icone_filtro_cancelar, recursoDoIcone(filtro(operador)));

        // While a filter is set, a tap clears it instead of opening the calendar: no screen
        // starts, the title and icon return, and today's list comes back with 101 but without
        // yesterday's 103.
        tocaFiltro(operador);
        aguardaTarefa();
        assertEquals("Pedidos", titulo(operador));
        assertEquals(R.drawable.icone_filtro, recursoDoIcone(filtro(operador)));
        assertTrue(pedidos(operador).contains("Pedido ePed - 101"));
        assertFalse(pedidos(operador).contains("Pedido ePed - 103"));
        assertNull(proximaTela(operador));
    }

    @Test
    public void cancelarUmPassoMantemOFiltroEODiaFinalEntraInteiro() throws Exception {
        FrmOperador operador = abreOperador();
        List<String> hoje = pedidos(operador);

        // Back from the start date, from the end date, and from the origin list: nothing changes.
        tocaFiltro(operador);
        FrmCalendario inicio = abreProxima(operador);
        // Each back press ends the flow, so every later round has to begin again with a filter tap
        // at the start date.
        shadowOf(inicio).clickMenuItem(android.R.id.home);
        devolve(operador, inicio);
        tocaFiltro(operador);
        escolheData(operador, 1);
        FrmCalendario fim = abreProxima(operador);
        shadowOf(fim).clickMenuItem(android.R.id.home);
        devolve(operador, fim);
        tocaFiltro(operador);
        escolheData(operador, 1);
        escolheData(operador, 1);
        FrmExibirListaSelecao origem = abreProxima(operador);
        shadowOf(origem).clickMenuItem(android.R.id.home);
        devolve(operador, origem);
        assertNull(proximaTela(operador));
        assertNull(mensagemAlerta());
        assertEquals("Pedidos", titulo(operador));
        assertEquals(R.drawable.icone_filtro, recursoDoIcone(filtro(operador)));
        assertEquals(hoje, pedidos(operador));

        // Yesterday to yesterday, all origins: the end date takes the whole day (order 103 at 20:10).
        tocaFiltro(operador);
        escolheData(operador, 1);
        escolheData(operador, 1);
        escolheOrigem(operador, 0);
        assertEquals(Arrays.asList("Pedido ePed - 103"), pedidos(operador));
    }

    // ------------------------------------------------------------ status

    /** Taps the status button of row i and opens FrmTrocarStatus. */
    private static FrmTrocarStatus abreTrocaStatus(FrmOperador operador, int i) throws Exception {
        toca(pedido(operador, i).findViewById(R.id.cmdTrocarStatus));
        // Opens the status screen the button started, through the same parcel path a real start
        // uses.
        return abreProxima(operador);
    }

    private static void tocaStatus(FrmTrocarStatus tela, String sDsStatus) {
        RecyclerView lista = tela.findViewById(R.id.rcvStatus);
        // Matches rows by their status label; a label that is not on the list fails the test.
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++)
            if (texto(linha(lista, i), R.id.lblStatus).equals(sDsStatus)) {
                toca(linha(lista, i).findViewById(R.id.lnlPrincipal));
                return;
            }
        throw new AssertionError("status ausente: " + sDsStatus);
    }

    @Test
    public void trocarOStatusAposAPerguntaGravaEAListaMostra() throws Exception {
        FrmOperador operador = abreOperador();
        FrmTrocarStatus tela = abreTrocaStatus(operador, 1);
        // A push reloads the list meanwhile, with a new order above the one being changed.
        synchronized (servidor) {
            pedidoNoServidor(servidor, 103).cDtPedido = ServidorEPed.dataRelativa(0, "00:30");
        }
        // With 103 now dated today, 101 moves from row 1 to row 2 while its status screen is still
        // open.
        operador.sendBroadcast(new Intent("oblevex.epedmanager.EVENTO_PUSH"));
        aguarda(() -> pedidos(operador).size() == 3);
        tocaStatus(tela, "Expedido");
        assertEquals("Deseja trocar o status do pedido para Expedido?", mensagemAlerta());
        respondePergunta(true);
        devolve(operador, tela);
        aguardaTarefa();
        // The change still reaches 101 on the server and row 2 of the reloaded list, so it follows
        // the order rather than the row the screen was opened from.
        assertEquals(3, pedidoNoServidor(servidor, 101).iNrStatus);
        assertEquals("Expedido", texto(pedido(operador, 2), R.id.lblStatusIntegracao));
    }

    @Test
    public void oStatusAtualOuUmNaoNaoMudamNadaEUmaRecusaAvisa() throws Exception {
        FrmOperador operador = abreOperador();
        // The current status closes the screen without a question.
        FrmTrocarStatus tela = abreTrocaStatus(operador, 1);
        tocaStatus(tela, "Aberto");
        assertNull(mensagemAlerta());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tela).getResultCode());
        devolve(operador, tela);
        // Runs the caller's handling of the cancelled result before the next tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // "No" keeps the screen open; then an order the server no longer has is refused.
        tela = abreTrocaStatus(operador, 1);
        tocaStatus(tela, "Cancelado");
        respondePergunta(false);
        assertFalse(tela.isFinishing());
        tocaStatus(tela, "Enviado");
        respondePergunta(true);
        synchronized (servidor) {
            // Order 101 is removed after the confirmation but before the result is handed back, so
            // the server refuses the change that the caller then sends.
            servidor.dados.pedidos.removeIf(p -> p.iCdPedido == 101);
        }
        devolve(operador, tela);
        assertEquals("Não foi possível alterar o status do pedido.", aguardaAlerta());
        // The refused change leaves row 1 showing Aberto.
        assertEquals("Aberto", texto(pedido(operador, 1), R.id.lblStatusIntegracao));
    }
}
