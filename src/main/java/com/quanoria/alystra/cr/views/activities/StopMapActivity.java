/*
 * Shows a single stop on a Google map. The stop arrives as an OrderPort extra, and the screen
 * closes at once if it is missing. When the map fragment reports readiness, onMapReady turns on
 * the map controls, stores the map and places a marker labelled with the party name at the stop,
 * zoomed to level 10. showStop and showStops both draw on the stored googleMap, so they depend on
 * onMapReady having run first.
 */
package com.quanoria.alystra.cr.views.activities;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.utils.PermissionsManager;
import com.quanoria.alystra.cr.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;

import java.util.HashMap;

public class StopMapActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * The stop to display. Its getX and getY values are used as latitude and longitude.
     */
    OrderPort orderPort;

    @BindView(R.id.progressBar) public ProgressBar progressBar;
    LinearLayout rootLayout;

    GoogleMap googleMap;

    /**
     * Maps each placed marker to an index. showStops records its marker here under 0.
     */
    HashMap<Marker, Integer> markers;


    int navigatePosition;

    Context context;
    App app;

    public static String TAG = "StopMapActivity";

    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_stop_map);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }

        ButterKnife.bind(this);

        orderPort = getIntent().getParcelableExtra("orderPort");
        if (null == orderPort) {
            // finish alone does not end onCreate, so the return keeps the map from being set up
            // without a stop.
            finish();
            return;
        }

        setTitle(orderPort.getPartyName());

        // The layout must contain a SupportMapFragment with the id map. getMapAsync calls
        // onMapReady on this activity once the map is loaded.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Makes the same marker and camera move as showStop, and also records the marker in markers
     * and adds its position to a bounds builder.
     */
    public void showStops() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        IconGenerator iconFactory = new IconGenerator(this);
        LatLng stopLoc = new LatLng(orderPort.getX(), orderPort.getY());
        Bitmap iconBitmap = iconFactory.makeIcon(orderPort.getPartyName());
        Marker marker = googleMap.addMarker(new MarkerOptions()
                .position(stopLoc)
                .icon(BitmapDescriptorFactory.fromBitmap(iconBitmap)));
        builder.include(stopLoc);
        markers.put(marker, 0);

        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(stopLoc, 10));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow acts as back, and the event is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        Log.d(TAG, "Map is ready");
        // The location layer needs the permission, which can have been withdrawn since the list
        // screen asked for it. The stop is shown either way.
        if (PermissionsManager.permissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            map.setMyLocationEnabled(true);
        }
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.setTrafficEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);

        // Stored before showStop runs, because showStop draws on the field rather than on the
        // parameter.
        googleMap = map;

        showStop();
    }

    /**
     * Places a marker whose icon is the party name drawn as a bitmap by IconGenerator, then
     * animates the camera to the stop at zoom 10.
     */
    private void showStop() {
        IconGenerator iconFactory = new IconGenerator(this);
        LatLng stopLoc = new LatLng(orderPort.getX(), orderPort.getY());
        Bitmap iconBitmap = iconFactory.makeIcon(orderPort.getPartyName());
        googleMap.addMarker(new MarkerOptions()
                .position(stopLoc)
                .icon(BitmapDescriptorFactory.fromBitmap(iconBitmap)));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(stopLoc, 10));
    }
}
