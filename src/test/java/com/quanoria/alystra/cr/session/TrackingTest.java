/*
 * Exercises location tracking under Robolectric, with three subjects. The geoposition service
 * posts the unit's last known fix to the test server. The restarter broadcast brings a killed
 * service back. The pickup menu action asks for fine location before it sends a stop event. Each
 * test sets fixes and permissions first, then drives the app and waits on the server store for the
 * outcome. The pickup and answer helpers must run in that order: the first accepts the app's
 * explanation dialog, and the second replies to the system permission request that this leads to.
 */
package com.quanoria.alystra.cr.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.services.GeopositionSendingService;
import com.quanoria.alystra.cr.services.GeopositionSendingServiceRestarter;
import com.quanoria.alystra.cr.utils.PermissionsManager;
import com.quanoria.alystra.cr.views.activities.PickupOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The periodic unit position, the restarter, a one-off position after the permission prompt. */
public class TrackingTest extends SessionBase {

    /**
     * The Robolectric application, whose shadow grants permissions and records the broadcasts and
     * service starts that the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void serviceSendsTheUnitPosition() {
        login();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The only fix registered, so the position stored for unit 101 must match it to within
        // 1e-9.
        lastKnownFix(LocationManager.GPS_PROVIDER, 57.71, 11.97, 5f);
        ServiceController<GeopositionSendingService> service = Robolectric.buildService(GeopositionSendingService.class).create();
        // The service must have moved to the foreground on create; its last foreground
        // notification carries the title checked next.
        Notification running = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Alystra is running in background", running.extras.getString(Notification.EXTRA_TITLE));
        // The position is posted asynchronously, so the test waits until unit 101 has at least one
        // stored position before reading the first.
        await(() -> !server.store().geoPositionsOf("101").isEmpty());
        JsonObject sent = server.store().geoPositionsOf("101").get(0);
        assertEquals(57.71, sent.get("lat").getAsDouble(), 1e-9);
        assertEquals(11.97, sent.get("lng").getAsDouble(), 1e-9);
        assertEquals(USER, sent.get("userName").getAsString());
        // Set before destroy; the restarter test shows that a receiver seeing this flag starts
        // nothing.
        prefs().setBooleanValue("skipRestartingGeopositionService", true);
        service.destroy();
    }

    @Test
    public void restarterBringsTheServiceBackUnlessToldToSkip() {
        login();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildService(GeopositionSendingService.class).create().destroy(); // killed, not stopped
        // The destroy's broadcast is expected to be the first one sent in this test, hence get(0).
        Intent restart = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("restartservice", restart.getAction());
        assertEquals(GeopositionSendingServiceRestarter.class.getName(), started(restart));
        // Clears earlier service starts, so the check after onReceive sees only what the restarter
        // started.
        drainStartedServices();
        new GeopositionSendingServiceRestarter().onReceive(context, restart);
        assertEquals("Service restarted", ShadowToast.getTextOfLatestToast());
        assertEquals(GeopositionSendingService.class.getName(), started(shadowOf(app).getNextStartedService()));

        prefs().setBooleanValue("skipRestartingGeopositionService", true);
        new GeopositionSendingServiceRestarter().onReceive(context, restart);
        // With the flag set the receiver starts nothing, and it resets the flag to false, so a
        // skip covers a single restart only.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(prefs().getBooleanValue("skipRestartingGeopositionService"));
    }

    /**
     * Opens pickup for order 1002 in a session with orders and presses the pickup action. It then
     * accepts the explanation dialog that names ACCESS_FINE_LOCATION; the system request that
     * follows is left for answer.
     */
    private PickupOrderActivity pickup() {
        loginWithOrders();
        Intent intent = new Intent(context, PickupOrderActivity.class).putExtra("transportOrder", order(1002));
        PickupOrderActivity activity = Robolectric.buildActivity(PickupOrderActivity.class, intent).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_pickup);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().contains(Manifest.permission.ACCESS_FINE_LOCATION));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> true);
        return activity;
    }

    /**
     * Replies to the activity's last permission request as the system would, with one result; the
     * request must carry PermissionsManager's code.
     */
    private static void answer(PickupOrderActivity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionsManager.REQUEST_PERMISSION_CODE, request.requestCode);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        await(() -> true);
    }

    @Test
    public void grantedPromptSendsTheLastKnownFix() {
        // Only a network fix exists, so latitude 57.2 must come from the network provider.
        lastKnownFix(LocationManager.NETWORK_PROVIDER, 57.2, 11.97, 8f);
        PickupOrderActivity activity = pickup();
        // The grant is applied to the app before the result is delivered, so a later permission
        // check agrees with the answer.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        // Waits for the order record on the server to gain _stopEvents; the first event's latitude
        // must equal the fix.
        await(() -> server.store().transportOrderRecord(1002).has("_stopEvents"));
        JsonArray events = server.store().transportOrderRecord(1002).getAsJsonArray("_stopEvents");
        assertEquals(57.2, events.get(0).getAsJsonObject().get("latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void blockedPermissionLeadsToTheAppSettings() {
        PickupOrderActivity activity = pickup();
        // A denial leads to a second dialog, whose message is the go-to-settings format filled
        // with the permission name.
        answer(activity, PackageManager.PERMISSION_DENIED);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(String.format(activity.getString(R.string.popupPermissionGoToSettingsMessage), Manifest.permission.ACCESS_FINE_LOCATION),
                shadowOf(settings).getMessage().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> true);
        // The positive button opens this app's details page in system settings, addressed by a
        // package: URI.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + context.getPackageName(), details.getDataString());
        // A denied permission means no stop event ever reaches the server.
        assertFalse(server.store().transportOrderRecord(1002).has("_stopEvents"));
    }
}
