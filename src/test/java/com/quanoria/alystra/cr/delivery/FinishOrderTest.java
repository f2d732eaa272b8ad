/*
 * Drives the pickup, finish and one-stop delivery screens, starting from order cards on the home
 * screen, and then reads what the server's store recorded. Most tests open the finish screen with
 * finishFromCard. They pick a delivery port with choosePort, fill the receiver fields and a
 * signature, and tap the toolbar's finish action. The store's transport order record then shows
 * the state, the stop events, the proof of delivery or the mail notifications. The main looper is
 * idled after UI steps because dialogs, menu updates and click handling are posted to it. await is
 * used wherever a result arrives only after a server round trip.
 */
package com.quanoria.alystra.cr.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.views.activities.FinishOrderActivity;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.activities.PickupOrderActivity;
import com.quanoria.alystra.cr.views.activities.ProcessStatementActivity;

import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pickup, finish and deliver, one stop, summary, e-mails. */
public class FinishOrderTest extends DeliveryTest {

    /** Picks delivery port i of a multi-stop order and answers the finishing question. */
    private static void choosePort(FinishOrderActivity finish, int i, int button) {
        ((Spinner) finish.findViewById(R.id.finishOrder_locationSpinner)).setSelection(i + 1);
        // The spinner is offset by one, so port 0 sits at position 1. Idling runs the selection
        // handling, so the question dialog exists before getLatestDialog reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The button decides the flow. In these tests BUTTON_POSITIVE keeps the screen open to
        // finish the whole order. BUTTON_NEGATIVE delivers only the chosen stop, so the order
        // stays OPERATIVE_AGREED.
        ask.getButton(button).performClick();
        // Idling again lets the answer's handling run before the caller types or taps anything.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the pad, signs it with a finger and closes it. */
    private static void receiverSigns(FinishOrderActivity finish) {
        // A grant on the application's shadow applies to every activity of the app, including the
        // finish screen that opens the pad.
        shadowOf(finish.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        finish.findViewById(R.id.btnSign).performClick();
        View decor = finish.getWindow().getDecorView();
        // The decor is measured and laid out by hand at 1280 by 720, so the signature view has a
        // real non-zero size before sign draws strokes across it.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1280, 720);
        sign(finish.findViewById(R.id.signatureView));
        // Closing the pad with signatureDone is the step after which finish turns on, as
        // deliverWithReceiverAndSignature checks.
        finish.findViewById(R.id.signatureDone).performClick();
    }

    @Test
    public void pickupExecutesTheStopWithThePosition() {
        // The tighter of the two fixes is sent.
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The third argument of lastKnownFix is 40 for GPS and 8 for the network. The network fix
        // is the tighter one, so the stop must carry 57.70, 11.97, not the GPS coordinates.
        lastKnownFix(LocationManager.GPS_PROVIDER, 57.60, 11.90, 40);
        lastKnownFix(LocationManager.NETWORK_PROVIDER, 57.70, 11.97, 8);
        HomeActivity home = loginWithOrders().get();
        View start = card(home, 500003).findViewById(R.id.orderCard_tv_start);
        // The card of order 500003 begins with a pickup, so its start button shows the pickup
        // label rather than another action.
        assertEquals(home.getString(R.string.order_pickup), ((android.widget.TextView) start).getText().toString());
        start.performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        PickupOrderActivity pickup = Robolectric.buildActivity(PickupOrderActivity.class, intent).setup().get();
        // The pickup's location spinner is disabled, so the stop is fixed by the order and not
        // picked by the driver.
        assertFalse(pickup.findViewById(R.id.pickupOrder_locationSpinner).isEnabled());
        // The pickup action is fired through the toolbar menu. It sends the stop and closes the
        // screen with RESULT_OK.
        menu(pickup, R.id.pickupOrder_toolbar).performIdentifierAction(R.id.action_pickup, 0);
        await(pickup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pickup).getResultCode());
        // Record 1003 is the oid behind order number 500003. Its first stop event is the executed
        // pickup, stop 3021, stored as a DEPARTURE.
        JsonObject stop = server.store().transportOrderRecord(1003).getAsJsonArray("_stopEvents").get(0).getAsJsonObject();
        assertEquals(3021, stop.get("stopOid").getAsLong());
        assertEquals("PICKUP", stop.get("executeStopType").getAsString());
        assertEquals("DEPARTURE", stop.get("actionCode").getAsString());
        assertEquals(57.70, stop.get("latitude").getAsDouble(), 1e-9);
        assertEquals(11.97, stop.get("longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void deliverWithReceiverAndSignature() {
        // Order 1001 is the one whose card is 500001. finishFromCard accepts it on the card first
        // if it is still new.
        FinishOrderActivity finish = finishFromCard(1001);
        // With no port, receiver or signature yet chosen, the finish action starts disabled.
        assertFalse(finishEnabled(finish));
        // the screen's completing action is on the bar, not in the overflow
        assertTrue(((androidx.appcompat.view.menu.MenuItemImpl) menu(finish, R.id.finishOrder_toolbar).findItem(R.id.action_finish)).requiresActionButton());
        // Port 0 with the positive answer keeps the screen open for receiver details.
        choosePort(finish, 0, DialogInterface.BUTTON_POSITIVE);
        type(finish, R.id.fldName, "Sara Lind");
        type(finish, R.id.fldId, "4711");
        // A name and an id alone do not turn finish on, because the signature is still missing.
        assertFalse(finishEnabled(finish));
        // Tapping while the action is off must do nothing, so after idling the screen is still not
        // finishing.
        tapFinish(finish);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(finish.isFinishing());
        receiverSigns(finish);
        // The signature is the last requirement: once it is given, finish is enabled and a tap
        // closes the screen with RESULT_OK.
        assertTrue(finishEnabled(finish));
        tapFinish(finish);
        await(finish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(finish).getResultCode());
        JsonObject record = server.store().transportOrderRecord(1001);
        // Finishing the whole order moves it to OPERATIVE_FINISHED and stores a proof of delivery
        // holding the typed name and id.
        assertEquals("OPERATIVE_FINISHED", record.get("state").getAsString());
        JsonObject pod = record.getAsJsonObject("_proofOfDelivery");
        assertEquals("Sara Lind", pod.get("receiverName").getAsString());
        assertEquals("4711", pod.get("receiverId").getAsString());
        // The signature is stored as Base64 text. Decoding it must give bytes starting with the
        // JPEG start-of-image marker FF D8.
        byte[] jpeg = Base64.getDecoder().decode(pod.get("signature").getAsString());
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void deliverOneStopOnly() {
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Here only a GPS fix exists, so its latitude 57.7045 is the one sent with the stop.
        lastKnownFix(LocationManager.GPS_PROVIDER, 57.7045, 11.964, 5);
        FinishOrderActivity finish = finishFromCard(1001);
        // Port 1 with the negative answer delivers that stop alone. The screen closes at once, the
        // order stays agreed, and one DELIVER event for stop 3003 is stored.
        choosePort(finish, 1, DialogInterface.BUTTON_NEGATIVE);
        await(finish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(finish).getResultCode());
        JsonObject record = server.store().transportOrderRecord(1001);
        assertEquals("OPERATIVE_AGREED", record.get("state").getAsString());
        JsonObject stop = record.getAsJsonArray("_stopEvents").get(0).getAsJsonObject();
        assertEquals(3003, stop.get("stopOid").getAsLong());
        assertEquals("DELIVER", stop.get("executeStopType").getAsString());
        assertEquals(57.7045, stop.get("latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void summaryBeforeFinishing() {
        FinishOrderActivity finish = finishFromCard(1003);
        type(finish, R.id.fldName, "Per Nyberg");
        type(finish, R.id.fldId, "19");
        // The summary item starts ProcessStatementActivity without asking for a result. Its text
        // is built from what the finish screen currently holds.
        shadowOf(finish).clickMenuItem(R.id.action_summary);
        Intent intent = shadowOf(finish).getNextStartedActivity();
        ProcessStatementActivity summary = Robolectric.buildActivity(ProcessStatementActivity.class, intent).setup().get();
        String text = text(summary, R.id.txtSummary);
        // The text opens with the exchange location label, with the location name on the next
        // line. Receiver name and receiver id follow as label and value line pairs.
        assertTrue(text.startsWith(summary.getString(R.string.exchange_location) + "\nMöbelhuset"));
        assertTrue(text.contains(summary.getString(R.string.name_of_receiver) + "\nPer Nyberg\n"
                + summary.getString(R.string.receiver_id) + "\n19\n"));
        assertTrue(text.contains(summary.getString(R.string.customer) + "\nNordic Freight AB"));
        // The charge article and the deviation type of order 1003 also appear in the summary.
        assertTrue(text.contains("EXTRA_STOP"));
        assertTrue(text.contains("Damaged goods"));
    }

    @Test
    public void confirmationMailsAfterDelivery() {
        FinishOrderActivity finish = finishFromCard(1001);
        choosePort(finish, 0, DialogInterface.BUTTON_POSITIVE);
        type(finish, R.id.fldName, "Sara Lind");
        receiverSigns(finish);
        // Once a signature is given, the e-mail section is shown.
        assertEquals(View.VISIBLE, finish.findViewById(R.id.finishOrder_ll_EmailsLayout).getVisibility());
        // Turning the confirmation switch on with no address listed makes finish refuse, showing
        // the mandatory e-mail toast.
        finish.findViewById(R.id.finishOrder_s_emailConfirmation).performClick();
        tapFinish(finish);
        assertEquals(finish.getString(R.string.mandatory_email_warning), ShadowToast.getTextOfLatestToast());

        // Each address is checked before it is added. A malformed one is refused with the invalid
        // e-mail toast and is not listed.
        type(finish, R.id.finishOrder_et_emailInput, "not-an-address");
        finish.findViewById(R.id.finishOrder_iv_addEmail).performClick();
        assertEquals(finish.getString(R.string.invalidEmail), ShadowToast.getTextOfLatestToast());
        // Typing KOK narrows the suggestions to one row. Tapping that row and then add lists the
        // suggested address.
        type(finish, R.id.finishOrder_et_emailInput, "KOK");
        RecyclerView options = finish.findViewById(R.id.finishOrder_rv_emailOptions);
        assertEquals(1, options.getAdapter().getItemCount());
        rows(options).getChildAt(0).performClick();
        finish.findViewById(R.id.finishOrder_iv_addEmail).performClick();
        // The same address with other capitals counts as a duplicate, so it is refused and the
        // list keeps one copy.
        type(finish, R.id.finishOrder_et_emailInput, "Kokhem@Example.com");
        finish.findViewById(R.id.finishOrder_iv_addEmail).performClick();
        assertEquals(finish.getString(R.string.duplicatedEmail), ShadowToast.getTextOfLatestToast());
        type(finish, R.id.finishOrder_et_emailInput, "office@example.com");
        finish.findViewById(R.id.finishOrder_iv_addEmail).performClick();

        tapFinish(finish);
        await(finish::isFinishing);
        // The first notification names order 500001 and port 3002, the oid of port index 0 picked
        // in choosePort. The addresses are lowercased and kept in the order they were added.
        JsonObject mail = server.store().mailNotifications().get(0).getAsJsonObject();
        assertEquals(500001, mail.get("transportOrderNumber").getAsLong());
        assertEquals(3002, mail.get("portOid").getAsLong());
        assertEquals("[\"kokhem@example.com\",\"office@example.com\"]", mail.get("emails").toString());
    }

    @Test
    public void zeroQuantityChargeWarnsBeforeFinishing() throws Exception {
        // Order 1003 is turned into a PUT_OUT container order with its second charge at quantity
        // 0, before login, so the card is built from this data.
        reseed(seed -> {
            JsonObject order = seedOrder(seed, 1003).getAsJsonObject("order");
            order.addProperty("wasteContainerOrderType", "PUT_OUT");
            order.getAsJsonArray("transportCharges").get(1).getAsJsonObject().addProperty("quantity", 0);
        });
        HomeActivity home = loginWithOrders().get();
        // Finish on the card raises a warning dialog instead of starting the finish screen.
        card(home, 500003).findViewById(R.id.orderCard_tv_finish).performClick();
        assertNull(shadowOf(home).peekNextStartedActivity());
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the warning goes on, and the finish screen is then started from home.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(FinishOrderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
