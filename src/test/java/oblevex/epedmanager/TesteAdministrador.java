/*
 * Robolectric tests of the administrator's main screen against ServidorEPed. They cover the
 * dashboard's panels and charts, the stores list with its open and close action, and the options
 * of the "more" tab: the message sound setting, messages, about and logging out. Each test logs in
 * and opens FrmPrincipal through abrePrincipal, drives the UI with taps and pulls, and waits on
 * the app's work. It then compares the views with the server's data or checks what the server
 * stored. TesteAdministradorLojas reuses the static helpers here.
 */
package oblevex.epedmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.DadosDashboard;
import oblevex.epedmanager.model.GraficoDashboard;
import oblevex.epedmanager.model.PainelDashboard;
import oblevex.epedmanager.servidor.ServidorEPed;
import oblevex.epedmanager.telas.FrmNotificacoes;
import oblevex.epedmanager.telas.FrmPrincipal;
import oblevex.epedmanager.telas.FrmPrincipalConfiguracoes;
import oblevex.epedmanager.telas.FrmSobre;
import oblevex.epedmanager.util.Apoio;

/** The dashboard, the stores list, opening a store, and the "more" tab. */
// The app's Brazilian locale (its money and fee formats assume it); a tall screen lays out every row.
@Config(qualifiers = "pt-rBR-w400dp-h1600dp")
public class TesteAdministrador extends TesteBase {

    // ---------------------------------------------------------------- helpers (also used by TesteAdministradorLojas)

    /** Logs in as the administrator and opens the main screen, which loads the dashboard. */
    static FrmPrincipal abrePrincipal() throws Exception {
        // The login is stored as user code 1 with the administrator type. The settings test
        // restores the server's first user to code 1 to have its saves accepted.
        armazenaLogin(1, Const.TIPO_USUARIO_ADMINISTRADOR, 0);
        FrmPrincipal principal = abre(FrmPrincipal.class);
        // Callers read panels and charts right after this returns, so the wait has to come first.
        aguardaTarefa();
        return principal;
    }

    /** Taps a bottom navigation item and waits for what it loads. */
    static void tocaAba(FrmPrincipal principal, int idItem) {
        toca(principal.findViewById(idItem));
        aguardaTarefa();
    }

    /** The row at a position of a list on the screen. */
    static View linha(Activity tela, int idLista, int posicao) {
        // Idling first lets pending adapter changes be laid out. findViewHolderForAdapterPosition
        // returns null for a row that is not laid out, and this line then throws a
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView lista = tela.findViewById(idLista);
        return lista.findViewHolderForAdapterPosition(posicao).itemView;
    }

    static int linhas(Activity tela, int idLista) {
        // This counts the adapter's items, including rows off screen, and does not idle the looper
        // first.
        return ((RecyclerView) tela.findViewById(idLista)).getAdapter().getItemCount();
    }

    /** The text of the newest standard alert still showing (a reload's progress may come after it). */
    static String alertaAberto() {
        List<Dialog> dialogos = ShadowDialog.getShownDialogs();
        // The loop walks back from the newest shown dialog and skips dismissed dialogs and dialogs
        // without an lblErro view. It returns null when none qualifies.
        for (int i = dialogos.size() - 1; i >= 0; i--) {
            TextView lbl = dialogos.get(i).findViewById(R.id.lblErro);
            if (dialogos.get(i).isShowing() && lbl != null) return lbl.getText().toString();
        }
        return null;
    }

    /** Builds the screen the activity started, as the host would. */
    static <T extends Activity> T abreProxima(Activity chamador, Class<T> classe) {
        Intent intent = proximaTela(chamador);
        // A wrong destination fails here, before anything is built. The started intent is handed
        // to the new activity, so its extras reach that screen.
        assertEquals(classe.getName(), intent.getComponent().getClassName());
        T tela = Robolectric.buildActivity(classe, intent).setup().get();
        aguardaTarefa();
        return tela;
    }

    /** A pull-to-refresh gesture on the layout. */
    static void puxaParaAtualizar(Activity tela, int idSwipe) throws Exception {
        puxa(tela, idSwipe);
        aguardaTarefa();
    }

    // ---------------------------------------------------------------- dashboard

