/*
 * Runs an Android foreground service that keeps an XMPP chat session alive and turns incoming
 * messages into notifications. onStartCommand loads the user name, session id and WebSocket
 * endpoint, then posts initConnectLogin. That runnable replaces any previous XMPP object and
 * executor, logs in, and schedules periodic reconnects whose work is posted back to the same
 * handler. Sends and disconnects are posted there too. Incoming messages go through
 * mucLightMessageListener to an optional UI listener and, when needed, to a notification.
 * onDestroy stops the session and broadcasts to XmppMessagingServiceRestarter.
 */
package com.quanoria.alystra.cr.xmpp;

import android.Manifest.permission;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.afollestad.assent.Assent;
import com.afollestad.assent.AssentCallback;
import com.afollestad.assent.PermissionResultSet;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.Variable;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.XmppMessageRead;
import com.quanoria.alystra.cr.utils.CPreferenceManager;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.fragments.ChatFragment;

import io.realm.Realm;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

public class XmppMessagingService extends XmppBaseService{
    /**
     * Set only at the end of initConnectLogin, so getInstance returns null until the first login
     * runnable has run. onDestroy does not reset it.
     */
    private static XmppMessagingService instance = null;

    public static XmppMessagingService getInstance() {
        return instance;
    }

    /**
     * Null until initConnectLogin runs. The ping, reenter, disconnect and send runnables
     * dereference it.
     */
    public XMPP xmpp;
    private String userName;
    private String passWord;
    private String webSocketEndpointString;

    /**
     * The UI listener. It may be null and is read again for each incoming message.
     */
    private MessageListener messageListener;

    /**
     * Replaced on each login, and the previous one is shut down first.
     */
    private volatile ScheduledExecutorService executor;

    private Runnable ping = new Runnable() {
        @Override
        public void run() {
            Log.v("xmppZZ","ping");
            xmpp.ping();
        }
    };

    private Runnable reenterRoom = new Runnable() {
        @Override
        public void run() {
            Log.v("xmppZZ","reenter");
            xmpp.joinMuc();
        }
    };

