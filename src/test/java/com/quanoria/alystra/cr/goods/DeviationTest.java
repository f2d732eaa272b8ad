/*
 * Exercises the transport order deviation screen under Robolectric. Each test feeds the screen a
 * GPS position, chooses catalogue entries by spinner position, checks whether the send button is
 * enabled, and then reads back the JSON that the test server's store received. A @Before step
 * grants location permissions and registers the LOST fused location service's binder, so the
 * screen's location client can connect before gps() delivers a position. The tests cover the
 * stakeholder signature flow, camera and gallery photos, the statement preview that sends nothing,
 * return-to-dispatch defaults, the card's list of existing deviations and a free-text stop
 * location.
 */
package com.quanoria.alystra.cr.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import org.robolectric.shadows.ShadowAlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import com.mapzen.android.lost.internal.FusedLocationProviderService;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.quanoria.alystra.cr.views.activities.DeviationStatementActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderDeviationDetailsActivity;
import com.quanoria.alystra.cr.views.activities.StakeholderConfirmationActivity;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import java.io.File;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderDeviationActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Deviations on a transport order. */
public class DeviationTest extends GoodsBase {

    /** The device side of a fix: location granted, LOST's own service bound as Android binds it. */
    @Before
    public void fix() {
        // The context is cast to Application because both the permission grants and the
        // bind-service answer are set on the application's shadow.
        Application app = (Application) context;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent lost = new Intent(context, FusedLocationProviderService.class);
        // The service is created through Robolectric, and the binder from its own onBind is kept
        // so it can be handed back to the client.
        IBinder binder = Robolectric.buildService(FusedLocationProviderService.class, lost).create().get().onBind(lost);
        // Registers that binder as the answer for this intent's component, so a bindService call
        // for the LOST service receives it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(lost, lost.getComponent(), binder);
    }

