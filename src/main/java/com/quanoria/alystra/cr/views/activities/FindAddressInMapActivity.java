/*
 * Lets the user pick an address by long-pressing a map and sends its parts back to the calling
 * screen. Once the map is ready and a location permission is granted, the camera moves to the
 * optional order port. Each long press drops a marker and starts a background reverse-geocode of
 * that point. The result is shown in a confirmation dialog on the main thread: yes returns the
 * address parts as RESULT_OK extras and finishes, and no clears the map so another point can be
 * tried.
 */
package com.quanoria.alystra.cr.views.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Locale;

public class FindAddressInMapActivity extends AppCompatActivity implements OnMapReadyCallback {

  App app;
  OrderPort orderPort;
  GoogleMap googleMap;
  public static String TAG = FindAddressInMapActivity.class.getSimpleName();


  @BindView(R.id.progressBar) public ProgressBar progressBar;

  @Override protected void onCreate(Bundle savedInstanceState) {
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

    // setStatusBarColor exists only from API 21, and the color takes effect only when the
    // translucent flag is cleared and system bar backgrounds are drawn, hence the two flag changes
    // first.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = this.getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    Intent intent = getIntent();
    // Optional: when absent, orderPort stays null and the map opens without moving the camera.
    orderPort = intent.getParcelableExtra("orderPort");
    setTitle(R.string.changeAddress_method_map);

    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    // onMapReady is called back later with the map, so googleMap stays null until then.
    mapFragment.getMapAsync(this);
  }

  @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
  }

  @Override public boolean onContextItemSelected(MenuItem item) {
    return super.onContextItemSelected(item);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        super.onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public void onMapReady(GoogleMap googleMap) {
    // Setup stops only when both fine and coarse location are denied; either grant is enough.
    // Without a grant the map still shows, but no long-press listener is added, so no address can
    // be picked.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      Log.e(TAG, "No permission");
      return;
    }
    googleMap.setMyLocationEnabled(true);
    googleMap.getUiSettings().setMyLocationButtonEnabled(true);
    googleMap.setTrafficEnabled(true);
    googleMap.getUiSettings().setZoomControlsEnabled(true);

    // Stored before showStop and setupLongClick, which both use the field rather than the
    // parameter.
    this.googleMap = googleMap;
    if(orderPort != null){
      showStop();
    }
    setupLongClick();
  }

  private void showStop() {
    // The port's X is used as latitude and Y as longitude, with a fixed zoom level of 10.
    LatLng stopLoc = new LatLng(orderPort.getX(), orderPort.getY());
    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(stopLoc, 10f));
  }

  private void setupLongClick(){
    googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
      @Override
      public void onMapLongClick(final LatLng point) {
        // Markers accumulate with each long press until the user answers no, which clears them
        // all.
        googleMap.addMarker(new MarkerOptions().position(point).title(point.toString()));
        // The geocoder can wait on the network, so it is asked off the main thread.
        new Thread(() -> getAddressFromGeoCode(point)).start();
      }
    });
  }

  private void getAddressFromGeoCode( final LatLng latLng) {
    Geocoder geocoder = new Geocoder(this, Locale.getDefault());
    List<Address> addresses = null;
    Address address = null;
    try {
      // Asks for up to 10 candidates; only the first supplies street, number, country, postal code
      // and coordinates.
      addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 10);
      address = addresses.get(0);
    } catch (Exception e) {
      e.printStackTrace();
    }

    if(addresses == null || address == null){
      return;
    }

    String title = address.getAddressLine(0);
    final String streetName = address.getThoroughfare();
    final String streetNumber = address.getSubThoroughfare();
    // The city is taken from the first result that has a locality
    String city = null;
    for (Address ad : addresses) {
      if (ad != null && ad.getLocality() != null) {
        city = ad.getLocality();
        break;
      }
    }
    // city is reassigned in the loop, so it is not effectively final and cannot be captured by the
    // listener; this copy can.
    final String finalCity = city;
    final String country = address.getCountryName();
    final String postalCode = address.getPostalCode();
    // These are the coordinates of the geocoded address, not of the tapped point, so the two can
    // differ.
    final double latitude = address.getLatitude();
    final double longitude = address.getLongitude();
    String content = getResources().getText(R.string.changeAddress_street_name) + " : " + streetName + "\n"
            + getResources().getText(R.string.changeAddress_street_number) + " : " + streetNumber + "\n"
            + getResources().getText(R.string.changeAddress_city) + " : " + city + "\n"
            + getResources().getText(R.string.changeAddress_country) + " : " + country + "\n"
            + getResources().getText(R.string.changeAddress_postCode) + " : " + postalCode;


    AlertDialog.Builder builder = new AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(content);

    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent returnIntent = new Intent();
        // The caller reads these keys in its result handling; latitude and longitude are doubles,
        // and the rest are strings that may be null.
        returnIntent.putExtra("searchWithMap_streetName", streetName);
        returnIntent.putExtra("searchWithMap_streetNumber", streetNumber);
        returnIntent.putExtra("searchWithMap_city", finalCity);
        returnIntent.putExtra("searchWithMap_country", country);
        returnIntent.putExtra("searchWithMap_postalCode", postalCode);
        returnIntent.putExtra("searchWithMap_latitude", latitude);
        returnIntent.putExtra("searchWithMap_longitude", longitude);
        setResult(RESULT_OK, returnIntent);
        finish();
      }
    });
    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // clear removes every marker, not only the last one, and leaves the long-press listener in
        // place for another try.
        googleMap.clear();
      }
    });
    // The dialog is shown on the main thread, unless the user has left the screen meanwhile.
    runOnUiThread(() -> {
      if (!isFinishing()) {
        builder.show();
      }
    });
  }
}
