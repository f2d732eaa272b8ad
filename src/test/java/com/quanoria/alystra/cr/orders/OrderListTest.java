/*
 * Robolectric tests of the home screen's active order list. They cover pager and list display,
 * header drawables by order state, and refresh from the menu against the fake server with its
 * error snackbars. They also cover the rules for reloading on resume and for refreshing a stale
 * configuration, the filter and sort dialog, and card expansion. Expansion is read straight from
 * the TransportOrderExpanse rows in Realm.
 */
package com.quanoria.alystra.cr.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.Variable;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.controllers.OrderController;
import com.quanoria.alystra.cr.models.TransportOrderExpanse;
import com.quanoria.alystra.cr.utils.CPreferenceManager;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.activities.PickupOrderActivity;

import io.realm.Realm;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The active orders on the order list. */
public class OrderListTest extends OrdersTestBase {

    /**
     * Default order of the six seeded active orders; it is also the expected result for sort
     * position 0.
     */
    private static final List<String> BY_TIME = List.of("500021", "500001", "500002", "500003", "500004", "500005");

    @Test
    public void browseShowsCardsByLayoutAndStateInPagerAndList() {
        ActivityController<HomeActivity> controller = loginWithOrders();
        HomeActivity home = controller.get();
        // The pager is filled asynchronously after login, so the test waits for all six pages.
        await(() -> pager(home).getAdapter().getCount() == 6);
        assertEquals("1/6", home.<TextView>findViewById(R.id.ordersCounter).getText().toString());
        assertEquals(BY_TIME, pages(home));

        View card = card(home, 500001L);
        assertEquals(home.getString(R.string.new_short), card.<TextView>findViewById(R.id.valStatus).getText().toString());
        // getCreatedFromResId names the drawable resource the header background was made from.
        // That resource encodes the order's state.
        assertEquals(R.drawable.order_header_new, shadowOf(card.findViewById(R.id.headerColorLayout).getBackground()).getCreatedFromResId());
        // NOT_DEFINED is the seed's only layout: its eight fields, first the first port's party
        ViewGroup fields = card.findViewById(R.id.flexBoxRoot);
        assertEquals(8, fields.getChildCount());
        assertEquals(order(1001).getTOFirstPortParty(), ((TextView) ((ViewGroup) fields.getChildAt(0)).getChildAt(1)).getText().toString());
        assertTrue(card.<ViewGroup>findViewById(R.id.blockRoot).getChildCount() > 0);
        // the status buttons' words are light on their dark backgrounds
        assertEquals(android.graphics.Color.WHITE, card.<TextView>findViewById(R.id.orderCard_tv_accept).getCurrentTextColor());
        assertEquals(R.drawable.order_header_agreed, shadowOf(card(home, 500002L).findViewById(R.id.headerColorLayout).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.order_header_started, shadowOf(card(home, 500003L).findViewById(R.id.headerColorLayout).getBackground()).getCreatedFromResId());

        // The view type is read from preferences. A pause and resume then switches the screen to
        // the list without a new login.
        new CPreferenceManager(home).setStringValue(Variable.ORDER_LIST_VIEW_TYPE_ATTRIBUTE, "LIST");
        controller.pause().resume();
        RecyclerView rows = home.findViewById(R.id.orderList);
        await(() -> rows.getChildCount() > 0);
        assertEquals(View.GONE, pager(home).getVisibility());
        // The list holds the same six orders, with the first in the same place as the pager's
        // first page.
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals("500021", texts(rows.getChildAt(0), R.id.valOrderHeader).get(0));
    }

    @Test
    public void refreshFromMenuShowsTheServersList() throws Exception {
        HomeActivity home = home();
        dismissSnackbars();
        // dispatch accepts 500001 for the driver meanwhile
        serverCall("PUT", "api/transport-orders/accept", "{\"transportOrderOid\": 1001}");

        shadowOf(home).clickMenuItem(R.id.action_refresh);
        awaitSnackbar(home, R.string.order_list_updated);
        // The refresh stores the server's state locally as well as showing it on the card.
        assertTrue(order(1001).isAgreedTransportOrder());
        assertEquals(home.getString(R.string.agreed_short), card(home, 500001L).<TextView>findViewById(R.id.valStatus).getText().toString());
    }

    @Test
    public void refreshErrorsShowTheirSnackbars() throws Exception {
        HomeActivity home = loginWithOrders().get();
        dismissSnackbars();
        // 1072: the unit has no active order any more; the stored orders stay
        reseed(seed -> seed.add("transportOrders", new JsonArray()));
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        awaitSnackbar(home, R.string.no_order_found_1072);
        // The six stored orders are kept after that answer.
        assertEquals(6, new OrderController().getTransportOrders(home).size());

        dismissSnackbars();
        // With the server stopped, the refresh ends in the network-problem snackbar.
        server.stop();
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        awaitSnackbar(home, R.string.network_problem);
    }

    @Test
    public void reloadsOnResumeAfterFiveMinutesAndAfterOkResults() {
        ActivityController<HomeActivity> controller = loginWithOrders();
        HomeActivity home = controller.get();
        await(() -> pager(home).getAdapter().getCount() == 6);
        OrderController orders = new OrderController();

        // the pickup screen (2013) answers: cancelled changes nothing, OK downloads the list
        click(home, 500003L, R.id.orderCard_tv_start);
        Intent pickup = shadowOf(home).getNextStartedActivity();
        assertEquals(PickupOrderActivity.class.getName(), pickup.getComponent().getClassName());
        // Clearing the table makes any download visible, as the table then refills to six orders.
        orders.clearTransportOrderTable(home);
        shadowOf(home).receiveResult(pickup, Activity.RESULT_CANCELED, null);
        await(() -> true);
        // A cancelled result downloads nothing, so the table stays empty.
        assertTrue(orders.getTransportOrders(home).isEmpty());
        click(home, 500003L, R.id.orderCard_tv_start);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, null);
        await(() -> orders.getTransportOrders(home).size() == 6);

        // back within five minutes: no download; after more than five: the list is downloaded
        orders.clearTransportOrderTable(home);
        // A resume within five minutes of the last download leaves the cleared table empty.
        controller.pause().resume();
        await(() -> true);
        assertTrue(orders.getTransportOrders(home).isEmpty());
        CPreferenceManager prefs = new CPreferenceManager(home);
        // Moving lastUpdate six minutes back makes the next resume download. lastUpdate is then
        // set to the current time, within the last minute.
        prefs.setLongValue("lastUpdate", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(6));
        controller.pause().resume();
        await(() -> orders.getTransportOrders(home).size() == 6);
        assertTrue(System.currentTimeMillis() - prefs.getLongValue("lastUpdate") < TimeUnit.MINUTES.toMillis(1));
    }

