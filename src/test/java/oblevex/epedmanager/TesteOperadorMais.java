/*
 * Robolectric tests that drive the operator screen against the in-process fake server held in
 * servidor. They cover opening an order's details and asking for reprints, reading messages and
 * marking them read, switching the sound settings, and logging out. Each test taps views through
 * helpers that find rows with linha, waits for background work with aguardaTarefa or aguarda, and
 * then checks both the screen and the server data. Server data changed after a screen is already
 * open is edited under the server's lock. Data set before the screen opens is not.
 */
package oblevex.epedmanager;

import static oblevex.epedmanager.TesteOperador.abreOperador;
import static oblevex.epedmanager.TesteOperador.abreProxima;
import static oblevex.epedmanager.TesteOperador.devolve;
import static oblevex.epedmanager.TesteOperador.linha;
import static oblevex.epedmanager.TesteOperador.pedidoNoServidor;
import static oblevex.epedmanager.TesteOperador.visivel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import oblevex.epedmanager.telas.FrmOperador;
import oblevex.epedmanager.telas.FrmOperadorConfiguracoes;
import oblevex.epedmanager.telas.FrmOperadorDetalhesPedido;
import oblevex.epedmanager.util.Apoio;

/** Order details, reprints, messages, settings and the operator's logout. */
public class TesteOperadorMais extends TesteBase {

    // ------------------------------------------------------------ details and reprints

    /** Taps row i of the orders and opens the details. */
    private static FrmOperadorDetalhesPedido abreDetalhes(FrmOperador operador, int i) throws Exception {
        // Row i counts down from the top of rcvPedidos as bound by the adapter. In the seeded
        // data, row 0 is order 102 and row 1 is order 101, as the tests below show.
        toca(linha(operador.findViewById(R.id.rcvPedidos), i).findViewById(R.id.lnlPrincipal));
        // Returns the details screen that the tap on lnlPrincipal started, so no other screen may
        // be launched between the tap and this call.
        return abreProxima(operador);
    }

