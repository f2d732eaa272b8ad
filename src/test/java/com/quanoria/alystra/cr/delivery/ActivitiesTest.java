/*
 * Tests the edit screen for the activities of an order, reached from the order's card on the home
 * screen. Each test opens the screen as the card does, acts on it as a driver would, and then
 * reads the server's copy of order 1002 to see what was sent. Results of screens started for a
 * result are handed back by hand with receiveResult, because Robolectric does not deliver them
 * between separately built activities.
 */
package com.quanoria.alystra.cr.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.views.activities.EditActivityActivity;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.activities.SelectAddressActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order activities: add, edit, copy, pick a location. */
public class ActivitiesTest extends DeliveryTest {

    /**
     * The server's current copy of the order, read after each save; the seed gives it one
     * activity, at index 0.
     */
    private JsonArray serverActivities() {
        return server.store().transportOrder(1002).getAsJsonArray("activities");
    }

    /** The card's activity row of order 1002 (AGREED, one activity), as an edit screen. */
    private EditActivityActivity editFromCard() {
        // Order 1002 is shown on its card under the number 500002, which card() matches against
        // the card's header text.
        HomeActivity home = loginWithOrders().get();
        View card = card(home, 500002);
        // The header is tapped first; the first row of the activity list is then tapped to open it
        // for editing.
        card.findViewById(R.id.ll_activitiesHeader).performClick();
        ((ViewGroup) card.findViewById(R.id.ll_activitiesList)).getChildAt(0).performClick();
        // This takes the started intent off the record, so later tests in the method see only what
        // starts after it.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EditActivityActivity.class, intent).setup().get();
    }

    @Test
    public void addActivity() {
        HomeActivity home = loginWithOrders().get();
        card(home, 500002).findViewById(R.id.iv_activitiesAdd).performClick();
        // 5001 is the request code the card uses when it starts the edit screen to add an
        // activity.
        assertEquals(5001, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        EditActivityActivity edit = Robolectric.buildActivity(EditActivityActivity.class, intent).setup().get();

        edit.findViewById(R.id.editActivity_iv_dateFromPicker).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker does not allow a date before the order's planned start, as the app holds it
        // in Realm.
        assertEquals(order(1002).getPlannedStartTimeMilliSec(), picker.getDatePicker().getMinDate());
        // Accepting the picker's preselected date gives today, which is why the loading date is
        // compared with today's date below.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !text(edit, R.id.editActivity_tv_dateFrom).isEmpty());
        // Two taps on the runs plus give 2 executions and one tap on the hours plus gives 1.0
        // hours, starting from 0.
        edit.findViewById(R.id.editActivity_iv_runsPlus).performClick();
        edit.findViewById(R.id.editActivity_iv_runsPlus).performClick();
        edit.findViewById(R.id.editActivity_iv_hoursPlus).performClick();
        type(edit, R.id.editActivity_et_quantity, "3");
        ((android.widget.Spinner) edit.findViewById(R.id.editActivity_s_quantityUnit)).setSelection(1);
        type(edit, R.id.editActivity_et_activity, "Extra unloading");
        shadowOf(edit).clickMenuItem(R.id.action_add);
        // The screen finishes only after the server has answered, so once it is finishing the
        // server's copy can be read.
        await(edit::isFinishing);

        // The new activity follows the one from the seed, so it sits at index 1.
        JsonObject added = serverActivities().get(1).getAsJsonObject();
        assertEquals("Extra unloading", added.get("activity").getAsString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), added.get("loadingDate").getAsString());
        assertEquals(2, added.get("executions").getAsInt());
        assertEquals(1.0, added.get("hours").getAsDouble(), 0);
        assertEquals(3.0, added.get("quantity").getAsDouble(), 0);
        assertEquals("pcs", added.get("quantityUnit").getAsString());
    }

    @Test
    public void editActivityAsksBeforeDroppingChanges() {
        EditActivityActivity edit = editFromCard();
        assertEquals("Loading help", text(edit, R.id.editActivity_et_activity));
        type(edit, R.id.editActivity_et_activity, "Loading and wrapping");
        edit.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(edit.getString(R.string.back_out_warning), shadowOf(ask).getMessage().toString());
        // The negative button keeps the screen open with the typed change still in place, so the
        // save below sends it.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(edit.isFinishing());

        shadowOf(edit).clickMenuItem(R.id.action_save);
        await(edit::isFinishing);
        // Saving an existing activity updates it in place: there is still only one, with the same
        // oid and external id.
        assertEquals(1, serverActivities().size());
        JsonObject saved = serverActivities().get(0).getAsJsonObject();
        assertEquals(3601, saved.get("oid").getAsLong());
        assertEquals("ACT-1", saved.get("externalId").getAsString());
        assertEquals("Loading and wrapping", saved.get("activity").getAsString());
    }

    @Test
    public void backWithoutChangesLeavesAtOnce() {
        EditActivityActivity edit = editFromCard();
        edit.onBackPressed();
        // With nothing changed no dialog is shown and the screen finishes on the first back press.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void copyActivityAddsANewOne() {
        EditActivityActivity edit = editFromCard();
        // Copying switches the screen to add mode with the fields of the edited activity, so add
        // creates a second activity.
        shadowOf(edit).clickMenuItem(R.id.action_copy);
        assertEquals(edit.getString(R.string.editActivity_title_add), edit.getTitle().toString());
        shadowOf(edit).clickMenuItem(R.id.action_add);
        await(edit::isFinishing);
        assertEquals(2, serverActivities().size());
        JsonObject copy = serverActivities().get(1).getAsJsonObject();
        // The server gives the copy its own oid, while its text and unloading point match the
        // original.
        assertTrue(copy.get("oid").getAsLong() != 3601);
        assertEquals("Loading help", copy.get("activity").getAsString());
        assertEquals("Gothenburg Cross-dock", copy.get("unloadingExchangePointName").getAsString());
    }

    @Test
    public void pickActivityLocation() {
        EditActivityActivity edit = editFromCard();
        edit.findViewById(R.id.editActivity_iv_locationToPicker).performClick();
        Intent intent = shadowOf(edit).getNextStartedActivityForResult().intent;
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, intent).setup().get();
        type(select, R.id.selectAddress_et_search, "depot");
        select.findViewById(R.id.selectAddress_b_search).performClick();
        RecyclerView list = select.findViewById(R.id.selectAddress_rv_list);
        await(() -> list.getAdapter() != null);
        // The server's address search for "depot" gives two results.
        assertEquals(2, list.getAdapter().getItemCount());
        // rows() lays out the list so its rows are bound; row 1 is the second result, which is the
        // address asserted below.
        rows(list).getChildAt(1).performClick();
        // Choosing an address sets the result and finishes the picker at once, with no server
        // round trip.
        assertTrue(select.isFinishing());
        shadowOf(edit).receiveResult(intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("Depot Mölndal", text(edit, R.id.editActivity_et_locationTo));
    }

    @Test
    public void unreachableServerShowsTheUpdateError() {
        EditActivityActivity edit = editFromCard();
        // With the server stopped, the save request fails, and the screen shows the update error
        // and stays open.
        server.stop();
        shadowOf(edit).clickMenuItem(R.id.action_save);
        await(() -> edit.getString(R.string.editActivity_update_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }
}