    /** The series a chart shows: each entry as label=value. */
    private static List<String> serie(BarChart grafico) {
        List<String> r = new ArrayList<>();
        // Only the first data set is read. The x-axis formatter turns each bar's index into its
        // label, so entry i pairs with label i.
        List<? extends Entry> barras = grafico.getData().getDataSetByIndex(0).getValues();
        for (int i = 0; i < barras.size(); i++)
            r.add(grafico.getXAxis().getValueFormatter().getFormattedValue(i) + "=" + barras.get(i).getY());
        return r;
    }

    private static List<String> serie(PieChart grafico) {
        List<String> r = new ArrayList<>();
        // Pie entries carry their own labels, so no axis formatter is involved.
        for (PieEntry e : grafico.getData().getDataSetByIndex(0).getValues())
            r.add(e.getLabel() + "=" + e.getY());
        return r;
    }

    private static String formata(PieChart grafico, int i) {
        PieData dados = grafico.getData();
        Entry e = dados.getDataSetByIndex(0).getEntryForIndex(i);
        // This asks the chart's value formatter for the text a slice would show, passing data set
        // 0 and a null view-port handler. It therefore works only with formatters that ignore that
        // handler.
        return dados.getValueFormatter().getFormattedValue(e.getY(), e, 0, null);
    }

    @Test
    public void oDashboardMostraARespostaDoServidor() throws Exception {
        FrmPrincipal principal = abrePrincipal();
        // The expected values come from the server's own dashboard reply rather than being written
        // out.
        DadosDashboard resposta = servidor.dashboard("1001");

        PainelDashboard p = resposta.paineis;
        assertEquals(String.valueOf(p.iQuantidadePedidosGeral), texto(principal, R.id.lblQtdGeralPedidos));
        assertEquals(moeda(p.dTotalPedidosGeral), texto(principal, R.id.lblTotalPedidosGeral));
        assertEquals(String.valueOf(p.iTotalClientesNovosGeral), texto(principal, R.id.lblTotalClientes));
        assertEquals(String.valueOf(p.iQuantidadePedidosMes), texto(principal, R.id.lblQtdPedidoMes));
        assertEquals(moeda(p.dTotalPedidosMes), texto(principal, R.id.lblTotalPedidoMes));
        assertEquals(String.valueOf(p.iTotalClientesNovosMes), texto(principal, R.id.lblTotalClientesNovos));

        List<String> vendas = new ArrayList<>(), tickets = new ArrayList<>(), bandeiras = new ArrayList<>(), lojas = new ArrayList<>();
        // Values go through floatValue because chart entries hold float Y values, so both sides
        // build the same text. For example, 1500.0 appears as "1500.0" on each side.
        for (GraficoDashboard g : resposta.arrGraficosVendasMesAMes) vendas.add(g.DsMesAno() + "=" + g.dNrValorMesAno.floatValue());
        for (GraficoDashboard g : resposta.arrGraficoVendaMesAMesTicketMedio) tickets.add(g.DsMesAno() + "=" + g.dNrValorMesAno.floatValue());
        for (GraficoDashboard g : resposta.arrGraficoVendaBandeiraPorCartao) bandeiras.add(g.DsBandeiraCartao() + "=" + g.dNrValorBandeiraCartao.floatValue());
        for (GraficoDashboard g : resposta.arrGraficoVendaLojas) lojas.add(g.sDsLoja + "=" + g.dNrValor.floatValue());
        assertEquals(vendas, serie((BarChart) principal.findViewById(R.id.chartVendaMesAMes)));
        assertEquals(tickets, serie((BarChart) principal.findViewById(R.id.chartTicketMedio)));
        PieChart graficoBandeiras = principal.findViewById(R.id.chartBandeiraCartao);
        assertEquals(bandeiras, serie(graficoBandeiras));
        PieChart graficoLojas = principal.findViewById(R.id.chartVendaLojas);
        assertEquals(lojas, serie(graficoLojas));

        // a slice shows its brand's share of the sales paid by card, a store's its sales
        double soma = resposta.arrGraficoVendaBandeiraPorCartao.stream().mapToDouble(g -> g.dNrValorBandeiraCartao).sum();
        // This is the first brand's percent of the card total, formatted with a dot: 25 of 200
        // gives "12.50%". The app's text uses the pt-BR comma, which the replace turns into a dot
        // before comparing.
        assertEquals(String.format(Locale.ROOT, "%.2f%%", resposta.arrGraficoVendaBandeiraPorCartao.get(0).dNrValorBandeiraCartao * 100 / soma),
                formata(graficoBandeiras, 0).replace(',', '.'));
        // The store chart formats a slice as money, not as a share.
        assertEquals(moeda(resposta.arrGraficoVendaLojas.get(1).dNrValor), formata(graficoLojas, 1));
    }