    /**
     * Delivers one GPS position at 59.33, 18.06, stamped with the current time. It first waits
     * until a listener is registered on the GPS provider, then simulates the position. Finally it
     * waits until no GPS listener remains, which the existing comment in deviationScreen describes
     * as the screen's location client letting go after its one position.
     */
    private void gps() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(59.33);
        location.setLongitude(18.06);
        location.setTime(System.currentTimeMillis());
        ShadowLocationManager gps = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // The first wait ensures the simulated position reaches a registered listener rather than
        // being sent while nobody listens.
        await(() -> !gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        gps.simulateLocation(location);
        await(() -> gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    /**
     * Selects a spinner entry by position and then awaits an always-true condition. This works as
     * a pause after the selection, so work the selection triggers can run before the next step
     * reads or sets anything.
     */
    private static void select(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        await(() -> true);
    }

    @Test
    public void registerDeviationFromCard() {
        // loginWithOrders returns a controller whose get() gives the home screen with its order
        // cards.
        HomeActivity home = loginWithOrders().get();
        // Card 500001 belongs to order oid 1001, which is where the stored deviation is read from
        // below.
        card(home, 500001).findViewById(R.id.iv_deviationsAdd).performClick();
        Intent intent = next(home);
        assertEquals(TransportOrderDeviationActivity.class.getName(), intent.getComponent().getClassName());
        TransportOrderDeviationActivity activity = Robolectric.buildActivity(TransportOrderDeviationActivity.class, intent).setup().get();

        gps();
        select(activity, R.id.materialSpinnerDeviationTypes, 2);   // Damaged goods (hint at 0)
        select(activity, R.id.materialSpinnerDeviationCauses, 1);  // Damaged in transport
        select(activity, R.id.materialSpinnerDeviationActions, 1); // Photo documented
        select(activity, R.id.spinnerStops, 2);                    // the second port
        ((EditText) activity.findViewById(R.id.fldComment)).setText("Dented box");
        // Once type, cause, action, stop and comment are all set, send is enabled. The click then
        // sends the deviation, and the screen finishes.
        assertTrue(activity.findViewById(R.id.btnDeviation).isEnabled());
        activity.findViewById(R.id.btnDeviation).performClick();
        await(activity::isFinishing);

        // A successful send shows the order_add_deviation_sent toast and returns RESULT_OK to the
        // caller.
        assertEquals(activity.getString(R.string.order_add_deviation_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Exactly one stored record for oid 1001 shows that a single send reached the store.
        List<JsonObject> deviations = server.store().deviationsOf(1001);
        assertEquals(1, deviations.size());
        JsonObject d = deviations.get(0);
        assertEquals("Damaged goods", d.get("deviationType").getAsString());
        assertEquals("Damaged in transport", d.get("deviationCause").getAsString());
        assertEquals("Photo documented", d.get("deviationMeasure").getAsString());
        assertEquals("Dented box", d.get("deviationDesciption").getAsString());
        // Stop position 2 yields ports.get(1), and in the preview test position 1 yields
        // ports.get(0). So a stop spinner position p is port p - 1, with position 0 holding no
        // port.
        assertEquals(order(1001).getPorts().get(1).getPartyName(), d.get("stopPlaceName").getAsString());
        // The latitude is the one gps() simulated, compared within 1e-6.
        assertEquals(59.33, d.get("_latitude").getAsDouble(), 1e-6);
    }

    /** The deviation screen as the card opens it, for order oid (its caller's extras). */
    private TransportOrderDeviationActivity deviationScreen(long oid, boolean returnTo) {
        // Builds the screen directly with the extras the card passes: the order and
        // deviationParent set to TRANSPORT_ORDER. When returnTo is true it also adds
        // deviationCaseReturnTo, which the return test shows locks the type and stop spinners and
        // fills in catalogue defaults.
        Intent intent = new Intent(context, TransportOrderDeviationActivity.class)
                .putExtra("transportOrder", order(oid)).putExtra("deviationParent", "TRANSPORT_ORDER");
        if (returnTo) {
            intent.putExtra("deviationCaseReturnTo", true);
        }
        TransportOrderDeviationActivity activity = Robolectric.buildActivity(TransportOrderDeviationActivity.class, intent).setup().get();
        gps();   // the screen's one fix arrives, and its location client lets go
        return activity;
    }

    /**
     * Clicks send and waits until the screen is finishing. The tests read the store right after
     * this, so they rely on the record being stored by then.
     */
    private static void send(TransportOrderDeviationActivity activity) {
        activity.findViewById(R.id.btnDeviation).performClick();
        await(activity::isFinishing);
    }

    @Test
    public void stakeholderConfirmationWithSignatureEnablesSending() {
        loginWithOrders();
        TransportOrderDeviationActivity activity = deviationScreen(1001, false);
        select(activity, R.id.materialSpinnerDeviationTypes, 2);   // Damaged goods: no confirmation
        select(activity, R.id.materialSpinnerDeviationCauses, 1);
        assertTrue(activity.findViewById(R.id.btnDeviation).isEnabled());
        select(activity, R.id.materialSpinnerDeviationTypes, 4);   // Refused by receiver: confirmation required
        select(activity, R.id.materialSpinnerDeviationCauses, 1);
        select(activity, R.id.materialSpinnerDeviationActions, 1);
        // With Refused by receiver chosen, send stays disabled even though type, cause and action
        // are set. Stakeholder confirmation is the missing piece.
        assertFalse(activity.findViewById(R.id.btnDeviation).isEnabled());

        activity.findViewById(R.id.btnStakeholder).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The stakeholder screen is started for result with request code 6001. The same request
        // intent is used later to feed the result back.
        assertEquals(6001, request.requestCode);
        // External-storage write is granted before the stakeholder screen is built, so it is
        // already in place during setup.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StakeholderConfirmationActivity stakeholder = Robolectric.buildActivity(StakeholderConfirmationActivity.class, request.intent).setup().get();
        ((EditText) stakeholder.findViewById(R.id.stakeholder_et_name)).setText("Anna Berg");
        ((EditText) stakeholder.findViewById(R.id.stakeholder_et_organization)).setText("Receiver AB");
        ((EditText) stakeholder.findViewById(R.id.stakeholder_et_identity)).setText("19800101-1234");
        // Tapping sign and then pausing lets the signature layout become visible before the pad is
        // drawn on.
        stakeholder.findViewById(R.id.btnSign).performClick();
        await(() -> true);
        View pad = stakeholder.findViewById(R.id.signatureView);
        assertEquals(View.VISIBLE, stakeholder.findViewById(R.id.signatureLayout).getVisibility());
        sign(pad);
        stakeholder.findViewById(R.id.signatureDone).performClick();
        // With name, organization, identity and a finished signature, the toolbar's confirm action
        // is enabled. Clicking it sets RESULT_OK on the stakeholder screen.
        assertTrue(((Toolbar) stakeholder.findViewById(R.id.stakeholderCofirmation_toolbar)).getMenu().findItem(R.id.action_confirm).isEnabled());
        shadowOf(stakeholder).clickMenuItem(R.id.action_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(stakeholder).getResultCode());

        // Hands the stakeholder's result intent back to the deviation screen as the answer to
        // request 6001. That answer is what turns send on.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(stakeholder).getResultIntent());
        assertTrue(activity.findViewById(R.id.btnDeviation).isEnabled());
        send(activity);
        JsonObject d = server.store().deviationsOf(1001).get(0);
        assertEquals("Refused by receiver", d.get("deviationType").getAsString());
        // Name and organization travel inside a nested confirmation object, while identity and
        // signature are separate top-level fields.
        assertEquals("Anna Berg", d.getAsJsonObject("confirmation").get("stakeholderName").getAsString());
        assertEquals("Receiver AB", d.getAsJsonObject("confirmation").get("stakeholderOrg").getAsString());
        assertEquals("19800101-1234", d.get("_stakeholderIdentity").getAsString());
        // Only the signature's length is checked. More than 100 characters shows drawn content was
        // encoded, without pinning its exact bytes.
        assertTrue(d.get("_signature").getAsString().length() > 100);
    }

    @Test
    public void photosFromCameraAndGalleryAreSentAndRemovable() throws Exception {
        loginWithOrders();
        // Camera and storage permissions are granted before the screen is built, so both photo
        // buttons can start their requests.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TransportOrderDeviationActivity activity = deviationScreen(1001, false);
        select(activity, R.id.materialSpinnerDeviationTypes, 2);
        select(activity, R.id.materialSpinnerDeviationCauses, 1);
        LinearLayout images = activity.findViewById(R.id.containerImages);

        click(activity.findViewById(R.id.btnTakePhoto));
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The camera request is a plain ACTION_IMAGE_CAPTURE whose EXTRA_OUTPUT names where the
        // photo should go.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes the photo where the picker's file provider points ("photos" = files/pictures)
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(new File(context.getFilesDir(), "pictures"), output.getLastPathSegment()), Color.RED);
        // The camera result carries no data, so the screen must take the photo from the file it
        // pointed the camera at.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        await(() -> images.getChildCount() == 1);

        click(activity.findViewById(R.id.btnPickPhoto));
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // Gallery picking uses request code 3111. The chosen image comes back as a file URI in the
        // result intent's data.
        assertEquals(3111, gallery.requestCode);
        File picked = jpeg(new File(context.getCacheDir(), "picked.jpg"), Color.BLUE);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> images.getChildCount() == 2);

        // Removing the first thumbnail, the camera photo, leaves only the blue gallery image.
        images.getChildAt(0).findViewById(R.id.removePhoto).performClick();
        assertEquals(1, images.getChildCount());
        // sent as soon as the thumbnail is drawn, however long it took to load
        await(() -> ((ImageView) images.getChildAt(0).findViewById(R.id.photo)).getDrawable() != null);
        send(activity);
        // One entry in _images matches the single thumbnail left after the removal.
        assertEquals(1, server.store().deviationsOf(1001).get(0).getAsJsonArray("_images").size());
    }

    @Test
    public void statementPreviewSummarisesTheEntry() {
        loginWithOrders();
        TransportOrderDeviationActivity activity = deviationScreen(1001, false);
        // Type position 3 with cause position 1 gives Delay and Traffic, as the summary checks
        // confirm.
        select(activity, R.id.materialSpinnerDeviationTypes, 3);   // Delay
        select(activity, R.id.materialSpinnerDeviationCauses, 1);  // Traffic
        // Stop position 1 is the first port, which is why the summary must contain ports.get(0)'s
        // party name.
        select(activity, R.id.spinnerStops, 1);
        ((EditText) activity.findViewById(R.id.fldComment)).setText("Queue at the bridge");
        // The summary menu item opens the statement preview without sending. The empty store at
        // the end confirms nothing was sent.
        shadowOf(activity).clickMenuItem(R.id.transport_order_deviation_summary);
        Intent preview = next(activity);
        assertEquals(DeviationStatementActivity.class.getName(), preview.getComponent().getClassName());
        DeviationStatementActivity statement = Robolectric.buildActivity(DeviationStatementActivity.class, preview).setup().get();
        String text = ((TextView) statement.findViewById(R.id.deviationStatement_tv_summary)).getText().toString();
        // Each label is followed by a newline and then its value, so the check looks for the label
        // immediately followed by the value. The whole text is the failure message.
        assertTrue(text, text.contains(activity.getString(R.string.deviationStatement_type) + "\nDelay"));
        assertTrue(text, text.contains(activity.getString(R.string.deviationStatement_cause) + "\nTraffic"));
        assertTrue(text, text.contains("Queue at the bridge"));
        assertTrue(text, text.contains(order(1001).getPorts().get(0).getPartyName()));
        assertTrue(text, text.contains("700001"));
        assertTrue(server.store().deviationsOf(1001).isEmpty());
    }

    @Test
    public void returnOrderUsesTheDefaultCatalogueEntries() {
        loginWithOrders();
        TransportOrderDeviationActivity activity = deviationScreen(1001, true);
        // With deviationCaseReturnTo set, the type and stop spinners are disabled, and a comment
        // alone enables send.
        assertFalse(activity.findViewById(R.id.materialSpinnerDeviationTypes).isEnabled());
        assertFalse(activity.findViewById(R.id.spinnerStops).isEnabled());
        ((EditText) activity.findViewById(R.id.fldComment)).setText("Receiver closed");
        assertTrue(activity.findViewById(R.id.btnDeviation).isEnabled());
        send(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The finished screen tells its caller the order was returned through the orderReturned
        // extra.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("orderReturned", false));
        JsonObject to = server.store().transportOrderRecord(1001);
        // Besides the deviation, the order record moves to OPERATIVE_PENDING and keeps the typed
        // comment as _returnComment.
        assertEquals("OPERATIVE_PENDING", to.get("state").getAsString());
        assertEquals("Receiver closed", to.get("_returnComment").getAsString());
        JsonObject d = server.store().deviationsOf(1001).get(0);
        // Type, cause and measure are the catalogue defaults for a return, since none was chosen
        // on screen.
        assertEquals("Return to dispatch", d.get("deviationType").getAsString());
        assertEquals("Customer not present", d.get("deviationCause").getAsString());
        assertEquals("Returned to terminal", d.get("deviationMeasure").getAsString());
    }

    @Test
    public void cardShowsTheOrdersDeviations() {
        HomeActivity home = loginWithOrders().get();
        // Card 500003 opens the list of deviations the store already holds for its order.
        card(home, 500003).findViewById(R.id.ll_deviationsView).performClick();
        // The card does not start the activity at once, so the test waits for one to be queued
        // before next() takes it.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = next(home);
        assertEquals(TransportOrderDeviationDetailsActivity.class.getName(), intent.getComponent().getClassName());
        TransportOrderDeviationDetailsActivity details = Robolectric.buildActivity(TransportOrderDeviationDetailsActivity.class, intent).setup().get();
        RecyclerView list = details.findViewById(R.id.deviationDetails_rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Damaged goods", ((TextView) row.findViewById(R.id.txtDeviationType)).getText().toString());
        assertEquals("Packaging damaged", ((TextView) row.findViewById(R.id.txtDeviationCause)).getText().toString());
        assertEquals("Corner of one pallet crushed.", ((TextView) row.findViewById(R.id.deviationDesciption)).getText().toString());
        assertEquals("500003", ((TextView) row.findViewById(R.id.txtTransportOrderNumber)).getText().toString());
        assertEquals("Gothenburg Cross-dock", ((TextView) row.findViewById(R.id.txtStopPlaceName)).getText().toString());
    }

    @Test
    public void anotherLocationIsSentByNameWithoutPort() {
        loginWithOrders();
        TransportOrderDeviationActivity activity = deviationScreen(1001, false);
        select(activity, R.id.materialSpinnerDeviationTypes, 3);
        select(activity, R.id.materialSpinnerDeviationCauses, 1);
        Spinner stops = activity.findViewById(R.id.spinnerStops);
        // The stop spinner's last entry asks for another location, and choosing it opens a dialog
        // with a text field.
        select(activity, R.id.spinnerStops, stops.getCount() - 1);   // "enter another location"
        // The latest AlertDialog is that prompt, and its custom view is the EditText for the place
        // name.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Lay-by at E6 exit 81");
        // Confirming with the positive button and then pausing lets the screen store the typed
        // name before sending.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> true);
        send(activity);
        JsonObject d = server.store().deviationsOf(1001).get(0);
        assertEquals("Lay-by at E6 exit 81", d.get("stopPlaceName").getAsString());
        // A free-text stop is sent by name only, with _orderPortOid present as JSON null rather
        // than omitted.
        assertTrue(d.get("_orderPortOid").isJsonNull());
    }
}
