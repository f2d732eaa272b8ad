/*
 * Lets the user pick one pickup port of a transport order and records the pickup stop on the
 * server. onCreate reads the order from the launching intent and closes at once if it is absent.
 * setupSpinner then fills a spinner with the order's ports whose work type is PICKUP_WORK_TYPE.
 * The spinner listener keeps selectedPort in step with the choice, and validateButtons and
 * onPrepareOptionsMenu enable and tint the pickup action only while a port is selected. Tapping
 * that action runs executeStop, which secures fine-location permission, reads the most accurate
 * last known fix and sends a PutExecuteStopRequest; success returns RESULT_OK and closes the
 * screen.
 */
package com.quanoria.alystra.cr.views.activities;

import android.Manifest;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.adapters.FinishOrPickupOrderPortArrayAdapter;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.UpdatedLocation;
import com.quanoria.alystra.cr.utils.PermissionGrantedCallback;
import com.quanoria.alystra.cr.utils.PermissionsManager;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.PutExecuteStopRequest;
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse;
import com.kaopiz.kprogresshud.KProgressHUD;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

public class PickupOrderActivity extends AppCompatActivity {
    public static String TAG = "PickupOrderActivity";

    /**
     * Populated by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.pickupOrder_locationSpinner)
    MaterialSpinner locationSpinner;

    private TransportOrder transportOrder;

    /**
     * The pickup port currently chosen. Null means none is chosen, which keeps the pickup action
     * disabled.
     */
    private OrderPort selectedPort = null;
    private FinishOrPickupOrderPortArrayAdapter portArrayAdapter;

    KProgressHUD hud;


    LocationManager locationManager;

    /**
     * Kept from onCreateOptionsMenu so validateButtons can reach the pickup item later. It is null
     * until the menu is created, and validateButtons does nothing while it is null.
     */
    Menu menu;

    /**
     * The location sent with the request. It is replaced only when a new fix is found, so a retry
     * without a fix reuses the earlier one, or sends null on the first try.
     */
    UpdatedLocation updatedLocation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.updateDefaultLanguage(getBaseContext());

        setContentView(R.layout.activity_pickup_order);

