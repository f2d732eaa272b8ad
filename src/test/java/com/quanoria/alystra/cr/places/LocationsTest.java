/*
 * Drives the order screens with Robolectric. details(oid) logs in with seeded orders, opens
 * TransportOrderActivity for one order with its ports as extras, and waits until the progress bar
 * hides. Each test then clicks a card or a stop row and opens the next screen from the intent that
 * the previous activity started. The tests check the equipment, property and locations lists, the
 * stop map after the permission prompts, the hidden change button on order 1003, and the favourite
 * toggle in the list and on the details screen. favourites() reads the app's Realm, so each toggle
 * is checked against storage and not only against the view.
 */
package com.quanoria.alystra.cr.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.FavoriteAddress;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.views.activities.ChangeAddressActivity;
import com.quanoria.alystra.cr.views.activities.EquipmentDetailsActivity;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.activities.LocationDetailsActivity;
import com.quanoria.alystra.cr.views.activities.PropertyDetailsActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderLocationsActivity;

import com.google.android.gms.maps.GoogleMap;
import com.quanoria.alystra.cr.views.activities.StopMapActivity;

import java.util.ArrayList;

import org.junit.Test;

/** Equipment, properties, the locations list, the stops on the card and a stop's details. */
public class LocationsTest extends PlacesTest {

