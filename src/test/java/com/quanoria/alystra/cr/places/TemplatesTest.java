/*
 * Drives the order-template screens of HomeActivity through Robolectric against a test server, and
 * checks both the UI and what the server stores. Every test starts with templates(), which logs
 * in, opens the templates drawer entry and refreshes until Realm holds COTemplate rows. Later
 * steps read the first pager page through page() and act on its views. Orders made from the
 * template are found on the server side by created(), which reads the server Store's private
 * transportOrders map through reflection in held(). The last test opens the stops, VAS and
 * instruction activities directly, with intents built from a detached copy of the stored template.
 */
package com.quanoria.alystra.cr.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.Variable;
import com.quanoria.alystra.cr.models.customerOrderTemplate.COTemplate;
import com.quanoria.alystra.cr.models.customerOrderTemplate.VasCharge;
import com.quanoria.alystra.cr.utils.CPreferenceManager;
import com.quanoria.alystra.cr.views.activities.COTemplateVASDetailsActivity;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.activities.InstructionDetailsActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderLocationsActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Order templates: refresh, browse, create an order, the VAS and instruction screens. */
public class TemplatesTest extends PlacesTest {

    /** Opens the drawer's templates entry and refreshes them from the server. */
    private HomeActivity templates() {
        HomeActivity home = login().get();
        // Waits for the templates pager after opening drawer entry 1, so that the refresh item is
        // clicked only once the templates screen is in place.
        drawer(home, 1);
        await(() -> home.findViewById(R.id.templatesPager) != null);
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        // Stops waiting as soon as Realm holds any COTemplate. The constant-true await right after
        // it adds one more await pass before the activity is returned.
        await(() -> !stored().isEmpty());
        await(() -> true);
        return home;
    }

    /**
     * Runs a Realm query over every stored COTemplate on each call. Tests index into the result,
     * so an empty result makes get(0) throw.
     */
    private static List<COTemplate> stored() {
        return App.getInstance().getRealm().where(COTemplate.class).findAll();
    }

