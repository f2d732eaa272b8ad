/*
 * Tests the value-added-services screen of an order, checking both its rows and the charges stored
 * on the server under the customer order. vasScreen opens the screen with the locally stored order
 * and an add flag, and it waits until the progress bar is gone, so the charges are loaded before
 * any assertion. With the flag set, the screen opens its add dialog on its own; without it, the
 * first test adds a charge from that dialog and the second updates an existing one through the
 * row's update dialog. The second test first creates its charge with a direct request and fetches
 * the order again, before the screen is opened.
 */
package com.quanoria.alystra.cr.goods;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.views.activities.VasChargesActivity;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.PutUpdateValueAddedServicesRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Value-added services of an order. */
public class VasTest extends GoodsBase {

    private VasChargesActivity vasScreen(long oid, boolean addNew) {
        Intent intent = new Intent(context, VasChargesActivity.class).putExtra("transportOrder", order(oid)).putExtra("isAddNew", addNew);
        VasChargesActivity activity = Robolectric.buildActivity(VasChargesActivity.class, intent).setup().get();
        // The progress bar is hidden when loading ends, so the test waits for that before any row
        // is read.
        await(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return activity;
    }

    private static RecyclerView rows(VasChargesActivity activity) {
        // The cast picks the shared RecyclerView helper rather than recursing into this overload.
        return rows((RecyclerView) activity.findViewById(R.id.recyclerView));
    }

    private static JsonArray serverVas(long coOid) {
        return server.store().customerOrder(coOid).getAsJsonArray("vasCharges");
    }

    @Test
    public void addVasFromTheDialogTheScreenOpensWith() {
        loginWithOrders();
        VasChargesActivity activity = vasScreen(1001, true);
        // With isAddNew true, the screen itself has already opened this dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner services = dialog.findViewById(R.id.spinner);
        // The spinner holds only the hint and CARRY_IN, so position 1 below selects CARRY_IN.
        assertEquals(2, services.getCount());   // the hint and CARRY_IN: TAIL_LIFT is charged, the others allow no quantity or are not offered
        // Pressing with neither a quantity nor a service shows the quantity message, so the
        // quantity is checked first.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.select_quantity), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.fldQuantity)).setText("2");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.select_vas_id), ShadowToast.getTextOfLatestToast());
        services.setSelection(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One charge was already there, so the screen is done once it shows a second row.
        await(() -> rows(activity).getAdapter().getItemCount() == 2);

        assertEquals(activity.getString(R.string.vas_is_added), ShadowToast.getTextOfLatestToast());
        // The new charge is appended at index 1 of the server's list, with the quantity that was
        // entered.
        assertEquals("CARRY_IN", serverVas(2001).get(1).getAsJsonObject().getAsJsonObject("identifier").get("id").getAsString());
        assertEquals(2, serverVas(2001).get(1).getAsJsonObject().get("quantity").getAsInt());
        View added = rows(activity).getChildAt(1);
        assertEquals("CARRY_IN Carry in", ((TextView) added.findViewById(R.id.txtVasId)).getText().toString());
        // Only the added row shows its buttons; the existing charge at row 0 keeps them hidden.
        assertEquals(View.VISIBLE, added.findViewById(R.id.layoutButton).getVisibility());
        assertEquals(View.GONE, rows(activity).getChildAt(0).findViewById(R.id.layoutButton).getVisibility());
    }

    @Test
    public void updateTheQuantityOfACharge() {
        loginWithOrders();
        // dispatch has put "carry in" on order 500003
        boolean[] done = {false};
        // Creates the charge for customer order 2003 and order 500003 with quantity 1, and turns
        // any error into a failed test.
        RequestManager.Companion.getInstance().addToRequestQueue(new PutUpdateValueAddedServicesRequest(
                PutUpdateValueAddedServicesRequest.UpdateValueAddedServiceAction.CREATE, 2003, 500003, "CARRY_IN", -1, 1,
                r -> done[0] = true, e -> { throw new AssertionError(e); }));
        await(() -> done[0]);
        // Order 1003 is fetched again after the charge exists, before the screen is opened.
        refetch(1003);

        VasChargesActivity activity = vasScreen(1003, false);
        View row = rows(activity).getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.txtQuantity)).getText().toString());
        click(row.findViewById(R.id.btnUpdate));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The update dialog starts with the charge's current quantity.
        assertEquals("1", ((EditText) dialog.findViewById(R.id.fldInput)).getText().toString());
        ((EditText) dialog.findViewById(R.id.fldInput)).setText("5");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the row shows the new quantity; the toast and the stored value are checked
        // only after that.
        await(() -> "5".equals(((TextView) rows(activity).getChildAt(0).findViewById(R.id.txtQuantity)).getText().toString()));
        assertEquals(activity.getString(R.string.quantity_is_updated), ShadowToast.getTextOfLatestToast());
        assertEquals(5, serverVas(2003).get(0).getAsJsonObject().get("quantity").getAsInt());
    }
}
