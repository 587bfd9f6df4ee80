/*
 * Turns each incoming push into a broadcast to open screens and, for a logged-in user, a system
 * notification. handleIntent is overridden without calling super, so the messaging library's own
 * handling of the intent is skipped, and the empty onMessageReceived is not reached from here.
 * Each push has its body and numeric type extra read, then Const.EVENTO_PUSH is sent. On Android O
 * and later, defineCanaisAndroidO runs before mostraNotificacao. The two share the static TAG: the
 * first stores a channel id in it and the second builds the notification on that id, so this order
 * must hold.
 */
package oblevex.epedmanager.firebase;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.graphics.drawable.IconCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import oblevex.android.LogTrace;
import oblevex.epedmanager.R;
import oblevex.epedmanager.constant.Const;
import oblevex.epedmanager.model.Usuarios;
import oblevex.epedmanager.telas.FrmSplash;
import oblevex.epedmanager.util.AplicacaoSingleton;
import oblevex.epedmanager.util.Apoio;
import oblevex.java.Oblevex;

public class FirebaseePedManagerMessagingService extends FirebaseMessagingService {

    //Id do canal de notificação atual (definido em defineCanaisAndroidO)
    private static String TAG;

    /**
     * Left empty; pushes are processed in handleIntent below.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public void handleIntent(Intent intent) {
        String texto;
        NotificationManager notificationManager;
        // Stays 0 when the push carries no type extra, and 0 then takes the non-order branch
        // unless Const.TIPO_PUSH_PEDIDO is itself 0.
        int iCdTipoNotificacao = 0;

        try {
            // A missing body key gives the text "null" through String.valueOf; a push with no
            // extras at all throws here and ends up in the log.
            texto = String.valueOf(intent.getExtras().get("gcm.notification.body"));
            notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));

            //Avisa a tela de pedidos (quando está aberta) que tem novo pedido disponível
            sendBroadcast(new Intent(Const.EVENTO_PUSH));

            // The broadcast has already gone out, so a type that fails to parse as an integer
            // still refreshes an open screen but, caught below, shows no notification.
            Object extra = intent.getExtras().get(Const.EXTRA);

            if(extra != null)
            {
                iCdTipoNotificacao = Integer.parseInt(extra.toString());
            }

            Usuarios usuarios = Apoio.retornaUsuario(AplicacaoSingleton.getContext());

            // Without a stored user with a nonzero code the broadcast is the only effect; order
            // pushes are also skipped for administrators.
            if (usuarios != null && usuarios.iCdUsuario != 0) {
                // Channels exist only from Android O; below it TAG keeps whatever value it last
                // had, and NotificationCompat ignores the channel id there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //Android Oreo
                    defineCanaisAndroidO(notificationManager, iCdTipoNotificacao);
                }

                //Mostra notificação
                if (iCdTipoNotificacao == Const.TIPO_PUSH_PEDIDO /* mensagem pedidos */) {
                    //Pedidos não são notificados ao administrador
                    if (usuarios.iNrTipoUsuario != Const.TIPO_USUARIO_ADMINISTRADOR) mostraNotificacao(texto, notificationManager, true);
                } else {
                    // Every type other than orders, including the default 0, uses the default
                    // notification sound and the FALE_CONOSCO preferences, for operators and
                    // administrators alike.
                    mostraNotificacao(texto, notificationManager, false);
                }
            }
        } catch (Exception e) {
            // Errors, including a failed type parse, go to the error log file rather than back to
            // the messaging library.
            LogTrace.escreve(Oblevex.localErro(getClass(), e), Apoio.getPathLogsSDCard(this), Apoio.getArqErr());
        }
    }

    /**
     * Builds and posts one notification on the channel id in TAG. soarSom chooses between the
     * bundled order sound and the default notification sound, and also which preference decides
     * whether that sound is attached. On Android O and later the channel's own sound settings
     * govern what plays, so the builder's sound mainly matters on older versions.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void mostraNotificacao(String texto, NotificationManager notificationManager, boolean soarSom) throws Exception {
        Uri som;
        // Vibration pattern in milliseconds: wait 500, then alternate 500 on and 500 off.
        long[] padrao = {500, 500, 500, 500, 500};
        NotificationCompat.Builder builderNotificacao;

        //Cria a notificacao
        Intent intent = new Intent(this, FrmSplash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The same minute-based id is both the PendingIntent request code and the notification id.
        // Two pushes in one minute therefore reuse it: the second replaces the first, and
        // FLAG_UPDATE_CURRENT refreshes the stored intent.
        int iIdNotificacao = geraIDNotificacao();

        PendingIntent pendingIntent = PendingIntent.getActivity(this, iIdNotificacao, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // TAG is the channel id stored by defineCanaisAndroidO; it is null if that method has not
        // run in this process, as on versions below O.
        builderNotificacao = new NotificationCompat.Builder(this, TAG);

        //Título com o nome do aplicativo
        builderNotificacao.setContentTitle(getString(R.string.app_name));

        //Define o som da notificação
        if (soarSom) {
            // Resource URI of the raw order sound, addressed by its numeric resource id under the
            // app package.
            som = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.pedido_delivery);
        } else {
            som = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        //Detalhes, ícone e som
        builderNotificacao.setContentText(texto).setContentIntent(pendingIntent).setSmallIcon(R.drawable.icone_notificacao).setVibrate(padrao).setAutoCancel(true);
        builderNotificacao.setColor(getResources().getColor(R.color.cor_app));

        //PREFERÊNCIAS - som conforme o tipo de notificação e de usuário

        if (soarSom) {
            // The order sound is attached only when the operator setting for new orders is on;
            // otherwise the builder adds no sound.
            if (Apoio.retornaPrefsValorBoolean(AplicacaoSingleton.getContext(), Const.PREFS_OPERADOR_SINAL_SONORO_NOVOS_PEDIDOS)) {
                builderNotificacao.setSound(som);
            }
        } else if (Apoio.retornaUsuario(AplicacaoSingleton.getContext()).iNrTipoUsuario != Const.TIPO_USUARIO_ADMINISTRADOR) {
            //Operador
            if (Apoio.retornaPrefsValorBoolean(AplicacaoSingleton.getContext(), Const.PREFS_OPERADOR_SINAL_SONORO_FALE_CONOSCO)) {
                // Operators follow their own FALE_CONOSCO setting; administrators follow a
                // separate one in the branch below.
                builderNotificacao.setSound(som);
            }
        } else {
            //Adm
            if (Apoio.retornaPrefsValorBoolean(AplicacaoSingleton.getContext(), Const.PREFS_ADM_SINAL_SONORO_FALE_CONOSCO)) {
                builderNotificacao.setSound(som);
            }
        }

        //Estilo de mensagem com o ícone do aplicativo (MessagingStyle)
        Person user = new Person.Builder().setIcon(IconCompat.createWithResource(getApplicationContext(), R.mipmap.ic_launcher_round)).setName(getString(R.string.app_name)).build();
        // The text appears as a single message sent by a Person carrying the app name and round
        // launcher icon. The message timestamp is 0, not the current time, and
        // setGroupConversation(false) keeps it a one-to-one conversation.
        NotificationCompat.MessagingStyle style = new NotificationCompat.MessagingStyle(user);
        style.addMessage(new NotificationCompat.MessagingStyle.Message(texto, 0, user));
        style.setGroupConversation(false);
        builderNotificacao.setStyle(style);

        Notification notification = builderNotificacao.build();
        // FLAG_AUTO_CANCEL is set on the built notification as well as through setAutoCancel, so a
        // tap dismisses it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        //Monta a notificação
        notificationManager.notify(iIdNotificacao, notification);
    }

    /**
     * Chooses and registers the channel for this push and leaves its id in TAG for
     * mostraNotificacao. Sound on or off is expressed by picking between two channel ids, because
     * Android keeps a channel's sound once the channel exists. A later createNotificationChannel
     * with the same id does not change that sound, and re-registering an existing id does not
     * fail.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void defineCanaisAndroidO(NotificationManager notificationManager, int iCdTipoNotificacao) throws Exception {
        NotificationChannel notificationChannel;
        Uri som;
        AudioAttributes atributos;
        Usuarios usuarios;

        // The user is needed only for the FALE_CONOSCO branches; the caller has already checked
        // that it is not null.
        usuarios = Apoio.retornaUsuario(AplicacaoSingleton.getContext());

        if (iCdTipoNotificacao == Const.TIPO_PUSH_PEDIDO /* novo pedido */) {
            som = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.pedido_delivery);
            // NotificationChannel.setSound takes audio attributes alongside the sound URI.
            atributos = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

            // With the new-orders sound setting off, a separate silent order channel is chosen
            // instead of muting the sound channel.
            if (Apoio.retornaPrefsValorBoolean(AplicacaoSingleton.getContext(), Const.PREFS_OPERADOR_SINAL_SONORO_NOVOS_PEDIDOS)) {
                TAG = Const.TAG_PEDIDO;
                notificationChannel = new NotificationChannel(TAG, Const.CANAL_PEDIDOS, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setSound(som, atributos);
            } else {
                TAG = Const.TAG_PEDIDO_SEM_SOM;
                notificationChannel = new NotificationChannel(TAG, Const.CANAL_PEDIDOS_SEM_SOM, NotificationManager.IMPORTANCE_HIGH);
                // A null URI and null attributes leave the channel with no sound at all.
                notificationChannel.setSound(null, null);
            }
        } else //Fale conosco
        {
            // Operators and administrators share the same general channel ids and differ only in
            // which preference chooses between them.
            if (usuarios.iNrTipoUsuario != Const.TIPO_USUARIO_ADMINISTRADOR) {
                //Operador
                if (Apoio.retornaPrefsValorBoolean(AplicacaoSingleton.getContext(), Const.PREFS_OPERADOR_SINAL_SONORO_FALE_CONOSCO)) {
                    // With no setSound call, this channel keeps the system default notification
                    // sound, the same default URI used before O.
                    TAG = Const.TAG_GERAL;
                    notificationChannel = new NotificationChannel(TAG, Const.CANAL_GERAL, NotificationManager.IMPORTANCE_HIGH);
                } else {
                    TAG = Const.TAG_GERAL_SEM_SOM;
                    notificationChannel = new NotificationChannel(TAG, Const.CANAL_GERAL_SEM_SOM, NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.setSound(null, null);
                }
            } else /* Adm */
            {
                if (Apoio.retornaPrefsValorBoolean(AplicacaoSingleton.getContext(), Const.PREFS_ADM_SINAL_SONORO_FALE_CONOSCO)) {
                    TAG = Const.TAG_GERAL;
                    notificationChannel = new NotificationChannel(TAG, Const.CANAL_GERAL, NotificationManager.IMPORTANCE_HIGH);
                } else {
                    TAG = Const.TAG_GERAL_SEM_SOM;
                    notificationChannel = new NotificationChannel(TAG, Const.CANAL_GERAL_SEM_SOM, NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.setSound(null, null);
                }
            }
        }

        //Registra o canal de notificação
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Builds an int from the current time as yMMddHHmm, with the last digit of the year, so it
     * fits in an int. Every handled language code formats with pt-BR.
     */
    private int geraIDNotificacao() throws Exception {
        Calendar calendar;
        Locale locale = null;

        switch (Apoio.idiomaAplicativo()) {
            case Const.IDIOMA_INGLES:
                locale = new Locale(Const.IDIOMA_LINGUAGEM_PT, Const.IDIOMA_PAIS_BR);
                break;
            case Const.IDIOMA_ESPANHOL:
                locale = new Locale(Const.IDIOMA_LINGUAGEM_PT, Const.IDIOMA_PAIS_BR);
                break;
            case Const.IDIOMA_PORTUGUES:
                locale = new Locale(Const.IDIOMA_LINGUAGEM_PT, Const.IDIOMA_PAIS_BR);
                break;
        }

        // All five parts format this one Calendar instant, so the fields cannot straddle a minute
        // change. Example: 14:05 on 7 March 2024 gives "4", "03", "07", "14", "05", joined as
        // 403071405. The largest possible value, 912312359, stays below Integer.MAX_VALUE, and ids
        // repeat every ten years.
        calendar = Calendar.getInstance();

        //Id no formato yMMddHHmm (último dígito do ano)
        return Apoio.tryParse(
                new SimpleDateFormat("yy", locale).format(calendar.getTime()).substring(1) +
                        new SimpleDateFormat("MM", locale).format(calendar.getTime()) +
                        new SimpleDateFormat("dd", locale).format(calendar.getTime()) +
                        new SimpleDateFormat("HH", locale).format(calendar.getTime()) +
                        new SimpleDateFormat("mm", locale).format(calendar.getTime()),
                0
        );
    }
}
