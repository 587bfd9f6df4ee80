/*
 * Stand-in for the stores' web service (*.ashx) that the app calls through util.Comunicacao.
 * A small working HTTP server (com.sun.net.httpserver) on 127.0.0.1 and a free port, run
 * in-process by the tests and by the start. It keeps its data in memory (the public field
 * `dados`), seeded from stubs/servidor/dados.json (path relative to the working directory, which
 * is the project root under Maven), and does the real work of each endpoint: a later read shows
 * what an earlier write saved. Nothing is written back to the file.
 *
 * Use:  ServidorEPed s = ServidorEPed.inicia();  ...  s.para();
 * inicia() sets the system property "epedmanager.servidor" to "http://127.0.0.1:<port>/", the
 * address the app reads. Tests may read and change s.dados; synchronize on s while the app may be
 * calling (each request is served inside synchronized(this)).
 *
 * Protocol: POST /<name>.ashx with body ObjetoEnvio {"Objeto": "<request map as JSON text>",
 * "Versao", "Plataforma", "FlIdioma"}; the answer is always HTTP 200 with ObjetoResposta
 * {"Codigo": 1, "Mensagem": "", "Objeto": "<JSON text>"} on success or {"Codigo": 0, "Mensagem":
 * "<Portuguese reason>", "Objeto": ""} on a refusal; an error in the server is HTTP 500.
 * Dates travel as "yyyy-MM-dd HH:mm:ss.SSS" (Calendar and Date alike).
 *
 * Seed data (dados.json), client code "1001" (Pizzaria Exemplo):
 *   admin    / admin123  type 1 (administrator), CdUsuario 1
 *   operador / oper123   type 2 (operator of store 1 "Loja Centro"), CdUsuario 2
 *   stores 1 Centro (active, open, every module), 2 Shopping (active, closed, Central Delivery
 *   module inactive, no delivery-slip printing), 3 Praia (inactive, every module inactive).
 * Order and message dates are relative to the day the server starts: "DiasAtras" (days before
 * today) and "Hora" ("HH:mm") are turned into DtPedido / DtCadastro at load, so the operator's
 * "today" list always has orders, and the orders span several months (0 to 100 days back).
 * Version: VersaoAtual 1003 (= 1.0.0.3).
 *
 * Server-only fields live in the subclasses below (client of a store or user, password is the
 * model's own DsSenha, the device Token, a store's printing capability, an order's card brand,
 * a message's store); they are never sent to the app. Sales figures leave out cancelled orders
 * (NrStatus 2 and -1) and count what the customer paid: NrValorPedidoComTaxa - NrDesconto.
 */
package oblevex.epedmanager.servidor;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import oblevex.epedmanager.model.DadosAppDelivery;
import oblevex.epedmanager.model.DadosAutoAtendimento;
import oblevex.epedmanager.model.DadosCentralDelivery;
import oblevex.epedmanager.model.DadosDashboard;
import oblevex.epedmanager.model.GraficoDashboard;
import oblevex.epedmanager.model.Layout;
import oblevex.epedmanager.model.Lojas;
import oblevex.epedmanager.model.LojasFaleConosco;
import oblevex.epedmanager.model.LojasHorarios;
import oblevex.epedmanager.model.ObjetoResposta;
import oblevex.epedmanager.model.PainelDashboard;
import oblevex.epedmanager.model.Pedido;
import oblevex.epedmanager.model.StatusPedido;
import oblevex.epedmanager.model.UsuarioAparelho;
import oblevex.epedmanager.model.Usuarios;

public class ServidorEPed {

    public static final String PROPRIEDADE_SERVIDOR = "epedmanager.servidor";
    public static final File ARQUIVO_DADOS = new File("stubs/servidor/dados.json");
    public static final String FORMATO_DATA = "yyyy-MM-dd HH:mm:ss.SSS";

    // ---------------------------------------------------------------- data (public for tests)