    /**
     * Returns the pager's first child once its adapter has added one. With several pages this is
     * child 0, not necessarily the page being shown.
     */
    private static View page(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.templatesPager);
        await(() -> pager.getChildCount() > 0);
        return pager.getChildAt(0);
    }

    /** The transport orders the server holds that it made from template 2101 (they start at its first stop). */
    private static List<JsonObject> created() {
        // Scans every order id the server holds and keeps only the orders whose first port's
        // partyName equals the template's first stop, so orders from other sources are skipped.
        List<JsonObject> found = new ArrayList<>();
        for (long oid : held()) {
            JsonObject to = server.store().transportOrder(oid);
            // The has() and size() checks guard orders without ports, which would otherwise make
            // getAsJsonArray or get(0) fail.
            if (to.has("ports") && to.getAsJsonArray("ports").size() > 0 && "NF Terminal (round)".equals(
                    to.getAsJsonArray("ports").get(0).getAsJsonObject().get("partyName").getAsString())) found.add(to);
        }
        return found;
    }

    /** The oids of all the transport orders the stand-in's store holds (it has no reader for the whole list). */
    @SuppressWarnings("unchecked")
    private static List<Long> held() {
        // Reads the Store's private transportOrders field by reflection. It copies the key set
        // inside a block synchronized on the same Store object, so the returned list is a snapshot
        // that later writes do not change.
        try {
            Field orders = Store.class.getDeclaredField("transportOrders");
            orders.setAccessible(true);
            synchronized (server.store()) {
                return new ArrayList<>(((Map<Long, JsonObject>) orders.get(server.store())).keySet());
            }
        } catch (ReflectiveOperationException e) {
            // A missing field or refused access becomes a test failure instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Formats the date as yyyy-MM-dd in the default time zone, with month and day zero-padded.
     * This matches the date part at the start of plannedStartTime.
     */
    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Presses create order, then waits until the latest toast equals the expected text. Callers
     * pass the success, not-dispatched or failure message, and this is how each outcome is told
     * apart.
     */
    private static void create(View page, String toast) {
        click(page.findViewById(R.id.templateItem_createOrder));
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refreshKeepsTheMultistopTemplatesForThePagerAndTheList() {
        HomeActivity home = templates();
        // Exactly one template, oid 2101, must be stored after the refresh, and the pager gets one
        // page for it.
        assertEquals(1, stored().size());
        assertEquals(2101, stored().get(0).getOid());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.templatesPager)).getAdapter().getCount());
        // Joins all texts of the first page so one assertion can check the title, customer, stops,
        // service level and instruction. The joined string is also the failure message.
        String shown = texts(page(home));
        assertTrue(shown, shown.contains("Daily city round") && shown.contains("Nordic Freight AB") && shown.contains("NF001")
                && shown.contains("NF Terminal (round), Ringögatan 12, 417 07, Göteborg, SE")
                && shown.contains("Linné Bookshop, Linnégatan 21, 413 04, Göteborg, SE") && shown.contains("EXPRESS")
                && shown.contains("Collect signatures at every stop."));

        // Sets the stored view type to LIST and reopens drawer entry 1, so the templates screen
        // shows the RecyclerView with its one row instead of the pager.
        new CPreferenceManager(context).setStringValue(Variable.TEMPLATE_LIST_VIEW_TYPE_ATTRIBUTE, "LIST");
        drawer(home, 1);
        RecyclerView list = rows(home.findViewById(R.id.templatesList));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list.getChildAt(0)).contains("Daily city round"));
    }

    @Test
    public void orderForTodayGoesToMyUnit() {
        HomeActivity home = templates();
        create(page(home), home.getString(R.string.order_creation_success));
        JsonObject to = created().get(0);
        // With the default choices, the order is agreed, goes to unit 101 and is planned for today
        // at 07:30. It keeps the template's 3 stops as ports.
        assertEquals("OPERATIVE_AGREED", to.get("state").getAsString());
        assertEquals("101", to.get("unitId").getAsString());
        assertTrue(to.get("plannedStartTime").getAsString().startsWith(day(Calendar.getInstance()) + "T07:30"));
        assertEquals(3, to.getAsJsonArray("ports").size());
    }

    @Test
    public void orderForTheNextWorkDayToMyCarrierIsCreatedButNotDispatched() {
        HomeActivity home = templates();
        View page = page(home);
        // Picks next work day, then option 1 of the send-to spinner. Together these give
        // OPERATIVE_ASSIGNED and the not-dispatched toast.
        click(page.findViewById(R.id.templateItem_nextWorkDay));
        ((Spinner) page.findViewById(R.id.templateItem_sendTo)).setSelection(1);
        await(() -> true);
        create(page, home.getString(R.string.order_creation_success_not_dispatched));
        JsonObject to = created().get(0);
        assertEquals("OPERATIVE_ASSIGNED", to.get("state").getAsString());
        // Builds the expected date by stepping one day from today and skipping Saturday and
        // Sunday. From a Friday the loop passes Saturday and Sunday and stops on Monday; from a
        // Monday it stops on Tuesday.
        Calendar next = Calendar.getInstance();
        do {
            next.add(Calendar.DAY_OF_YEAR, 1);
        } while (next.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || next.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        assertTrue(to.get("plannedStartTime").getAsString().startsWith(day(next)));
    }

    @Test
    public void orderOnAPickedDateForAnotherCustomerGoesToDispatch() {
        HomeActivity home = templates();
        View page = page(home);
        // Editing the customer opens a lookup list. Typing "baltic" must leave exactly one match,
        // and clicking its row selects it. The sub-customer lookup works the same way, and the
        // field then shows BR100.
        click(page.findViewById(R.id.templateItem_editCustomer));
        ((EditText) page.findViewById(R.id.templateItem_customer)).setText("baltic");
        RecyclerView customers = page.findViewById(R.id.templateItem_rv_customerLookup);
        await(() -> customers.getAdapter().getItemCount() == 1);
        click(rows(customers).getChildAt(0));
        click(page.findViewById(R.id.templateItem_editSubCustomer));
        ((EditText) page.findViewById(R.id.templateItem_subCustomer)).setText("br1");
        RecyclerView subCustomers = page.findViewById(R.id.templateItem_rv_subCustomerLookup);
        await(() -> subCustomers.getAdapter().getItemCount() == 1);
        click(rows(subCustomers).getChildAt(0));
        assertEquals("BR100", ((TextView) page.findViewById(R.id.templateItem_subCustomer)).getText().toString());

        // Sets the date five days ahead on the date dialog. Confirming it opens a time dialog, set
        // to 09:15, so the planned start is that day at T09:15.
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.DAY_OF_YEAR, 5);
        click(page.findViewById(R.id.templateItem_pickDate));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 15);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
        ((Spinner) page.findViewById(R.id.templateItem_sendTo)).setSelection(2);
        await(() -> true);
        create(page, home.getString(R.string.order_creation_success_not_dispatched));

        JsonObject to = created().get(0);
        assertEquals("OPERATIVE_PENDING", to.get("state").getAsString());
        assertTrue(to.get("plannedStartTime").getAsString().startsWith(day(picked) + "T09:15"));
        // Looks up the customer order behind the transport order by the oid nested under
        // order.orderIdentifier. It must carry the picked customer oid 4002 and sub-customer
        // BR100.
        JsonObject co = server.store().customerOrder(to.getAsJsonObject("order").getAsJsonObject("orderIdentifier").get("oid").getAsLong());
        assertEquals("BR100", co.getAsJsonObject("customerId").get("subCustomer").getAsString());
        assertEquals(4002, co.getAsJsonObject("customerId").get("oid").getAsLong());
    }

    @Test
    public void templateGoneFromTheServerShowsTheFailureWithItsCode() {
        HomeActivity home = templates();
        // The stored template has since been removed on the server.
        App.getInstance().getRealm().executeTransaction(realm -> stored().get(0).setOid(2999));
        // Reopening drawer entry 1 rebuilds the page from the changed row. The failure toast must
        // end with the server's error code 1099 in brackets, and no order may be stored.
        drawer(home, 1);
        create(page(home), home.getString(R.string.order_creation_fail) + " (1099)");
        assertTrue(created().isEmpty());
    }

    @Test
    public void failureAnsweredAfterLeavingTheTemplatesShowsNothing() {
        HomeActivity home = templates();
        App.getInstance().getRealm().executeTransaction(realm -> stored().get(0).setOid(2999));
        drawer(home, 1);
        View page = page(home);
        // Records the requests queued before the press, so that awaitRequests waits for the ones
        // started after it.
        Set<Object> before = queued();
        // Presses through performClick rather than click(), so the answer is not handled before
        // the screen is left.
        page.findViewById(R.id.templateItem_createOrder).performClick();
        // leaves as drawer() does, but without running the main looper, so the answer comes after
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(0, 0);
        // Runs the fragment change at once, so the templates screen is gone before the server's
        // answer arrives.
        home.getSupportFragmentManager().executePendingTransactions();
        awaitRequests(before);
        // No toast at all may appear once the failure answer reaches a screen that has been left.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void templateStopsVasAndInstructionScreensShowWhatTheyAreGiven() {
        templates();
        // copyFromRealm gives an unmanaged copy, which can be put into an intent and read away
        // from the Realm instance.
        COTemplate template = App.getInstance().getRealm().copyFromRealm(stored()).get(0);

        // With isTemplateStops set, the three stops are listed read-only. Row 1, the middle stop,
        // has its change and favourites buttons hidden.
        TransportOrderLocationsActivity stops = open(TransportOrderLocationsActivity.class,
                new Intent(context, TransportOrderLocationsActivity.class).putExtra("isTemplateStops", true).putExtra("template", template));
        RecyclerView list = rows(stops.findViewById(R.id.recyclerView));
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(texts(list.getChildAt(1)).contains("City Pharmacy Avenyn"));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.locationCard_b_change).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.locationCard_b_favorites).getVisibility());

        // The VAS screen receives the template's charges as a parcelable list and shows the type,
        // code and description of each charge.
        COTemplateVASDetailsActivity vas = open(COTemplateVASDetailsActivity.class, new Intent(context, COTemplateVASDetailsActivity.class)
                .putParcelableArrayListExtra("vasCharges", new ArrayList<VasCharge>(template.getVasCharges())));
        String shown = texts(rows(vas.findViewById(R.id.templateVasRecyclerView)));
        assertTrue(shown, shown.contains("CARRY_IN") && shown.contains("VAS-CI") && shown.contains("Carry in"));

        InstructionDetailsActivity instruction = open(InstructionDetailsActivity.class, new Intent(context, InstructionDetailsActivity.class)
                .putExtra("instructionTextExisting", template.getCarrierInstruction()));
        assertEquals("Collect signatures at every stop.", ((TextView) instruction.findViewById(R.id.instructionDetails_tv_existing)).getText().toString());
        // With nothing typed, Back returns RESULT_OK and no extra for additional instruction text.
        instruction.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(instruction).getResultCode());
        assertNull(shadowOf(instruction).getResultIntent().getStringExtra("instructionTextAdditional"));
    }
}