    @Test
    public void umaSerieVaziaDaLugarAoAvisoAoAtualizar() throws Exception {
        FrmPrincipal principal = abrePrincipal();
        assertEquals(View.VISIBLE, principal.findViewById(R.id.chartBandeiraCartao).getVisibility());
        synchronized (servidor) {
            // With no card brand on any order, the brand series comes back empty on the next load,
            // while the store series keeps its values.
            for (ServidorEPed.PedidoDados p : servidor.dados.pedidos) p.cdBandeiraCartao = null;
        }
        puxaParaAtualizar(principal, R.id.swpAtualizarDashboard);

        // An empty series hides its chart and shows its no-values label. The other pie chart is
        // not affected.
        assertEquals(View.GONE, principal.findViewById(R.id.chartBandeiraCartao).getVisibility());
        assertEquals(View.VISIBLE, principal.findViewById(R.id.lblNaoHaValoresBandeiraCartao).getVisibility());
        assertEquals(View.VISIBLE, principal.findViewById(R.id.chartVendaLojas).getVisibility());
        assertEquals(View.GONE, principal.findViewById(R.id.lblNaoHaValoresVendaLojas).getVisibility());
    }

    // ---------------------------------------------------------------- stores

    static FrmPrincipal abreLojas() throws Exception {
        FrmPrincipal principal = abrePrincipal();
        tocaAba(principal, R.id.item_lojas);
        return principal;
    }

    private static String selos(FrmPrincipal principal, int posicao) {
        // Joins the card's two badges, the activity status and then the open or closed state, as
        // in "Ativo Aberta".
        View cartao = linha(principal, R.id.rcvLojas, posicao);
        return texto(cartao, R.id.lblStatus) + " " + texto(cartao, R.id.lblStatusFuncionamento);
    }

    /** Taps an area of a store's card. */
    static void tocaCartao(FrmPrincipal principal, int posicao, int idArea) {
        toca(linha(principal, R.id.rcvLojas, posicao).findViewById(idArea));
    }

    @Test
    public void aListaDeLojasMostraOsSelosEExpandeOCartao() throws Exception {
        FrmPrincipal principal = abreLojas();
        assertEquals(View.VISIBLE, principal.findViewById(R.id.lnlLojas).getVisibility());
        assertEquals(View.GONE, principal.findViewById(R.id.lnlDashboard).getVisibility());
        // The three stores cover three badge states: active and open, active and closed, and
        // inactive and closed.
        assertEquals(3, linhas(principal, R.id.rcvLojas));
        assertEquals("Loja Shopping - Pizzaria Exemplo", texto(linha(principal, R.id.rcvLojas, 1), R.id.lblNomeLoja));
        assertEquals("Ativo Aberta", selos(principal, 0));
        assertEquals("Ativo Fechada", selos(principal, 1));
        assertEquals("Inativo Fechada", selos(principal, 2));

        // Tapping a card expands only that card's options, and the other cards stay collapsed.
        tocaCartao(principal, 1, R.id.crdLoja);
        assertEquals(View.VISIBLE, linha(principal, R.id.rcvLojas, 1).findViewById(R.id.lnlOpcoes).getVisibility());
        assertEquals(View.GONE, linha(principal, R.id.rcvLojas, 0).findViewById(R.id.lnlOpcoes).getVisibility());
    }

