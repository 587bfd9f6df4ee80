/*
 * Robolectric tests of the four screens opened from a store's card on the main screen: central
 * delivery, app delivery, self-service and opening hours. Each test goes through
 * TesteAdministrador's abreLojas, expands a store's card, opens an option and builds the screen
 * that was started. On the three settings screens, values are typed and saved, and the finished
 * screen's result is handed back to FrmPrincipal with devolve. The test then checks the success
 * alert and the server's stored record, and reopens the screen to see the stored values loaded.
 * The hours screen adds and deletes rows in place, and the refusal tests check the alert given for
 * each bad input.
 */
package oblevex.epedmanager;

import static oblevex.epedmanager.TesteAdministrador.abreLojas;
import static oblevex.epedmanager.TesteAdministrador.abreProxima;
import static oblevex.epedmanager.TesteAdministrador.alertaAberto;
import static oblevex.epedmanager.TesteAdministrador.linha;
import static oblevex.epedmanager.TesteAdministrador.linhas;
import static oblevex.epedmanager.TesteAdministrador.tocaCartao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.annotation.Config;

import oblevex.epedmanager.model.DadosAppDelivery;
import oblevex.epedmanager.model.DadosAutoAtendimento;
import oblevex.epedmanager.model.LojasHorarios;
import oblevex.epedmanager.servidor.ServidorEPed;
import oblevex.epedmanager.telas.FrmAppDelivery;
import oblevex.epedmanager.telas.FrmAutoAtendimento;
import oblevex.epedmanager.telas.FrmCentralDelivery;
import oblevex.epedmanager.telas.FrmHorariosAtendimento;
import oblevex.epedmanager.telas.FrmPrincipal;

/** A store's central delivery, app delivery and self-service settings, and its hours. */
// The app's Brazilian locale (its money and fee formats assume it); a tall screen lays out every row.
@Config(qualifiers = "pt-rBR-w400dp-h1600dp")
public class TesteAdministradorLojas extends TesteBase {

    /** Expands the card of the store and taps one of its options. */
    private static <T extends Activity> T abreOpcao(FrmPrincipal principal, int posicao, int idOpcao, Class<T> classe) {
        // The options sit inside the card's collapsible area, so the card is tapped to expand it
        // before the option is tapped.
        tocaCartao(principal, posicao, R.id.crdLoja);
        tocaCartao(principal, posicao, idOpcao);
        return abreProxima(principal, classe);
    }

    /** The screen has closed: its result goes back to the main screen, as Android does. */
    private static void devolve(FrmPrincipal principal, Activity tela) {
        aguarda(tela::isFinishing);
        // Forwards the result code and intent through the main screen's shadow. Robolectric
        // matches the starting intent to its request code and calls onActivityResult as Android
        // would.
        shadowOf(principal).receiveResult(tela.getIntent(), shadowOf(tela).getResultCode(), shadowOf(tela).getResultIntent());
    }

    private static String selecionado(Activity tela, int idCombo) {
        // Returns the selected item's toString, which the assertions compare with the combo's
        // label text.
        return ((Spinner) tela.findViewById(idCombo)).getSelectedItem().toString();
    }

    private static void escreve(Activity tela, int idCampo, String texto) {
        EditText campo = tela.findViewById(idCampo);
        campo.requestFocus();
        shadowOf(tela).setCurrentFocus(campo);   // Robolectric's activity keeps its own focus
        campo.setText(texto);
    }

    /** Taps the screen's save button and returns the alert showing once the app's background work has settled. */
    private static String grava(Activity tela, int idBotao) throws Exception {
        toca(tela.findViewById(idBotao));
        aguardaSegundoPlano();
        return mensagemAlerta();
    }

    private static ServidorEPed.LojaDados loja(ServidorEPed s, int cd) {
        // Looks a store up on the server by its code rather than its list position, and returns
        // null if no store has that code.
        for (ServidorEPed.LojaDados l : s.dados.lojas) if (l.iCdLoja == cd) return l;
        return null;
    }

    // ---------------------------------------------------------------- central delivery

