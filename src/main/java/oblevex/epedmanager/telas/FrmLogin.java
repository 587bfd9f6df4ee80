/*
 * Runs the login screen. On start it asks the server whether a newer app version exists; if none
 * does, a stored user with a nonzero code reopens the main screen directly. Otherwise the user
 * fills in client code, user and password, and either the Enter button or a keyboard
 * done/search/Enter on the password field validates them and sends a TaskValidaUsuario request.
 * Both tasks, and the dialogs built with this activity as second argument, report back through
 * onReceiveData, which dispatches on the caller class. The client code is held in sCdCliente
 * between the login request and its reply, and the two dialog fields let the dialog callback tell
 * which dialog was confirmed.
 */
package oblevex.epedmanager.telas;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.base.OblevexActivity;
import oblevex.epedmanager.base.OblevexClick;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.UsuarioAparelho;
import oblevex.epedmanager.model.Usuarios;
import oblevex.epedmanager.tasks.TaskValidaUsuario;
import oblevex.epedmanager.tasks.TaskVerificaVersao;
import oblevex.epedmanager.util.AlertaPadrao;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class FrmLogin
        extends OblevexActivity
        implements
            View.OnClickListener,
            View.OnKeyListener,
            TextView.OnEditorActionListener{

    private EditText txtUsuario = null;
    private EditText txtCodigoCliente = null;

    private EditText txtSenha = null;

    private Button cmdEntrar = null;

    /**
     * Kept only for identity comparison with the dialog returned in the AlertaPadrao callback: OK
     * on the version dialog opens the store and closes the screen, OK on the communication dialog
     * only closes it.
     */
    private AlertDialog dlgErroVersao = null;
    private AlertDialog dlgErroComunicacao = null;

    private OblevexClick oblevexClick = null;

    /**
     * Trimmed client code of the login attempt in flight; realizarLogin sets it and
     * retornaTaskLogin saves it to PREFS_CLIENTE only after the server accepts the user, and
     * FrmNotificacoes later reads it from there for its requests.
     */
    private String sCdCliente = "";

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // The layout is set before super.onCreate, so the views already exist for any lookup that
        // the base class's creation triggers.
        setContentView( R.layout.frm_login );
        super.onCreate( savedInstanceState );
    }

    @Override
    public void iniciaControles() throws Exception {
        txtCodigoCliente = findViewById( R.id.txtCodigoCliente );
        txtUsuario = findViewById( R.id.txtUsuario );
        txtSenha = findViewById( R.id.txtSenha );
        cmdEntrar = findViewById( R.id.cmdEntrar );

        // The button is wired to an OblevexClick built on this activity rather than to the
        // activity itself, while the password field reports keyboard actions straight to
        // onEditorAction.
        oblevexClick = new OblevexClick( this );

        cmdEntrar.setOnClickListener( oblevexClick );

        txtSenha.setOnEditorActionListener( this );

        // Every time the login controls are set up, the stored array under
        // PREFS_NOTIFICACOES_RECEBIDAS is removed.
        Apoio.excluiPrefsValorArray( this, Const.PREFS_NOTIFICACOES_RECEBIDAS );
    }

    @Override
    public void carregaDados() throws Exception {
        // Loading here only starts the version check; its reply in retornaTaskVerificaVersao
        // decides whether to demand an update, skip the form for a stored user, or leave the form
        // in place.
        iniciaVerificarVersao();
    }

    @Override
    public void onClick( View view ) {
        try {
            if ( view == cmdEntrar ) {
                iniciaProcessoLogin();
            }
        } catch ( Exception erro ) {
            // Any exception from validation or request building is written to the error log under
            // the SD card log path and shown in an AlertaPadrao built with null rather than this
            // as second argument, unlike the version and communication dialogs.
            LogTrace.escreve( Oblevex.localErro( getClass(), erro ), Apoio.getPathLogsSDCard( this ), Apoio.getArqErr() );
            AlertaPadrao alerta = new AlertaPadrao( this, null );
            alerta.abreDialogoPadrao( Apoio.getMsgErr( getClass(), erro ), getString( R.string.atencao ) );
        }
    }

    @Override
    public void onReceiveData( Class classeChamadora, int iChamada, boolean bSucesso, Object... objRetornos ) {
        // The base handler runs first; the caller class then selects the handler: the login task,
        // the version task, or an AlertaPadrao dialog built with this as its second argument.
        super.onReceiveData( classeChamadora, iChamada, bSucesso, objRetornos );
        try {
            if ( classeChamadora == TaskValidaUsuario.class ) {
                retornaTaskLogin( bSucesso, objRetornos );
            } else if ( classeChamadora == TaskVerificaVersao.class ) {
                retornaTaskVerificaVersao( bSucesso, objRetornos );
            } else if ( classeChamadora == AlertaPadrao.class ) {
                realizaRetornoAlertaPadrao( objRetornos );
            }
        } catch ( Exception erro ) {
            LogTrace.escreve( Oblevex.localErro( getClass(), erro ), Apoio.getPathLogsSDCard( this ), Apoio.getArqErr() );
            AlertaPadrao alerta = new AlertaPadrao( this, null );
            alerta.abreDialogoPadrao( Apoio.getMsgErr( getClass(), erro ), getString( R.string.atencao ) );
        }
    }

    @Override
    public boolean onEditorAction( TextView view, int iActionId, KeyEvent keyEvent ) {
        try {
            // Accepts the IME search or done action, which may arrive with a null event, or a
            // hardware Enter key-down, but not with Shift held. Example: Shift+Enter has
            // isShiftPressed true, so the whole condition fails and false is returned, leaving
            // default handling to the field.
            if ( ( iActionId == EditorInfo.IME_ACTION_SEARCH
                    || iActionId == EditorInfo.IME_ACTION_DONE
                    || ( keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                    && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER ) )
                    && ( keyEvent == null || !keyEvent.isShiftPressed() ) ) {
                // Only txtSenha is registered for editor actions; returning true consumes the
                // action so the keyboard does not also act on it.
                if ( view == txtSenha ) {
                    iniciaProcessoLogin();
                    return true;
                }
            }
        } catch ( Exception erro ) {
            LogTrace.escreve( Oblevex.localErro( getClass(), erro ), Apoio.getPathLogsSDCard( this ), Apoio.getArqErr() );
            AlertaPadrao alerta = new AlertaPadrao( this, null );
            alerta.abreDialogoPadrao( Apoio.getMsgErr( getClass(), erro ), getString( R.string.atencao ) );
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK from the screen opened by chamaTelaPrincipal, such as the one FrmOperador
        // passes to Apoio.finalizaActivity on back press, closes the login screen as well.
        if ( requestCode == Const.RETORNO_TELA_PRINCIPAL && resultCode == RESULT_OK ) {
            try {
                Apoio.finalizaActivity( this, RESULT_CANCELED );
            } catch ( Exception erro ) {
                LogTrace.escreve( Oblevex.localErro( getClass(), erro ), Apoio.getPathLogsSDCard( this ), Apoio.getArqErr() );
                AlertaPadrao alerta = new AlertaPadrao( this, null );
                alerta.abreDialogoPadrao( Apoio.getMsgErr( getClass(), erro ), getString( R.string.atencao ) );
            }
        }
    }

    public void chamaTelaPrincipal( int tipoUsuario ) throws Exception {
        // FrmOperador is the default for every type except the two named; the chosen screen is
        // started for a result under RETORNO_TELA_PRINCIPAL, the code onActivityResult watches
        // for.
        Class classeNova = FrmOperador.class;

        // Tipos 1 e 4 abrem a tela principal; os demais, a tela de operador
        if ( tipoUsuario == Const.TIPO_USUARIO_ADMINISTRADOR
                || tipoUsuario == Const.TIPO_USUARIO_GERENTE ) {
            classeNova = FrmPrincipal.class;
        }

        Intent intent = new Intent( this, classeNova );
        startActivityForResult( intent, Const.RETORNO_TELA_PRINCIPAL );
    }

    /**
     * Checks client code, user and password in that order on trimmed text and stops at the first
     * blank one, focusing it and showing its message; whitespace-only input counts as blank.
     * Example: a client code of two spaces trims to length 0, so focus goes there, one dialog
     * opens and false is returned without user or password being checked.
     */
    public boolean validaCampos() throws Exception {
        boolean bValidado = true;
        String sCampo;

        sCampo = txtCodigoCliente.getText().toString().trim();

        if ( sCampo.length() <= 0 ) {
            Apoio.requisitarFoco( txtCodigoCliente, this );
            AlertaPadrao alerta = new AlertaPadrao( this, null );
            alerta.abreDialogoPadrao( getString( R.string.msg_erro_codigo_branco ), getString( R.string.atencao ) );
            bValidado = false;
        }

        if ( bValidado ) {
            sCampo = txtUsuario.getText().toString().trim();

            if ( sCampo.length() <= 0 ) {
                Apoio.requisitarFoco( txtUsuario, this );
                AlertaPadrao alerta = new AlertaPadrao( this, null );
                alerta.abreDialogoPadrao( getString( R.string.msg_erro_usuario_branco ), getString( R.string.atencao ) );
                bValidado = false;
            }
        }

        if ( bValidado ) {
            sCampo = txtSenha.getText().toString().trim();

            if ( sCampo.length() <= 0 ) {
                Apoio.requisitarFoco( txtSenha, this );
                AlertaPadrao alerta = new AlertaPadrao( this, null );
                alerta.abreDialogoPadrao( getString( R.string.msg_erro_senha_branco ), getString( R.string.atencao ) );
                bValidado = false;
            }
        }

        return bValidado;
    }

    /**
     * Wraps user and password in a Usuarios, adds the device data from Apoio.obtemAparelhoUsuario
     * and the client code, serialises the map to JSON and starts TaskValidaUsuario, whose reply
     * comes back through onReceiveData.
     */
    private void realizarLogin( String sCodigoCliente, String sUsuario, String sSenha ) throws Exception {
        String sEnvio;

        // The password is trimmed too, so " abc " is sent as "abc"; the client code goes into the
        // field rather than a local because retornaTaskLogin needs it after the asynchronous
        // reply.
        sCdCliente = sCodigoCliente.trim();
        sUsuario = sUsuario.trim();
        sSenha = sSenha.trim();

        Usuarios usuario = new Usuarios();
        usuario.sDsUsuario = sUsuario;
        usuario.sDsSenha = sSenha;

        UsuarioAparelho aparelho = Apoio.obtemAparelhoUsuario( this );

        HashMap<String, Object> request = new HashMap<>();
        request.put( Const.HASH_MAP_USUARIOS, usuario );
        request.put( Const.HASH_MAP_TOKEN, aparelho );
        request.put( Const.HASH_MAP_CLIENTE, sCdCliente );
        sEnvio = Apoio.montaObjetoEnvioJSON( request );

        TaskValidaUsuario validaUsuario = new TaskValidaUsuario( this, this, sEnvio );
        validaUsuario.execute();
    }

    /**
     * On success objRetornos[0] is the logged-in Usuarios; on failure it is a message that is
     * shown as it is.
     */
    private void retornaTaskLogin( boolean bSucesso, Object[] objRetornos ) throws Exception {
        if ( bSucesso ) {
            Usuarios usuarios = (Usuarios) objRetornos[ 0 ];
            // The user and client code are saved before navigating, which lets a later start skip
            // the form through the stored user in retornaTaskVerificaVersao.
            Apoio.armazenaUsuario( this, usuarios );
            Apoio.gravaPrefsValorString( this, Const.PREFS_CLIENTE, sCdCliente );

            // Only the administrator stores just the new-messages sound flag; every other type,
            // the manager included, stores both the new-messages and new-orders flags under the
            // operator keys, even though the manager still opens FrmPrincipal.
            if ( usuarios.iNrTipoUsuario == Const.TIPO_USUARIO_ADMINISTRADOR ) {
                Apoio.gravaPrefsValorBoolean( this, Const.PREFS_ADM_SINAL_SONORO_FALE_CONOSCO, usuarios.configuracao.iFlSinalSonoroNovasMensagens == Const.FLAG_SINAL_SONORO_HABILITADO );
            } else {
                boolean bSinalNovosPedidos = usuarios.configuracao.iFlSinalSonoroNovosPedidos == Const.FLAG_SINAL_SONORO_HABILITADO;

                Apoio.gravaPrefsValorBoolean( this, Const.PREFS_OPERADOR_SINAL_SONORO_FALE_CONOSCO, usuarios.configuracao.iFlSinalSonoroNovasMensagens == Const.FLAG_SINAL_SONORO_HABILITADO );
                Apoio.gravaPrefsValorBoolean( this, Const.PREFS_OPERADOR_SINAL_SONORO_NOVOS_PEDIDOS, bSinalNovosPedidos );
            }

            chamaTelaPrincipal( usuarios.iNrTipoUsuario );
        } else {
            AlertaPadrao alerta = new AlertaPadrao( this, null );
            alerta.abreDialogoPadrao( objRetornos[ 0 ].toString(), getString( R.string.atencao ) );
        }
    }

    /**
     * Passes the raw field text; trimming happens later in realizarLogin, after validaCampos has
     * checked the trimmed values.
     */
    private void iniciaProcessoLogin() throws Exception {
        if ( validaCampos() ) {
            realizarLogin( txtCodigoCliente.getText().toString(), txtUsuario.getText().toString(), txtSenha.getText().toString() );
        }
    }

    public void iniciaVerificarVersao() throws Exception {
        String sEnvio;

        // The installed versionName is turned into a number by Apoio.converteVersaoParaLong and
        // sent with the Android system type; a failure to read the package info propagates to the
        // caller.
        String sVersaoAPK = getPackageManager().getPackageInfo( getPackageName(), 0 ).versionName;
        long lNrVersao = Apoio.converteVersaoParaLong( sVersaoAPK );

        HashMap<String, Object> request = new HashMap<>();
        request.put( Const.HASH_MAP_NR_VERSAO, lNrVersao );
        request.put( Const.HASH_MAP_FL_TIPO_SISTEMA, Const.TIPO_SISTEMA_ANDROID );
        sEnvio = Apoio.montaObjetoEnvioJSON( request );

        TaskVerificaVersao requestor = new TaskVerificaVersao( this, this, sEnvio );
        requestor.execute();
    }

    private void retornaTaskVerificaVersao( boolean bSucesso, Object[] objRetornos ) throws Exception {
        if ( bSucesso ) {
            // On success objRetornos[0] is a boolean; on failure it holds a message shown in the
            // communication dialog.
            boolean bNovaVersao = (boolean) objRetornos[ 0 ];

            if ( bNovaVersao ) {
                // Built with this as second argument and kept in dlgErroVersao so its OK comes
                // back to realizaRetornoAlertaPadrao.
                AlertaPadrao alerta = new AlertaPadrao( this, this );
                dlgErroVersao = alerta.abreDialogoPadrao( getString( R.string.msg_aplicativo_atualizacao ), getString( R.string.atencao ) );
            } else {
                Usuarios usuario = Apoio.retornaUsuario( this );

                // A stored user with a nonzero code skips the form; with no stored user, or code
                // 0, the form stays for a manual login.
                if ( usuario != null && usuario.iCdUsuario != 0 ) {
                    chamaTelaPrincipal( usuario.iNrTipoUsuario );
                }
            }
        } else {
            AlertaPadrao alerta = new AlertaPadrao( this, this );
            dlgErroComunicacao = alerta.abreDialogoPadrao( objRetornos[ 0 ].toString(), getString( R.string.atencao ) );
        }
    }

    private void realizaRetornoAlertaPadrao( Object[] objRetornos ) throws Exception {
        // The dialog callback carries the pressed option at index 0 and the dialog at index 1;
        // identity comparison with the saved fields picks the action, and any other option or
        // dialog is ignored.
        int iRequisicao = (int) objRetornos[ 0 ];
        AlertDialog alertDialog = (AlertDialog) objRetornos[ 1 ];

        if ( iRequisicao == Const.DIALOGO_RETORNO_OK ) {
            if ( alertDialog == dlgErroVersao ) {
                Apoio.abreLojaApp( this );
                Apoio.finalizaActivity( this, RESULT_OK );
            } else if ( alertDialog == dlgErroComunicacao ) {
                Apoio.finalizaActivity( this, RESULT_OK );
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