    /**
     * Tears down and logs in again from the stored fields. The executor posts it to handler, so
     * it runs in order with the other runnables.
     */
    private Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            Log.v("xmppZZ","reconnect");
            xmpp.disconnect();
            xmpp.initAndLogin(userName, passWord, webSocketEndpointString);
        }
    };

    /**
     * Runs on the executor's pool thread and only posts reconnect, so the XMPP work runs through
     * handler.
     */
    private Runnable postReconnect = new Runnable() {
        @Override
        public void run() {
            handler.post(reconnect);
        }
    };

    private Runnable initConnectLogin = new Runnable() {
        @Override
        public void run() {
            // Tearing down the old session first means a repeated start or login leaves only one
            // live connection.
            if (xmpp != null)
                xmpp.disconnect();
            // After shutdown the old executor cancels its periodic postReconnect, so stale
            // reconnects stop.
            if (executor != null)
                executor.shutdown();
            // Every new session routes messages through mucLightMessageListener, not directly to
            // the UI listener.
            xmpp = new XMPP(mucLightMessageListener);
            xmpp.initAndLogin(userName, passWord, webSocketEndpointString);
            executor = Executors.newScheduledThreadPool(1);
            // The first reconnect comes 5 s after login, then one every 5*8 = 40 s. Each run of
            // this runnable replaces the previous executor and connection, so only one schedule
            // is active.
            executor.scheduleAtFixedRate(postReconnect, 5, 5 * 8, TimeUnit.SECONDS);
            // Published even when initAndLogin failed, since that method does not report errors.
            instance = XmppMessagingService.this;
        }
    };

    private Runnable disconnect = new Runnable() {
        @Override
        public void run() {
            xmpp.disconnect();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 26 a channel-backed notification is used. Otherwise an empty Notification with
        // id 1 is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            startForeground(1, new Notification());
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground(){

        if (ActivityCompat.checkSelfPermission(this, permission.FOREGROUND_SERVICE) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The request does not block. The channel and foreground notification below are set up
            // whatever its outcome.
            Assent.requestPermissions(new AssentCallback() {
                @Override
                public void onPermissionResult(PermissionResultSet result) {
                    if (result.isGranted(permission.FOREGROUND_SERVICE)) {
                        startMyOwnForeground();
                    }
                }
            }, 69, permission.ACCESS_FINE_LOCATION);
        }

        String NOTIFICATION_CHANNEL_ID = "com.quanoria.alystra.service.xmppmesssagingservice";
        String channelName = "Messaging Service";
        // IMPORTANCE_NONE and PRIORITY_MIN keep the ongoing notification silent. This path uses id
        // 2, where the pre-API-26 path uses id 1.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            throw new AssertionError();
        }
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setContentTitle("Alystra is running in background")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        startForeground(2, notification);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder wrapping this service.
        return new XmppServiceBinder<>(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int returned = super.onStartCommand(intent, flags, startId);

        // The session id is used as the XMPP password. Each start command re-reads the credentials
        // and posts a fresh login, replacing the current connection.
        User user = new User();
        user.loadUser(getApplicationContext());
        this.userName = user.getUserName();
        this.passWord = user.getSessionId();
        this.webSocketEndpointString = new CPreferenceManager(getBaseContext()).getStringValue(Variable.GET_CHAT_BASE_URL_ATTRIBUTE);

        handler.post(initConnectLogin);

        return returned;
    }

    @Override
    public void onDestroy() {
        // The executor stops first, so no further reconnects are posted after this teardown
        // begins.
        if (executor != null)
            executor.shutdown();
        if (xmpp != null)
            xmpp.disconnect();
        super.onDestroy();

        // The restarter starts the service again unless skip() was called beforehand.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("restartservice");
        broadcastIntent.setClass(this, XmppMessagingServiceRestarter.class);
        this.sendBroadcast(broadcastIntent);
    }

    /**
     * Only the credentials change; the endpoint stays as the last onStartCommand loaded it.
     */
    public void login(String userName, String passWord) {
        this.userName = userName;
        this.passWord = passWord;
        handler.post(initConnectLogin);
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void sendMessage(String messageText) {
        // Each post carries its own text, so sends posted before the first runs keep their own
        // text.
        handler.post(new Runnable() {
            @Override
            public void run() {
                xmpp.sendMessage(messageText);
            }
        });
    }

    public void disconnect() {
        handler.post(disconnect);
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Package-private and wraps the UI listener. It reads messageListener on each call, so
     * setMessageListener takes effect without reconnecting.
     */
    MessageListener mucLightMessageListener = new MessageListener() {
        @Override
        public void processMessage(Message message) {
            if (messageListener != null) {
                messageListener.processMessage(message);
            }

            // A notification is raised when no UI listener is set or the chat screen is not in
            // front. It is skipped when the stanza id was already recorded, for example when the
            // same message is delivered again on rejoin.
            if (messageListener == null || !ChatFragment.FOREGROUND) {
                Realm realm = Realm.getDefaultInstance();
                boolean alreadyRead = realm.where(XmppMessageRead.class).equalTo("stanzaId", message.getStanzaId()).count()>0;
                if (!alreadyRead) {
                    createNotification(message.getBody());
                }
                realm.close();
            }
        }
    };

    private void createNotification(String messageText) {
        Intent intent = new Intent(getBaseContext(), HomeActivity.class);
        intent.putExtra("newMessage", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT with request code 0 means the open-home intent can be used once, and it
        // carries newMessage=true.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.alystra_logo);
        NotificationCompat.Builder notificationBuilder;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The high-importance channel is created on the first notification and reused after
            // that.
            NotificationChannel channel = notificationManager.getNotificationChannel("ALYSTRA_FCM_NOTIFICATIONS");

            if (channel == null) {
                CharSequence name = "AlystraFCMNotifications";
                String description = "AlystraFCMNotifications";
                int importance = NotificationManager.IMPORTANCE_HIGH;

                channel = new NotificationChannel("ALYSTRA_FCM_NOTIFICATIONS", name, importance);
                channel.setDescription(description);
                notificationManager.createNotificationChannel(channel);
            }

            notificationBuilder = new NotificationCompat.Builder(this, "ALYSTRA_FCM_NOTIFICATIONS");
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        notificationBuilder.setSmallIcon(R.drawable.ic_small_notification_icon)
                .setLargeIcon(largeIcon)
                .setContentText(messageText)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageText));

        // Id 0 is fixed, so each new message notification replaces the previous one.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