    /**
     * Builds the intent the app itself would send: the order under "transportOrder" and a copy of
     * its ports as a parcelable list under "orderPorts". Waiting until the progress bar is GONE
     * lets the screen finish loading before any card is clicked.
     */
    private TransportOrderActivity details(long oid) {
        loginWithOrders();
        Intent intent = new Intent(context, TransportOrderActivity.class)
                .putExtra("transportOrder", order(oid))
                .putParcelableArrayListExtra("orderPorts", new ArrayList<>(order(oid).getPorts()));
        TransportOrderActivity activity = open(TransportOrderActivity.class, intent);
        await(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Queries Realm with no filter, so it counts every stored favourite address. The tests expect
     * 1 after one add and 0 after the removal, which holds only if none were stored before.
     */
    private static int favourites() {
        return App.getInstance().getRealm().where(FavoriteAddress.class).findAll().size();
    }

    @Test
    public void equipmentPropertiesAndLocationsListOpenFromDetails() {
        TransportOrderActivity activity = details(1001);
        click(activity.findViewById(R.id.cardEquipments));
        // getNextStartedActivity removes the intent it returns, so each later card click is read
        // from a fresh intent. open then builds the target screen from that intent.
        EquipmentDetailsActivity equipment = open(EquipmentDetailsActivity.class, shadowOf(activity).getNextStartedActivity());
        String shown = texts(rows(equipment.findViewById(R.id.equipmentsRecyclerView)));
        assertTrue(shown, shown.contains("Tail lift 1500 kg") && shown.contains("Lift capacity"));

        click(activity.findViewById(R.id.cardProperties));
        PropertyDetailsActivity properties = open(PropertyDetailsActivity.class, shadowOf(activity).getNextStartedActivity());
        shown = texts(rows(properties.findViewById(R.id.propertiesRecyclerView)));
        assertTrue(shown, shown.contains("Door code") && shown.contains("4711") && shown.contains("Call before arrival"));

        click(activity.findViewById(R.id.cardLocations));
        TransportOrderLocationsActivity locations = open(TransportOrderLocationsActivity.class, shadowOf(activity).getNextStartedActivity());
        RecyclerView list = rows(locations.findViewById(R.id.recyclerView));
        // Order 1001 has three ports, so the adapter holds three rows. The first child is the
        // first stop, and its text includes the coordinates after a LAT_LONG prefix.
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        shown = texts(first);
        assertTrue(shown, shown.contains("Nordic Freight Terminal") && shown.contains("Ringögatan 12")
                && shown.contains("Gate 4") && shown.contains("LAT_LONG: 57.7202, 11.9436"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.locationCard_b_change).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.locationCard_b_map).getVisibility());

        // A change of the address closes the list with RESULT_OK.
        click(first.findViewById(R.id.locationCard_b_change));
        Intent change = shadowOf(locations).getNextStartedActivity();
        assertEquals(ChangeAddressActivity.class.getName(), change.getComponent().getClassName());
        // The change screen receives the port of the clicked row, here the first stop with oid
        // 3001.
        assertEquals(3001, ((OrderPort) change.getParcelableExtra("orderPort")).getOid());
        // Handing RESULT_OK back to the list makes the list finish and set RESULT_OK itself.
        shadowOf(locations).receiveResult(change, Activity.RESULT_OK, new Intent());
        assertTrue(locations.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(locations).getResultCode());
    }

    @Test
    public void stopOpensOnTheFullMapAfterLocationPermissions() {
        TransportOrderActivity activity = details(1001);
        click(activity.findViewById(R.id.cardLocations));
        TransportOrderLocationsActivity locations = open(TransportOrderLocationsActivity.class, shadowOf(activity).getNextStartedActivity());
        // Child index 2 is the third stop. Its map button asks for location permissions before it
        // opens anything.
        click(rows(locations.findViewById(R.id.recyclerView)).getChildAt(2).findViewById(R.id.locationCard_b_map));
        // Two rounds of the app's dialog and the system prompt are answered here. Each grant
        // removes one started intent, so the next intent left is the one for StopMapActivity.
        grant(locations);
        grant(locations);
        StopMapActivity stopMap = open(StopMapActivity.class, shadowOf(locations).getNextStartedActivity());
        GoogleMap map = map(stopMap, R.id.map);
        // The full map turns on the my-location and traffic layers and shows a single marker for
        // the chosen stop. Its camera and title also follow that stop.
        assertTrue(map.isMyLocationEnabled() && map.isTrafficEnabled());
        assertEquals(1, map.getMarkers().size());
        assertEquals(57.7395, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(12.1064, map.getCameraTarget().longitude, 1e-9);
        assertEquals("Partille Service", stopMap.getTitle().toString());
    }

    @Test
    public void sequenceOrderOffersNoAddressChange() {
        // Order 1003 shows the same list, but its first row hides the change button while the
        // favourites button stays visible.
        TransportOrderActivity activity = details(1003);
        click(activity.findViewById(R.id.cardLocations));
        TransportOrderLocationsActivity locations = open(TransportOrderLocationsActivity.class, shadowOf(activity).getNextStartedActivity());
        View first = rows(locations.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals(View.GONE, first.findViewById(R.id.locationCard_b_change).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.locationCard_b_favorites).getVisibility());
    }

    @Test
    public void favouriteFromTheLocationsListIsAddedAndRemoved() {
        TransportOrderActivity activity = details(1001);
        click(activity.findViewById(R.id.cardLocations));
        TransportOrderLocationsActivity locations = open(TransportOrderLocationsActivity.class, shadowOf(activity).getNextStartedActivity());
        // This is the second row's favourites button. Each click raises a confirmation dialog, and
        // yes() accepts it before the Realm count is read.
        View favourite = rows(locations.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.locationCard_b_favorites);
        click(favourite);
        yes();
        assertEquals(1, favourites());
        click(favourite);
        yes();
        assertEquals(0, favourites());
    }

    @Test
    public void stopsOnTheCardOpenDetailsDialAndAdd() {
        // The home card of order 500001 lists its three stops inline in a LinearLayout, separately
        // from the locations screen.
        HomeActivity home = loginWithOrders().get();
        View card = card(home, 500001);
        LinearLayout stops = card.findViewById(R.id.ll_locationsList);
        assertEquals(3, stops.getChildCount());
        View second = stops.getChildAt(1);
        String shown = texts(second);
        assertTrue(shown, shown.contains("Kungsgatan") && shown.contains("Sara Lind") && shown.contains("+46 31 555 010"));
        // The third stop has no contact phone (its details show "-"), so its call icon is GONE.
        assertEquals(View.GONE, stops.getChildAt(2).findViewById(R.id.locationItem_iv_call).getVisibility());
        // The hidden map's snapshot fills each stop's thumbnail.
        awaitLater(() -> ((ImageView) stops.getChildAt(2).findViewById(R.id.locationItem_fl_map)).getDrawable() != null);

        // The call icon starts ACTION_DIAL with a URI whose scheme-specific part is the stop's
        // number, unchanged.
        click(second.findViewById(R.id.locationItem_iv_call));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+46 31 555 010", dial.getData().getSchemeSpecificPart());

        click(second.findViewById(R.id.locationItem_iv_fullscreen));
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(LocationDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(3002, ((OrderPort) details.getParcelableExtra("orderPort")).getOid());

        // The add icon opens the same ChangeAddressActivity used for a change, with
        // preselectAddLocation set to true.
        click(card.findViewById(R.id.iv_locationsAdd));
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangeAddressActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("preselectAddLocation", false));
    }

    /**
     * port is the child index in the card's stop list, not an oid: 1 is the second stop (oid 3002)
     * and 2 is the third.
     */
    private LocationDetailsActivity locationDetails(int port) {
        HomeActivity home = loginWithOrders().get();
        View stop = ((LinearLayout) card(home, 500001).findViewById(R.id.ll_locationsList)).getChildAt(port);
        click(stop.findViewById(R.id.locationItem_iv_fullscreen));
        return open(LocationDetailsActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void locationDetailsShowTheStopAndToggleTheFavourite() {
        LocationDetailsActivity details = locationDetails(1);
        String shown = texts(details.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("Kök & Hem") && shown.contains("Kungsgatan") && shown.contains("Sara Lind")
                && shown.contains("kokhem@example.com") && shown.contains("Back entrance")
                && shown.contains("LAT_LONG: 57.7045, 11.964"));
        // The map is centred on the stop.
        GoogleMap map = map(details, R.id.locationDetails_f_map);
        // The camera target equals the stop's coordinates, and the zoom must be exactly 10,
        // compared with zero tolerance.
        assertEquals(57.7045, map.getCameraTarget().latitude, 1e-9);
        assertEquals(11.964, map.getCameraTarget().longitude, 1e-9);
        assertEquals(10f, map.getCameraZoom(), 0f);
        ImageView star = details.findViewById(R.id.locationDetails_iv_favorite);
        click(star);
        yes();
        assertEquals(1, favourites());
        // The star's icon follows the stored state: the filled resource after adding and the
        // outline resource after removing.
        assertEquals(R.drawable.outline_star_black_24, shadowOf(star.getDrawable()).getCreatedFromResId());
        click(star);
        yes();
        assertEquals(0, favourites());
        assertEquals(R.drawable.outline_star_outline_black_24, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void locationDetailsCallAndMailTheContact() {
        LocationDetailsActivity details = locationDetails(1);
        click(details.findViewById(R.id.locationDetails_iv_call));
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+46 31 555 010", dial.getData().getSchemeSpecificPart());

        click(details.findViewById(R.id.locationDetails_iv_email));
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped in a chooser. The ACTION_SEND intent inside carries the
        // contact address as the first EXTRA_EMAIL entry.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("kokhem@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void stopWithoutContactDialsAndMailsNothing() {
        LocationDetailsActivity details = locationDetails(2);
        // The third stop's contact phone shows "-". Clicking call and then mail starts no activity
        // at all.
        assertEquals("-", ((TextView) details.findViewById(R.id.locationDetails_tv_contactPhone)).getText().toString());
        click(details.findViewById(R.id.locationDetails_iv_call));
        click(details.findViewById(R.id.locationDetails_iv_email));
        assertFalse(shadowOf(details).peekNextStartedActivity() != null);
    }
}