    /** Everything the service knows; the JSON keys are those of dados.json. */
    public static class Dados {
        /** Number of the newest app version (versionName without dots, 1.0.0.3 -> 1003). */
        @SerializedName("VersaoAtual") public long versaoAtual = 1003;
        @SerializedName("Clientes") public ArrayList<Cliente> clientes = new ArrayList<>();
        @SerializedName("Usuarios") public ArrayList<UsuarioDados> usuarios = new ArrayList<>();
        @SerializedName("Lojas") public ArrayList<LojaDados> lojas = new ArrayList<>();
        /** Print profiles, as Lojas with CD_LOJA (0 = every store), CD_PERFIL and DS_PERFIL. */
        @SerializedName("PerfisImpressao") public ArrayList<Lojas> perfisImpressao = new ArrayList<>();
        /** Layouts per module; CdLoja 0 means offered to every store. */
        @SerializedName("LayoutsCentralDelivery") public ArrayList<Layout> layoutsCentral = new ArrayList<>();
        @SerializedName("LayoutsAppDelivery") public ArrayList<Layout> layoutsApp = new ArrayList<>();
        @SerializedName("LayoutsAutoAtendimento") public ArrayList<Layout> layoutsAutoAtend = new ArrayList<>();
        /** Settings per store (Layouts left out; they come from the lists above). */
        @SerializedName("AppDelivery") public ArrayList<DadosAppDelivery> appDelivery = new ArrayList<>();
        @SerializedName("AutoAtendimento") public ArrayList<DadosAutoAtendimento> autoAtendimento = new ArrayList<>();
        @SerializedName("Horarios") public ArrayList<LojasHorarios> horarios = new ArrayList<>();
        @SerializedName("Pedidos") public ArrayList<PedidoDados> pedidos = new ArrayList<>();
        @SerializedName("Mensagens") public ArrayList<MensagemDados> mensagens = new ArrayList<>();
        /** The order statuses atualizastatuspedido accepts (the app's list is in FrmTrocarStatus). */
        @SerializedName("StatusPedido") public ArrayList<StatusPedido> status = new ArrayList<>();
    }

    public static class Cliente {
        @SerializedName("Codigo") public String codigo = "";
        @SerializedName("Nome") public String nome = "";
    }

    public static class UsuarioDados extends Usuarios {
        @SerializedName("Cliente") public String cliente = "";
        /** The device data last sent at login or by manutencaocliente (DS_TOKEN is the push token). */
        @SerializedName("Token") public UsuarioAparelho token = null;
    }

    public static class LojaDados extends Lojas {
        @SerializedName("Cliente") public String cliente = "";
        /** The store prints orders / delivery slips: fills the orders' LojaPedidoImpressao(Entrega). */
        @SerializedName("ImprimePedido") public boolean imprimePedido = false;
        @SerializedName("ImprimeEntrega") public boolean imprimeEntrega = false;
    }

    public static class PedidoDados extends Pedido {
        /** Card brand code (Const.TIPO_BANDEIRA_*), null when not paid by card. */
        @SerializedName("CdBandeiraCartao") public Integer cdBandeiraCartao = null;
        @SerializedName("DiasAtras") public Integer diasAtras = null;
        @SerializedName("Hora") public String hora = null;
    }

    public static class MensagemDados extends LojasFaleConosco {
        @SerializedName("CdLoja") public int cdLoja = 0;
        @SerializedName("DiasAtras") public Integer diasAtras = null;
        @SerializedName("Hora") public String hora = null;
    }

    /** A refusal: answered as Codigo 0 with this message. */
    public static class Recusa extends RuntimeException {
        public Recusa(String mensagem) { super(mensagem); }
    }

    // ---------------------------------------------------------------- server

    public Dados dados;
    private final HttpServer http;
    private final Gson gson = criaGson(false);
    private final Gson gsonResposta = criaGson(true);
    /** The endpoints by name (the path without "/" and ".ashx"). */
    private final Map<String, Function<Req, Object>> servicos = new HashMap<>();

