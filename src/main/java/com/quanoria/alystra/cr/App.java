/*
 * Boots the application process: it sets the default language, opens the Realm database and resets
 * it if needed, then loads the stored user. When that user has a non-empty session id, it starts
 * the location-sending service and the XMPP messaging service. It also keeps a static handle to
 * itself and a shared Otto event bus.
 */
package com.quanoria.alystra.cr;

import android.content.Intent;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.services.GeopositionSendingService;
import com.quanoria.alystra.cr.utils.CPreferenceManager;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.xmpp.XmppMessagingService;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

import org.jivesoftware.smack.android.AndroidSmackInitializer;

public class App extends MultiDexApplication {

    public static String TAG = App.class.getSimpleName();

    private static App sInstance;

    private static Bus mEventBus;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.updateDefaultLanguage(getBaseContext());
        // Set early so that getInstance returns this object for all the startup steps that follow.
        sInstance = this;
        initDb();
        User user = new User();
        user.loadUser(this);
        if (user.getSessionId() != null && user.getSessionId().length() > 0) {
            // From API 26 a service started from the background has to go through
            // startForegroundService; chatLogin repeats the same version check.
            if (Build.VERSION.SDK_INT>=26) {
                startForegroundService(new Intent(this, GeopositionSendingService.class));
            } else {
                startService(new Intent(this, GeopositionSendingService.class));
            }
        }
        // Smack is initialized before chatLogin, which may start the XMPP service.
        AndroidSmackInitializer.initialize(this);
        chatLogin(user);
    }

    public static Bus getEventBus() {
        if (mEventBus == null) {
            // ThreadEnforcer.ANY lets events be posted and handled on any thread, not only the
            // main one.
            mEventBus = new Bus(ThreadEnforcer.ANY);
        }
        return mEventBus;
    }

    public static synchronized App getInstance() {
        return sInstance;
    }

    public void initDb() {
        Realm.init(getBaseContext());
        RealmConfiguration config = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build();

        // Opening and closing the default instance checks the stored schema; a
        // RealmMigrationNeededException leads to deleting the database files described by config.
        try {
            Realm.getDefaultInstance().close();
        } catch (RealmMigrationNeededException e) {
            try {
                Realm.deleteRealm(config);
            } catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

    /**
     * Each call opens another reference to the default Realm, which the caller has to close.
     */
    public Realm getRealm() {
        Realm.init(getBaseContext());
        Realm realm = Realm.getDefaultInstance();
        return realm;
    }

    public void chatLogin(User user) {
        if (user.getSessionId() != null && user.getSessionId().length() > 0) {
            CPreferenceManager preferences = new CPreferenceManager(
                    getBaseContext());
            // Only a missing or empty chat URL is filled in from the chat_base_url string
            // resource, so a URL already stored is kept.
            if (preferences.getStringValue(Variable.GET_CHAT_BASE_URL_ATTRIBUTE) == null ||
                    preferences.getStringValue(Variable.GET_CHAT_BASE_URL_ATTRIBUTE).length() == 0) {
                preferences.setStringValue(Variable.GET_CHAT_BASE_URL_ATTRIBUTE, getResources().getString(R.string.chat_base_url));
            }
            if (Build.VERSION.SDK_INT>=26) {
                startForegroundService(new Intent(this, XmppMessagingService.class));
            } else {
                startService(new Intent(this, XmppMessagingService.class));
            }
        }
    }
}
