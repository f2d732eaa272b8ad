/*
 * Records pickup stops for a whole group of transport orders with one action. onCreate gets the
 * grouped orders from OrderController. setupLocations finds each order's first port with work type
 * PICKUP_WORK_TYPE, stores it by order oid in ports and lists its text on screen. The pickup
 * action starts a chain that always works on the head of transportOrders: executeStop sets the
 * head's stop oid, getLocationAndExecuteStop sends its request, and on success executeNextStop
 * removes that order and repeats until the list is empty, then returns RESULT_OK. An error halts
 * the chain with the failed order still at the head.
 */
package com.quanoria.alystra.cr.views.activities;

import android.Manifest;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.OrderController;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.UpdatedLocation;
import com.quanoria.alystra.cr.utils.PermissionsManager;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.PutExecuteStopRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickupOrderGroupActivity extends AppCompatActivity {
    public static String TAG = "PickupOrderGroupActivity";

    @BindView(R.id.pickupOrderGroup_tv_locationList)
    TextView pickupOrderGroup_tv_locationList;
    @BindView(R.id.pickupOrderGroup_pb_progress)
    ProgressBar progressBar;

    private ArrayList<TransportOrder> transportOrders;

    private LocationManager locationManager;
    /**
     * Maps an order's transport order oid to its first pickup port. Orders without a pickup port
     * have no entry.
     */
    private Map<Long, OrderPort> ports = new HashMap<>();
    /**
     * Filled on the first fix found and reused for every later order in the group, so one location
     * is sent for all of its stops.
     */
    private UpdatedLocation updatedLocation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.updateDefaultLanguage(getBaseContext());

        setContentView(R.layout.activity_pickup_order_group);

        Toolbar toolbar = findViewById(R.id.pickupOrderGroup_toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        ButterKnife.bind(this);

        setTitle(getString(R.string.order_pickup));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        OrderController orderController = new OrderController();
        // Orders are removed from this list as their stops complete, so it also tracks the work
        // that remains.
        transportOrders = orderController.getGroupedTransportOrders();

        setupLocations();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pickup_order, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The icon is always white and the action is never disabled here, because this screen has
        // no selection to wait for.
        Drawable iconDone = menu.findItem(R.id.action_pickup).getIcon();
        if ( iconDone != null ){
            iconDone.mutate();
            iconDone.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        } else if (item.getItemId() == R.id.action_pickup) {
            executeStop();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    private void setupLocations() {
        StringBuilder portsString = new StringBuilder();

        for(int x=0; x<transportOrders.size(); x++) {
            TransportOrder order = transportOrders.get(x);

            OrderPort firstPort = null;
            // Only the first pickup port of each order counts; break ends the search there.
            for (OrderPort orderPort : order.getPorts()) {
                if ("PICKUP_WORK_TYPE".equals(orderPort.getWorkType())) {
                    firstPort = orderPort;
                    ports.put(order.getTransportOrderIdentifier().getTransportOrderOid(), firstPort);
                    break;
                }
            }

            if (firstPort != null) {
                // Each entry is framed by line breaks. For example, two orders with ports A and B
                // give "\nA\n\nB\n", which leaves a blank line between them.
                portsString.append("\n");
                portsString.append(firstPort.getStringForListsDropdownItem());
                portsString.append("\n");
            }
        }

        pickupOrderGroup_tv_locationList.setText(portsString.toString());
    }


    /**
     * Expects transportOrders to hold at least one order, because the head is read with get(0).
     */
    public void executeStop() {

        // The bar stays shown across the whole chain and is hidden either at its end or on an
        // error.
        progressBar.setVisibility(View.VISIBLE);

        final TransportOrder transportOrder = transportOrders.get(0);
        // Needs a port entry for the head order, which setupLocations made only if it has a pickup
        // port. An order without one has no pickup stop to execute, so it is passed over.
        final OrderPort port = ports.get(transportOrder.getTransportOrderIdentifier().getTransportOrderOid());
        if ( port == null ) {
            executeNextStop(transportOrder);
            return;
        }
        // Stored on the order so that getLocationAndExecuteStop can read it back for the request.
        transportOrder.setDeliverStopOid(port.getOid());


        if ( ! PermissionsManager.permissionGranted(PickupOrderGroupActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ) {
            // Permission is checked for each order, but once it is granted the direct branch below
            // runs.
            PermissionsManager.requestPermission(PickupOrderGroupActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, () -> getLocationAndExecuteStop());
        } else {
            getLocationAndExecuteStop();
        }
    }


    /**
     * Takes the order that is done, or passed over, off the list, then executes the next one or
     * closes the screen when none is left.
     */
    private void executeNextStop(TransportOrder transportOrder) {
        transportOrders.remove(transportOrder);

        // An empty list means every order was handled, so the screen closes with RESULT_OK.
        if ( transportOrders.size() == 0 ) {
            progressBar.setVisibility(View.GONE);

            setResult(RESULT_OK);
            finish();
        } else {
            // Continues with the new head order. For an order that was passed over this happens
            // synchronously; for one that was sent it happens from the response listener.
            executeStop();
        }
    }

    private void getLocationAndExecuteStop() {
        final TransportOrder transportOrder = transportOrders.get(0);

        // A fix is sought only while none is held. If none is found, the request carries null and
        // the next order tries again.
        if ( updatedLocation == null ) {
            Location location = getLocation();

            if (location != null) {
                updatedLocation = new UpdatedLocation(location.getLatitude(), location.getLongitude(), true, location.getAccuracy());
            }
        }

        // Sends the order oid, the stop oid, the location and the "PICKUP" action, just as the
        // single-order screen does.
        PutExecuteStopRequest putExecuteStopRequest = new PutExecuteStopRequest(
                transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), transportOrder.getDeliverStopOid(), updatedLocation, "PICKUP",

                response -> {
                    transportOrder.setStopDepartureExecuted(true);
                    transportOrder.setStopDepartureExecutedSuccess(true);

                    // Only success advances the chain, so requests go out one at a time in list
                    // order.
                    executeNextStop(transportOrder);
                }, error -> {
                    // The chain stops here. The failed order stays at the head, so tapping the
                    // action again resumes from it.
                    progressBar.setVisibility(View.GONE);

                    transportOrder.setStopDepartureExecuted(true);
                    transportOrder.setStopDepartureExecutedSuccess(false);
                });


        RequestManager.Companion.getInstance().addToRequestQueue(putExecuteStopRequest);
    }

    public Location getLocation() {
        try {
            // Returns the enabled providers' last known fix with the smallest accuracy radius, or
            // null if there is none or an exception is caught.
            List<String> providers = locationManager.getProviders(true);
            Location bestLocation = null;
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }

            return bestLocation;
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
