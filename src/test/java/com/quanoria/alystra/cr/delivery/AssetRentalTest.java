/*
 * Tests finishing the asset rental order 1004, whose finish screen can be finished only once the
 * containers, depot and tip site its order type needs have been chosen. Lookups go to the server
 * as the driver types; pick() waits for the answer and taps a row. Tapping finish sends a chain of
 * requests, such as the asset type change, container moves and the order state, and each test then
 * reads the server's store to see which of them took effect. Some tests first restart the server
 * with an edited seed to switch a setting or the order type.
 */
package com.quanoria.alystra.cr.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.views.activities.FinishOrderActivity;
import com.quanoria.alystra.cr.views.activities.SelectAssetTypeActivity;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Asset rental order 1004 (booking B-9001): the asset type, containers, depot and tip site. */
public class AssetRentalTest extends DeliveryTest {

    /**
     * Looks up a container in the server's store by its identity, failing the test with that
     * identity when none matches.
     */
    private JsonObject asset(String id) {
        for (var e : server.store().assetIndividuals()) {
            if (id.equals(e.getAsJsonObject().get("assetIndividualIdentity").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    /**
     * The state of order 1004's record on the server, OPERATIVE_AGREED before finishing and
     * OPERATIVE_FINISHED after.
     */
    private String state() {
        return server.store().transportOrderRecord(1004).get("state").getAsString();
    }

    /** Types into a lookup field and taps the row the server's answer puts at index i. */
    private static void pick(FinishOrderActivity f, int field, int list, String like, int i) {
        // Typing starts the server lookup; the wait lasts until the answer has at least i + 1
        // rows.
        type(f, field, like);
        RecyclerView found = f.findViewById(list);
        await(() -> found.getAdapter().getItemCount() > i);
        // rows() lays out the list so that row i is bound and can be tapped.
        rows(found).getChildAt(i).performClick();
    }

    @Test
    public void changedAssetTypeIsSentBeforeDelivery() throws Exception {
        // Without asset individuals the asset type is edited directly; with the default seed the
        // edit icon is hidden, as the next test checks.
        reseed(seed -> generalProperties(seed).addProperty("ASSET_INDIVIDUALS", false));
        FinishOrderActivity finish = finishFromCard(1004);
        finish.findViewById(R.id.finishOrder_iv_editAssetType).performClick();
        Intent intent = shadowOf(finish).getNextStartedActivityForResult().intent;
        assertEquals("Container 10 m3", intent.getStringExtra("currentAssetType"));
        SelectAssetTypeActivity select = Robolectric.buildActivity(SelectAssetTypeActivity.class, intent).setup().get();
        ListView types = select.findViewById(R.id.selectAssetType_lv_list);
        await(() -> types.getAdapter() != null);
        // The picker opens with the current type, "Container 10 m3", checked at position 0;
        // position 1 is "Container 20 m3".
        assertEquals(0, types.getCheckedItemPosition());
        shadowOf(types).performItemClick(1);
        shadowOf(finish).receiveResult(intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("Container 20 m3", text(finish, R.id.finishOrder_tv_assetType));

        assertTrue(finishEnabled(finish));
        tapFinish(finish);
        await(finish::isFinishing);
        // The changed type reaches the customer order 2004 before the order is finished.
        assertEquals("Container 20 m3", server.store().customerOrder(2004).get("wasteContainerType").getAsString());
        assertEquals("OPERATIVE_FINISHED", state());
    }

    @Test
    public void putOutDeploysTheContainer() {
        FinishOrderActivity finish = finishFromCard(1004);
        assertEquals(View.GONE, finish.findViewById(R.id.finishOrder_iv_editAssetType).getVisibility());
        // Put out needs a deployed container, so finish stays disabled until one is picked.
        assertFalse(finishEnabled(finish));
        // A container of another type asks first; its type then goes to the agreement.
        pick(finish, R.id.finishOrder_et_depoyedAssetId, R.id.finishOrder_rv_deployedAssetIndividuals, "C20", 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper runs so that the work posted by the dialog is done before the finish button
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finishEnabled(finish));
        tapFinish(finish);
        await(finish::isFinishing);
        JsonObject co = server.store().customerOrder(2004);
        assertEquals("C20-0001", co.get("wasteContainerId").getAsString());
        assertEquals("Container 20 m3", co.get("wasteContainerType").getAsString());
        assertEquals("DEPLOYED", asset("C20-0001").get("status").getAsString());
        assertEquals("B-9001", asset("C20-0001").get("bookingId").getAsString());
        assertEquals("OPERATIVE_FINISHED", state());
    }

    @Test
    public void emptyingReplacesTheContainerAndSetsTheTipSite() throws Exception {
        // With the order type EMPTYING, finish is enabled at once, because no container has to be
        // chosen unless one was replaced.
        reseed(seed -> seedOrder(seed, 1004).getAsJsonObject("order").addProperty("wasteContainerOrderType", "EMPTYING"));
        FinishOrderActivity finish = finishFromCard(1004);
        assertTrue(finishEnabled(finish));
        finish.findViewById(R.id.finishOrder_s_containerWasReplaced).performClick();
        // Marking the container as replaced disables finish until the returned container, its
        // depot, the new container and the tip site are all picked.
        assertFalse(finishEnabled(finish));
        pick(finish, R.id.finishOrder_et_returnedAssetId, R.id.finishOrder_rv_returnedAssetIndividuals, "C10-0002", 0);
        pick(finish, R.id.finishOrder_et_depotLocation, R.id.finishOrder_rv_depotLocations, "Depot Hisingen", 0);
        pick(finish, R.id.finishOrder_et_depoyedAssetId, R.id.finishOrder_rv_deployedAssetIndividuals, "C10-0001", 0);
        pick(finish, R.id.finishOrder_et_tipLocation, R.id.finishOrder_rv_tipLocations, "Sävenäs", 0);
        assertEquals("Tip Sävenäs", text(finish, R.id.finishOrder_et_tipLocation));
        assertTrue(finishEnabled(finish));
        tapFinish(finish);
        await(finish::isFinishing);

        assertEquals("RETURNED", asset("C10-0002").get("status").getAsString());
        assertEquals("Depot Hisingen", asset("C10-0002").getAsJsonObject("location").get("portName").getAsString());
        assertEquals("DEPLOYED", asset("C10-0001").get("status").getAsString());
        // The tip site is written to the order's second port, at index 1.
        JsonObject tip = server.store().transportOrder(1004).getAsJsonArray("ports").get(1).getAsJsonObject();
        assertEquals("Tip Sävenäs", tip.get("partyName").getAsString());
        assertEquals("OPERATIVE_FINISHED", state());
    }

    @Test
    public void aFailedStepStopsTheChain() throws Exception {
        // The server no longer knows type 4202, so the agreement's type change fails.
        reseed(seed -> seed.getAsJsonArray("assetTypes").remove(1));
        FinishOrderActivity finish = finishFromCard(1004);
        pick(finish, R.id.finishOrder_et_depoyedAssetId, R.id.finishOrder_rv_deployedAssetIndividuals, "C20", 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The requests already queued are recorded so that the wait below covers only those the
        // finish tap starts.
        Set<Object> before = queued();
        tapFinish(finish);
        awaitRequests(before);
        // The type change fails first, so nothing after it is applied: the container stays
        // AVAILABLE, the order stays agreed and the screen stays open.
        assertFalse(finish.isFinishing());
        assertEquals("AVAILABLE", asset("C20-0001").get("status").getAsString());
        assertEquals("OPERATIVE_AGREED", state());
    }
}
