/*
 * Robolectric tests that drive the home screen's order cards to put orders into a group and take
 * them out again. After each action they check the persisted group rows in Realm, the group bar
 * and the group screen. The pickup and delivery screens are then run for the whole group, and the
 * fake server's stored records are checked for stop events and proof of delivery. The shared state
 * is the default Realm, the fake server's store and the latest shown dialog. Each test builds the
 * next activity itself from the intent the previous one recorded.
 */
package com.quanoria.alystra.cr.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.TransportOrderGroupPersistent;
import com.quanoria.alystra.cr.views.activities.DeliverOrderGroupActivity;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.activities.OrderGroupActivity;
import com.quanoria.alystra.cr.views.activities.PickupOrderGroupActivity;
import com.quanoria.alystra.cr.views.activities.ProcessStatementActivity;

import io.realm.Realm;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Grouping DISTRIBUTION orders and handling the group at once. */
public class OrderGroupTest extends OrdersTestBase {

    /**
     * Opens and closes its own Realm instance on every call, so it can be read between any two UI
     * steps. The tests treat the row count as the group's size, as it always matches the number
     * shown in the group bar (1 after one add, 3 after three).
     */
    private static long grouped() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(TransportOrderGroupPersistent.class).count();
        }
    }

    /**
     * Answers null unless the bar layout is VISIBLE, so comparing against a formatted group size
     * fails when the bar is hidden instead of passing on text left in a hidden view.
     */
    private static String groupBar(HomeActivity home) {
        View bar = home.findViewById(R.id.orderList_ll_groupSizeLayout);
        return bar.getVisibility() == View.VISIBLE ? home.<TextView>findViewById(R.id.orderList_tv_groupSize).getText().toString() : null;
    }

    /**
     * The cast targets the androidx dialog class, so it throws ClassCastException if the latest
     * dialog is of another type or was built with the platform AlertDialog.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the latest androidx dialog; its click arrives through the looper. */
    private static void press(int button) {
        // getButton is only non-null on a dialog that has been shown. The always-true await gives
        // the posted click a turn before the caller reads any state.
        latestDialog().getButton(button).performClick();
        await(() -> true);
    }

    private static MenuItem menuItem(Activity activity, int toolbar, int item) {
        Toolbar bar = activity.findViewById(toolbar);
        // The toolbar menu may not be built yet right after setup, and findItem would answer null.
        // Waiting for the item keeps isEnabled from being called on null.
        await(() -> bar.getMenu().findItem(item) != null);
        return bar.getMenu().findItem(item);
    }

    private static String message(AlertDialog dialog) {
        // android.R.id.message is the TextView that carries the text set as the dialog's message,
        // so this returns the warning the app chose.
        return dialog.<TextView>findViewById(android.R.id.message).getText().toString();
    }

    @Test
    public void addToGroupMarksTheCardAndCountsTheGroup() {
        HomeActivity home = home();
        // Before grouping, the card still offers the add-locations icon, which grouping then
        // hides.
        assertEquals(View.VISIBLE, card(home, 500021L).findViewById(R.id.iv_locationsAdd).getVisibility());
        more(home, 500021L, R.string.add_order_to_group);
        assertEquals(1, grouped());
        View card = card(home, 500021L);
        assertEquals(View.VISIBLE, card.findViewById(R.id.orderCard_tv_grouped).getVisibility());
        // Start and finish are disabled once an order is grouped, so its status can only be
        // changed through the group.
        assertFalse(card.findViewById(R.id.orderCard_tv_start).isEnabled());
        assertFalse(card.findViewById(R.id.orderCard_tv_finish).isEnabled());
        assertEquals(View.GONE, card.findViewById(R.id.iv_locationsAdd).getVisibility());
        assertEquals(String.format(home.getString(R.string.groupSize), 1), groupBar(home));
    }

    @Test
    public void addToGroupRefusesSeveralStopsAndAsksForAnotherDayOrCustomer() {
        HomeActivity home = home();
        // 500001 has two delivery stops
        click(home, 500001L, R.id.orderCard_tv_accept);
        // Accepting goes through the app asynchronously. The more icon only becomes usable after
        // the accept has landed, so the menu is opened only once it is visible.
        await(() -> card(home, 500001L).findViewById(R.id.orderCard_iv_more).getVisibility() == View.VISIBLE);
        more(home, 500001L, R.string.add_order_to_group);
        // A multi-stop order is refused with a dialog, and no group row is written.
        assertEquals(home.getString(R.string.groupWarningMultiDelivery), message(latestDialog()));
        assertEquals(0, grouped());

        // the first order goes in at once, one of the same day and customer too
        more(home, 500003L, R.string.add_order_to_group);
        more(home, 500005L, R.string.add_order_to_group);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Two orders of the same day and customer go in without a question: the count reaches 2.
        assertEquals(2, grouped());

        // another day and customer: asked first, no leaves it out, yes adds it
        more(home, 500021L, R.string.add_order_to_group);
        AlertDialog question = latestDialog();
        // The dialog joins the start-date warning, the customer warning and the question with
        // blank lines. This shows that 500021 differs from the group in both respects.
        assertEquals(home.getString(R.string.groupWarningStartDate) + "\n\n" + home.getString(R.string.groupWarningCustomer)
                + "\n\n" + home.getString(R.string.groupWarningQuestion), message(question));
        press(DialogInterface.BUTTON_NEGATIVE);
        // The negative answer leaves the group at 2. The menu then has to be opened again, since
        // the first dialog is gone.
        assertEquals(2, grouped());
        more(home, 500021L, R.string.add_order_to_group);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, grouped());
        // The bar uses the groupSize format with the row count, here 3.
        assertEquals(String.format(home.getString(R.string.groupSize), 3), groupBar(home));
    }

    @Test
    public void removeFromGroupByMenuAndOnTheGroupScreen() {
        HomeActivity home = home();
        more(home, 500003L, R.string.add_order_to_group);
        more(home, 500005L, R.string.add_order_to_group);
        more(home, 500003L, R.string.remove_order_from_group);
        // Removing through the card menu deletes only that order's row. 500005 stays, so the bar
        // shows 1.
        assertEquals(1, grouped());
        assertEquals(View.GONE, card(home, 500003L).findViewById(R.id.orderCard_tv_grouped).getVisibility());
        assertEquals(String.format(home.getString(R.string.groupSize), 1), groupBar(home));

        OrderGroupActivity group = openGroup(home);
        group.findViewById(R.id.orderCard_iv_deleteFromGroup).performClick();
        assertEquals(0, grouped());
        // Deleting the last order on the group screen empties the group, and the screen then
        // finishes itself.
        assertTrue(group.isFinishing());
    }

    /** Taps the group bar and opens the group screen it starts. */
    private static OrderGroupActivity openGroup(HomeActivity home) {
        home.findViewById(R.id.orderList_tv_groupSize).performClick();
        // Robolectric records the started intent instead of launching it. getNextStartedActivity
        // takes it off that record, so a later call sees only newer starts.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderGroupActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent hands the group screen the same extras the home screen
        // set.
        OrderGroupActivity group = Robolectric.buildActivity(OrderGroupActivity.class, intent).setup().get();
        await(() -> true);
        return group;
    }

    @Test
    public void groupScreenShowsTheGroupedOrdersWithTotals() {
        HomeActivity home = home();
        more(home, 500003L, R.string.add_order_to_group);
        more(home, 500021L, R.string.add_order_to_group);
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(2, grouped());
        OrderGroupActivity group = openGroup(home);
        // One pager page per grouped order, so the count equals grouped() (2).
        assertEquals(2, group.<androidx.viewpager.widget.ViewPager>findViewById(R.id.orderGroup_vp_orderPager).getAdapter().getCount());
        assertEquals("1/2", group.<TextView>findViewById(R.id.orderGroup_tv_pagerCounter).getText().toString());
        // The values view holds one value per line. The first line, 2, matches the two grouped
        // orders, and the weight carries its unit on the same line.
        assertEquals("2\n1000.0 kg\n5.0\n2.0", group.<TextView>findViewById(R.id.orderGroup_tv_totalsValues).getText().toString());
        // each of the four values has its label on the same line
        assertEquals(4, group.<TextView>findViewById(R.id.orderGroup_tv_totalsLabels).getText().toString().split("\n").length);
        // Label and value views are parallel line lists, so each pallet value is looked up by its
        // label's index. If a label is absent, indexOf gives -1 and get throws, failing the test.
        List<String> labels = List.of(group.<TextView>findViewById(R.id.orderGroup_tv_palletLabels).getText().toString().split("\n"));
        List<String> values = List.of(group.<TextView>findViewById(R.id.orderGroup_tv_palletValues).getText().toString().split("\n"));
        assertEquals("2.0", values.get(labels.indexOf("EUR")));
        assertEquals("3.0", values.get(labels.indexOf("PLL")));
        // group cards carry no status actions
        View card = group.findViewById(R.id.transporOrder_root);
        assertEquals(View.GONE, card.findViewById(R.id.orderCard_ll_acceptedActionLayout).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.orderCard_iv_more).getVisibility());
    }

    @Test
    public void groupPickupExecutesEachPickupWithOneFix() {
        HomeActivity home = home();
        more(home, 500003L, R.string.add_order_to_group);
        more(home, 500005L, R.string.add_order_to_group);
        OrderGroupActivity group = openGroup(home);

        group.findViewById(R.id.orderGroup_tv_pickup).performClick();
        AlertDialog warning = latestDialog();
        // The different-pickup-address warning comes before the pickup screen starts; only the
        // positive answer leads on to it.
        assertTrue(message(warning).startsWith(group.getString(R.string.groupWarningDifferentPickupAddress)));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(group).getNextStartedActivity();
        assertEquals(PickupOrderGroupActivity.class.getName(), intent.getComponent().getClassName());

        // The permission is granted and a GPS fix simulated before the pickup screen is built, so
        // the single fix is available when the pickup runs. Its latitude, 57.7, is then expected
        // in every stop event.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(57.7);
        fix.setLongitude(11.97);
        fix.setAccuracy(5);
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(fix);
        PickupOrderGroupActivity pickup = Robolectric.buildActivity(PickupOrderGroupActivity.class, intent).setup().get();
        shadowOf(pickup).clickMenuItem(R.id.action_pickup);
        await(pickup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pickup).getResultCode());
        // Each pair is an order oid and its first port's oid. The first stop event of both orders
        // must name that port, be a PICKUP and carry the shared fix.
        for (long[] stop : new long[][]{{1003, order(1003).getPorts().get(0).getOid()}, {1005, order(1005).getPorts().get(0).getOid()}}) {
            JsonObject event = server.store().transportOrderRecord(stop[0]).getAsJsonArray("_stopEvents").get(0).getAsJsonObject();
            assertEquals(stop[1], event.get("stopOid").getAsLong());
            assertEquals("PICKUP", event.get("executeStopType").getAsString());
            assertEquals(57.7, event.get("latitude").getAsDouble(), 1e-9);
        }

        // The OK result fed back to the group screen dissolves the group (0 rows) and finishes the
        // screen with OK as well.
        shadowOf(group).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(0, grouped());
        assertEquals(Activity.RESULT_OK, shadowOf(group).getResultCode());
        assertTrue(group.isFinishing());
    }

    @Test
    public void groupPickupStopsAtTheFirstOrderThatFails() throws Exception {
        HomeActivity home = home();
        more(home, 500003L, R.string.add_order_to_group);
        more(home, 500005L, R.string.add_order_to_group);
        // dispatch finishes 500005 meanwhile: its pickup is refused (1061)
        serverCall("PUT", "api/transport-orders/deliver", "{\"transportOrderOid\": 1005}");
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Built with no intent, the screen still runs the pickup for the grouped orders.
        PickupOrderGroupActivity pickup = Robolectric.buildActivity(PickupOrderGroupActivity.class).setup().get();
        shadowOf(pickup).clickMenuItem(R.id.action_pickup);
        // The run is over once 1003 has stop events and the progress bar is gone. 1003 is picked
        // up first and succeeds.
        await(() -> server.store().transportOrderRecord(1003).has("_stopEvents")
                && pickup.findViewById(R.id.pickupOrderGroup_pb_progress).getVisibility() == View.GONE);
        // After the refusal the screen stays open, 1005 gets an empty event array, and both orders
        // stay grouped.
        assertFalse(pickup.isFinishing());
        assertEquals(0, server.store().transportOrderRecord(1005).getAsJsonArray("_stopEvents").size());
        assertEquals(2, grouped());
    }

    @Test
    public void groupSummaryListsACustomerWhoseNameLiesInAnother() throws Exception {
        // The seed renames the customer of 1021 so that its name is the start of the other
        // customer's name.
        reseed(seed -> seedOrder(seed, 1021).getAsJsonObject("order").getAsJsonObject("customerId").addProperty("name", "Nordic Freight"));
        HomeActivity home = home();
        more(home, 500003L, R.string.add_order_to_group);
        more(home, 500021L, R.string.add_order_to_group);
        press(DialogInterface.BUTTON_POSITIVE);
        // The summary screen is started directly with orderGroup set to true, without going
        // through delivery.
        Intent intent = new Intent(context, ProcessStatementActivity.class).putExtra("orderGroup", true);
        ProcessStatementActivity summary = Robolectric.buildActivity(ProcessStatementActivity.class, intent).setup().get();
        String text = summary.<TextView>findViewById(R.id.txtSummary).getText().toString();
        // Both names must appear as lines of their own, the shorter right after the longer.
        assertTrue(text, text.contains("\nNordic Freight AB\nNordic Freight\n"));
    }

    @Test
    public void groupDeliveryWithOneSignatureAndItsSummary() {
        HomeActivity home = home();
        more(home, 500003L, R.string.add_order_to_group);
        more(home, 500021L, R.string.add_order_to_group);
        press(DialogInterface.BUTTON_POSITIVE);
        OrderGroupActivity group = openGroup(home);

        group.findViewById(R.id.orderGroup_tv_delivery).performClick();
        // Confirms the dialog shown after the delivery tap; only then does the delivery screen
        // start.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(group).getNextStartedActivity();
        assertEquals(DeliverOrderGroupActivity.class.getName(), intent.getComponent().getClassName());

        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeliverOrderGroupActivity deliver = Robolectric.buildActivity(DeliverOrderGroupActivity.class, intent).setup().get();
        // Finish stays disabled until a signature has been given.
        assertFalse(menuItem(deliver, R.id.deliverOrderGroup_toolbar, R.id.action_finish).isEnabled());
        deliver.<TextView>findViewById(R.id.deliverOrderGroup_tv_fldName).setText("Anna Lind");
        deliver.<TextView>findViewById(R.id.deliverOrderGroup_tv_fldId).setText("4711");
        // The signature pad shows only after the posted work of the sign button has run.
        deliver.findViewById(R.id.deliverOrderGroup_b_btnSign).performClick();
        await(() -> true);
        View pad = deliver.findViewById(R.id.deliverOrderGroup_sv_signatureView);
        assertTrue(pad.isShown());
        sign(pad);
        deliver.findViewById(R.id.deliverOrderGroup_b_signatureDone).performClick();
        // Closing the pad with a signature enables finish.
        assertTrue(menuItem(deliver, R.id.deliverOrderGroup_toolbar, R.id.action_finish).isEnabled());

        // The summary of the whole group
        shadowOf(deliver).clickMenuItem(R.id.action_summary);
        Intent summaryIntent = shadowOf(deliver).getNextStartedActivity();
        assertTrue(summaryIntent.getBooleanExtra("orderGroup", false));
        ProcessStatementActivity summary = Robolectric.buildActivity(ProcessStatementActivity.class, summaryIntent).setup().get();
        String text = summary.<TextView>findViewById(R.id.txtSummary).getText().toString();
        // The group summary must list addresses, the receiver's name and id, both customers, and a
        // totals line with the same values as the group screen.
        for (String part : new String[]{"Möbelhuset", "Baltic Retail Store Mölndal", "Anna Lind", "4711", "Nordic Freight AB", "Baltic Retail AB",
                String.format(summary.getString(R.string.groupTotalsForSummary), "1000.0", "kg", "5.0", "2.0")}) {
            assertTrue(part + " in " + text, text.contains(part));
        }

        shadowOf(deliver).clickMenuItem(R.id.action_finish);
        await(deliver::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(deliver).getResultCode());
        // One signature serves both orders: each ends OPERATIVE_FINISHED with the same receiver
        // name and id and a non-null signature.
        for (long oid : new long[]{1003, 1021}) {
            JsonObject record = server.store().transportOrderRecord(oid);
            assertEquals("OPERATIVE_FINISHED", record.get("state").getAsString());
            JsonObject pod = record.getAsJsonObject("_proofOfDelivery");
            assertEquals("Anna Lind", pod.get("receiverName").getAsString());
            assertEquals("4711", pod.get("receiverId").getAsString());
            assertFalse(pod.get("signature").isJsonNull());
        }
        shadowOf(group).receiveResult(intent, Activity.RESULT_OK, null);
        // As with pickup, an OK result fed back to the group screen clears the group.
        assertEquals(0, grouped());
    }
}
