package oblevex.epedmanager.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import oblevex.android.ApoioAndroid;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.OblevexActivity;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.ObjetoEnvio;
import oblevex.epedmanager.model.UsuarioAparelho;
import oblevex.epedmanager.model.Usuarios;
import oblevex.java.Oblevex;

/**
 * Métodos estáticos de uso geral dentro do aplicativo.
 */
public class Apoio extends ApoioAndroid {

    /**
     * Obtém a URL de conexão com o servidor, a partir do dado protegido.
     */
    public static String obtemUrlConexaoServidor() throws Exception {
        byte[] bytes;

        // The literal is Base64 text of protected bytes. recuperaDadoProtegido turns them back
        // into the server URL using Const.B_CHAVE_ARR_KEY and Const.B_CHAVE_ARR_IV. The literal
        // and both constants must change together, or the result will not decode as UTF-8 text.
        bytes = recuperaDadoProtegido(Base64.decode("omocRKrU8Qq7kzNQ/FuhhUfKbaiGorfKS4ut3tY4Bn+7dNsa5JWN7g==".getBytes(), Base64.DEFAULT), true, false, Const.B_CHAVE_ARR_KEY, Const.B_CHAVE_ARR_IV);
        return new String(bytes, Const.TIPO_CARACTERES_UTF_8);
    }

    /**
     * Método utilizado para obter o path da pasta de backup padrão do aplicativo.
     */
    public static String getPathBackupDatabase(Context context) {
        // The backup folder is always the "backup_database" subfolder of the path returned by
        // getPathSDCard.
        return Oblevex.pathCombine(Apoio.getPathSDCard(context), "backup_database");
    }

    /**
     * Formata a data por extenso.
     */
    public static String formataDataExtensoPersonalizado(Context context, Calendar calData) throws Exception {
        SimpleDateFormat sdf;
        Locale locale = null;
        int idioma;

        // idiomaAplicativo never returns anything other than 1, 2 or 3, so one branch always runs
        // and locale is never null when it reaches SimpleDateFormat.
        idioma = idiomaAplicativo();
        if (idioma == Const.IDIOMA_INGLES) {
            locale = new Locale(Const.IDIOMA_LINGUAGEM_PT, Const.IDIOMA_PAIS_BR);  //Inglês: a data é formatada em português do Brasil.
        } else if (idioma == Const.IDIOMA_ESPANHOL) {
            locale = new Locale(Const.IDIOMA_LINGUAGEM_PT, Const.IDIOMA_PAIS_BR);  //Espanhol: a data é formatada em português do Brasil.
        } else if (idioma == Const.IDIOMA_PORTUGUES) {
            locale = new Locale(Const.IDIOMA_LINGUAGEM_PT, Const.IDIOMA_PAIS_BR);
        }

        sdf = new SimpleDateFormat("dd", locale);
        String sDia = sdf.format(calData.getTime());

        sdf = new SimpleDateFormat("MMMM", locale);
        String sMes = sdf.format(calData.getTime());

        sdf = new SimpleDateFormat("yyyy", locale);
        String sAno = sdf.format(calData.getTime());

        sdf = new SimpleDateFormat(Const.FORMATO_PADRAO_HORA, locale);
        String sHora = sdf.format(calData.getTime());

        // Only "de" and "as_texto" come from string resources. The day, month and year are always
        // in pt-BR, so an English screen gets a result like "05 de julho de 2021" with the joining
        // words translated.
        return sDia + " "
                + context.getString(R.string.de) + " "
                + sMes + " "
                + context.getString(R.string.de) + " "
                + sAno + " "
                + context.getString(R.string.as_texto) + " "
                + sHora;
    }

    /**
     * Verifica a existência de conexão com a internet, através do Connectivity Manager e da variável de contexto do aplicativo.
     */
    public static boolean verificaConexao(Context context) throws Exception {
        boolean retorno;
        ConnectivityManager gerenciador;
        NetworkInfo dados;

        retorno = false;
        gerenciador = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        dados = gerenciador.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no default network. Being connected
        // shows only that a link is up, not that the server can be reached.
        if ((dados != null) && (dados.isConnected())) {
            retorno = true;
        }

        return retorno;
    }