        Toolbar toolbar = findViewById(R.id.pickupOrder_toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        setTitle(getString(R.string.order_pickup));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        Intent intent = getIntent();
        // The order arrives as a Parcelable extra under the key "transportOrder".
        transportOrder = intent.getParcelableExtra("transportOrder");

        if (transportOrder == null) {
            this.finish();
            return;
        }

        // Runs only once the order is known to be non-null, because setupSpinner reads its ports.
        setupSpinner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pickup_order, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Drawable iconDone = menu.findItem(R.id.action_pickup).getIcon();
        if ( iconDone != null ){
            iconDone.mutate();
            // mutate keeps the tint from changing other uses of the same drawable. The icon is
            // white when a port is chosen and light gray otherwise.
            iconDone.setColorFilter(getResources().getColor(selectedPort != null ? R.color.white : R.color.light_gray), PorterDuff.Mode.SRC_ATOP);
        }

        menu.findItem(R.id.action_pickup).setEnabled(selectedPort != null);

        validateButtons();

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
        // Passes the result on so PermissionsManager can run the callback that executeStop
        // registered.
        PermissionsManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    private void setupSpinner() {
        List<OrderPort> pickupPorts = new ArrayList<>();

        // Counts the pickup ports, so it always equals pickupPorts.size(). It decides below
        // whether the user may choose a port.
        int counter =0;
        for(int i=0; i< transportOrder.getPorts().size(); i++) {
            OrderPort port = transportOrder.getPorts().get(i);
            // Putting the constant first means a null work type simply fails the check.
            if ("PICKUP_WORK_TYPE".equals(port.getWorkType())) {
                counter++;
                pickupPorts.add(port);
            }
        }

        portArrayAdapter  = new FinishOrPickupOrderPortArrayAdapter(this, pickupPorts);

        locationSpinner.setAdapter(portArrayAdapter);
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A negative position means no real port is selected, so both the selection and
                // the adapter's shown port are cleared.
                if ( i >= 0 ) {
                    selectedPort = pickupPorts.get(i);

                    // Gives the adapter the chosen port's dropdown text.
                    portArrayAdapter.setPort(selectedPort.getStringForListsDropdownItem());
                } else {
                    selectedPort = null;
                    portArrayAdapter.setPort("");
                }

                validateButtons();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedPort = null;
                portArrayAdapter.setPort("");

                validateButtons();
            }
        });

        // The selection is locked unless the order's leg scheme is MULTISTOP (case-insensitive)
        // and the order has two or more pickup ports. For example, a MULTISTOP order with three
        // pickup ports leaves the spinner enabled. A single-stop order, or a MULTISTOP order with
        // one pickup port, gets position 1 set and the spinner disabled.
        if ( ! "MULTISTOP".equalsIgnoreCase(transportOrder.getOrder().getTransportLegScheme()) || counter <= 1 ) {
            locationSpinner.setSelection(1);
            locationSpinner.setEnabled(false);
            locationSpinner.setActivated(false);
        } else {
            locationSpinner.setEnabled(true);
            locationSpinner.setActivated(true);
        }
    }


    /**
     * Needs selectedPort to be non-null, which holds because the pickup action is enabled only
     * while a port is chosen. The chosen port's oid is stored on the order as its deliver stop
     * oid, and the request reads it from there.
     */
    public void executeStop() {
        transportOrder.setDeliverStopOid(selectedPort.getOid());

        // The request is sent either from the grant callback or directly when access is already
        // held.
        if ( ! PermissionsManager.permissionGranted(PickupOrderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ) {
            PermissionsManager.requestPermission(PickupOrderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionGrantedCallback() {
                @Override
                public void onPermissionGranted() {
                    getLocationAndExecuteStop();
                }
            });
        } else {
            getLocationAndExecuteStop();
        }
    }


    private void getLocationAndExecuteStop() {
        // The request goes out even when there is no fix, because the location is optional.
        Location location = getLocation();

        if ( location != null ) {
            updatedLocation = new UpdatedLocation(location.getLatitude(), location.getLongitude(), true, location.getAccuracy());
        }


        // Sends the order oid, the chosen stop oid, the location and the "PICKUP" action through
        // the shared request queue. The listeners run when the server replies.
        PutExecuteStopRequest putExecuteStopRequest = new PutExecuteStopRequest(
                transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), transportOrder.getDeliverStopOid(), updatedLocation, "PICKUP",
                new Response.Listener<SimpleStatusResponse>() {
                    @Override
                    public void onResponse(SimpleStatusResponse response) {

                        // Both flags mark the stop as executed and successful on the in-memory
                        // order.
                        transportOrder.setStopDepartureExecuted(true);
                        transportOrder.setStopDepartureExecutedSuccess(true);

                        if (hud != null)
                            hud.dismiss();

                        // RESULT_OK tells the caller that the pickup was recorded.
                        setResult(RESULT_OK);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the stop is marked executed but unsuccessful, and the screen
                        // stays open so the user can tap the action again.
                        transportOrder.setStopDepartureExecuted(true);
                        transportOrder.setStopDepartureExecutedSuccess(false);

                        if (hud != null)
                            hud.dismiss();

                        Toast.makeText(PickupOrderActivity.this, "The pickup could not be recorded. Please try again.", Toast.LENGTH_LONG).show();
                    }
                });

        RequestManager.Companion.getInstance().addToRequestQueue(putExecuteStopRequest);
    }

    public Location getLocation() {
        try {
            // Only enabled providers are asked. Each returns its cached last fix, which may be
            // null or old.
            List<String> providers = locationManager.getProviders(true);
            Location bestLocation = null;
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                // A lower accuracy value means a smaller radius, so the tightest fix wins. For
                // example, a GPS fix at 8 m and a network fix at 40 m give the GPS fix.
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }

            return bestLocation;
        } catch (SecurityException ex) {
            // Reached if location access is not held. This and any other caught exception fall
            // through to return null.
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Applies the same enable and tint rule as onPrepareOptionsMenu, but right away whenever the
     * selection changes.
     */
    public void validateButtons() {
        if ( menu != null ) {

            boolean isValid = selectedPort != null;

            menu.findItem(R.id.action_pickup).setEnabled(isValid);

            Drawable iconDone = menu.findItem(R.id.action_pickup).getIcon();
            if ( iconDone != null ){
                iconDone.mutate();
                iconDone.setColorFilter(getResources().getColor(isValid ? R.color.white : R.color.light_gray), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
