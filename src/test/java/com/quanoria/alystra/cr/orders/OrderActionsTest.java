/*
 * Exercises the status actions and the more menu of home cards, and checks the card text, the
 * locally stored order through order() and the server store. Cards are addressed by their order
 * numbers, such as 500001, while local and server orders use oids such as 1001, and customer
 * orders use 20xx. The failure tests stop the server before the click and then check that the card
 * or the local order is unchanged. The more-menu tests read the items from the latest alert dialog
 * and depend on the user's order-change preference.
 */
package com.quanoria.alystra.cr.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.views.activities.HomeActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The status actions and the "more" menu of a card. */
public class OrderActionsTest extends OrdersTestBase {

    private static String status(HomeActivity home, long number) {
        // The status shown on the card, compared against the short status strings.
        return card(home, number).<TextView>findViewById(R.id.valStatus).getText().toString();
    }

    @Test
    public void acceptTurnsTheCardAgreed() {
        HomeActivity home = home();
        click(home, 500001L, R.id.orderCard_tv_accept);
        // Waits for the local order to turn agreed first, and then checks that the server state
        // matches.
        await(() -> order(1001).isAgreedTransportOrder());
        assertEquals("OPERATIVE_AGREED", server.store().transportOrder(1001).get("state").getAsString());
        await(() -> status(home, 500001L).equals(home.getString(R.string.agreed_short)));
        // After accepting, the card offers the start action.
        assertEquals(View.VISIBLE, card(home, 500001L).findViewById(R.id.orderCard_tv_start).getVisibility());
    }

    @Test
    public void acceptWithoutNetworkKeepsTheNewCard() {
        HomeActivity home = home();
        dismissSnackbars();
        // Stopping the server makes the accept call fail with a network problem.
        server.stop();
        click(home, 500001L, R.id.orderCard_tv_accept);
        awaitSnackbar(home, R.string.network_problem);
        assertEquals(home.getString(R.string.new_short), status(home, 500001L));
        // The progress bar is hidden again after the failure, so the card is usable.
        assertEquals(View.GONE, card(home, 500001L).findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void rejectRemovesTheCard() {
        HomeActivity home = home();
        click(home, 500004L, R.id.orderCard_tv_reject);
        // Six cards drop to five; the count of six is seen in the menu-visibility test.
        await(() -> pager(home).getAdapter().getCount() == 5);
        assertFalse(pages(home).contains("500004"));
        // Rejecting puts the server order back to pending, and the local order is kept.
        assertEquals("OPERATIVE_PENDING", server.store().transportOrder(1004).get("state").getAsString());
        assertNotNull(order(1004));
    }

    @Test
    public void startTurnsTheCardStarted() {
        HomeActivity home = home();
        assertEquals(home.getString(R.string.order_start), card(home, 500002L).<TextView>findViewById(R.id.orderCard_tv_start).getText().toString());
        click(home, 500002L, R.id.orderCard_tv_start);
        await(() -> home.getString(R.string.order_started_succ).equals(ShadowToast.getTextOfLatestToast()));
        await(() -> order(1002).isStartedTransportOrder());
        await(() -> status(home, 500002L).equals(home.getString(R.string.started_short)));
        assertEquals("OPERATIVE_STARTED", server.store().transportOrder(1002).get("state").getAsString());
    }

    @Test
    public void startOfAnOrderFinishedMeanwhileShowsWrongState() throws Exception {
        HomeActivity home = home();
        // Dispatch delivers order 1002 straight through the API, so the app's start request finds
        // it in the wrong state.
        serverCall("PUT", "api/transport-orders/deliver", "{\"transportOrderOid\": 1002}");
        click(home, 500002L, R.id.orderCard_tv_start);
        await(() -> home.getString(R.string.order_wrong_state).equals(ShadowToast.getTextOfLatestToast()));
        // The card is fetched again and shows the order as dispatch left it.
        await(() -> status(home, 500002L).equals(home.getString(R.string.finished_short)));
    }

    @Test
    public void moreMenuOffersWhatTheOrderAllows() {
        HomeActivity home = home();
        // Order 500021 offers all three items, and 500003 offers only grouping.
        assertEquals(List.of(home.getText(R.string.add_order_to_group), home.getText(R.string.return_order),
                home.getText(R.string.delete_order)), moreItems(home, 500021L));
        assertEquals(List.of(home.getText(R.string.add_order_to_group)), moreItems(home, 500003L));
        more(home, 500003L, R.string.add_order_to_group);
        // Once the order is in a group, the only item is the one that removes it from the group.
        assertEquals(List.of(home.getText(R.string.remove_order_from_group)), moreItems(home, 500003L));
    }

    private static List<CharSequence> moreItems(HomeActivity home, long number) {
        // Opens the card's more menu and returns the items of the alert dialog it shows.
        click(home, number, R.id.orderCard_iv_more);
        return List.of(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }

    @Test
    public void moreMenuShowsOnlyForChangeableOrdersOfUsersWithTheRight() {
        HomeActivity home = home();
        // new DISTRIBUTION, ASSIGNMENT in SEQUENCE, ASSETRENTAL: none; agreed or started DISTRIBUTION: shown
        assertEquals(List.of(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE),
                List.of(more(home, 500001L), more(home, 500002L), more(home, 500003L), more(home, 500004L),
                        more(home, 500005L), more(home, 500021L)));

        // Takes the order-change right away, and drawer item 0 then reloads the list so that the
        // cards are built again.
        new com.quanoria.alystra.cr.utils.CPreferenceManager(home).setBooleanValue("allowedOrderChange", false);
        drawer(home, 0);
        // Waits for the reloaded list to be resumed with all six cards, before 500021 is checked.
        await(() -> list(home) != null && list(home).isResumed() && pager(home).getAdapter().getCount() == 6);
        assertEquals(View.GONE, more(home, 500021L));
    }

    private static int more(HomeActivity home, long number) {
        return card(home, number).findViewById(R.id.orderCard_iv_more).getVisibility();
    }

    @Test
    public void deleteOwnWebOrderAfterConfirming() {
        HomeActivity home = home();
        // Picks the delete item from the card's more menu, which opens a confirmation dialog.
        more(home, 500021L, R.string.delete_order);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> home.getString(R.string.order_deletion_success).equals(ShadowToast.getTextOfLatestToast()));
        await(() -> pager(home).getAdapter().getCount() == 5);
        assertFalse(pages(home).contains("500021"));
        // The customer order is gone from the server and the order is gone locally.
        assertNull(server.store().customerOrder(2021));
        assertNull(order(1021));
    }

    @Test
    public void deleteThatFailsIsToldAndKeepsTheOrder() {
        HomeActivity home = home();
        // With the server stopped, the delete fails, so the order must stay in local storage.
        server.stop();
        more(home, 500021L, R.string.delete_order);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> home.getString(R.string.order_deletion_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(order(1021));
    }
}