    @Test
    public void abrirOuFecharALojaPerguntaEOServidorGuarda() throws Exception {
        FrmPrincipal principal = abreLojas();
        tocaCartao(principal, 0, R.id.crdLoja);
        // The option sits in the expanded area, so the card is tapped first. A store shown as open
        // is asked whether it should close.
        tocaCartao(principal, 0, R.id.lnlAbrirFechar);
        assertEquals(principal.getString(R.string.msg_deseja_fechar_loja), mensagemAlerta());
        // Answering no sends nothing and leaves the badge as it was.
        respondePergunta(false);
        assertEquals("Ativo Aberta", selos(principal, 0));

        tocaCartao(principal, 0, R.id.lnlAbrirFechar);
        respondePergunta(true);
        assertEquals(principal.getString(R.string.msg_loja_fechada_sucesso), aguardaAlerta());
        assertEquals("Ativo Fechada", selos(principal, 0));
        // The server stored the change, and a closed store carries flag 1.
        assertEquals(1, servidor.dados.lojas.get(0).iFlFechada);

        tocaCartao(principal, 1, R.id.lnlAbrirFechar);
        assertEquals(principal.getString(R.string.msg_deseja_abrir_loja), mensagemAlerta());
        respondePergunta(true);
        assertEquals(principal.getString(R.string.msg_loja_aberta_sucesso), aguardaAlerta());
        // Tapping the stores tab again reloads the list, and both badges still match what the
        // server stored.
        tocaAba(principal, R.id.item_lojas);
        assertEquals("Ativo Fechada", selos(principal, 0));
        assertEquals("Ativo Aberta", selos(principal, 1));

        // the Delivery App/Web module of store 3 is inactive
        tocaCartao(principal, 2, R.id.lnlAbrirFechar);
        // For store 3 no question is asked: the app shows the inactive-module alert, and the
        // badges do not change.
        assertEquals(principal.getString(R.string.msg_erro_modulo_inativo), mensagemAlerta());
        assertEquals("Inativo Fechada", selos(principal, 2));
    }

    // ---------------------------------------------------------------- the "more" tab

    /** Opens the "more" tab and taps its option at the position (settings, messages, about, log out). */
    private static FrmPrincipal tocaOpcaoMais(int posicao) throws Exception {
        FrmPrincipal principal = abrePrincipal();
        tocaAba(principal, R.id.item_mais);
        // The "more" panel has to be visible before its list rows are tapped.
        assertEquals(View.VISIBLE, principal.findViewById(R.id.lnlMais).getVisibility());
        toca(linha(principal, R.id.rcvMais, posicao).findViewById(R.id.lnlPrincipal));
        return principal;
    }

    @Test
    public void oSomDasMensagensEGravadoNoServidor() throws Exception {
        armazenaLogin(1, Const.TIPO_USUARIO_ADMINISTRADOR, 0);
        // The sound preference starts as true, so the switch opens checked.
        Apoio.gravaPrefsValorBoolean(RuntimeEnvironment.getApplication(), "PREFS_ADM_SINAL_SONORO_FALE_CONOSCO", true);
        // Opening the screen sends nothing, so a server that would refuse leaves the switch as stored.
        synchronized (servidor) {
            servidor.dados.usuarios.get(0).iCdUsuario = 99;
        }
        FrmPrincipalConfiguracoes config = abreProxima(tocaOpcaoMais(0), FrmPrincipalConfiguracoes.class);
        Switch som = config.findViewById(R.id.swtEfeitosSonoros);
        // Waits for the screen's background work to settle before the switch is read.
        aguardaSegundoPlano();
        assertTrue(som.isChecked());
        synchronized (servidor) {
            // Restores code 1 so the next toggle is accepted.
            servidor.dados.usuarios.get(0).iCdUsuario = 1;
        }

        toca(som);
        aguardaTarefa();
        // After an accepted toggle, the local preference and the server's flag both read as off,
        // with the flag at 0.
        assertFalse(Apoio.retornaPrefsValorBoolean(config, "PREFS_ADM_SINAL_SONORO_FALE_CONOSCO"));
        assertEquals(0, servidor.dados.usuarios.get(0).configuracao.iFlSinalSonoroNovasMensagens);

        // a refusal puts the switch back and keeps the setting
        synchronized (servidor) {
            servidor.dados.usuarios.get(0).iCdUsuario = 99;
        }
        toca(som);
        // With code 99 set again, the save is refused with this text.
        assertEquals("Usuário não encontrado.", aguardaAlerta());
        // The switch returns to unchecked, its state before the tap.
        assertFalse(som.isChecked());
        assertFalse(Apoio.retornaPrefsValorBoolean(config, "PREFS_ADM_SINAL_SONORO_FALE_CONOSCO"));
    }