    /**
     * Método usado para finalizar uma activity, passando o resultado adequado.
     */
    public static void finalizaActivity(Activity activity, int iResultCode, Intent intent) {
        // The result must be set before finish(), or the calling activity may not receive it.
        activity.setResult(iResultCode, intent);
        activity.finish();
    }

    /**
     * Formata o número recebido como moeda, usando o locale padrão, com o símbolo de moeda e a
     * quantidade de casas decimais recebidos como parâmetro.
     */
    public static String formataNumeroComMoedaV2(double vlrTotal, String sCurrencySymbol, int iQtCasasDecimais) {
        DecimalFormat df;
        DecimalFormatSymbols decimalSymbol;

        // The symbols are taken from the default locale, so the grouping and decimal separators
        // stay local and only the currency symbol is replaced. This must be applied after
        // getCurrencyInstance, whose own symbols it overrides.
        decimalSymbol = new DecimalFormatSymbols(Locale.getDefault());
        decimalSymbol.setCurrencySymbol(sCurrencySymbol);
        df = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.getDefault());
        df.setMaximumFractionDigits(iQtCasasDecimais);
        // Setting both the minimum and the maximum fixes the number of decimal places. With 2
        // places, 1234.567 is printed with fraction 57 and 1234.5 with fraction 50.
        df.setMinimumFractionDigits(iQtCasasDecimais);
        df.setDecimalFormatSymbols(decimalSymbol);
        return df.format(vlrTotal);
    }

    /**
     * Grava preferência - valor String.
     */
    public static void gravaPrefsValorString(Context context, String sField, String sValor) throws Exception {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;

        // Every helper here uses the same "preferencias" file. A key written through one name is
        // invisible to readers that open another file.
        prefs = context.getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString(sField, sValor);
        // commit() writes synchronously before returning, so a read right after this call sees the
        // new value. Its boolean result is not checked.
        editor.commit();
    }

    /**
     * Grava preferência - valor Boolean.
     */
    public static void gravaPrefsValorBoolean(Context context, String sField, boolean bValor) throws Exception {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;

        prefs = context.getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean(sField, bValor);
        editor.commit();
    }

    /**
     * Recupera preferência - valor Boolean.
     * Por padrão, se não existir a variável informada como parâmetro, retorna false.
     */
    public static boolean retornaPrefsValorBoolean(Context context, String sVariavel) throws Exception {
        SharedPreferences prefs;

        prefs = context.getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        // A missing key returns false. A key stored with another type throws ClassCastException.
        return prefs.getBoolean(sVariavel, false);
    }

    /**
     * Apaga preferência - valor String.
     */
    public static void excluiPrefsValorString(Context context, String sVariavel) throws Exception {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;

        prefs = context.getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.remove(sVariavel);
        editor.commit();
    }

    /**
     * Recupera preferência - valor String.
     */
    public static String retornaPrefsValorString(Context context, String sVariavel, String sDefault) throws Exception {
        SharedPreferences prefs;
        String sValor;

        prefs = context.getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        sValor = prefs.getString(sVariavel, sDefault);
        return sValor;
    }

    /**
     * Grava preferência - valor Inteiro.
     */
    public static void gravaPrefsValorInt(Context context, String sField, int iValor) throws Exception {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;

        prefs = context.getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(sField, iValor);
        editor.commit();
    }

    /**
     * Recupera preferência - valor Inteiro.
     */
    public static int retornaPrefsValorInt(Context context, String sVariavel, int iDefault) throws Exception {
        SharedPreferences prefs;

        prefs = context.getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        return prefs.getInt(sVariavel, iDefault);
    }

    /**
     * Verifica se o aplicativo não possui conexão com a internet.
     * Se não possuir, lança uma exceção.
     */
    public static void verificaErroConexaoInternet(Context context) throws Exception {
        String sMsg;

        if (!verificaConexao(context)) {
            sMsg = context.getString(R.string.msg_erro_sem_conexao);
            // getMsgErr maps ExceptionConexaoInternet back to this same message.
            throw new ExceptionConexaoInternet(sMsg);
        }
    }

    /**
     * Método utilizado para recuperar a mensagem de erro, baseado no tipo do throwable recebido.
     */
    public static String getMsgErr(Context context, Throwable t) {
        String sMsg = "";

        // The first matching branch wins, so a subclass must be tested before any parent class it
        // has. A null Throwable matches no instanceof test and gets the unknown-error message.
        if (t instanceof ExceptionConexaoInternet) {
            sMsg = context.getString(R.string.msg_erro_sem_conexao);
        } else if (t instanceof UnknownHostException) {
            sMsg = context.getString(R.string.msg_erro_sem_servico);
        } else if (t instanceof SocketTimeoutException) {
            sMsg = context.getString(R.string.msg_erro_exception_timed_out);
        } else if (t instanceof ExceptionServidor) {
            sMsg = context.getString(R.string.msg_erro_comunicacao);
        } else if (t instanceof SocketException) {
            // Subclasses of SocketException, such as ConnectException, also fall into this branch.
            sMsg = context.getString(R.string.msg_erro_comunicacao);
        } else {
            sMsg = context.getString(R.string.msg_erro_comunicacao_desconhecido);
        }

        return sMsg;
    }

    /**
     * Grava um ArrayList no SharedPreferences, convertido para JSON através da biblioteca GSON.
     * Em caso de exceção durante a gravação dos dados, é lançada exceção.
     * Para que a leitura dê certo, é necessário garantir que os objetos do ArrayList sejam do
     * mesmo tipo.
     */
    public static void gravaPrefsValorArray(Context context, String sField, ArrayList arLista) throws Exception {
        Gson gson;
        String json;

        gson = criaGsonPadrao();
        json = gson.toJson(arLista);
        gravaPrefsValorString(context, sField, json);
    }

    /**
     * Retorna um ArrayList gravado em JSON no SharedPreferences, convertido através da biblioteca GSON.
     * Em caso de exceção durante a leitura dos dados, é lançada exceção.
     * Se a variável não existir, é retornado NULL.
     */
    public static ArrayList retornaPrefsValorArray(Context context, String sField) throws Exception {
        Gson gson;
        String sJSON;
        ArrayList arObjeto;

        gson = criaGsonPadrao();
        sJSON = retornaPrefsValorString(context, sField, null);
        if (sJSON != null) {
            // Without a type token, Gson does not know the element class. Objects come back as
            // maps and JSON numbers as Double, so callers must convert the elements themselves.
            arObjeto = gson.fromJson(sJSON, ArrayList.class);
        } else {
            arObjeto = null;
        }
        return arObjeto;
    }

    /**
     * Apaga preferência de um ArrayList.
     */
    public static void excluiPrefsValorArray(Context context, String sField) throws Exception {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;

        prefs = context.getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.remove(sField);
        editor.commit();
    }

    /**
     * Método utilizado para mapear o objeto enviado para um ObjetoEnvio,
     * e, obter a sua composição em JSON, para que o objeto possa ter
     * trafego entre servidor e aplicativo.
     */
    public static String montaObjetoEnvioJSON(Object object) throws Exception {
        Gson gson;
        PackageInfo pinfo;
        String sVersao;
        int iVersao;
        ObjetoEnvio objetoEnvio;
        String jsonObjeto;

        gson = criaGsonPadrao();
        // Package data comes from AplicacaoSingleton's context, not a parameter. A
        // NameNotFoundException from the package manager is passed on to the caller.
        pinfo = AplicacaoSingleton.getContext().getPackageManager().getPackageInfo(AplicacaoSingleton.getContext().getPackageName(), 0);
        sVersao = pinfo.versionName;
        iVersao = pinfo.versionCode;
        objetoEnvio = new ObjetoEnvio();
        // The payload is serialized to a JSON string first and then nested as a string field. The
        // receiver must therefore parse sObjeto a second time.
        objetoEnvio.sObjeto = gson.toJson(object);
        // The version name and version code are joined with a dot. For example, versionName "1.4"
        // with versionCode 12 is sent as "1.4.12".
        objetoEnvio.sVersao = sVersao + "." + iVersao;
        // The language code is only ever 1, 2 or 3, as returned by idiomaAplicativo.
        objetoEnvio.iIdioma = idiomaAplicativo();
        objetoEnvio.iPlataforma = Const.PLATAFORMA_ANDROID;
        jsonObjeto = gson.toJson(objetoEnvio);
        return jsonObjeto;
    }

    /**
     * Método que retornar o idioma de atual do aplicativo.
     */
    public static int idiomaAplicativo() throws Exception {
        String sIdioma;
        int iIdioma;

        // Only the language part of the default locale is compared. For example, "en_US" and
        // "en_GB" both give 2, and "fr_FR" gives 1. The result is therefore always 1, 2 or 3.
        sIdioma = Locale.getDefault().getLanguage();
        if (sIdioma.compareToIgnoreCase(Const.IDIOMA_LINGUAGEM_EN) == 0) {
            iIdioma = Const.IDIOMA_INGLES;
        } else if (sIdioma.compareToIgnoreCase(Const.IDIOMA_LINGUAGEM_ES) == 0) {
            iIdioma = Const.IDIOMA_ESPANHOL;
        } else {
            iIdioma = Const.IDIOMA_PORTUGUES;  //Por padrão, caso exista algum outro idioma não programado, vai para Português.
        }
        return iIdioma;
    }

    /**
     * Seta o foco para o view específico informado como parâmetro, se ele estiver
     * ativo. Se não estiver ativo, não chama o foco. Além disso, inicia teclado virtual.
     */
    public static void requisitarFoco(View edit, AppCompatActivity appCompatActivity) throws Exception {
        // The keyboard is shown only when the view actually takes focus. A disabled, hidden or
        // non-focusable view gets neither.
        if (edit.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) appCompatActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edit, 0);
        }
    }

    /**
     * Método utilizado para a criação do objeto GSON padronizado.
     */
    public static Gson criaGsonPadrao() throws Exception {
        Gson gson;
        GsonBuilder gsonBuilder;
        gsonBuilder = new GsonBuilder();
        // A hierarchy adapter also covers subclasses such as GregorianCalendar, which
        // Calendar.getInstance() usually returns.
        gsonBuilder.registerTypeHierarchyAdapter(Calendar.class, new GsonBuilderTypeAdapterCalendar());
        // This pattern applies only to java.util.Date fields. Calendar fields go through the
        // adapter above. Stored preferences and server payloads depend on both formats, so
        // changing either one breaks reading data written before the change.
        gsonBuilder.setDateFormat(Const.FORMATO_PADRAO_DATA);
        gson = gsonBuilder.create();
        return gson;
    }

    /**
     * Verifica se a String possui ao menos um caracter do tipo indicado pelo modo
     * (1: maiúscula, 2: minúscula, 3: número).
     */
    public static boolean verificaCaracteresValidos(String sValor, int iModo) {
        boolean bRetorno;
        int iCount;
        char cCaracter;

        bRetorno = false;
        if ((sValor != null) && (!sValor.equals(""))) {
            // The loop stops at the first match. An iModo outside 1 to 3 never matches, so the
            // result is false, the same as for a null or empty string.
            for (iCount = 0; iCount < sValor.length(); iCount++) {
                cCaracter = sValor.charAt(iCount);
                if (iModo == Const.VALIDACAO_CARACTERES_EXISTE_MAIUSCULA) {
                    if (Character.isUpperCase(cCaracter)) {
                        bRetorno = true;
                        break;
                    }
                } else if (iModo == Const.VALIDACAO_CARACTERES_EXISTE_MINUSCULA) {
                    if (Character.isLowerCase(cCaracter)) {
                        bRetorno = true;
                        break;
                    }
                } else if (iModo == Const.VALIDACAO_CARACTERES_EXISTE_NUMERO) {
                    // isDigit also accepts non-ASCII digits, not only 0 to 9.
                    if (Character.isDigit(cCaracter)) {
                        bRetorno = true;
                        break;
                    }
                }
            }
        }

        return bRetorno;
    }

    /**
     * Método utilizado para obter as informações do aparelho do usuário e o
     * retornar no formato desejado (UsuarioAparelho).
     */
    public static UsuarioAparelho obtemAparelhoUsuario(Context context) throws Exception {
        UsuarioAparelho aparelho;
        String sAndroidVersion;
        String sAndroidOS;
        String sDimensaoTela;
        TelephonyManager telephonyManager;
        WindowManager windowManager;
        Display display;
        ConnectivityManager conMgr;
        NetworkInfo netInfo;
        String sTipoConexao;
        String sOperadora;
        String sIdToken;

        sAndroidVersion = Build.VERSION.RELEASE;
        sAndroidOS = "Android SDK: " + Build.VERSION.SDK_INT + " (" + sAndroidVersion + ")";
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // The width and height follow the current rotation. The same phone reports "1080x2340" in
        // portrait and "2340x1080" in landscape.
        sDimensaoTela = display.getWidth() + "x" + display.getHeight();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        sOperadora = telephonyManager.getNetworkOperatorName();
        // An empty operator name, such as on a device without a SIM, is sent as "INDEFINIDO" so
        // the field is never blank.
        if (sOperadora.length() == 0) {
            sOperadora = "INDEFINIDO";
        }

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        netInfo = conMgr.getActiveNetworkInfo();
        sTipoConexao = "ND";
        // Wi-Fi is checked first because its subtype name carries no useful value. For mobile
        // networks, the subtype name is used, for example "LTE".
        if ((netInfo != null) && (netInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
            sTipoConexao = "WIFI";
        } else if (netInfo != null) {
            sTipoConexao = netInfo.getSubtypeName();
            if (sTipoConexao == null) {
                sTipoConexao = "ND";
            }
        }

        // When no token has been saved yet, the text "fail" is sent in place of a token.
        sIdToken = retornaPrefsValorString(context, Const.PREFS_TOKEN, "fail");
        aparelho = new UsuarioAparelho();
        aparelho.sDsMarcaAparelho = getDeviceName();
        aparelho.sDsModeloAparelho = getModelName();
        aparelho.sDsSo = "ANDROID";
        aparelho.sDsSoVersao = sAndroidOS;
        aparelho.sDsDimensaoTela = sDimensaoTela;
        aparelho.sDsOperadora = sOperadora;
        aparelho.sDsTipoConexao = sTipoConexao;
        aparelho.sDsToken = sIdToken;

        return aparelho;
    }

    /**
     * Retorna a marca do aparelho.
     */
    public static String getDeviceName() throws Exception {
        String sDeviceName;
        sDeviceName = Build.MANUFACTURER;
        sDeviceName = convertePrimeiroCaracterStringMaiuscula(sDeviceName);
        return sDeviceName;
    }

    /**
     * Retorna o modelo do aparelho.
     */
    public static String getModelName() throws Exception {
        String sModelo;
        sModelo = Build.MODEL;
        sModelo = convertePrimeiroCaracterStringMaiuscula(sModelo);
        return sModelo;
    }

    /**
     * Método utilizado para converter o primeiro caracter da String em maiúscula, se não ele já estiver.
     */
    public static String convertePrimeiroCaracterStringMaiuscula(String sString) throws Exception {
        char c;
        // Null and empty input both give "", so callers never get null back. For example,
        // "samsung" becomes "Samsung".
        if ((sString == null) || (sString.length() == 0)) {
            return "";
        }
        c = sString.charAt(0);
        if (Character.isUpperCase(c)) {
            return sString;
        } else {
            return Character.toUpperCase(c) + sString.substring(1);
        }
    }

    /**
     * Método utilizado para criar o progress bar em um determinado context utilizado pela rotina de chamada.
     */
    public static AlertDialog criarProgressBar(Context context) {
        AlertDialog.Builder dialogBuilder;
        View layout;
        LayoutInflater layoutInflater;
        ProgressBar progressBar;
        AlertDialog dialog;
        TextView lblMensagem;

        dialogBuilder = null;
        if (context != null) {
            dialogBuilder = new AlertDialog.Builder(context);
        }
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = layoutInflater.inflate(R.layout.dlg_progress_bar, null);
        dialogBuilder.setView(layout);
        progressBar = layout.findViewById(R.id.progressBar);
        lblMensagem = layout.findViewById(R.id.lblMensagemDialog);
        // The message label in the shared layout is hidden, so this dialog shows only the spinner.
        lblMensagem.setVisibility(View.GONE);
        progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        dialog = dialogBuilder.create();
        // The transparent window leaves only the spinner visible over the screen.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog cannot be closed with Back or by tapping outside it, so callers must always
        // close it through escondeProgressBar, including on error paths.
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }

    /**
     * Método utilizado para esconder o progress bar gerado.
     */
    public static void escondeProgressBar(AlertDialog dialog) {
        // Any exception from dismiss is dropped, so calling this after the screen has gone, or
        // twice, has no effect.
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            //Não existe tratamento para essa mensagem, então, simplesmente devemos segue o fluxo.
        }
    }

    /**
     * Método padrão utilizado para carregar o tool bar com o botão de voltar integrado.
     */
    public static void carregaToolbarVoltar(Toolbar toolbar, OblevexActivity activity) throws Exception {
        Drawable drawableMenu;
        drawableMenu = ContextCompat.getDrawable(activity, R.mipmap.menu_voltar);
        drawableMenu.setColorFilter(ContextCompat.getColor(activity, R.color.cor_app), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawableMenu);
        toolbar.setNavigationContentDescription(Const.TOOLBAR_VOLTAR);
        activity.setSupportActionBar(toolbar);
    }

    /**
     * Método padrão utilizado para carregar o tool bar com o botão de voltar integrado, com a imagem branca.
     */
    public static void carregaImagemVoltarSobre(Toolbar toolbar, OblevexActivity toolbarActivity) throws Exception {
        Drawable drawableMenu;
        drawableMenu = ContextCompat.getDrawable(toolbarActivity, R.mipmap.menu_voltar_branco);
        drawableMenu.setColorFilter(ContextCompat.getColor(toolbarActivity, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawableMenu);
        toolbar.setNavigationContentDescription(Const.TOOLBAR_VOLTAR);
        toolbarActivity.setSupportActionBar(toolbar);
    }

    /**
     * Método utilizado para setar a fonte do view informado com a fonte informada como parâmetro.
     */
    public static void setaFonte(Context context, TextView label, int idIdentificadorFonte) throws Exception {
        Typeface typeface;
        typeface = ResourcesCompat.getFont(context, idIdentificadorFonte);
        label.setTypeface(typeface);
    }

    /**
     * Converte String (string formato) para long.
     */
    public static long converteVersaoParaLong(String sVersao) throws Exception {
        long vlLong;
        String sVersaoSemPonto;
        // Only the digits are kept, so "1.4.12" becomes 1412. An empty string or a part containing
        // letters makes parseLong throw NumberFormatException.
        sVersaoSemPonto = sVersao.replace(".", "");
        vlLong = Long.parseLong(sVersaoSemPonto);
        return vlLong;
    }

    public static void definePadroesGrafico(Context context, final BarChart grafico, BarDataSet dados) throws Exception {
        grafico.getDescription().setEnabled(false);
        grafico.getAxisLeft().setEnabled(false);
        grafico.setDrawBarShadow(false);
        grafico.setDrawValueAboveBar(true);
        grafico.setMaxVisibleValueCount(50);
        grafico.setScaleEnabled(false);
        grafico.setPinchZoom(false);
        grafico.setDrawGridBackground(true);
        grafico.setFitBars(true); // make the x-axis fit exactly all bars
        // The bars grow upward over 2000 ms when the chart is first drawn.
        grafico.animateY(2000);
        grafico.getXAxis().setCenterAxisLabels(true);
        grafico.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        grafico.getXAxis().setDrawAxisLine(false);
        grafico.getXAxis().setDrawGridLines(false);
        grafico.getXAxis().setCenterAxisLabels(false);

        dados.setColor(ContextCompat.getColor(context, R.color.cor_laranja));
        dados.setValueTextColor(Color.BLACK);
        dados.setDrawValues(false);
        dados.setValueTextSize(16f);
        grafico.setNoDataText(AplicacaoSingleton.getContext().getString(R.string.msg_erro_nao_ha_dados));
        grafico.invalidate();
    }

    public static void definePadroesGrafico(Context context, PieChart grafico, PieDataSet dados) throws Exception {
        dados.setSelectionShift(10f);
        dados.setValueTextSize(10f);
        dados.setValueLinePart1OffsetPercentage(80.f);
        dados.setValueLinePart1Length(1f);
        dados.setValueLinePart2Length(.9f);
        dados.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dados.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dados.setValueLineColor(ContextCompat.getColor(context, R.color.cor_cinza));
        dados.setColors(ColorTemplate.JOYFUL_COLORS);
        grafico.setDrawHoleEnabled(false);
        grafico.setHoleColor(Color.WHITE);
        grafico.highlightValues(null);
        grafico.animateX(500);
        grafico.animateY(500);
        grafico.getDescription().setEnabled(false);
        grafico.getLegend().setEnabled(false);
        grafico.setExtraTopOffset(10f);
        grafico.setExtraBottomOffset(10f);
        // The side offsets leave room for labels drawn outside the slices, with lines starting at
        // 80% of the radius.
        grafico.setExtraLeftOffset(25f);
        grafico.setExtraRightOffset(25f);
        grafico.setNoDataText(AplicacaoSingleton.getContext().getString(R.string.msg_erro_nao_ha_dados));
    }

    public static void definePadroesGraficoLegendaCores(Context context, PieChart grafico, PieDataSet dados) throws Exception {
        dados.setSelectionShift(10f);
        dados.setValueTextSize(10f);
        dados.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dados.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dados.setValueLinePart1OffsetPercentage(75.f);
        dados.setValueLinePart1Length(1f);
        dados.setValueLinePart2Length(.5f);
        dados.setValueLineColor(ContextCompat.getColor(context, R.color.cor_cinza));
        dados.setColors(ColorTemplate.JOYFUL_COLORS);
        grafico.setDrawHoleEnabled(false);
        grafico.setHoleColor(Color.WHITE);
        grafico.highlightValues(null);
        grafico.animateX(500);
        grafico.animateY(500);
        grafico.getDescription().setEnabled(false);
        grafico.getLegend().setEnabled(true);
        grafico.setExtraTopOffset(10f);
        grafico.setExtraBottomOffset(10f);
        grafico.setExtraLeftOffset(25f);
        grafico.setExtraRightOffset(25f);
        grafico.setNoDataText(AplicacaoSingleton.getContext().getString(R.string.msg_erro_nao_ha_dados));
        Legend l = grafico.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setWordWrapEnabled(true);
        l.setDrawInside(false);
        l.setYOffset(-3f);
        l.setXOffset(18f);
        // Slice labels are turned off here because the legend above shows each name next to its
        // color.
        grafico.setDrawEntryLabels(false);

    }

    /**
     * Método - armazena o usuário no SharedPreferences, passando o objeto.
     * Ele é guardado como JSON em Base64, compactado e novamente codificado em Base64.
     */
    public static void armazenaUsuario(Context context, Usuarios usuarios) throws Exception {
        String sJson;
        Gson gson;
        byte[] baBase64;
        byte[] baCompactado;

        gson = criaGsonPadrao();
        sJson = gson.toJson(usuarios);
        baBase64 = Base64.encode(sJson.getBytes(Const.TIPO_CARACTERES_UTF_8), Base64.DEFAULT);
        baCompactado = compacta(baBase64);
        // The user is stored in layers: JSON, then Base64, then compacta, then Base64 again as a
        // string. retornaUsuario undoes them in the reverse order, so a change to one method must
        // be mirrored in the other, or users already saved can no longer be read.
        gravaPrefsValorString(context, Const.PREFS_USUARIO, Base64.encodeToString(baCompactado, Base64.DEFAULT));
    }

    /**
     * Método - retorna o usuário no SharedPreferences.
     */
    public static Usuarios retornaUsuario(Context context) throws Exception {
        Gson gson;
        String sUsuarioBase64_Comprimido;
        byte[] baUsuarioBase64_Descomprimido;
        String sUsuarioJson;
        Usuarios usuarios;

        gson = criaGsonPadrao();
        sUsuarioBase64_Comprimido = retornaPrefsValorString(context, Const.PREFS_USUARIO, null);
        usuarios = null;

        if (sUsuarioBase64_Comprimido != null) {
            // The outer Base64 is decoded before descompacta and the inner Base64 after it, the
            // exact reverse of armazenaUsuario.
            baUsuarioBase64_Descomprimido = descompacta(Base64.decode(sUsuarioBase64_Comprimido, Base64.DEFAULT));
            sUsuarioJson = new String(Base64.decode(baUsuarioBase64_Descomprimido, Base64.DEFAULT), Const.TIPO_CARACTERES_UTF_8);
            // An empty JSON body gives null, the same as a missing preference, so callers only
            // have to check for null.
            if (!sUsuarioJson.equals("")) {
                usuarios = gson.fromJson(sUsuarioJson, Usuarios.class);
            }
        }
        return usuarios;
    }

    /**
     * Método utilizado para abrir a tela do aplicativo na Play Store.
     */
    public static void abreLojaApp(Context context) {

        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // NO_HISTORY keeps the store page off the back stack. NEW_DOCUMENT with MULTIPLE_TASK
            // opens it as a separate task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Método utilizado para retornar a data e hora da compilação.
     */
    public static String getDataHoraCompilacao() throws Exception {
        String sDataCompilacao = "";
        sDataCompilacao = "02/07/2021 - 13:37";

        return sDataCompilacao;
    }

}