    private ServidorEPed(Dados dados) throws IOException {
        this.dados = dados;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::trata);
        servicos.put("verificarversao", r -> r.longo("NR_VERSAO") < this.dados.versaoAtual);
        servicos.put("validausuario", this::validaUsuario);
        servicos.put("retornalojas", r -> retornaLojas(cliente(r)));
        servicos.put("gravalojaabertafechada", this::gravaLojaAbertaFechada);
        servicos.put("retornadadoscentraldelivery", this::retornaCentral);
        servicos.put("gravadadoscentraldelivery", this::gravaCentral);
        servicos.put("retornadadosaplicativodelivery", this::retornaAppDelivery);
        servicos.put("gravalojaaplicativodelivery", this::gravaAppDelivery);
        servicos.put("retornadadosautoatendimento", this::retornaAutoAtend);
        servicos.put("gravalojaaplicativoautoatend", this::gravaAutoAtend);
        servicos.put("retornahorariosatendimentoloja", this::retornaHorarios);
        servicos.put("gravahorarioatendimento", this::gravaHorario);
        servicos.put("excluirhorarioatendimento", this::excluiHorario);
        servicos.put("retornadadosdashboard", r -> dashboard(cliente(r)));
        servicos.put("retornapedidosloja", this::retornaPedidos);
        servicos.put("atualizastatuspedido", this::atualizaStatus);
        servicos.put("realizareimpressao", r -> reimpressao(r, false));
        servicos.put("alteraflagimpressaopedidoentrega", r -> reimpressao(r, true));
        servicos.put("retornamensagensfaleconosco", this::retornaMensagens);
        servicos.put("gravamensagemfaleconoscolida", this::gravaMensagemLida);
        servicos.put("atualizaconfignotificacaopedido", r -> configNotificacao(r, true));
        servicos.put("atualizaconfignotificacaomensagem", r -> configNotificacao(r, false));
        servicos.put("manutencaocliente", this::manutencaoCliente);
    }

    public static ServidorEPed inicia() throws IOException {
        ServidorEPed s = new ServidorEPed(carregaDados(ARQUIVO_DADOS));
        s.http.start();
        System.setProperty(PROPRIEDADE_SERVIDOR, s.endereco());
        return s;
    }

    public void para() {
        http.stop(0);
    }

    public int porta() {
        return http.getAddress().getPort();
    }

    public String endereco() {
        return "http://127.0.0.1:" + porta() + "/";
    }

    /** Reads the seed file and turns its relative dates into dates. */
    public static Dados carregaDados(File arquivo) throws IOException {
        Dados d;
        try (Reader r = new InputStreamReader(Files.newInputStream(arquivo.toPath()), StandardCharsets.UTF_8)) {
            d = criaGson(false).fromJson(r, Dados.class);
        }
        for (PedidoDados p : d.pedidos)
            p.cDtPedido = dataRelativa(p.diasAtras, p.hora);
        for (MensagemDados m : d.mensagens)
            m.dtEnvio = dataRelativa(m.diasAtras, m.hora).getTime();
        return d;
    }

    /** Today minus `dias` days at `hora` ("HH:mm"). */
    public static Calendar dataRelativa(int dias, String hora) {
        String[] partes = hora.split(":");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(partes[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(partes[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -dias);
        return c;
    }

    /** Gson with the app's date format; the answer variant leaves out the server-only fields. */
    public static Gson criaGson(boolean resposta) {
        GsonBuilder b = new GsonBuilder()
                .registerTypeHierarchyAdapter(Calendar.class, new AdaptadorCalendar().nullSafe())
                .setDateFormat(FORMATO_DATA);
        if (resposta)
            b.addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override public boolean shouldSkipField(FieldAttributes f) {
                    return f.getDeclaringClass().getName().startsWith(ServidorEPed.class.getName() + "$");
                }
                @Override public boolean shouldSkipClass(Class<?> c) { return false; }
            });
        return b.create();
    }

    /** Calendar as "yyyy-MM-dd HH:mm:ss.SSS", both ways. */
    private static class AdaptadorCalendar extends TypeAdapter<Calendar> {
        @Override public void write(JsonWriter out, Calendar c) throws IOException {
            out.value(new SimpleDateFormat(FORMATO_DATA).format(c.getTime()));
        }
        @Override public Calendar read(JsonReader in) throws IOException {
            Calendar c = Calendar.getInstance();
            String s = in.nextString();
            try {
                c.setTime(new SimpleDateFormat(FORMATO_DATA).parse(s));
            } catch (ParseException e) {
                throw new IOException("Data inválida: " + s, e);
            }
            return c;
        }
    }

    private void trata(HttpExchange ex) throws IOException {
        try {
            String nome = ex.getRequestURI().getPath();
            Function<Req, Object> servico = servicos.get(nome.substring(1, nome.length() - ".ashx".length()));
            String corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            ObjetoResposta resposta;
            JsonObject requisicao = leObjeto(corpo);
            synchronized (this) {
                try {
                    resposta = new ObjetoResposta(1, "", gsonResposta.toJson(servico.apply(new Req(requisicao))));
                } catch (Recusa r) {
                    resposta = new ObjetoResposta(0, r.getMessage(), "");
                }
            }
            responde(ex, 200, gson.toJson(resposta));
        } catch (Exception e) {
            e.printStackTrace();
            responde(ex, 500, "Erro interno: " + e);
        } finally {
            ex.close();
        }
    }

    private static void responde(HttpExchange ex, int status, String texto) throws IOException {
        byte[] b = texto.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                (status == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** ObjetoEnvio body -> the request map (Objeto parsed a second time). */
    private static JsonObject leObjeto(String corpo) {
        String objeto = JsonParser.parseString(corpo).getAsJsonObject().get("Objeto").getAsString();
        return JsonParser.parseString(objeto).getAsJsonObject();
    }

    /** Typed access to the request map. */
    private class Req {
        final JsonObject o;
        Req(JsonObject o) { this.o = o; }
        boolean tem(String k) { return o.has(k) && !o.get(k).isJsonNull(); }
        JsonElement el(String k) { return o.get(k); }
        JsonPrimitive prim(String k) { return el(k).getAsJsonPrimitive(); }
        String texto(String k) { return prim(k).getAsString(); }
        int inteiro(String k) { return prim(k).getAsInt(); }
        long longo(String k) { return prim(k).getAsLong(); }
        boolean logico(String k) { return prim(k).getAsBoolean(); }
        <T> T objeto(String k, Class<T> c) { return gson.fromJson(el(k), c); }
        Calendar data(String k) { return gson.fromJson(el(k), Calendar.class); }
    }

    // ---------------------------------------------------------------- endpoints

    // --- look-ups (each refuses with its message)

    private String cliente(Req r) {
        String cd = r.texto("Cliente").trim();
        for (Cliente c : dados.clientes)
            if (c.codigo.equals(cd)) return cd;
        throw new Recusa("Cliente não encontrado.");
    }

    private LojaDados loja(String cliente, int cdLoja) {
        for (LojaDados l : dados.lojas)
            if (l.iCdLoja == cdLoja && l.cliente.equals(cliente)) return l;
        throw new Recusa("Loja não encontrada.");
    }

    private LojaDados lojaDoPedido(Pedido p) {
        return lojaPorCodigo(p.iCdLoja);
    }

    private LojaDados lojaPorCodigo(int cdLoja) {
        for (LojaDados l : dados.lojas)
            if (l.iCdLoja == cdLoja) return l;
        return null;
    }

    private boolean daCliente(String cliente, int cdLoja) {
        LojaDados l = lojaPorCodigo(cdLoja);
        return l != null && l.cliente.equals(cliente);
    }

    private UsuarioDados usuario(String cliente, int cdUsuario) {
        for (UsuarioDados u : dados.usuarios)
            if (u.iCdUsuario == cdUsuario && u.cliente.equals(cliente)) return u;
        throw new Recusa("Usuário não encontrado.");
    }

    private PedidoDados pedido(String cliente, int cdPedido) {
        for (PedidoDados p : dados.pedidos)
            if (p.iCdPedido == cdPedido && daCliente(cliente, p.iCdLoja)) return p;
        throw new Recusa("Pedido não encontrado.");
    }

    private static void exigeModulo(int flag, String modulo) {
        if (flag == 0) throw new Recusa("O módulo " + modulo + " está inativo para esta loja.");
    }

    private static ArrayList<Layout> layoutsDaLoja(List<Layout> todos, int cdLoja) {
        ArrayList<Layout> r = new ArrayList<>();
        for (Layout l : todos)
            if (l.iCdLoja == 0 || l.iCdLoja == cdLoja) r.add(l);
        return r;
    }

    private static void exigeLayout(List<Layout> todos, int cdLoja, int nrLayout) {
        if (nrLayout == 0) return;
        for (Layout l : layoutsDaLoja(todos, cdLoja))
            if (l.iNrLayout == nrLayout) return;
        throw new Recusa("Layout não encontrado.");
    }

    // --- login, stores, settings

    private Usuarios validaUsuario(Req r) {
        String cliente = r.texto("Cliente").trim();
        Usuarios enviado = r.objeto("Usuarios", Usuarios.class);
        String nome = enviado.sDsUsuario == null ? "" : enviado.sDsUsuario.trim();
        for (UsuarioDados u : dados.usuarios) {
            if (u.cliente.equals(cliente) && u.sDsUsuario.equalsIgnoreCase(nome) && u.sDsSenha.equals(enviado.sDsSenha)) {
                if (r.tem("Token")) {
                    u.token = r.objeto("Token", UsuarioAparelho.class);
                    u.token.lCdUsuario = u.iCdUsuario;
                }
                Usuarios resposta = new Usuarios();
                resposta.iCdUsuario = u.iCdUsuario;
                resposta.sDsUsuario = u.sDsUsuario;
                resposta.sDsSenha = "";
                resposta.iNrTipoUsuario = u.iNrTipoUsuario;
                resposta.iCdLoja = u.iCdLoja;
                resposta.iNrIntegracao = u.iNrIntegracao;
                resposta.configuracao = u.configuracao;
                return resposta;
            }
        }
        throw new Recusa("Usuário ou senha inválidos.");
    }

    private ArrayList<LojaDados> retornaLojas(String cliente) {
        ArrayList<LojaDados> r = new ArrayList<>();
        for (LojaDados l : dados.lojas) {
            if (!l.cliente.equals(cliente)) continue;
            l.sDsPerfil = "";
            for (Lojas p : dados.perfisImpressao)
                if (p.iCdPerfil == l.iCdPerfil && (p.iCdLoja == 0 || p.iCdLoja == l.iCdLoja)) l.sDsPerfil = p.sDsPerfil;
            r.add(l);
        }
        r.sort(Comparator.comparingInt(l -> l.iCdLoja));
        return r;
    }

    private Boolean gravaLojaAbertaFechada(Req r) {
        Lojas enviada = r.objeto("Loja", Lojas.class);
        LojaDados l = loja(cliente(r), enviada.iCdLoja);
        exigeModulo(l.iFlModuloDeliveryAppWeb, "Delivery App/Web");
        if (enviada.iFlFechada != 0 && enviada.iFlFechada != 1) throw new Recusa("Situação da loja inválida.");
        l.iFlFechada = enviada.iFlFechada;
        return true;
    }

    private DadosCentralDelivery retornaCentral(Req r) {
        LojaDados l = loja(cliente(r), r.inteiro("Loja"));
        exigeModulo(l.iFlModuloCentralDelivery, "Central Delivery");
        DadosCentralDelivery d = new DadosCentralDelivery();
        d.arrLojas = new ArrayList<>();
        for (Lojas p : dados.perfisImpressao)
            if (p.iCdLoja == 0 || p.iCdLoja == l.iCdLoja) d.arrLojas.add(p);
        d.arrLayouts = layoutsDaLoja(dados.layoutsCentral, l.iCdLoja);
        d.iNrQuantidadePedidos = l.iNrQuantidadePedidos;
        return d;
    }

    private Boolean gravaCentral(Req r) {
        Lojas enviada = r.objeto("Loja", Lojas.class);
        LojaDados l = loja(cliente(r), enviada.iCdLoja);
        exigeModulo(l.iFlModuloCentralDelivery, "Central Delivery");
        if (enviada.iNrQuantidadePedidos < 0) throw new Recusa("Quantidade máxima de pedidos inválida.");
        boolean perfilExiste = enviada.iCdPerfil == 0;
        for (Lojas p : dados.perfisImpressao)
            if (p.iCdPerfil == enviada.iCdPerfil && (p.iCdLoja == 0 || p.iCdLoja == l.iCdLoja)) perfilExiste = true;
        if (!perfilExiste) throw new Recusa("Perfil de impressão não encontrado.");
        exigeLayout(dados.layoutsCentral, l.iCdLoja, enviada.iCdLayout);
        l.iCdPerfil = enviada.iCdPerfil;
        l.iCdLayout = enviada.iCdLayout;
        l.iNrQuantidadePedidos = enviada.iNrQuantidadePedidos;
        return true;
    }

    private DadosAppDelivery appDeliveryDaLoja(int cdLoja) {
        for (DadosAppDelivery a : dados.appDelivery)
            if (a.iCdLoja == cdLoja) return a;
        DadosAppDelivery a = new DadosAppDelivery();
        a.iCdLoja = cdLoja;
        dados.appDelivery.add(a);
        return a;
    }

    private DadosAppDelivery retornaAppDelivery(Req r) {
        LojaDados l = loja(cliente(r), r.inteiro("Loja"));
        exigeModulo(l.iFlModuloDeliveryAppWeb, "Delivery App/Web");
        DadosAppDelivery a = appDeliveryDaLoja(l.iCdLoja), d = new DadosAppDelivery();
        d.iCdLoja = a.iCdLoja;
        d.iCdLayoutMobile = a.iCdLayoutMobile;
        d.sDsTempoEspera = a.sDsTempoEspera == null ? "" : a.sDsTempoEspera;
        d.iFlRetirarLoja = a.iFlRetirarLoja;
        d.arrLayouts = layoutsDaLoja(dados.layoutsApp, l.iCdLoja);
        return d;
    }

    private Boolean gravaAppDelivery(Req r) {
        DadosAppDelivery enviado = r.objeto("Loja", DadosAppDelivery.class);
        LojaDados l = loja(cliente(r), enviado.iCdLoja);
        exigeModulo(l.iFlModuloDeliveryAppWeb, "Delivery App/Web");
        if (enviado.sDsTempoEspera == null || enviado.sDsTempoEspera.trim().isEmpty())
            throw new Recusa("Informe o tempo de espera.");
        if (enviado.iFlRetirarLoja != 0 && enviado.iFlRetirarLoja != 1) throw new Recusa("Opção de retirar na loja inválida.");
        exigeLayout(dados.layoutsApp, l.iCdLoja, enviado.iCdLayoutMobile);
        DadosAppDelivery a = appDeliveryDaLoja(l.iCdLoja);
        a.iCdLayoutMobile = enviado.iCdLayoutMobile;
        a.sDsTempoEspera = enviado.sDsTempoEspera.trim();
        a.iFlRetirarLoja = enviado.iFlRetirarLoja;
        return true;
    }

    private DadosAutoAtendimento autoAtendDaLoja(int cdLoja) {
        for (DadosAutoAtendimento a : dados.autoAtendimento)
            if (a.iCdLoja == cdLoja) return a;
        DadosAutoAtendimento a = new DadosAutoAtendimento();
        a.iCdLoja = cdLoja;
        dados.autoAtendimento.add(a);
        return a;
    }

    private DadosAutoAtendimento retornaAutoAtend(Req r) {
        LojaDados l = loja(cliente(r), r.inteiro("Loja"));
        exigeModulo(l.iFlModuloAutoAtend, "Autoatendimento");
        DadosAutoAtendimento a = autoAtendDaLoja(l.iCdLoja), d = new DadosAutoAtendimento();
        d.iCdLoja = a.iCdLoja;
        d.iCdLayout = a.iCdLayout;
        d.dNrTaxa = a.dNrTaxa == null ? 0.0 : a.dNrTaxa;
        d.iNrTempoExpiraTokenMinutos = a.iNrTempoExpiraTokenMinutos;
        d.arrLayout = layoutsDaLoja(dados.layoutsAutoAtend, l.iCdLoja);
        return d;
    }

    private Boolean gravaAutoAtend(Req r) {
        DadosAutoAtendimento enviado = r.objeto("Autoatend", DadosAutoAtendimento.class);
        LojaDados l = loja(cliente(r), enviado.iCdLoja);
        exigeModulo(l.iFlModuloAutoAtend, "Autoatendimento");
        if (enviado.dNrTaxa == null || enviado.dNrTaxa < 0 || enviado.dNrTaxa > 9999.99)
            throw new Recusa("Taxa de serviço inválida.");
        if (enviado.iNrTempoExpiraTokenMinutos < 0) throw new Recusa("Tempo para expirar a senha inválido.");
        exigeLayout(dados.layoutsAutoAtend, l.iCdLoja, enviado.iCdLayout);
        DadosAutoAtendimento a = autoAtendDaLoja(l.iCdLoja);
        a.iCdLayout = enviado.iCdLayout;
        a.dNrTaxa = Math.round(enviado.dNrTaxa * 100) / 100.0;
        a.iNrTempoExpiraTokenMinutos = enviado.iNrTempoExpiraTokenMinutos;
        return true;
    }

    // --- opening hours

    private static int minutos(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    private ArrayList<LojasHorarios> retornaHorarios(Req r) {
        LojaDados l = loja(cliente(r), r.inteiro("Loja"));
        ArrayList<LojasHorarios> lista = new ArrayList<>();
        for (LojasHorarios h : dados.horarios)
            if (h.iCdLoja == l.iCdLoja) lista.add(h);
        lista.sort(Comparator.comparingInt((LojasHorarios h) -> h.iNrDiaSemana).thenComparingInt(h -> minutos(h.dtHrInicial)));
        return lista;
    }

    private Boolean gravaHorario(Req r) {
        LojaDados l = loja(cliente(r), r.inteiro("Loja"));
        int dia = r.inteiro("Dia");
        if (dia < 0 || dia > 6) throw new Recusa("Dia da semana inválido.");
        Date ini = hora(r.texto("HoraInicial"), "inicial"), fim = hora(r.texto("HoraFinal"), "final");
        int mi = minutos(ini), mf = minutos(fim), qtd = 0;
        if (mi >= mf) throw new Recusa("O horário inicial deve ser menor que o horário final.");
        for (LojasHorarios h : dados.horarios) {
            if (h.iCdLoja != l.iCdLoja || h.iNrDiaSemana != dia) continue;
            if (++qtd >= 2) throw new Recusa("Este dia já possui dois horários cadastrados.");
            if (mi < minutos(h.dtHrFinal) && minutos(h.dtHrInicial) < mf)
                throw new Recusa("O horário informado se sobrepõe a outro horário do mesmo dia.");
        }
        LojasHorarios h = new LojasHorarios();
        for (LojasHorarios x : dados.horarios) h.iCdLojaHorario = Math.max(h.iCdLojaHorario, x.iCdLojaHorario);
        h.iCdLojaHorario++;
        h.iCdLoja = l.iCdLoja;
        h.iNrDiaSemana = dia;
        h.dtHrInicial = ini;
        h.dtHrFinal = fim;
        dados.horarios.add(h);
        return true;
    }

    /** "HH:mm" -> a Date on 2000-01-01 at that time (the app only shows hour and minute). */
    private static Date hora(String texto, String qual) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setLenient(false);
        try {
            if (!texto.trim().matches("\\d{1,2}:\\d{2}")) throw new ParseException(texto, 0);
            return f.parse("2000-01-01 " + texto.trim());
        } catch (ParseException e) {
            throw new Recusa("Horário " + qual + " inválido.");
        }
    }

    private Boolean excluiHorario(Req r) {
        String cliente = cliente(r);
        int cd = r.inteiro("Horario");
        for (LojasHorarios h : dados.horarios) {
            if (h.iCdLojaHorario != cd || !daCliente(cliente, h.iCdLoja)) continue;
            dados.horarios.remove(h);
            return true;
        }
        throw new Recusa("Horário não encontrado.");
    }

    // --- dashboard

    private static boolean cancelado(Pedido p) {
        return p.iNrStatus == 2 || p.iNrStatus == -1;
    }

    private static double valorPago(Pedido p) {
        return p.dNrValorPedidoComTaxa - (p.dNrDesconto == null ? 0 : p.dNrDesconto);
    }

    private static int anoMes(Calendar c) {
        return c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
    }

    private static double arredonda(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * Panels: this calendar month's and all-time sales total and count; all-time distinct
     * customers (by phone, else name) and those whose first order is this month. Charts, over the
     * last 12 months (this one included): total and average ticket per month with sales, oldest
     * first; total per card brand (orders with a brand), by brand code; total per store with
     * sales, by store code.
     */
    public DadosDashboard dashboard(String cliente) {
        int atual = anoMes(Calendar.getInstance());
        PainelDashboard painel = new PainelDashboard();
        Map<String, Integer> primeiro = new HashMap<>();
        TreeMap<Integer, double[]> meses = new TreeMap<>();
        TreeMap<Integer, Double> bandeiras = new TreeMap<>();
        TreeMap<Integer, Double> porLoja = new TreeMap<>();
        for (PedidoDados p : dados.pedidos) {
            LojaDados l = lojaDoPedido(p);
            if (l == null || !l.cliente.equals(cliente) || cancelado(p)) continue;
            double v = valorPago(p);
            int am = anoMes(p.cDtPedido);
            painel.dTotalPedidosGeral += v;
            painel.iQuantidadePedidosGeral++;
            if (am == atual) {
                painel.dTotalPedidosMes += v;
                painel.iQuantidadePedidosMes++;
            }
            String quem = p.clientesMobile.DsTelefone != null && !p.clientesMobile.DsTelefone.isEmpty()
                    ? p.clientesMobile.DsTelefone : p.clientesMobile.DsNome;
            primeiro.merge(quem, am, Math::min);
            if (am > atual - 12 && am <= atual) {
                double[] m = meses.computeIfAbsent(am, k -> new double[2]);
                m[0] += v;
                m[1]++;
                if (p.cdBandeiraCartao != null) bandeiras.merge(p.cdBandeiraCartao, v, Double::sum);
                porLoja.merge(l.iCdLoja, v, Double::sum);
            }
        }
        painel.dTotalPedidosGeral = arredonda(painel.dTotalPedidosGeral);
        painel.dTotalPedidosMes = arredonda(painel.dTotalPedidosMes);
        painel.iTotalClientesNovosGeral = primeiro.size();
        for (int am : primeiro.values())
            if (am == atual) painel.iTotalClientesNovosMes++;

        DadosDashboard d = new DadosDashboard();
        d.paineis = painel;
        d.arrGraficosVendasMesAMes = new ArrayList<>();
        d.arrGraficoVendaMesAMesTicketMedio = new ArrayList<>();
        d.arrGraficoVendaBandeiraPorCartao = new ArrayList<>();
        d.arrGraficoVendaLojas = new ArrayList<>();
        for (Map.Entry<Integer, double[]> e : meses.entrySet()) {
            GraficoDashboard total = new GraficoDashboard(), ticket = new GraficoDashboard();
            total.iNrMesAno = ticket.iNrMesAno = e.getKey() % 12 + 1;
            total.dNrValorMesAno = arredonda(e.getValue()[0]);
            ticket.dNrValorMesAno = arredonda(e.getValue()[0] / e.getValue()[1]);
            d.arrGraficosVendasMesAMes.add(total);
            d.arrGraficoVendaMesAMesTicketMedio.add(ticket);
        }
        for (Map.Entry<Integer, Double> e : bandeiras.entrySet()) {
            GraficoDashboard g = new GraficoDashboard();
            g.iCdBandeiraCartao = e.getKey();
            g.dNrValorBandeiraCartao = arredonda(e.getValue());
            d.arrGraficoVendaBandeiraPorCartao.add(g);
        }
        for (Map.Entry<Integer, Double> e : porLoja.entrySet()) {
            GraficoDashboard g = new GraficoDashboard();
            g.sDsLoja = loja(cliente, e.getKey()).sDsLoja;
            g.dNrValor = arredonda(e.getValue());
            d.arrGraficoVendaLojas.add(g);
        }
        return d;
    }

    // --- orders

    private ArrayList<PedidoDados> retornaPedidos(Req r) {
        LojaDados l = loja(cliente(r), r.inteiro("Loja"));
        Calendar ini = r.data("DataInicial"), fim = r.data("DataFinal");
        int origem = r.inteiro("FlOrigemPedido");
        if (origem < 0 || origem > 2) throw new Recusa("Origem do pedido inválida.");
        ArrayList<PedidoDados> lista = new ArrayList<>();
        for (PedidoDados p : dados.pedidos) {
            if (p.iCdLoja != l.iCdLoja) continue;
            if (p.cDtPedido.before(ini) || p.cDtPedido.after(fim)) continue;
            if (origem != 0 && p.iFlOrigemPedido != origem) continue;
            p.bLojaPedidoImpressao = l.imprimePedido;
            p.bLojaPedidoImpressaoEntrega = l.imprimeEntrega;
            lista.add(p);
        }
        lista.sort((a, b) -> b.cDtPedido.compareTo(a.cDtPedido));
        return lista;
    }

    private Boolean atualizaStatus(Req r) {
        PedidoDados p = pedido(cliente(r), r.inteiro("Pedido"));
        int novo = r.inteiro("StatusPedido");
        boolean valido = false;
        for (StatusPedido s : dados.status)
            if (s.iNrStatus == novo) valido = true;
        if (!valido) throw new Recusa("Status do pedido inválido.");
        p.iNrStatus = novo;
        return true;
    }

    private Boolean reimpressao(Req r, boolean entrega) {
        String cliente = cliente(r);
        LojaDados l = loja(cliente, r.inteiro("Loja"));
        PedidoDados p = pedido(cliente, r.inteiro("Pedido"));
        if (p.iCdLoja != l.iCdLoja) throw new Recusa("Pedido não encontrado.");
        int flag = r.inteiro(entrega ? "ImpressaoEntrega" : "Impressao");
        if (flag < 0 || flag > 3) throw new Recusa("Situação de impressão inválida.");
        if (!(entrega ? l.imprimeEntrega : l.imprimePedido))
            throw new Recusa(entrega ? "A loja não imprime comprovantes de entrega." : "A loja não imprime pedidos.");
        if (entrega) p.iFlImpressaoEntrega = flag;
        else p.iFlImpressao = flag;
        return true;
    }

    // --- contact messages

    private ArrayList<MensagemDados> retornaMensagens(Req r) {
        String cliente = cliente(r);
        Integer cdLoja = r.tem("Loja") ? r.inteiro("Loja") : null;
        if (cdLoja != null) loja(cliente, cdLoja);
        ArrayList<MensagemDados> lista = new ArrayList<>();
        for (MensagemDados m : dados.mensagens) {
            if ((cdLoja != null && m.cdLoja != cdLoja) || !daCliente(cliente, m.cdLoja)) continue;
            m.sDsLoja = lojaPorCodigo(m.cdLoja).sDsLoja;
            lista.add(m);
        }
        lista.sort((a, b) -> b.dtEnvio.compareTo(a.dtEnvio));
        return lista;
    }

    private Boolean gravaMensagemLida(Req r) {
        String cliente = cliente(r);
        int cd = r.inteiro("FaleConosco");
        for (MensagemDados m : dados.mensagens) {
            if (m.iCdFaleConosco != cd || !daCliente(cliente, m.cdLoja)) continue;
            m.bMensagemLida = true;
            return true;
        }
        throw new Recusa("Mensagem não encontrada.");
    }

    // --- user settings and device token

    private int cdUsuario(Req r) {
        return r.inteiro("Usuario");
    }

    private Boolean configNotificacao(Req r, boolean pedido) {
        UsuarioDados u = usuario(cliente(r), cdUsuario(r));
        int flag = r.logico(pedido ? "NotificacaoSonoraPedido" : "NotificacaoSonoraMensagem") ? 1 : 0;
        if (pedido) u.configuracao.iFlSinalSonoroNovosPedidos = flag;
        else u.configuracao.iFlSinalSonoroNovasMensagens = flag;
        return true;
    }

    private Boolean manutencaoCliente(Req r) {
        UsuarioDados u = usuario(cliente(r), cdUsuario(r));
        UsuarioAparelho a = r.objeto("Token", UsuarioAparelho.class);
        a.lCdUsuario = u.iCdUsuario;
        u.token = a;
        return true;
    }
}
