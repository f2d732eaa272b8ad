/*
 * Covers the session life cycle against the test server: logging in, a rejected password,
 * restarting with a stored session, silent re-login when the session is stale, logout, an expired
 * configuration, a newer app version and Back on the home screen. Most tests start from login() or
 * loginWithOrders(), and reseed() changes the server data first where a test needs other
 * configuration. Stored values are read through CPreferenceManager. Services and activities that
 * the app starts or stops are read from the Robolectric application and activity shadows, with
 * started() giving the component class name.
 */
package com.quanoria.alystra.cr.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.OrderController;
import com.quanoria.alystra.cr.models.Article;
import com.quanoria.alystra.cr.services.GeopositionSendingService;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.activities.LoginActivity;
import com.quanoria.alystra.cr.xmpp.XmppMessagingService;

import io.realm.Realm;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, resume, silent re-login, log out, expiry, new version, Back. */
public class SessionTest extends SessionBase {

    /**
     * The Robolectric application, whose shadow records started and stopped services and sent
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loginStoresTheUserAndLoadsTheVehicleArticles() {
        login();
        // Login stores the server's session id for the user, the unit and vehicle ids, the
        // password and the user type.
        assertEquals(server.store().sessionOf(USER), prefs().getStringValue("sessionId"));
        assertEquals("101", prefs().getStringValue("unitId"));
        assertEquals("ABC123", prefs().getStringValue("vehicleId"));
        assertEquals(PASSWORD, prefs().getStringValue("password"));
        assertEquals("user", prefs().getStringValue("userType"));
        // The charge-row screen picks from these
        Realm realm = Realm.getDefaultInstance();
        assertTrue(realm.where(Article.class).findAll().size() > 0);
        // The WAIT article must carry the description the server gave it.
        assertEquals("Waiting time", realm.where(Article.class).equalTo("articleCode", "WAIT").findFirst().getDescription());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.login_et_userName)).setText(USER);
        ((TextView) activity.findViewById(R.id.login_et_password)).setText("wrong");
        // A rejected login shows the invalid-login snackbar, starts no activity, keeps the screen
        // open and stores no session.
        activity.findViewById(R.id.login_b_login).performClick();
        awaitSnackbar(activity, R.string.login_invalid);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertNull(prefs().getStringValue("sessionId"));
    }

    @Test
    public void storedSessionStartsTheServicesAndSkipsTheLogin() {
        login();
        // Drains the services started by the first login, so the next ones read come from onCreate
        // alone.
        drainStartedServices();
        // the process starts again with the stored session
        ((App) app).onCreate();
        // The services are started in this order, location sending first and XMPP messaging
        // second. getNextStartedService takes them off one at a time.
        assertEquals(GeopositionSendingService.class.getName(), started(shadowOf(app).getNextStartedService()));
        assertEquals(XmppMessagingService.class.getName(), started(shadowOf(app).getNextStartedService()));
        // With a session stored, the launcher goes straight to HomeActivity and finishes itself.
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), started(shadowOf(launcher).getNextStartedActivity()));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void staleSessionLogsInSilentlyAndResendsTheRequest() throws Exception {
        HomeActivity home = loginWithOrders().get();
        String session = server.store().sessionOf(USER);
        // Overwriting the session id makes the next request fail. Once the silent login has run,
        // the preference holds the same server session as before.
        prefs().setStringValue("sessionId", "stale");
        drawer(home, 4); // miscellaneous asks for the unit state with the stale session
        // the original error is withheld until the resent request answers
        await(() -> home.findViewById(R.id.miscProgressBar).getVisibility() == View.GONE);
        assertEquals(session, prefs().getStringValue("sessionId"));
        home.findViewById(R.id.startBreak).performClick(); // the state came back: IN_WORK
        awaitSnackbar(home, R.string.pause_started);

        // the server restarts, forgetting the session, and 500008 is given to this unit meanwhile
        reseed(seed -> seedOrder(seed, 1008).addProperty("unitId", "101"));
        drawer(home, 0);
        // Records the requests queued before the refresh, so that the refresh and any resent
        // requests are awaited.
        Set<Object> before = queued();
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        awaitRequests(before);
        // the resent list request stores its answer, so the new order is shown at once
        assertNotNull(order(1008));
        card(home, 500008L);
    }

    @Test
    public void failedSilentLoginPassesItsErrorToTheCaller() {
        HomeActivity home = login().get();
        // A stale session together with a changed password makes the silent login fail. The
        // earnings request then shows the error for code 1002.
        prefs().setStringValue("sessionId", "stale");
        prefs().setStringValue("password", "changed");
        drawer(home, 4);
        home.findViewById(R.id.todaysEarnings).performClick();
        awaitSnackbar(home, R.string.error_code_1002);
    }

    @Test
    public void logoutTellsTheServerClearsTheDataAndOpensTheLogin() {
        HomeActivity home = loginWithOrders().get();
        // Drawer entry 6 logs out.
        drawer(home, 6);
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started(next));
        assertTrue(home.isFinishing());
        // After logout the server holds no session for the user. The local session, the last
        // update time and the orders are cleared, and both services are stopped in the order they
        // were started.
        assertNull(server.store().sessionOf(USER));
        assertNull(prefs().getStringValue("sessionId"));
        assertEquals(0L, prefs().getLongValue("lastUpdate"));
        assertTrue(new OrderController().getTransportOrders(context).isEmpty());
        assertEquals(GeopositionSendingService.class.getName(), started(shadowOf(app).getNextStoppedService()));
        assertEquals(XmppMessagingService.class.getName(), started(shadowOf(app).getNextStoppedService()));
        // the login screen asks again, with the user name kept
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
        assertEquals(USER, ((TextView) login.findViewById(R.id.login_et_userName)).getText().toString());
    }

    @Test
    public void pastExpiryDateLogsOut() throws Exception {
        // An expiration date in the past makes the app log out right after login. It shows a
        // warning toast and clears the session and orders.
        reseed(seed -> generalProperties(seed).addProperty("CR_EXPIRATION_DATE", "2020-01-01"));
        HomeActivity home = login().get();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), started(shadowOf(home).getNextStartedActivity()));
        assertTrue(home.isFinishing());
        assertEquals(home.getString(R.string.expiration_date_warning), ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getStringValue("sessionId"));
        assertTrue(new OrderController().getTransportOrders(context).isEmpty());
    }

    @Test
    public void newVersionYesOpensTheDownloadLink() throws Exception {
        reseed(seed -> {
            // A current version of 200 makes login show an update dialog, and confirming it opens
            // the download link in a VIEW intent.
            generalProperties(seed).addProperty("CR_CURRENT_VERSION", 200);
            generalProperties(seed).addProperty("CR_DOWNLOAD_LINK", "https://downloads.invalid/cr.apk");
        });
        HomeActivity home = login().get();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> true);
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://downloads.invalid/cr.apk", browser.getDataString());
    }

    @Test
    public void newVersionNoGoesOnToTheOrders() throws Exception {
        reseed(seed -> generalProperties(seed).addProperty("CR_CURRENT_VERSION", 200));
        HomeActivity home = login().get();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Orders stay unloaded while the dialog is open. Declining continues the login, loads them
        // and starts no other activity.
        assertTrue(new OrderController().getTransportOrders(context).isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> !new OrderController().getTransportOrders(context).isEmpty());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backOnHomeStopsTrackingForGood() {
        HomeActivity home = login().get();
        // Grants the location permissions and creates the service, so that Back on home has a
        // tracker to stop.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ServiceController<GeopositionSendingService> service = Robolectric.buildService(GeopositionSendingService.class).create();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(GeopositionSendingService.class.getName(), started(shadowOf(app).getNextStoppedService()));
        service.destroy(); // what the stop does
        // Destroying the stopped service must send no broadcast and must leave
        // skipRestartingGeopositionService false.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertFalse(prefs().getBooleanValue("skipRestartingGeopositionService"));
    }
}
