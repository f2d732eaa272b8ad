/*
 * Covers three ways to change an order's sub-customer: inline on a home card with suggestions,
 * through ChangeSubCustomerActivity from the order details, and by creating a new one from a card.
 * A last test checks the sample label and length that RegexpUtil derives from a mask. Each change
 * is checked in the test server's stored JSON, read through customerId(co) or the store's customer
 * and order objects. The test waits for each save to arrive before reading it.
 */
package com.quanoria.alystra.cr.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.utils.RegexpUtil;
import com.quanoria.alystra.cr.views.activities.AddSubCustomerActivity;
import com.quanoria.alystra.cr.views.activities.ChangeSubCustomerActivity;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/** The sub-customer of an order: inline on the card, with contact and reference, and a new one. */
public class SubCustomerTest extends PlacesTest {

    /**
     * Returns the customerId object of a stored customer order. Its subCustomer field holds a
     * string, or JSON null once the sub-customer is removed.
     */
    private static JsonObject customerId(long co) {
        return server.store().customerOrder(co).getAsJsonObject("customerId");
    }

    @Test
    public void subCustomerIsChangedOnTheCardAndRemovedWithADash() {
        HomeActivity home = loginWithOrders().get();
        // Only an agreed or started order is editable.
        assertFalse(card(home, 500001).findViewById(R.id.subcustomer_et_input).isEnabled());
        // The card of order 500003 is editable and starts with NF002. Typing "nf" into the focused
        // input brings up the suggestion list.
        View card = card(home, 500003);
        EditText input = card.findViewById(R.id.subcustomer_et_input);
        assertEquals("NF002", input.getText().toString());
        input.requestFocus();
        input.setText("nf");
        RecyclerView suggestions = card.findViewById(R.id.subcustomer_rv_recycler);
        await(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter() != null);
        rows(suggestions);
        // NF's sub-customer is optional: the list starts with "-".
        assertEquals(4, suggestions.getAdapter().getItemCount());
        assertEquals("-", ((TextView) suggestions.getChildAt(0)).getText().toString());
        assertEquals("NF001", ((TextView) suggestions.getChildAt(1)).getText().toString());
        click(suggestions.getChildAt(1));
        assertEquals("NF001", input.getText().toString());
        // Save sends the change. The test waits until the server's order holds NF001 and the save
        // button is GONE again.
        click(card.findViewById(R.id.subcustomer_tv_save));
        await(() -> "NF001".equals(customerId(2003).get("subCustomer").getAsString()));
        await(() -> card.findViewById(R.id.subcustomer_tv_save).getVisibility() == View.GONE);

        // Cancel puts back what the order holds.
        input.setText("NF9");
        // The typed NF9 was never saved, so cancel restores NF001.
        click(card.findViewById(R.id.subcustomer_tv_cancel));
        assertEquals("NF001", input.getText().toString());

        input.requestFocus();
        input.setText("n");
        await(() -> suggestions.getVisibility() == View.VISIBLE);
        // Picking the "-" row and saving stores JSON null, which removes the sub-customer.
        click(rows(suggestions).getChildAt(0));
        assertEquals("-", input.getText().toString());
        click(card.findViewById(R.id.subcustomer_tv_save));
        await(() -> customerId(2003).get("subCustomer").isJsonNull());
    }

