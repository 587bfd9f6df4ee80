/*
 * Holds the app-wide constants as implicitly public static final interface fields. They include
 * preference and hash-map keys, validation regexes, date formats and integer codes for user types,
 * dialog and screen results, card brands, months, menus, tabs and flags. Callers compare values
 * against these codes, and some groups reuse the same numbers, so a code only has meaning together
 * with the group it is read from.
 */
package oblevex.epedmanager.constant;

public interface Const {
    String APK = "ePedManager.apk";
    boolean CRIPTOGRAFAR = true;
    boolean COMPACTAR = true;
    String EVENTO_PUSH = "oblevex.epedmanager.EVENTO_PUSH";
    byte[] B_CHAVE_ARR_KEY = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    byte[] B_CHAVE_ARR_IV = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    int TEMPO_DISPLAY_SPLASH = 1500;
    String PREFS_TOKEN = "prefs_token";
    String PREFS_USUARIO = "PREFS_USUARIO";
    String PREFS_ORIGEM_PEDIDO = "PREFS_ORIGEM_PEDIDO";
    String PREFS_CLIENTE = "PREFS_CLIENTE";
    String DATA_INICIAL = "PREFS_DATA_INICIAL";
    String TITULO_DATA = "PREFS_TITULO_DATA";
    String LOJA_SELECIONADA = "LOJA_SELECIONADA";
    String PREFS_NOTIFICACOES_RECEBIDAS = "PREFS_NOTIFICACOES_RECEBIDAS";
    String STATUS_SELECIONADO = "STATUS_SELECIONADO";
    String DATA_SELECIONADA = "DATA_SELECIONADA";
    String PEDIDO_SELECIONADO = "PEDIDO_SELECIONADO";
    String DADOS_LISTA_SELECAO = "DADOS_LISTA_SELECAO";
    String STATUS_ATUAL = "STATUS_ATUAL";
    String CLASSE_RETORNO = "CLASSE_RETORNO";
    String ITEM_RETORNO = "ITEM_RETORNO";
    String PREFS_OPERADOR_SINAL_SONORO_NOVOS_PEDIDOS = "PREFS_OPERADOR_SINAL_SONORO_NOVOS_PEDIDOS";
    String PREFS_OPERADOR_SINAL_SONORO_FALE_CONOSCO = "PREFS_OPERADOR_SINAL_SONORO_FALE_CONOSCO";
    String PREFS_ADM_SINAL_SONORO_FALE_CONOSCO = "PREFS_ADM_SINAL_SONORO_FALE_CONOSCO";
    String TIPO_CARACTERES_UTF_8 = "UTF-8";
    String REGEX_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Accepts only ASCII letters, spaces and the listed accented letters, at least one character
     * long; a single digit, hyphen or apostrophe makes the whole name fail.
     */
    String REGEX_NAME ="^[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyzçÇÃÁÂãáâàÉéíÍÓóêÊôÔÕõúÚù ]+$";
    /**
     * Needs 8 to 25 characters with at least one lowercase letter, at least one digit and no
     * whitespace. Uppercase is not required, so abcdefg1 passes and ABCDEFG1 fails.
     */
    String REGEX_SENHA = "^(?=.*[a-z])(?=.*\\d)(?=\\S+$).{8,25}$";
    /**
     * Has no ^ or $ anchors, so it covers the whole string only through matches(), while find()
     * also accepts it inside longer text. It takes a 9 plus four digits, or a digit from 1 to 5
     * plus three digits, then a hyphen and four digits: 99999-9999 and 3000-0000 both match.
     */
    String REGEX_TELEFONE = "(?:9[0-9]{1}|[1-5]{1})[0-9]{3}-[0-9]{4}";
    String TAG_ENVIO_EMAIL = "mailto";
    int TIPO_USUARIO_ADMINISTRADOR = 1;
    int TIPO_USUARIO_OPERADOR = 2;
    int TIPO_USUARIO_LOJA = 3;
    int TIPO_USUARIO_GERENTE = 4;
    int PLATAFORMA_ANDROID = 1;
    int EPED_INTEGRACAO_NENHUMA = 0;
    int EPED_INTEGRACAO_COLIBRI = 1;
    int TIPO_INTEGRACAO_COLIBRI_ABERTO = 1;
    int TIPO_INTEGRACAO_COLIBRI_CANCELADO = 2;
    int TIPO_INTEGRACAO_COLIBRI_EXPEDIDO = 3;
    int TIPO_INTEGRACAO_COLIBRI_ENVIADO = 4;
    int TIPO_INTEGRACAO_COLIBRI_CANCELADO_OBLEVEX = -1;
    int TIPO_INTEGRACAO_COLIBRI_NAO_INTEGRADO = 0;
    /**
     * Dialog results take 1 to 3 and screen return codes continue from 4 to 9, so one result code
     * can tell a dialog button apart from a returning screen.
     */
    int DIALOGO_RETORNO_OK = 1;
    int DIALOGO_RETORNO_SIM = 2;
    int DIALOGO_RETORNO_NAO = 3;
    int RETORNO_TELA_PRINCIPAL = 4;
    int RETORNO_TELA_OBTEM_DATA = 5;
    int RETORNO_TELA_OBTEM_DATA_FINAL = 6;
    int RETORNO_TELA_TROCAR_STATUS = 7;
    int RETORNO_TELA_DETALHES_PEDIDO = 8;
    int RETORNO_TELA_SELECAO = 9;
    int QUANTIDADE_COLUNAS_LISTA_UM = 1;
    /**
     * Card brand codes don't follow declaration order: VISA is 0, MASTER is 1 and OUTRO ends the
     * range at 9.
     */
    int TIPO_BANDEIRA_MASTER = 1;
    int TIPO_BANDEIRA_VISA = 0;
    int TIPO_BANDEIRA_AMEX = 2;
    int TIPO_BANDEIRA_ELO = 3;
    int TIPO_BANDEIRA_DISCOVER = 4;
    int TIPO_BANDEIRA_DINERS = 5;
    int TIPO_BANDEIRA_AURA = 6;
    int TIPO_BANDEIRA_JCB = 7;
    int TIPO_BANDEIRA_HIPERCARD = 8;
    int TIPO_BANDEIRA_OUTRO = 9;
    /**
     * Months run from 1 to 12, whereas java.util.Calendar numbers January as 0, so a
     * Calendar.MONTH value needs one added before it is compared with these.
     */
    int JANEIRO = 1;
    int FEVEREIRO = 2;
    int MARCO = 3;
    int ABRIL = 4;
    int MAIO = 5;
    int JUNHO = 6;
    int JULHO = 7;
    int AGOSTO = 8;
    int SETEMBRO = 9;
    int OUTUBRO = 10;
    int NOVEMBRO = 11;
    int DEZEMBRO = 12;
    /**
     * Patterns follow SimpleDateFormat letters: HH is the 24-hour clock, SSS is milliseconds, and
     * MM means month while mm means minutes.
     */
    String FORMATO_PADRAO_DATA = "yyyy-MM-dd HH:mm:ss.SSS";
    String FORMATO_DATA_ANO_SIMPLIFICADO = "dd/MM/yy";
    String FORMATO_DATA_PT_BR = "dd/MM/yyyy";
    String FORMATO_DATA_HORA = "dd/MM/yyyy HH:mm";
    String FORMATO_PADRAO_HORA = "HH:mm";
    int REQUISICAO_PERMISSAO_GRAVACAO_SD_CARD = 1;
    String HASH_MAP_PEDIDO ="Pedido";
    String HASH_MAP_LOJA ="Loja";
    String HASH_MAP_DATA_INICIAL ="DataInicial";
    String HASH_MAP_DATA_FINAL ="DataFinal";
    String HASH_MAP_HORA_INICIAL ="HoraInicial";
    String HASH_MAP_HORA_FINAL ="HoraFinal";
    String HASH_MAP_USUARIOS ="Usuarios";
    String HASH_MAP_STATUS_PEDIDO ="StatusPedido";
    String HASH_MAP_HORARIO ="Horario";
    String HASH_MAP_DIA ="Dia";
    String HASH_MAP_IMPRESSAO ="Impressao";
    String HASH_MAP_IMPRESSAO_ENTREGA ="ImpressaoEntrega";
    String HASH_MAP_NOTIFICACAO_SONORA_PEDIDO ="NotificacaoSonoraPedido";
    String HASH_MAP_FL_TIPO_SISTEMA ="FL_TIPO_SISTEMA";
    String HASH_MAP_USUARIO ="Usuario";
    String HASH_MAP_TOKEN ="Token";
    String HASH_MAP_NOTIFICACAO_SONORA_MENSAGEM ="NotificacaoSonoraMensagem";
    String HASH_MAP_FALECONOSCO ="FaleConosco";
    String HASH_MAP_CLIENTE ="Cliente";
    String HASH_MAP_AUTOATEND ="Autoatend";
    String HASH_MAP_FL_ORIGEM_PEDIDO ="FlOrigemPedido";
    String TOOLBAR_VOLTAR ="back";
    int MENU_NOTIFICACOES = 0;
    int MENU_SOBRE = 1;
    int MENU_SAIR = 2;
    int MENU_CONFIGURACOES = 3;
    int IDIOMA_PORTUGUES = 1;
    int IDIOMA_INGLES = 2;
    int IDIOMA_ESPANHOL = 3;
    String IDIOMA_LINGUAGEM_PT = "pt";
    String IDIOMA_PAIS_BR = "BR";
    String IDIOMA_LINGUAGEM_EN = "en";
    String IDIOMA_PAIS_US = "US";
    String IDIOMA_LINGUAGEM_ES = "es";
    String IDIOMA_PAIS_ES = "ES";
    int FLAG_MODULO_ATIVO = 1;
    int FLAG_MODULO_INATIVO = 0;
    /**
     * The principal screen's tabs use 0 to 2 and the operator screen's tabs use 3 to 5, so the two
     * groups never collide.
     */
    int PRINCIPAL_TAB_DASHBOARD = 0;
    int PRINCIPAL_TAB_LOJAS = 1;
    int PRINCIPAL_TAB_MAIS = 2;
    int OPERADOR_TAB_PEDIDOS = 3;
    int OPERADOR_TAB_FALE_CONOSCO = 4;
    int OPERADOR_TAB_MAIS = 5;
    int TIPO_LOJA_ATIVA = 1;
    int TIPO_LOJA_INATIVA = 0;
    int FLAG_SINAL_SONORO_HABILITADO = 1;
    int TIPO_PUSH_PEDIDO = 1;
    /**
     * Print state codes: 0 and 1 say whether to print, while 2 and 3 record the outcome of a
     * print.
     */
    int FLAG_IMPRESSAO_PEDIDO_IMPRIMIR_NAO = 0;
    int FLAG_IMPRESSAO_PEDIDO_IMPRIMIR_SIM = 1;
    int FLAG_IMPRESSAO_PEDIDO_IMPRESSAO_OK = 2;
    int FLAG_IMPRESSAO_PEDIDO_IMPRESSAO_ERRO = 3;
    int QUANTIDADE_CASAS_DECIMAIS = 2;
    int TAMANHO_CAMPO_TROCO = 5;
    /**
     * These restart at 0, so 1 to 3 share their values with DIALOGO_RETORNO_OK to
     * DIALOGO_RETORNO_NAO, and a receiver has to know which group it is reading.
     */
    int RETORNO_TELA_CONFIGURAR_CENTRAL_DELIVERY = 0;
    int RETORNO_TELA_CONFIGURAR_APP_DELIVERY = 1;
    int RETORNO_TELA_CONFIGURAR_AUTO_ATENDIMENTO = 2;
    int RETORNO_TELA_CONFIGURAR_HORARIOS_ATENDIMENTO = 3;
    /**
     * Declared as short rather than int, so it fits fields or parameters typed short without a
     * cast.
     */
    short TIPO_SISTEMA_ANDROID = 0;
    int RETIRAR_LOJA_HABILITADO = 1;
    int STATUS_LOJA_ABERTA = 0;
    int STATUS_LOJA_FECHADA = 1;
    String TAG_PEDIDO = "FirebaseEpedManagerPedido";
    String TAG_GERAL = "FirebaseEpedManagerGeral";
    String TAG_PEDIDO_SEM_SOM = "FirebaseEpedManagerPedidoSemSom";
    String TAG_GERAL_SEM_SOM = "FirebaseEpedManagerGeralSem";
    String CANAL_PEDIDOS = "Pedidos";
    String CANAL_GERAL = "Geral";
    int VALIDACAO_CARACTERES_EXISTE_MAIUSCULA = 1;
    int VALIDACAO_CARACTERES_EXISTE_MINUSCULA = 2;
    int VALIDACAO_CARACTERES_EXISTE_NUMERO = 3;
    String CANAL_PEDIDOS_SEM_SOM = "Pedidos sem avisos sonoros";
    String CANAL_GERAL_SEM_SOM ="Geral sem avisos sonoros";
    String EXTRA ="extra";
    String HASH_MAP_NR_VERSAO = "NR_VERSAO";
    /**
     * Declared as boxed Integer, unlike the int codes around them; 0 is the value named for all
     * origins.
     */
    Integer FLAG_ORIGEM_PEDIDO_DELIVERY = 1;
    Integer FLAG_ORIGEM_PEDIDO_AUTOATENDIMENTO = 2;
    Integer FLAG_ORIGEM_PEDIDO_TODOS = 0;
}