    @Test
    public void abrirUmaMensagemAMarcaComoLida() throws Exception {
        // The blank name is set before the screen opens, so the first load already carries it.
        servidor.dados.mensagens.get(2).sDsUsuario = "";
        FrmNotificacoes mensagens = abreProxima(tocaOpcaoMais(1), FrmNotificacoes.class);
        assertEquals(3, linhas(mensagens, R.id.rcvNotificacoes));
        assertEquals("", texto(linha(mensagens, R.id.rcvNotificacoes, 1), R.id.lblIniciais));
        assertNull(alertaAberto());   // a message without a name is listed like the others
        View maria = linha(mensagens, R.id.rcvNotificacoes, 0);
        assertEquals("Maria Souza", texto(maria, R.id.lblNomeCliente));
        assertEquals("Loja Centro", texto(maria, R.id.lblNomeLoja));
        // Row 0 starts unread and row 2 starts read, so both states of the unread mark are
        // covered.
        assertEquals(View.VISIBLE, maria.findViewById(R.id.imgNaoLido).getVisibility());
        assertEquals(View.GONE, linha(mensagens, R.id.rcvNotificacoes, 2).findViewById(R.id.imgNaoLido).getVisibility());

        // Opening a message expands its text and marks the message as read on the server.
        toca(maria.findViewById(R.id.lnlMensagem));
        aguardaTarefa();
        // The row is fetched again because the tap rebinds the list, so the old view may no longer
        // belong to that row.
        maria = linha(mensagens, R.id.rcvNotificacoes, 0);
        assertEquals(View.VISIBLE, maria.findViewById(R.id.lblMensagem).getVisibility());
        assertEquals("A pizza chegou fria ontem, podem verificar?", texto(maria, R.id.lblMensagem));
        assertEquals(View.GONE, maria.findViewById(R.id.imgNaoLido).getVisibility());
        assertTrue(servidor.dados.mensagens.get(0).bMensagemLida);

        // A reload keeps the read state held by the server: row 0 stays read and row 1 is still
        // unread.
        puxaParaAtualizar(mensagens, R.id.swpAtualizarNotificacoes);
        assertEquals(View.GONE, linha(mensagens, R.id.rcvNotificacoes, 0).findViewById(R.id.imgNaoLido).getVisibility());
        assertEquals(View.VISIBLE, linha(mensagens, R.id.rcvNotificacoes, 1).findViewById(R.id.imgNaoLido).getVisibility());

        synchronized (servidor) {
            servidor.dados.mensagens.clear();
        }
        // With no messages, the list is hidden and the empty label is shown.
        puxaParaAtualizar(mensagens, R.id.swpAtualizarNotificacoes);
        assertEquals(View.VISIBLE, mensagens.findViewById(R.id.lblSemRegistrosNotificacoes).getVisibility());
        assertEquals(View.GONE, mensagens.findViewById(R.id.rcvNotificacoes).getVisibility());
    }

    @Test
    public void oSobreMostraAVersaoEAbreOSiteEOEmail() throws Exception {
        FrmSobre sobre = abreProxima(tocaOpcaoMais(2), FrmSobre.class);
        assertEquals("Versão 1.0.0.3", texto(sobre, R.id.lblVersaoApp));
        assertEquals("02/07/2021 - 13:37", texto(sobre, R.id.lblDataVersaoApp));

        toca(sobre.findViewById(R.id.lblDesenvolvedorWebSite));
        // The site link starts an ACTION_VIEW intent whose data is the site string resource.
        Intent site = proximaTela(sobre);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(sobre.getString(R.string.oblevex_site_completo), site.getDataString());

        toca(sobre.findViewById(R.id.lblDesenvolvedorEmail));
        // The email link starts a chooser, and the wrapped ACTION_SENDTO intent is read from
        // EXTRA_INTENT. That intent carries the address as the URI's scheme-specific part and the
        // subject as an extra.
        Intent email = proximaTela(sobre).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(sobre.getString(R.string.oblevex_email), email.getData().getSchemeSpecificPart());
        assertEquals(sobre.getString(R.string.msg_oblevex_contato_desenvolvedor), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void sairPerguntaERemoveOUsuarioEOCliente() throws Exception {
        FrmPrincipal principal = tocaOpcaoMais(3);
        assertEquals(principal.getString(R.string.msg_deseja_sair), mensagemAlerta());
        // Answering no keeps the screen open.
        respondePergunta(false);
        assertFalse(principal.isFinishing());

        // The same option is tapped again, and this time the answer is yes.
        toca(linha(principal, R.id.rcvMais, 3).findViewById(R.id.lnlPrincipal));
        respondePergunta(true);
        // A yes clears the stored user and the PREFS_CLIENTE preference, then finishes the screen
        // with RESULT_OK for its caller.
        assertNull(Apoio.retornaUsuario(principal));
        assertNull(Apoio.retornaPrefsValorString(principal, "PREFS_CLIENTE", null));
        assertTrue(principal.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(principal).getResultCode());
    }
}