    @Test
    public void aCentralDeliveryCarregaGravaEMostraOGravado() throws Exception {
        FrmPrincipal principal = abreLojas();
        FrmCentralDelivery central = abreOpcao(principal, 0, R.id.lnlCentralDelivery, FrmCentralDelivery.class);
        // Store 1, in row 0, opens with its stored print profile, layout and maximum order count.
        assertEquals("Cozinha", selecionado(central, R.id.cboPerfilImpressao));
        assertEquals("Cupom padrão", selecionado(central, R.id.cboLayoutCentral));
        assertEquals("20", texto(central, R.id.txtQtdMaximaPedido));

        ((Spinner) central.findViewById(R.id.cboPerfilImpressao)).setSelection(2);
        ((Spinner) central.findViewById(R.id.cboLayoutCentral)).setSelection(2);
        escreve(central, R.id.txtQtdMaximaPedido, "35");
        grava(central, R.id.fabGravarCentralDelivery);
        devolve(principal, central);
        // The success alert appears on the main screen once the result arrives there.
        assertEquals(principal.getString(R.string.msg_config_central_sucesso), alertaAberto());
        ServidorEPed.LojaDados centro = loja(servidor, 1);
        assertEquals(2, centro.iCdPerfil);
        assertEquals(2, centro.iCdLayout);
        // The "35" typed as text reaches the server as the integer 35.
        assertEquals(35, centro.iNrQuantidadePedidos);

        // Lets the main screen finish its work after the result before the card is tapped again.
        aguardaTarefa();
        central = abreOpcao(principal, 0, R.id.lnlCentralDelivery, FrmCentralDelivery.class);
        assertEquals("Balcão", selecionado(central, R.id.cboPerfilImpressao));
        assertEquals("Cupom compacto", selecionado(central, R.id.cboLayoutCentral));
        assertEquals("35", texto(central, R.id.txtQtdMaximaPedido));
    }

    @Test
    public void aCentralDeliveryRecusaQuantidadeEmBrancoOuNegativaEModuloInativo() throws Exception {
        FrmPrincipal principal = abreLojas();
        FrmCentralDelivery central = abreOpcao(principal, 0, R.id.lnlCentralDelivery, FrmCentralDelivery.class);
        escreve(central, R.id.txtQtdMaximaPedido, " ");
        // A value of only spaces and a negative value are each refused with their own alert, and
        // the screen stays open.
        assertEquals(central.getString(R.string.msg_erro_qtd_pedidos_branco), grava(central, R.id.fabGravarCentralDelivery));
        escreve(central, R.id.txtQtdMaximaPedido, "-1");
        assertEquals(central.getString(R.string.msg_erro_qtd_pedidos_invalido), grava(central, R.id.fabGravarCentralDelivery));
        assertFalse(central.isFinishing());

        // store 2 has the Central Delivery module inactive
        tocaCartao(principal, 1, R.id.lnlCentralDelivery);
        assertEquals(principal.getString(R.string.msg_erro_modulo_inativo), mensagemAlerta());
        assertNull(proximaTela(principal));
    }

    // ---------------------------------------------------------------- app delivery