    @Test
    public void staleConfigurationIsDownloadedBeforeTheList() {
        HomeActivity home = home();
        CPreferenceManager prefs = new CPreferenceManager(home);
        JsonPersistentController configuration = new JsonPersistentController();
        // Stores an empty configuration, so a download is seen when the DISTRIBUTION layout
        // appears.
        configuration.updateMobileAppConfiguration(home, "{}");

        // a day old at most: the stored configuration is kept
        dismissSnackbars();
        // At 23 hours old the configuration is kept, and the refresh only updates the list.
        prefs.setLongValue(Variable.GET_LAST_UPDATED_CONFIG_ATTRIBUTE, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(23));
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        awaitSnackbar(home, R.string.order_list_updated);
        assertEquals("{}", configuration.getJsonObject(home, JsonPersistentController.MOBILE_APP_CONFIGURATION_ID));

        // At 25 hours old the refresh downloads the configuration first, moving its timestamp past
        // stale. The list then follows, with eight fields per card.
        long stale = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25);
        prefs.setLongValue(Variable.GET_LAST_UPDATED_CONFIG_ATTRIBUTE, stale);
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        await(() -> prefs.getLongValue(Variable.GET_LAST_UPDATED_CONFIG_ATTRIBUTE) > stale);
        assertNotNull(configuration.getMobileAppConfiguration(home).getOrderLayout("DISTRIBUTION"));
        await(() -> pager(home).getAdapter().getCount() == 6);
        assertEquals(8, card(home, 500001L).<ViewGroup>findViewById(R.id.flexBoxRoot).getChildCount());
    }

    @Test
    public void filterAndSortDialogRebuildsTheList() {
        HomeActivity home = home();
        // Expected page orders for spinner positions 0 to 4. Each position is saved under
        // orderSortType.
        List<List<String>> sorted = List.of(BY_TIME,
                List.of("500001", "500004", "500002", "500005", "500021", "500003"),
                List.of("500001", "500002", "500003", "500004", "500005", "500021"),
                List.of("500002", "500021", "500004", "500003", "500001", "500005"),
                List.of("500021", "500002", "500005", "500003", "500001", "500004"));
        for (int sort = 0; sort < 5; sort++) {
            AlertDialog dialog = filterDialog(home);
            for (int box : new int[]{R.id.checkboxNew, R.id.checkboxAgreed, R.id.checkboxOngoing, R.id.checkboxFinished}) {
                // All four state boxes are still ticked at each pass, because sorting leaves the
                // filter unchanged.
                assertTrue(dialog.<CheckBox>findViewById(box).isChecked());
            }
            dialog.<Spinner>findViewById(R.id.spinnerSort).setSelection(sort);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(sorted.get(sort), pages(home));
            assertEquals(sort, new CPreferenceManager(home).getIntValue("orderSortType"));
        }

        AlertDialog dialog = filterDialog(home);
        dialog.<CheckBox>findViewById(R.id.checkboxNew).setChecked(false);
        dialog.<CheckBox>findViewById(R.id.checkboxOngoing).setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With New and Ongoing unticked, three orders remain and newOrder is saved as false. The
        // default passed, true, would be returned only if the key were missing.
        assertEquals(List.of("500021", "500002", "500005"), pages(home));
        assertFalse(new CPreferenceManager(home).getBooleanValue("newOrder", true));

        // with no state ticked nothing is listed
        dialog = filterDialog(home);
        dialog.<CheckBox>findViewById(R.id.checkboxAgreed).setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
        assertEquals(0, pager(home).getAdapter().getCount());
    }

    private static AlertDialog filterDialog(HomeActivity home) {
        // This menu uses the platform AlertDialog, so ShadowAlertDialog can return it.
        shadowOf(home).clickMenuItem(R.id.action_filter);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void collapseAndExpandAllCards() throws Exception {
        // Document management is turned off in the seed so the expanded card shows no documents
        // block.
        reseed(seed -> generalProperties(seed).addProperty("DOCUMENT_MANAGEMENT_SUPPORT", false));
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_collapse_all);
        // Collapse all writes false into the expansion row of each of the six orders.
        for (long oid : new long[]{1001, 1002, 1003, 1004, 1005, 1021}) {
            assertFalse(expanded(oid));
        }
        View card = card(home, 500003L);
        assertEquals(View.VISIBLE, card.findViewById(R.id.orderlist_ll_showDetails_layout).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.btnViewOrderLayout).getVisibility());

        shadowOf(home).clickMenuItem(R.id.action_expand_all);
        // Expand all writes true again; the card is fetched anew, as the list is rebuilt.
        assertTrue(expanded(1003));
        card = card(home, 500003L);
        assertEquals(View.GONE, card.findViewById(R.id.orderlist_ll_showDetails_layout).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.btnViewOrderLayout).getVisibility());
        // With document management off the documents block stays hidden.
        assertEquals(View.GONE, card.findViewById(R.id.documents_ll_block).getVisibility());
    }

    @Test
    public void oneCardsDetailsAreHiddenAndRemembered() {
        HomeActivity home = home();
        click(home, 500002L, R.id.orderlist_ll_hideDetails_layout);
        // Hiding one card's details changes only that order's row.
        assertFalse(expanded(1002));
        assertTrue(expanded(1001));

        // cards are built again on the next download and keep the state
        dismissSnackbars();
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        awaitSnackbar(home, R.string.order_list_updated);
        // The refresh builds new cards, so the card is looked up again. It still comes up
        // collapsed from its stored row.
        View card = card(home, 500002L);
        assertEquals(View.GONE, card.findViewById(R.id.btnViewOrderLayout).getVisibility());
        card.findViewById(R.id.orderlist_ll_showDetails_layout).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.btnViewOrderLayout).getVisibility());
        assertTrue(expanded(1002));
    }

    /**
     * Expects a TransportOrderExpanse row for the order; findFirst gives null when none exists,
     * and getExpanded then throws.
     */
    private static boolean expanded(long oid) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(TransportOrderExpanse.class).equalTo("transportOrderOid", oid).findFirst().getExpanded();
        }
    }
}