    private static int fundo(FrmOperadorDetalhesPedido detalhes, int id) {
        // Gives the drawable resource id the background was created from, so the tests can tell
        // botao_app_vermelho from botao_app without comparing pixels.
        return shadowOf(detalhes.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Taps a reprint button and answers its question. */
    private static void reimprime(FrmOperadorDetalhesPedido detalhes, int idBotao, boolean bSim) {
        toca(detalhes.findViewById(idBotao));
        // Only the prefix is checked, so both reprint buttons can share this helper.
        assertTrue(mensagemAlerta().startsWith("Deseja reimprimir"));
        respondePergunta(bSim);
    }

    @Test
    public void osDetalhesMostramValoresEnderecoEItens() throws Exception {
        // The second item's note is set to a comma between spaces. The drink row is then expected
        // to hide its note, so a note like this counts as empty.
        pedidoNoServidor(servidor, 101).arrItensPedido.get(1).sDsObservacao = " , ";
        FrmOperadorDetalhesPedido detalhes = abreDetalhes(abreOperador(), 1);
        View tela = detalhes.getWindow().getDecorView();
        assertEquals("Pedido 101", detalhes.getSupportActionBar().getTitle());
        assertEquals("Valor da compra: " + moeda(59.90), texto(tela, R.id.lblValorCompra));
        assertEquals("Taxa: " + moeda(5.00), texto(tela, R.id.lblValorTaxa));
        // Street, number and complement are expected joined as "street, number - complement".
        assertEquals("Rua das Flores, 120 - Apto 31", texto(tela, R.id.lblEndereco));
        RecyclerView itens = detalhes.findViewById(R.id.rcvItensPedido);
        assertEquals(2, itens.getAdapter().getItemCount());
        View pizza = linha(itens, 0), refri = linha(itens, 1);
        assertEquals("1x", texto(pizza, R.id.lblQtdItem));
        assertEquals("Pizza Calabresa G", texto(pizza, R.id.lblDescItem));
        // The pizza's two notes are expected one per line, joined by a newline.
        assertEquals("Sem cebola\nBorda recheada", texto(pizza, R.id.lblObservacaoItem));
        assertEquals("Refrigerante 2L", texto(refri, R.id.lblDescItem));
        // The comma-only note set above must leave this label hidden rather than show an empty
        // line.
        assertFalse(visivel(refri, R.id.lblObservacaoItem));
    }

    @Test
    public void reimprimirPedidoEEntregaAposAPerguntaEOsDetalhesMostramDepois() throws Exception {
        FrmOperador operador = abreOperador();
        FrmOperadorDetalhesPedido detalhes = abreDetalhes(operador, 0);
        // After an accepted reprint the flag becomes 1 and the button switches to botao_app, as
        // the last lines of this test check.
        assertEquals(R.drawable.botao_app_vermelho, fundo(detalhes, R.id.cmdReimprimir));   // order 102: flag 3

        // Both questions are answered yes. The result alert is awaited each time because the
        // request runs in the background.
        reimprime(detalhes, R.id.cmdReimprimir, true);
        assertEquals("Reimpressão solicitada com sucesso.", aguardaAlertaQueComeca("Reimpressão"));
        reimprime(detalhes, R.id.cmdReimprimirEntrega, true);
        assertEquals("Reimpressão solicitada com sucesso.", aguardaAlertaQueComeca("Reimpressão"));
        // Each accepted reprint sets its own flag to 1 on the server: cmdReimprimir sets the order
        // flag and cmdReimprimirEntrega sets the delivery flag.
        assertEquals(1, pedidoNoServidor(servidor, 102).iFlImpressao);
        assertEquals(1, pedidoNoServidor(servidor, 102).iFlImpressaoEntrega);

        // Back reloads the list (RESULT_OK), and the details opened again show the kept flag.
        detalhes.onBackPressed();
        // Hands the details screen's result to the operator screen, which then reloads its list in
        // the background; aguardaTarefa lets that reload finish before row 0 is opened again.
        devolve(operador, detalhes);
        aguardaTarefa();
        // The details are reopened from the reloaded list, so they now see flag 1 and use the
        // normal background.
        assertEquals(R.drawable.botao_app, fundo(abreDetalhes(operador, 0), R.id.cmdReimprimir));
    }

    /** Waits for the alert that starts with the text (the question's alert is still the latest). */
    private static String aguardaAlertaQueComeca(String sInicio) {
        // The null check comes first because no alert may exist yet. Checking the prefix, not just
        // that an alert exists, is what skips the earlier question.
        aguarda(() -> mensagemAlerta() != null && mensagemAlerta().startsWith(sInicio));
        return mensagemAlerta();
    }

    @Test
    public void umNaoNaoReimprimeEUmaRecusaAvisaEMantemAMarca() throws Exception {
        FrmOperador operador = abreOperador();
        FrmOperadorDetalhesPedido detalhes = abreDetalhes(operador, 0);
        reimprime(detalhes, R.id.cmdReimprimir, false);
        // A "no" gives no result alert to wait for, so the test lets background work settle and
        // then checks that flag 3 is unchanged.
        aguardaSegundoPlano();
        assertEquals(3, pedidoNoServidor(servidor, 102).iFlImpressao);

        synchronized (servidor) {
            // With printing turned off for the first store in the data, the server refuses the
            // next reprint.
            servidor.dados.lojas.get(0).imprimePedido = false;
        }
        reimprime(detalhes, R.id.cmdReimprimir, true);
        assertEquals("Não foi possível realizar a reimpressão.", aguardaAlertaQueComeca("Não foi"));
        assertEquals(3, pedidoNoServidor(servidor, 102).iFlImpressao);
        // After the refusal, both the flag and the red background stay as they were.
        assertEquals(R.drawable.botao_app_vermelho, fundo(detalhes, R.id.cmdReimprimir));
        // Nothing was reprinted: going back does not reload.
        detalhes.onBackPressed();
        // RESULT_CANCELED is what keeps the operator screen from reloading, the opposite of the
        // accepted case above.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(detalhes).getResultCode());
    }

    // ------------------------------------------------------------ messages

    private static RecyclerView abreMensagens(FrmOperador operador) {
        toca(operador.findViewById(R.id.bnvNavigationOperador).findViewById(R.id.item_fale_conosco));
        // The messages load in the background, so the tab is checked only after that work ends.
        aguardaTarefa();
        assertTrue(visivel(operador.getWindow().getDecorView(), R.id.lnlFaleConosco));
        return operador.findViewById(R.id.rcvMensagens);
    }

    @Test
    public void aAbaDeMensagensListaAsDaLojaEAbrirUmaNaoLidaMarcaLida() throws Exception {
        // A leading space in the second message's name checks two things: the shown name keeps the
        // space, while the initials ignore it and give "AP".
        servidor.dados.mensagens.get(1).sDsUsuario = " Ana Pereira";
        RecyclerView lista = abreMensagens(abreOperador());
        assertEquals(2, lista.getAdapter().getItemCount());   // store 2's message is not there
        View maria = linha(lista, 0), ana = linha(lista, 1);
        assertEquals("Maria Souza", texto(maria, R.id.lblNomeCliente));
        assertEquals("Loja Centro", texto(maria, R.id.lblNomeLoja));
        // The initials come from the first letters of the name's words, so "Maria Souza" gives
        // "MS".
        assertEquals("MS", texto(maria, R.id.lblIniciais));
        assertEquals(" Ana Pereira", texto(ana, R.id.lblNomeCliente));
        assertEquals("AP", texto(ana, R.id.lblIniciais));
        assertTrue(visivel(maria, R.id.imgNaoLido));
        assertFalse(visivel(ana, R.id.imgNaoLido));
        // An unread message's text stays collapsed until its row is tapped.
        assertFalse(visivel(maria, R.id.lblMensagem));

        // Tapping an unread row asks the server to mark it read, and the list is then rebound.
        toca(maria.findViewById(R.id.lnlMensagem));
        aguardaTarefa();
        // The row view is fetched again because the rebind may have replaced the old one.
        maria = linha(lista, 0);
        assertTrue(visivel(maria, R.id.lblMensagem));
        assertEquals("A pizza chegou fria ontem, podem verificar?", texto(maria, R.id.lblMensagem));
        assertFalse(visivel(maria, R.id.imgNaoLido));
        // The mark also reached the server's first seeded message, which is the one shown in
        // Maria's row.
        assertTrue(servidor.dados.mensagens.get(0).bMensagemLida);
    }

    @Test
    public void umaMarcaRecusadaDeixaNaoLidaESemMensagensMostraOAviso() throws Exception {
        FrmOperador operador = abreOperador();
        RecyclerView lista = abreMensagens(operador);
        synchronized (servidor) {
            // Removing the cdLoja 1 messages after the list is shown makes the mark request fail
            // for the row still on screen.
            servidor.dados.mensagens.removeIf(m -> m.cdLoja == 1);
        }
        toca(linha(lista, 0).findViewById(R.id.lnlMensagem));
        aguardaTarefa();
        // A failed mark keeps the unread dot.
        assertTrue(visivel(linha(lista, 0), R.id.imgNaoLido));

        // The refresh finds no messages left, so the empty notice replaces the list.
        puxa(operador, R.id.swpAtualizarFaleConosco);
        aguardaTarefa();
        assertTrue(visivel(operador.getWindow().getDecorView(), R.id.lblNaoMensagens));
        assertFalse(visivel(operador.getWindow().getDecorView(), R.id.rcvMensagens));
    }

    // ------------------------------------------------------------ "more" tab: settings and logout

    /** Opens the "more" tab and taps its row i (0 settings, 1 about, 2 logout). */
    private static void tocaMais(FrmOperador operador, int i) {
        // The tab's panel is checked right after the tap with no wait, so switching tabs needs no
        // background task.
        toca(operador.findViewById(R.id.bnvNavigationOperador).findViewById(R.id.item_mais));
        assertTrue(visivel(operador.getWindow().getDecorView(), R.id.lnlOperadorMais));
        toca(linha(operador.findViewById(R.id.rcvMais), i).findViewById(R.id.lnlPrincipal));
    }

    private FrmOperadorConfiguracoes abreConfiguracoes() throws Exception {
        FrmOperador operador = abreOperador();
        tocaMais(operador, 0);
        // Waits for the settings screen's background load before the switches are read.
        FrmOperadorConfiguracoes tela = abreProxima(operador);
        aguardaTarefa();
        return tela;
    }

    private static boolean prefs(String sChave) throws Exception {
        // Reads through the application context, so it sees what any screen wrote.
        return Apoio.retornaPrefsValorBoolean(org.robolectric.RuntimeEnvironment.getApplication(), sChave);
    }

    @Test
    public void osSinaisSonorosSaoGravadosNoServidorENasPreferencias() throws Exception {
        // Both sounds start off for the second seeded user. The switches are then expected
        // unchecked, so the screen reflects that user's settings.
        servidor.dados.usuarios.get(1).configuracao.iFlSinalSonoroNovosPedidos = 0;
        servidor.dados.usuarios.get(1).configuracao.iFlSinalSonoroNovasMensagens = 0;
        FrmOperadorConfiguracoes tela = abreConfiguracoes();
        Switch pedidos = tela.findViewById(R.id.swtEfeitosSonoros);
        Switch mensagens = tela.findViewById(R.id.swtEfeitosSonorosFaleConosco);
        assertFalse(pedidos.isChecked());
        assertFalse(mensagens.isChecked());

        // Each click saves one setting to the server and to the preferences; the wait lets one
        // save finish before the next click.
        pedidos.performClick();
        aguardaTarefa();
        mensagens.performClick();
        aguardaTarefa();
        assertEquals(1, servidor.dados.usuarios.get(1).configuracao.iFlSinalSonoroNovosPedidos);
        assertEquals(1, servidor.dados.usuarios.get(1).configuracao.iFlSinalSonoroNovasMensagens);
        assertTrue(prefs("PREFS_OPERADOR_SINAL_SONORO_NOVOS_PEDIDOS"));
        assertTrue(prefs("PREFS_OPERADOR_SINAL_SONORO_FALE_CONOSCO"));

        // Turning the message sound off again changes only its own flag, and the order switch
        // stays on.
        mensagens.performClick();
        aguardaTarefa();
        assertEquals(0, servidor.dados.usuarios.get(1).configuracao.iFlSinalSonoroNovasMensagens);
        assertFalse(prefs("PREFS_OPERADOR_SINAL_SONORO_FALE_CONOSCO"));
        assertTrue(pedidos.isChecked());
    }

    @Test
    public void umaRecusaVoltaOInterruptorEMantemAPreferencia() throws Exception {
        FrmOperadorConfiguracoes tela = abreConfiguracoes();
        synchronized (servidor) {
            // With user code 2 gone, the server refuses each save below with "Usuário não
            // encontrado.".
            servidor.dados.usuarios.removeIf(u -> u.iCdUsuario == 2);
        }
        Switch pedidos = tela.findViewById(R.id.swtEfeitosSonoros);
        pedidos.performClick();
        assertEquals("Usuário não encontrado.", aguardaAlerta());
        // A refused save flips the switch back and leaves its preference false.
        assertFalse(pedidos.isChecked());
        assertFalse(prefs("PREFS_OPERADOR_SINAL_SONORO_NOVOS_PEDIDOS"));

        Switch mensagens = tela.findViewById(R.id.swtEfeitosSonorosFaleConosco);
        mensagens.performClick();
        // No alert is awaited here, so the switch flipping back is the sign that the refusal
        // arrived.
        aguarda(() -> !mensagens.isChecked());
        assertFalse(prefs("PREFS_OPERADOR_SINAL_SONORO_FALE_CONOSCO"));

        // Opening the screen sends nothing, so the refusal can't turn the stored switches off.
        Apoio.gravaPrefsValorBoolean(tela, "PREFS_OPERADOR_SINAL_SONORO_NOVOS_PEDIDOS", true);
        Apoio.gravaPrefsValorBoolean(tela, "PREFS_OPERADOR_SINAL_SONORO_FALE_CONOSCO", true);
        // A fresh screen opened with both preferences stored as true must keep both switches
        // checked, even though the user is now missing on the server.
        FrmOperadorConfiguracoes outra = abre(FrmOperadorConfiguracoes.class);
        aguardaSegundoPlano();
        assertTrue(((Switch) outra.findViewById(R.id.swtEfeitosSonoros)).isChecked());
        assertTrue(((Switch) outra.findViewById(R.id.swtEfeitosSonorosFaleConosco)).isChecked());
    }

    @Test
    public void sairPelaAbaMaisRemoveOUsuarioEOClienteAposOSim() throws Exception {
        FrmOperador operador = abreOperador();
        tocaMais(operador, 2);
        // Row 2 of the more tab is logout, and it asks for confirmation first.
        assertEquals("Deseja realmente sair da sua conta?", mensagemAlerta());
        // Answering no keeps the screen open and the stored user.
        respondePergunta(false);
        assertFalse(operador.isFinishing());
        assertNotNull(Apoio.retornaUsuario(operador));

        // The tab is already showing, so the row is tapped directly this time.
        toca(linha(operador.findViewById(R.id.rcvMais), 2).findViewById(R.id.lnlPrincipal));
        respondePergunta(true);
        assertTrue(operador.isFinishing());
        assertNull(Apoio.retornaUsuario(operador));
        // Logout also clears the stored client under PREFS_CLIENTE.
        assertNull(Apoio.retornaPrefsValorString(operador, "PREFS_CLIENTE", null));
    }
}