    @Test
    public void subCustomerIsChangedWithTheForcedContactAndReference() {
        loginWithOrders();
        Intent intent = new Intent(context, TransportOrderActivity.class).putExtra("transportOrder", order(1001))
                .putParcelableArrayListExtra("orderPorts", new ArrayList<>(order(1001).getPorts()));
        TransportOrderActivity details = open(TransportOrderActivity.class, intent);
        await(() -> details.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        click(details.findViewById(R.id.card_customer_order_customer));
        Intent changeIntent = shadowOf(details).getNextStartedActivity();
        ChangeSubCustomerActivity change = open(ChangeSubCustomerActivity.class, changeIntent);
        click(change.findViewById(R.id.changeSubCustomer_b_getSubCustomerList));
        Spinner list = change.findViewById(R.id.changeSubCustomer_s_selectSubCustomer);
        // The spinner becomes enabled only after the sub-customer list has loaded.
        await(list::isEnabled);
        // The order's own NF001 is not offered.
        assertEquals(2, list.getCount() - 1);
        click(change.findViewById(R.id.changeSubCustomer_b_newSubCustomer));
        Intent add = shadowOf(change).getNextStartedActivity();
        // The new-sub-customer intent carries the customer's mask and the existing codes, NF001
        // included, so the add screen can reject a duplicate.
        assertEquals("^NF[0-9]{3}$", add.getStringExtra("regexp"));
        assertTrue(add.getStringArrayListExtra("existingSubCustomers").containsAll(java.util.List.of("NF001", "NF002", "NF900")));
        // Selecting item 1 marks the contact name as required, shown by a label ending in " *".
        // Update stays off until every field check passes.
        list.setSelection(1);
        await(() -> true);
        View update = change.findViewById(R.id.changeSubCustomer_b_update);
        assertTrue(((TextView) change.findViewById(R.id.changeSubCustomer_tv_contactNameLabel)).getText().toString().endsWith(" *"));
        assertFalse(update.isEnabled());
        ((EditText) change.findViewById(R.id.changeSubCustomer_et_customerReference)).setText("REF-7");
        ((EditText) change.findViewById(R.id.changeSubCustomer_et_contactEmail)).setText("per@");
        // An address with nothing after the @ keeps update off.
        assertFalse(update.isEnabled());
        ((EditText) change.findViewById(R.id.changeSubCustomer_et_contactEmail)).setText("per@example.com");
        // The forced contact is still empty; typing it last turns update on.
        assertFalse(update.isEnabled());
        ((EditText) change.findViewById(R.id.changeSubCustomer_et_contactName)).setText("Per Ek");
        // Every required field is now filled and well-formed, so update turns on.
        assertTrue(update.isEnabled());
        // A domain with more than one dot is well-formed too.
        ((EditText) change.findViewById(R.id.changeSubCustomer_et_contactEmail)).setText("per@mail.example.se");
        assertTrue(update.isEnabled());
        click(update);
        await(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        // The server's order 2001 now holds NF002, the typed reference and the contact name.
        JsonObject co = server.store().customerOrder(2001);
        assertEquals("NF002", co.getAsJsonObject("customerId").get("subCustomer").getAsString());
        assertEquals("REF-7", co.get("customerReference").getAsString());
        assertEquals("Per Ek", co.getAsJsonObject("contact").get("employeeName").getAsString());
        // The result is handed back by hand, and the details screen then shows NF002.
        shadowOf(details).receiveResult(changeIntent, Activity.RESULT_OK, null);
        await(() -> ((TextView) details.findViewById(R.id.txtSubCustomer)).getText().toString().equals("NF002"));
    }

    @Test
    public void newSubCustomerFromTheCardFollowsTheMask() {
        HomeActivity home = loginWithOrders().get();
        click(card(home, 500003).findViewById(R.id.iv_subcustomerAdd));
        // The test waits until an intent is started before it takes it.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        AddSubCustomerActivity add = open(AddSubCustomerActivity.class, shadowOf(home).getNextStartedActivity());
        EditText name = add.findViewById(R.id.addSubCustomer_et_subCustomerName);
        TextView warning = add.findViewById(R.id.addSubCustomer_tv_incorrect);
        // Each input is checked against the mask "^NF[0-9]{3}$". NF01 has only two digits and
        // fails it. NF900 fits but already exists, so the duplicate warning shows. NF010 fits and
        // is new, so the warning is GONE.
        name.setText("NF01");
        assertEquals(View.VISIBLE, warning.getVisibility());
        name.setText("NF900");
        assertEquals(add.getString(R.string.addSubCustomer_subCustomerAlreadyExistsWarning), warning.getText().toString());
        name.setText("NF010");
        assertEquals(View.GONE, warning.getVisibility());
        // The create menu action saves NF010 and finishes the screen. The loop then looks for
        // NF010 in customer 4001's stored subCustomers.
        add.onOptionsItemSelected(new RoboMenuItem(R.id.action_create_subcustomer));
        await(add::isFinishing);
        boolean stored = false;
        for (var sc : server.store().customer(4001).getAsJsonArray("subCustomers")) {
            stored |= "NF010".equals(sc.getAsJsonObject().get("name").getAsString());
        }
        assertTrue(stored);
    }

    @Test
    public void maskOfDelimitedGroupsGivesASampleAndItsLength() {
        // Each character class with a count becomes that many sample characters. [A-Z]{3} gives
        // AAA, the literal - stays, and \d{4} gives 1111, for a length of 8.
        RegexpUtil mask = new RegexpUtil("^[A-Z]{3}-\\d{4}$");
        assertEquals("AAA-1111", mask.getFormatLabel());
        assertEquals(8, mask.getLength());
        // \w{3} gives A1A, the unescaped dot is shown as a dot, and [a-z]{2} gives aa.
        assertEquals("A1A.aa", new RegexpUtil("^\\w{3}.[a-z]{2}$").getFormatLabel());
    }
}
