/*
 * Drives ChangeAddressActivity through its change-option and method spinners: editing a stop,
 * replacing it with an exchange point, a favourite or a point picked on the map, and adding a
 * stop. Each test then checks both the orderPort returned in the result and the port JSON that the
 * test server now stores for order 1001. change opens the activity with the same three extras the
 * locations screens pass. pick shifts each index past the spinner's hint row. result waits for the
 * activity to finish and reads its result. FoundGeocoder shadows the platform Geocoder through
 * Robolectric, so a test decides which addresses come back and can see which thread asked.
 */
package com.quanoria.alystra.cr.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.FavoriteAddress;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.views.activities.ChangeAddressActivity;
import com.quanoria.alystra.cr.views.activities.FindAddressInMapActivity;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.activities.LocationDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing, replacing and adding a stop's address and picking it on the map. */
@Config(shadows = ChangeAddressTest.FoundGeocoder.class)
public class ChangeAddressTest extends PlacesTest {

    /** The device's geocoder answers every point with the addresses a test gives it. */
    @Implements(Geocoder.class)
    public static class FoundGeocoder {
        /**
         * The list is static, so it is shared by every test in the class and keeps whatever a test
         * last assigned. By default it is empty.
         */
        static List<Address> found = List.of();
        /**
         * This records the thread of the latest lookup only. The map test reads it after its long
         * click.
         */
        static boolean onMainThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The thread is compared with the main looper at call time, before the fixed list is
            // returned.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            return found;
        }
    }

    /** ChangeAddressActivity for stop index `stop` of order 1001, as the locations screens open it. */
    private ChangeAddressActivity change(int stop) {
        // The port is taken from the order as it is read now, so its oid matches what the server
        // holds.
        return change(order(1001).getPorts().get(stop));
    }

    private ChangeAddressActivity change(OrderPort port) {
        TransportOrder order = order(1001);
        // The stop, its order and all of the order's ports go in as extras under the same keys
        // that LocationDetailsActivity uses when it opens the editor.
        return open(ChangeAddressActivity.class, new Intent(context, ChangeAddressActivity.class)
                .putExtra("orderPort", port)
                .putExtra("transportOrder", order)
                .putParcelableArrayListExtra("orderPorts", new ArrayList<>(order.getPorts())));
    }

    /** Picks list item i of a material spinner (its row 0 is the hint). */
    private static void pick(Activity activity, int spinner, int item) {
        ((Spinner) activity.findViewById(spinner)).setSelection(item + 1);
        // Row 0 of a material spinner is the hint, so list item 0 is at position 1. The
        // always-true await runs after the selection, as the suite's other helpers do after a UI
        // step.
        await(() -> true);
    }

    /** Chooses exchange point as the method, searches the name and waits for the points found. */
    private static ListView searchExchangePoints(ChangeAddressActivity change, String name) {
        // Method item 0 is exchange point. The name typed next is what the search looks for.
        pick(change, R.id.changeAddress_s_method, 0);
        type(change, R.id.changeAddress_et_selectAddressName, name);
        click(change.findViewById(R.id.changeAddress_iv_selectAddress_searchExPoint));
        ListView points = change.findViewById(R.id.changeAddress_lv_selectAddress_selectExPoint);
        // The list gets an adapter only once the search answers, so this waits for that answer.
        await(() -> points.getAdapter() != null);
        return points;
    }

    /**
     * The port is found by oid in the server's copy of the order, not by position. A missing oid
     * fails the test and names the oid.
     */
    private static JsonObject port(long to, long oid) {
        for (var p : server.store().transportOrder(to).getAsJsonArray("ports")) {
            if (p.getAsJsonObject().get("oid").getAsLong() == oid) return p.getAsJsonObject();
        }
        throw new AssertionError("no port " + oid);
    }

    private static OrderPort result(Activity activity) {
        // The result is read only after the activity has begun finishing, because it is set at
        // that point.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The changed or added stop comes back as the orderPort extra of the result intent.
        return shadowOf(activity).getResultIntent().getParcelableExtra("orderPort");
    }

    @Test
    public void editedAddressIsValidatedSavedAndShownInTheDetails() {
        loginWithOrders();
        TransportOrder order = order(1001);
        LocationDetailsActivity details = open(LocationDetailsActivity.class, new Intent(context, LocationDetailsActivity.class)
                .putExtra("orderPort", order.getPorts().get(1)).putExtra("transportOrder", order)
                .putParcelableArrayListExtra("orderPorts", new ArrayList<>(order.getPorts())));
        // The edit icon starts ChangeAddressActivity. The started intent is kept so it can be
        // opened here and later answered at the details screen.
        click(details.findViewById(R.id.locationDetails_iv_edit));
        Intent edit = shadowOf(details).getNextStartedActivity();
        ChangeAddressActivity change = open(ChangeAddressActivity.class, edit);
        pick(change, R.id.changeAddress_s_changeOption, 0);
        type(change, R.id.changeAddress_et_edit_streetName, "Drottninggatan");
        type(change, R.id.changeAddress_et_edit_streetNumber, "5");
        // Changed street fields keep update disabled until a search has run.
        assertFalse(change.findViewById(R.id.changeAddress_b_update).isEnabled());
        click(change.findViewById(R.id.changeAddress_iv_edit_search));
        await(() -> change.findViewById(R.id.changeAddress_b_update).isEnabled());
        click(change.findViewById(R.id.changeAddress_b_update));
        OrderPort changed = result(change);

        JsonObject stored = port(1001, 3002);
        // The server stores the street name upper-cased even though it was typed in mixed case.
        assertEquals("DROTTNINGGATAN", stored.get("streetName").getAsString());
        assertEquals("5", stored.get("streetNumber").getAsString());
        // x comes from the search result and was not typed, so this shows the found coordinates
        // were sent.
        assertEquals(57.7045, stored.get("x").getAsDouble(), 1e-9);
        // The contact name is not typed in this test, so the existing contact is sent along
        // unchanged.
        assertEquals("Sara Lind", stored.getAsJsonObject("contactInformation").get("employeeName").getAsString());

        // The result is fed back into the details screen with the same intent, so it takes the
        // path of a real return from the editor.
        shadowOf(details).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("orderPort", changed));
        // The details screen shows the street number first, followed by the street name as the
        // server upper-cased it.
        assertTrue(text(details, R.id.locationDetails_tv_address).startsWith("5 , DROTTNINGGATAN"));
    }

    @Test
    public void contactChangeNeedsNoSearchButAWellFormedPhoneAndA400IsShown() {
        loginWithOrders();
        // The stop as the app holds it, while dispatch has meanwhile replaced it on the server.
        OrderPort gone = order(1001).getPorts().get(1);
        // The oid is set to one the server's order lacks, so the update is refused with a 400.
        gone.setOid(3999);
        ChangeAddressActivity change = change(gone);
        pick(change, R.id.changeAddress_s_changeOption, 0);
        View update = change.findViewById(R.id.changeAddress_b_update);
        type(change, R.id.changeAddress_et_contactName, "Olle Ek");
        // A change to the contact alone enables update without any address search.
        assertTrue(update.isEnabled());
        // A changed address is only sent after a search, and a phone has to look like one.
        type(change, R.id.changeAddress_et_edit_city, "Mölndal");
        type(change, R.id.changeAddress_et_contactPhone, "call me");
        click(change.findViewById(R.id.changeAddress_iv_edit_search));
        await(() -> !change.findViewById(R.id.changeAddress_iv_edit_search).isEnabled());
        // After a search, the malformed phone keeps update disabled.
        assertFalse(update.isEnabled());
        type(change, R.id.changeAddress_et_contactPhone, "+46 31 555 011");
        // A phone with a plus sign, digits and spaces is accepted, and update becomes enabled
        // again.
        assertTrue(update.isEnabled());

        // The server's 400 body is shown.
        click(update);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the server's error body, which names the unknown oid, and the screen
        // stays open for another try.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("no port 3999"));
        assertFalse(change.isFinishing());
    }

    @Test
    public void addressIsReplacedByAnExchangePoint() {
        loginWithOrders();
        ChangeAddressActivity change = change(2);
        // Change option 1 replaces the stop's address instead of editing it.
        pick(change, R.id.changeAddress_s_changeOption, 1);
        ListView points = searchExchangePoints(change, "depot");
        // The search for "depot" finds two exchange points, and the second is picked.
        assertEquals(2, points.getAdapter().getCount());
        shadowOf(points).performItemClick(1);
        assertEquals("KRÅKETORPSGATAN", text(change, R.id.changeAddress_tv_selectAddress_streetName));
        type(change, R.id.changeAddress_et_contactName, "Gate guard");
        click(change.findViewById(R.id.changeAddress_b_update));
        assertEquals("DEPOT MÖLNDAL", result(change).getPartyName());

        // The stop at index 2 of order 1001 has oid 3003, so its stored port now carries the
        // exchange point's party, city and coordinates.
        JsonObject stored = port(1001, 3003);
        assertEquals("DEPOT MÖLNDAL", stored.get("partyName").getAsString());
        assertEquals("MÖLNDAL", stored.get("cityName").getAsString());
        assertEquals(57.6405, stored.get("x").getAsDouble(), 1e-9);
        assertEquals(12.0105, stored.get("y").getAsDouble(), 1e-9);
        // The contact typed after choosing the point is stored with the replaced address.
        assertEquals("Gate guard", stored.getAsJsonObject("contactInformation").get("employeeName").getAsString());
    }

    @Test
    public void addressIsReplacedByAFavourite() {
        loginWithOrders();
        // The first port of order 1003 is saved as a favourite in Realm before the screen opens,
        // so the favourites spinner lists it.
        OrderPort favourite = order(1003).getPorts().get(0);
        App.getInstance().getRealm().executeTransaction(realm -> realm.insertOrUpdate(new FavoriteAddress(favourite)));
        ChangeAddressActivity change = change(2);
        pick(change, R.id.changeAddress_s_changeOption, 1);
        // Method item 3 lists favourites, and item 0 of the address spinner is the only one saved.
        pick(change, R.id.changeAddress_s_method, 3);
        pick(change, R.id.changeAddress_s_address, 0);
        // The screen shows the favourite's street upper-cased, whatever its stored case.
        assertEquals(favourite.getStreetName().toUpperCase(), text(change, R.id.changeAddress_tv_selectAddress_streetName));
        click(change.findViewById(R.id.changeAddress_b_update));
        result(change);
        JsonObject stored = port(1001, 3003);
        assertEquals(favourite.getPartyName(), stored.get("partyName").getAsString());
        // The stored x must equal the favourite's own coordinate, so the favourite's position is
        // copied rather than geocoded again.
        assertEquals(favourite.getX(), stored.get("x").getAsDouble(), 1e-9);
    }

    @Test
    public void addressPickedOnTheMapReplacesTheStop() {
        loginWithOrders();
        ChangeAddressActivity change = change(2);
        pick(change, R.id.changeAddress_s_changeOption, 1);
        // Method item 1 picks the address on the map.
        pick(change, R.id.changeAddress_s_method, 1);
        click(change.findViewById(R.id.changeAddress_iv_selectAddress_searchInMap));
        grant(change);
        grant(change);
        // The map screen is opened from the intent that the change screen started, and is later
        // answered with that same intent.
        Intent mapIntent = shadowOf(change).getNextStartedActivity();
        FindAddressInMapActivity find = open(FindAddressInMapActivity.class, mapIntent);
        GoogleMap map = map(find, R.id.map);
        assertEquals(57.7395, map.getCameraTarget().latitude, 1e-9);

        Address found = new Address(Locale.getDefault());
        found.setAddressLine(0, "Storgatan 7, 441 30 Alingsås");
        found.setThoroughfare("Storgatan");
        found.setSubThoroughfare("7");
        found.setLocality("Alingsås");
        found.setCountryName("Sweden");
        found.setPostalCode("441 30");
        found.setLatitude(57.9301);
        found.setLongitude(12.5334);
        FoundGeocoder.found = List.of(found);
        // The latest dialog is remembered, so the one raised by the long click can be told apart
        // from it.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        map.performLongClick(new LatLng(57.93, 12.533));
        // The long click places exactly one marker before the geocoder's answer arrives.
        assertEquals(1, map.getMarkers().size());
        // the geocoder may wait on the network, so the map asks it off the main thread
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != asked);
        // The shadow recorded that the lookup ran off the main looper's thread.
        assertFalse(FoundGeocoder.onMainThread);
        // Confirming the dialog makes the map screen finish with RESULT_OK and the found address.
        yes();
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());

        shadowOf(change).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(find).getResultIntent());
        assertEquals("STORGATAN", text(change, R.id.changeAddress_tv_selectAddress_streetName));
        assertEquals("ALINGSÅS", text(change, R.id.changeAddress_tv_selectAddress_city));
        // A map pick leaves the name field editable, and the typed name is stored upper-cased as
        // the party name.
        assertTrue(change.findViewById(R.id.changeAddress_et_selectAddressName).isEnabled());
        type(change, R.id.changeAddress_et_selectAddressName, "Alingsås Bygg");
        click(change.findViewById(R.id.changeAddress_b_update));
        result(change);
        JsonObject stored = port(1001, 3003);
        assertEquals("ALINGSÅS BYGG", stored.get("partyName").getAsString());
        // x and y come from the geocoder's latitude and longitude, not from the slightly different
        // long-click point.
        assertEquals(57.9301, stored.get("x").getAsDouble(), 1e-9);
        assertEquals(12.5334, stored.get("y").getAsDouble(), 1e-9);
    }

    @Test
    public void stopAddedFromTheCardWithAnotherOrdersPortReloadsTheList() {
        HomeActivity home = loginWithOrders().get();
        // The add icon on the card with TO number 500001 starts the change screen for that order,
        // which the server stores under 1001.
        click(card(home, 500001).findViewById(R.id.iv_locationsAdd));
        Intent add = shadowOf(home).getNextStartedActivity();
        ChangeAddressActivity change = open(ChangeAddressActivity.class, add);
        // The screen opens with change option 2 (add) already selected, which reads as position 3
        // once the hint row is counted.
        assertEquals(2, ((Spinner) change.findViewById(R.id.changeAddress_s_changeOption)).getSelectedItemPosition() - 1);
        // Method item 2 lists the ports of other orders in the address spinner.
        pick(change, R.id.changeAddress_s_method, 2);
        Spinner ports = change.findViewById(R.id.changeAddress_s_address);
        int other = -1;
        // The loop starts at 1 to skip the hint row, and i - 1 turns the position back into the
        // item index that pick expects.
        for (int i = 1; i < ports.getCount(); i++) {
            if (ports.getItemAtPosition(i).toString().startsWith("Möbelhuset")) other = i - 1;
        }
        pick(change, R.id.changeAddress_s_address, other);
        click(change.findViewById(R.id.changeAddress_b_update));
        OrderPort added = result(change);

        var stored = server.store().transportOrder(1001).getAsJsonArray("ports");
        // The new stop is appended, so order 1001 grows from three ports to four, with the new one
        // at index 3.
        assertEquals(4, stored.size());
        assertEquals(added.getPartyName(), stored.get(3).getAsJsonObject().get("partyName").getAsString());
        shadowOf(home).receiveResult(add, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        // Delivering the result to home makes the list reload, and the await waits until the
        // locally read order has the fourth port.
        await(() -> order(1001).getPorts().size() == 4);
    }

    @Test
    public void stopAddedAtAnExchangePointIsGeocodedByItsValidationLevel() {
        loginWithOrders();
        ChangeAddressActivity change = change(0);
        // Change option 2 adds a stop, so the chosen exchange point is appended instead of
        // replacing stop 0.
        pick(change, R.id.changeAddress_s_changeOption, 2);
        ListView points = searchExchangePoints(change, "tagene");
        shadowOf(points).performItemClick(0);
        click(change.findViewById(R.id.changeAddress_b_update));
        // The geocoding type comes from the exchange point's validation level, and the server
        // stores the same value.
        assertEquals("CENTER_ZIP", result(change).getTypeOfGeoCoding());
        JsonObject stored = server.store().transportOrder(1001).getAsJsonArray("ports").get(3).getAsJsonObject();
        assertEquals("TIP TAGENE", stored.get("partyName").getAsString());
        assertEquals("CENTER_ZIP", stored.get("typeOfGeoCoding").getAsString());
        assertEquals(57.788, stored.get("x").getAsDouble(), 1e-9);
    }
}