    private static int icone(Activity tela) {
        // Returns the resource id the check icon's drawable was loaded from, which tells checked
        // from unchecked.
        return shadowOf(((ImageView) tela.findViewById(R.id.imgIcone)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void oAppDeliveryCarregaGravaEMostraOGravado() throws Exception {
        FrmPrincipal principal = abreLojas();
        FrmAppDelivery app = abreOpcao(principal, 0, R.id.lnlAppDelivery, FrmAppDelivery.class);
        assertEquals("Moderno", selecionado(app, R.id.cboLayoutAppDelivery));
        assertEquals("40 a 50 min", texto(app, R.id.txtTempoEsperaAtendimento));
        // The check icon starts selected. Tapping it below stores iFlRetirarLoja as 0, and the
        // icon shows unselected on reopen.
        assertEquals(R.drawable.icone_check_selecionado, icone(app));

        ((Spinner) app.findViewById(R.id.cboLayoutAppDelivery)).setSelection(1);
        escreve(app, R.id.txtTempoEsperaAtendimento, "30 min");
        toca(app.findViewById(R.id.imgIcone));
        grava(app, R.id.fabGravarApplDelivery);
        devolve(principal, app);
        assertEquals(principal.getString(R.string.msg_config_delivery_sucesso), alertaAberto());
        DadosAppDelivery gravado = servidor.dados.appDelivery.get(0);
        assertEquals(1, gravado.iCdLayoutMobile);
        assertEquals("30 min", gravado.sDsTempoEspera);
        assertEquals(0, gravado.iFlRetirarLoja);

        aguardaTarefa();
        app = abreOpcao(principal, 0, R.id.lnlAppDelivery, FrmAppDelivery.class);
        assertEquals("Clássico", selecionado(app, R.id.cboLayoutAppDelivery));
        assertEquals("30 min", texto(app, R.id.txtTempoEsperaAtendimento));
        assertEquals(R.drawable.icone_check_desmarcado, icone(app));
    }

    @Test
    public void oAppDeliveryRecusaTempoDeEsperaEmBranco() throws Exception {
        FrmAppDelivery app = abreOpcao(abreLojas(), 1, R.id.lnlAppDelivery, FrmAppDelivery.class);
        // A time made only of spaces counts as blank and is refused, and the screen stays open.
        escreve(app, R.id.txtTempoEsperaAtendimento, "  ");
        assertEquals(app.getString(R.string.msg_erro_digitar_tempo_espera), grava(app, R.id.fabGravarApplDelivery));
        assertFalse(app.isFinishing());
    }

    // ---------------------------------------------------------------- self-service

    @Test
    public void oAutoatendimentoCarregaGravaEMostraOGravado() throws Exception {
        FrmPrincipal principal = abreLojas();
        FrmAutoAtendimento auto = abreOpcao(principal, 0, R.id.lnlAutoAtendimento, FrmAutoAtendimento.class);
        assertEquals("Totem vertical", selecionado(auto, R.id.cboLayoutAutoAtend));
        // The fee shows with a comma and two decimals, the pt-BR money format.
        assertEquals("10,00", texto(auto, R.id.txtTaxaServico));
        assertEquals("30", texto(auto, R.id.txtTempoExpirarSenha));

        ((Spinner) auto.findViewById(R.id.cboLayoutAutoAtend)).setSelection(2);
        // In the pt-BR format, "12,5" is read as 12.5, stored as 12.5 and shown again padded to
        // "12,50".
        escreve(auto, R.id.txtTaxaServico, "12,5");
        escreve(auto, R.id.txtTempoExpirarSenha, "45");
        grava(auto, R.id.fabGravarAutoAtend);
        devolve(principal, auto);
        assertEquals(principal.getString(R.string.msg_config_autoatend_sucesso), alertaAberto());
        DadosAutoAtendimento gravado = servidor.dados.autoAtendimento.get(0);
        assertEquals(2, gravado.iCdLayout);
        assertEquals(12.5, gravado.dNrTaxa, 0.001);
        assertEquals(45, gravado.iNrTempoExpiraTokenMinutos);

        aguardaTarefa();
        auto = abreOpcao(principal, 0, R.id.lnlAutoAtendimento, FrmAutoAtendimento.class);
        assertEquals("Tablet de mesa", selecionado(auto, R.id.cboLayoutAutoAtend));
        assertEquals("12,50", texto(auto, R.id.txtTaxaServico));
        assertEquals("45", texto(auto, R.id.txtTempoExpirarSenha));
    }

    @Test
    public void oAutoatendimentoRecusaTaxaETempoInvalidos() throws Exception {
        FrmAutoAtendimento auto = abreOpcao(abreLojas(), 0, R.id.lnlAutoAtendimento, FrmAutoAtendimento.class);
        // Each row holds the fee text, the expiry-minutes text and the expected alert. The fee is
        // checked before the time, so a valid fee is used while the time cases run.
        String[][] casos = {
                {"", "30", auto.getString(R.string.msg_erro_taxa_servico_branco)},
                {"1,2,3", "30", auto.getString(R.string.msg_erro_taxa_servico_invalida)},
                {"10000", "30", auto.getString(R.string.msg_erro_taxa_servico_maior)},
                {"5", "", auto.getString(R.string.msg_erro_tempo_expirar_senha_branco)},
                {"5", "-1", auto.getString(R.string.msg_erro_tempo_expirar_senha_invalido)}};
        for (String[] c : casos) {
            escreve(auto, R.id.txtTaxaServico, c[0]);
            escreve(auto, R.id.txtTempoExpirarSenha, c[1]);
            assertEquals(c[2], grava(auto, R.id.fabGravarAutoAtend));
        }
        assertFalse(auto.isFinishing());
        // No refused save reached the server, so the fee is still the 10.0 loaded at the start.
        assertEquals(10.0, servidor.dados.autoAtendimento.get(0).dNrTaxa, 0.001);
    }

    // ---------------------------------------------------------------- opening hours

    private static String horario(Activity tela, int posicao) {
        View l = linha(tela, R.id.rcvHorarios, posicao);
        // Gives a row as day, start and end, as in "SEGUNDA 11:00-14:30".
        return texto(l, R.id.lblDiaSemana) + " " + texto(l, R.id.lblHorarioInicio) + "-" + texto(l, R.id.lblHorarioFinal);
    }

    /** Picks the day (combo position: 1 Sunday .. 7 Saturday), types the times and taps save. */
    private static String adiciona(Activity tela, int iDia, String sInicio, String sFim) throws Exception {
        ((Spinner) tela.findViewById(R.id.cboDiasAtendimento)).setSelection(iDia);
        escreve(tela, R.id.txtHorarioInicio, sInicio);
        escreve(tela, R.id.txtHorarioFinal, sFim);
        return grava(tela, R.id.fabGravarHorario);
    }

    @Test
    public void osHorariosListamAdicionamEExcluemAposAPergunta() throws Exception {
        FrmHorariosAtendimento horarios = abreOpcao(abreLojas(), 0, R.id.lnlHorariosAtendimento, FrmHorariosAtendimento.class);
        // Store 1 starts with three rows: two on Monday and one on Friday.
        assertEquals(3, linhas(horarios, R.id.rcvHorarios));
        assertEquals("SEGUNDA 11:00-14:30", horario(horarios, 0));
        assertEquals("SEXTA 18:00-23:59", horario(horarios, 2));

        // Position 4 is Wednesday. The new row lands at index 2, between Monday's two rows and
        // Friday, so the rows are kept in day order.
        adiciona(horarios, 4, "10:00", "12:00");
        aguarda(() -> alertaAberto() != null);
        assertEquals(horarios.getString(R.string.msg_horario_adicionado_sucesso), alertaAberto());
        aguardaTarefa();
        assertEquals(4, linhas(horarios, R.id.rcvHorarios));
        assertEquals("QUARTA 10:00-12:00", horario(horarios, 2));
        // After the add, the server holds five records while this store's list shows four rows.
        assertEquals(5, servidor.dados.horarios.size());

        // Deletes row 0, Monday 11:00-14:30, after a question, and answering yes removes it from
        // the server.
        toca(linha(horarios, R.id.rcvHorarios, 0).findViewById(R.id.imgDelete));
        assertEquals(horarios.getString(R.string.msg_deseja_excluir_horario), mensagemAlerta());
        respondePergunta(true);
        assertEquals(horarios.getString(R.string.msg_exclusao_horario_sucesso), aguardaAlerta());
        assertEquals(3, linhas(horarios, R.id.rcvHorarios));
        assertEquals("SEGUNDA 18:00-23:00", horario(horarios, 0));
        // The deleted row's record had code 1, and no server record keeps that code.
        for (LojasHorarios h : servidor.dados.horarios) assertFalse(h.iCdLojaHorario == 1);
    }

    @Test
    public void umHorarioComErroERecusado() throws Exception {
        FrmHorariosAtendimento horarios = abreOpcao(abreLojas(), 0, R.id.lnlHorariosAtendimento, FrmHorariosAtendimento.class);
        // Each row holds the combo position, start, end and expected alert, and position 0 means
        // no day selected.
        Object[][] casos = {
                {0, "10:00", "12:00", R.string.msg_erro_dia_nao_selecionada},
                {2, "15:00", "17:00", R.string.msg_erro_qtd_horario_maxima},      // Monday has two
                {4, " ", "12:00", R.string.msg_erro_horario_inicial_branco},
                {4, "10:00", "", R.string.msg_erro_horario_final_branco},
                {4, "25:00", "12:00", R.string.msg_erro_horario_inicial_invalido},
                {4, "10:00", "ab:cd", R.string.msg_erro_horario_final_invalido},
                {4, "10:00", "10:00", R.string.msg_erro_horario_inicial_igual_final_invalido},
                {4, "12:00", "10:00", R.string.msg_erro_horario_inicial_maior_final_invalido},
                {6, "17:00", "19:00", R.string.msg_erro_horario_intercalado},    // Friday 18:00-23:59
                {6, "17:00", "23:59", R.string.msg_erro_horario_intercalado}};
        // The cases run in order on the same screen, so a case that saved would change the list
        // seen by the cases after it.
        for (Object[] c : casos)
            assertEquals(horarios.getString((int) c[3]), adiciona(horarios, (int) c[0], (String) c[1], (String) c[2]));
    }
}
