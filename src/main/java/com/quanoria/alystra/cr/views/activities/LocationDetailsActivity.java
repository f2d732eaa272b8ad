/*
 * Shows one stop of a transport order passed in the launching Intent: name, address, stop type,
 * coordinates on a map, planned arrival and departure, contact data and extra information. The
 * user can mark it as a favorite, open the change-address screen, dial the contact or write an
 * email. onCreate reads the order port and transport order extras and closes the screen at once
 * without an order port; setData fills every view and runs again when the change-address screen
 * returns an edited order port. Favorite state lives in Realm, matched on party name, street name,
 * street number and city by the same query in setData and favorite.
 */
package com.quanoria.alystra.cr.views.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.FavoriteAddress;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.regex.Pattern;

public class LocationDetailsActivity extends AppCompatActivity {

  public static final String TAG = "LocationDetailsActivity";

  @BindView(R.id.locationDetails_tv_name) TextView locationDetails_tv_name;
  @BindView(R.id.locationDetails_iv_favorite) ImageView locationDetails_iv_favorite;
  @BindView(R.id.locationDetails_tv_address) TextView locationDetails_tv_address;
  @BindView(R.id.locationDetails_tv_stopType) TextView locationDetails_tv_stopType;
  @BindView(R.id.locationDetails_tv_geocode) TextView locationDetails_tv_geocode;
  @BindView(R.id.locationDetails_tv_arrivalDate) TextView locationDetails_tv_arrivalDate;
  @BindView(R.id.locationDetails_tv_arrivalTime) TextView locationDetails_tv_arrivalTime;
  @BindView(R.id.locationDetails_tv_departureDate) TextView locationDetails_tv_departureDate;
  @BindView(R.id.locationDetails_tv_departureTime) TextView locationDetails_tv_departureTime;
  @BindView(R.id.locationDetails_tv_contactName) TextView locationDetails_tv_contactName;
  @BindView(R.id.locationDetails_tv_contactPhone) TextView locationDetails_tv_contactPhone;
  @BindView(R.id.locationDetails_tv_contactEmail) TextView locationDetails_tv_contactEmail;
  @BindView(R.id.locationDetails_tv_additionalInformation) TextView locationDetails_tv_additionalInformation;

  /**
   * Read nowhere else here; it is only passed on unchanged to the change-address screen.
   */
  private TransportOrder transportOrder;
  /**
   * Non-null once onCreate gets past its check; replaced when the change-address screen returns a
   * new one.
   */
  private OrderPort orderPort;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Utils.updateDefaultLanguage(getBaseContext());
    setContentView(R.layout.activity_location_details);

    Toolbar toolbar = findViewById(R.id.locationDetails_toolbar);
    setSupportActionBar(toolbar);

    // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
    if (Build.VERSION.SDK_INT >= 21) {
      Window window = this.getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    setTitle(getResources().getString(R.string.locations));

    // Binding comes after setContentView and before setData, which writes to every bound view.
    ButterKnife.bind(this);

    Intent intent = getIntent();
    orderPort = intent.getParcelableExtra(IntentExtraKeys.ORDER_PORT);
    transportOrder = intent.getParcelableExtra(IntentExtraKeys.TRANSPORT_ORDER);

    // finish alone does not stop onCreate, so the return keeps setData from running on a null
    // order port.
    if (null == orderPort) {
      finish();
      return;
    }

    setData();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar home arrow behaves like the back key; the superclass result is still returned.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  private void setData() {
    locationDetails_tv_name.setText(orderPort.getPartyName());
    // A Realm instance is opened for this lookup only and closed once the result size has been
    // read.
    Realm realm = App.getInstance().getRealm();
    RealmResults<FavoriteAddress> favoriteAddresses = realm.where(FavoriteAddress.class)
            .equalTo("partyName", orderPort.getPartyName())
            .equalTo("streetName", orderPort.getStreetName())
            .equalTo("streetNumber", orderPort.getStreetNumber())
            .equalTo("cityName", orderPort.getCityName())
            .findAll();
    // No matching row shows the outlined star, one or more matches show the filled star.
    locationDetails_iv_favorite.setImageResource(favoriteAddresses.size() == 0 ? R.drawable.outline_star_outline_black_24 : R.drawable.outline_star_black_24);
    realm.close();

    locationDetails_tv_address.setText(orderPort.getStringForLocationDetailAddress());

    locationDetails_tv_stopType.setText(Utils.getStopTypeTranslation(this, orderPort.getWorkType()));
    // "NONE" in any letter case shows "-"; otherwise, for a system "ABC" with x 1.5 and y 2.0, the
    // text is "ABC: 1.5, 2.0".
    if (orderPort.getCoordinateSystem().equalsIgnoreCase("NONE")) {
      locationDetails_tv_geocode.setText("-");
    } else {
      locationDetails_tv_geocode.setText(orderPort.getCoordinateSystem() + ": " + orderPort.getX() + ", " + orderPort.getY());
    }

    SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.locationDetails_f_map));
    // Once the map is ready the camera moves to x as latitude and y as longitude at zoom 10; this
    // happens whatever coordinate system is set.
    mapFragment.getMapAsync(googleMap -> googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(orderPort.getX(), orderPort.getY()), 10)));

    // Date and time are shown in separate views, both derived from the same planned timestamp.
    locationDetails_tv_arrivalDate.setText(Utils.getDateStringFromLongTimestamp(orderPort.getPlannedArrival()));
    locationDetails_tv_arrivalTime.setText(Utils.getTimeStringFromLongTimestamp(orderPort.getPlannedArrival()));

    locationDetails_tv_departureDate.setText(Utils.getDateStringFromLongTimestamp(orderPort.getPlannedDeparture()));
    locationDetails_tv_departureTime.setText(Utils.getTimeStringFromLongTimestamp(orderPort.getPlannedDeparture()));

    String name = orderPort.getContactInformation().getEmployeeName();
    // Null or empty contact values show "-" here and in the phone, email and
    // additional-information fields below.
    locationDetails_tv_contactName.setText(null != name && name.length() > 0 ? name : "-");

    String phone = orderPort.getContactInformation().getPhone();
    locationDetails_tv_contactPhone.setText(null != phone && phone.length() > 0 ? phone : "-");
    // Text matching the phone pattern from resources becomes a tappable tel: link.
    Linkify.addLinks(locationDetails_tv_contactPhone, Pattern.compile(getString(R.string.phone_number_regex)), "tel:");

    String email = orderPort.getContactInformation().getEmail();
    locationDetails_tv_contactEmail.setText(null != email && email.length() > 0 ? email : "-");
    Linkify.addLinks(locationDetails_tv_contactEmail, Linkify.EMAIL_ADDRESSES);

    String additionalData = orderPort.getAdditionalAddressInfo();
    locationDetails_tv_additionalInformation.setText(null != additionalData && additionalData.length() > 0 ? additionalData : "-");
    // Additional information is scanned for email addresses only, not for phone numbers.
    Linkify.addLinks(locationDetails_tv_additionalInformation, Linkify.EMAIL_ADDRESSES);
  }

  /**
   * The Realm opened here stays open while the dialog is showing; each way out of the dialog (yes,
   * no or cancel) closes it.
   */
  @OnClick(R.id.locationDetails_iv_favorite)
  public void favorite() {

    Realm realm = App.getInstance().getRealm();
    RealmResults<FavoriteAddress> favoriteAddresses = realm.where(FavoriteAddress.class)
            .equalTo("partyName", orderPort.getPartyName())
            .equalTo("streetName", orderPort.getStreetName())
            .equalTo("streetNumber", orderPort.getStreetNumber())
            .equalTo("cityName", orderPort.getCityName())
            .findAll();

    if (favoriteAddresses.size() == 0) {
      // No stored match: ask whether to add this address as a favorite.
      new AlertDialog.Builder(this)
              .setMessage(R.string.locationCard_favoritesAddDialog_message)
              .setPositiveButton(R.string.locationCard_favoritesAddDialog_yes, (dialog, which) -> {
                // The new favorite is built from the current order port, so its four matched
                // fields equal the query's.
                FavoriteAddress favoriteAddress = new FavoriteAddress(orderPort);

                realm.executeTransaction((transactionRealm) -> {
                  // The results are checked again inside the transaction, and any matching rows
                  // present by then are deleted before the insert, leaving one stored row for this
                  // address.
                  if (favoriteAddresses.size() > 0) favoriteAddresses.deleteAllFromRealm();
                  transactionRealm.insertOrUpdate(favoriteAddress);
                });

                // Closed only after the transaction has finished, since the transaction needs the
                // open instance.
                realm.close();
                locationDetails_iv_favorite.setImageResource(R.drawable.outline_star_black_24);
                dialog.dismiss();
              })
              .setOnCancelListener(dialog -> realm.close())
              .setNegativeButton(R.string.locationCard_favoritesAddDialog_no, (dialog, which) -> {
                // Declining still has to close the Realm opened when the star was tapped.
                realm.close();
                dialog.dismiss();
              }).show();
    } else {
      // At least one stored match: ask whether to remove it.
      new AlertDialog.Builder(this)
              .setMessage(R.string.locationCard_favoritesRemoveDialog_message)
              .setPositiveButton(R.string.locationCard_favoritesRemoveDialog_yes, (dialog, which) -> {

                // Every matching row is deleted, not just the first, so the star is outlined
                // afterwards.
                realm.executeTransaction((transactionRealm) -> favoriteAddresses.deleteAllFromRealm());

                realm.close();
                locationDetails_iv_favorite.setImageResource(R.drawable.outline_star_outline_black_24);
                dialog.dismiss();
              })
              .setOnCancelListener(dialog -> realm.close())
              .setNegativeButton(R.string.locationCard_favoritesRemoveDialog_no, (dialog, which) -> {
                realm.close();
                dialog.dismiss();
              }).show();
    }

  }

  /**
   * Forwards the current order port, the transport order and the order-port list from this
   * screen's own launching Intent; request code 3023 is what onActivityResult checks.
   */
  @OnClick(R.id.locationDetails_iv_edit)
  public void edit() {
    Intent intent = new Intent(this, ChangeAddressActivity.class);
    intent.putExtra(IntentExtraKeys.ORDER_PORT, orderPort);
    intent.putExtra(IntentExtraKeys.TRANSPORT_ORDER, transportOrder);
    intent.putParcelableArrayListExtra(IntentExtraKeys.ORDER_PORTS, getIntent().getParcelableArrayListExtra(IntentExtraKeys.ORDER_PORTS));
    // request code of the change address screen
    startActivityForResult(intent, 3023);
  }

  @OnClick(R.id.locationDetails_iv_call)
  public void call() {
    // Numbers of 8 characters or fewer are ignored, e.g. "12345678" does nothing while "123456789"
    // opens the dialer prefilled, without placing the call.
    if (null != orderPort.getContactInformation().getPhone() && orderPort.getContactInformation().getPhone().length() > 8) {
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", orderPort.getContactInformation().getPhone(), null));
      startActivity(intent);
    }
  }

  @OnClick(R.id.locationDetails_iv_email)
  public void email() {
    // Addresses of 3 characters or fewer are ignored, e.g. "a@b" does nothing.
    if (null != orderPort.getContactInformation().getEmail() && orderPort.getContactInformation().getEmail().length() > 3) {
      Intent i = new Intent(Intent.ACTION_SEND);
      // The message/rfc822 type limits the chooser to apps that handle email.
      i.setType("message/rfc822");
      i.putExtra(Intent.EXTRA_EMAIL, new String[]{orderPort.getContactInformation().getEmail()});
      try {
        startActivity(Intent.createChooser(i, "Send mail..."));
      } catch (ActivityNotFoundException ex) {
        // Reached when no installed app can take the send Intent, so the tap ends in a toast
        // instead of a crash.
        Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a result from the change-address screen is handled; other request codes are ignored.
    switch (requestCode) {
      case 3023:
        // A cancelled screen or a result without an order port leaves the shown data unchanged.
        if (resultCode == RESULT_OK && data.hasExtra(IntentExtraKeys.ORDER_PORT)) {
          orderPort = data.getParcelableExtra(IntentExtraKeys.ORDER_PORT);
          // setData also repeats the favorite lookup, so the star follows the edited address.
          setData();
        }
        break;
      default:
        break;
    }
  }
}
