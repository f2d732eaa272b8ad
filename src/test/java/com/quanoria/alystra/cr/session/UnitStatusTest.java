/*
 * Drives the home activity's miscellaneous screen against the test server. It covers starting and
 * ending a break, a break on a unit already paused, the order-sum and queue-rank dialogs, and the
 * 1041 errors for a user whose unit has no state. Each test opens the screen through the drawer
 * and waits for its progress bar to go before clicking.
 */
package com.quanoria.alystra.cr.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.PutUnitStartPauseRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** On the miscellaneous screen: unit state and break, today's order sum, place in queue. */
public class UnitStatusTest extends SessionBase {

    /**
     * Drawer item 4 opens the miscellaneous screen; the progress bar turning GONE marks the load
     * as finished, so buttons show their settled labels.
     */
    private static HomeActivity openMiscellaneous(HomeActivity home) {
        drawer(home, 4);
        await(() -> home.findViewById(R.id.miscProgressBar).getVisibility() == View.GONE);
        return home;
    }

    private static String dialogMessage() {
        // Requires a showing androidx AlertDialog, so a plain Dialog that happens to be the latest
        // does not satisfy the wait.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void breakStartsAndEnds() {
        HomeActivity home = openMiscellaneous(login().get());
        Button startBreak = home.findViewById(R.id.startBreak);
        // The first click ends with PAUSED on the server, and the same button then offers end
        // break.
        assertEquals(home.getString(R.string.start_break), startBreak.getText().toString()); // IN_WORK: order 1003 started
        startBreak.performClick();
        awaitSnackbar(home, R.string.pause_started);
        assertEquals("PAUSED", server.store().unit("101").get("unitStatus").getAsString());
        assertEquals(home.getString(R.string.end_break), startBreak.getText().toString());
        startBreak.performClick();
        // The end of the break is awaited on the button text, after which the server reports the
        // unit ACTIVE.
        await(() -> startBreak.getText().toString().equals(home.getString(R.string.start_break)));
        assertEquals("ACTIVE", server.store().unit("101").get("unitStatus").getAsString());
    }

    @Test
    public void breakOnAUnitAlreadyPausedShowsTheStateError() {
        HomeActivity home = openMiscellaneous(login().get());
        boolean[] done = {false};
        // the unit's break started elsewhere since the screen opened
        RequestManager.Companion.getInstance().addToRequestQueue(new PutUnitStartPauseRequest(r -> done[0] = true, e -> { }));
        // The side request must finish before the click, so the server already holds the break
        // when the screen asks for one.
        await(() -> done[0]);
        home.findViewById(R.id.startBreak).performClick();
        awaitSnackbar(home, R.string.unit_invalid_status);
    }

    @Test
    public void todaysSumShowsTheServerText() {
        HomeActivity home = openMiscellaneous(login().get());
        home.findViewById(R.id.todaysEarnings).performClick();
        // The server's text, zero orders and a zero amount, is shown unchanged.
        assertEquals("0 / 0.00 SEK", dialogMessage());
    }

    @Test
    public void queueRankListsEveryQueue() {
        HomeActivity home = openMiscellaneous(login().get());
        home.findViewById(R.id.queueRank).performClick();
        String line = home.getString(R.string.queueRank_position);
        // One formatted line per queue, each ending in a newline, in the server's order:
        // Gothenburg terminal at 2, then Hisingen cross-dock at 1.
        assertEquals(String.format(line, "Gothenburg terminal", 2) + "\n" + String.format(line, "Hisingen cross-dock", 1) + "\n",
                dialogMessage());
    }

    @Test
    public void unitWithoutStateGetsTheErrorsWithoutRelogin() {
        // driver2's unit has no state, so both requests below get error 1041.
        HomeActivity home = openMiscellaneous(login("driver2").get());
        // a login would fail now: the 1041 answers must reach the screen as they are
        prefs().setStringValue("password", "changed");
        home.findViewById(R.id.todaysEarnings).performClick();
        awaitSnackbar(home, R.string.get_order_sum_error_code_1041);
        home.findViewById(R.id.queueRank).performClick();
        awaitSnackbar(home, R.string.get_unit_place_in_queue_error_code_1041);
        // The activity stays open, so neither error ended the session.
        assertFalse(home.isFinishing());
    }
}
