/*
 * Shows the load and unload locations of either a transport order or a customer order template as
 * a list, and lets the user open a location on a map, change its address or add or remove it as a
 * favorite. onCreate reads the boolean extra "isTemplateStops" to pick which Parcelable extra to
 * read, and wraps template stops as OrderPort objects so one adapter shows both kinds. The adapter
 * calls back into showMap, changeAddress and favorites through its ClickListener interface. An
 * address change runs in a child activity under request code 3023, and a RESULT_OK from it is
 * passed up to this activity's caller before this screen finishes.
 */
package com.quanoria.alystra.cr.views.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.adapters.LocationItemViewListAdapter;
import com.quanoria.alystra.cr.models.FavoriteAddress;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.customerOrderTemplate.COTemplate;
import com.quanoria.alystra.cr.models.customerOrderTemplate.Stop;
import com.quanoria.alystra.cr.utils.PermissionGrantedCallback;
import com.quanoria.alystra.cr.utils.PermissionsManager;
import com.quanoria.alystra.cr.utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class TransportOrderLocationsActivity extends AppCompatActivity implements LocationItemViewListAdapter.ClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LocationItemViewListAdapter locationItemViewListAdapter;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;

    /**
     * Read only when the intent is not for template stops, so it stays null in template mode.
     */
    private TransportOrder transportOrder;

    /**
     * Read only in template mode, so it stays null when a transport order is shown.
     */
    private COTemplate template;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so that any locale change it makes is in place when the
        // layout and the title string are resolved.
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_transport_order_locations);
        Toolbar toolbar = (Toolbar) findViewById(R.id.locationDetailsToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Must come after setContentView, because it looks up recyclerView and txtEmptyState in
        // the inflated layout.
        ButterKnife.bind(this);

        setTitle(getString(R.string.load_unload_locations));

        // setStatusBarColor exists from API 21 on, and it only takes effect when the window draws
        // the system bar background and the status bar is not translucent, hence the two flag
        // changes first.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // Defaults to false, so a caller that only sends "transportOrder" gets order mode.
        boolean isTemplateStops = getIntent().getBooleanExtra("isTemplateStops", false);
        if(isTemplateStops){
            template = getIntent().getParcelableExtra("template");
        } else {
            transportOrder = getIntent().getParcelableExtra("transportOrder");
        }

        List<OrderPort> ports;
        if(isTemplateStops) {
            ports = new ArrayList<>();
            // Each Stop becomes an OrderPort in a new list, so the adapter deals with one type and
            // the template's own stop list is not changed.
            for (Stop stop : template.getStops()) {
                OrderPort port = new OrderPort(stop);
                ports.add(port);
            }
        } else {
            ports = transportOrder.getPorts();
        }

        // The last flag is true only in order mode when the order's transport leg scheme equals
        // "SEQUENCE" ignoring case, so "sequence" also counts. In template mode the null check
        // makes it false without touching the order.
        locationItemViewListAdapter = new LocationItemViewListAdapter(this, ports,
                this, isTemplateStops,
                (transportOrder != null && transportOrder.getOrder().getTransportLegScheme().equalsIgnoreCase("SEQUENCE")));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(locationItemViewListAdapter);

        // Counts the source list, not ports. In template mode the two sizes are the same, since
        // one port is made per stop.
        if ((isTemplateStops
                ? template.getStops()
                : transportOrder.getPorts())
                .size() == 0)
            txtEmptyState.setVisibility(View.VISIBLE);
        else
            txtEmptyState.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow arrives as android.R.id.home and is handled like the back
        // button.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showMap(final OrderPort orderPort) {
        // Fine location is checked first. Once it is granted, coarse location is checked and
        // requested if needed. The map opens only when a permission is already held or from inside
        // an onPermissionGranted callback.
        if (!PermissionsManager.permissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionsManager.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionGrantedCallback() {
                @Override
                public void onPermissionGranted() {
                    if (!PermissionsManager.permissionGranted(TransportOrderLocationsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        PermissionsManager.requestPermission(TransportOrderLocationsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionGrantedCallback() {
                            @Override
                            public void onPermissionGranted() {
                                openStopMapActivity(orderPort);
                            }
                        });
                    } else {
                        openStopMapActivity(orderPort);
                    }
                }
            });
        } else {
            openStopMapActivity(orderPort);
        }
    }

    /**
     * The port travels to StopMapActivity as the Parcelable extra "orderPort".
     */
    private void openStopMapActivity(final OrderPort orderPort) {
        Intent intent = new Intent(this, StopMapActivity.class);
        intent.putExtra("orderPort", orderPort);
        startActivity(intent);
    }

    @Override
    public void changeAddress(OrderPort orderPort) {
        // Passes on the "orderPorts" list this activity was started with. The request code must
        // match the case in onActivityResult.
        Intent intent = new Intent(this, ChangeAddressActivity.class);
        intent.putExtra("orderPort", orderPort);
        intent.putExtra("transportOrder", transportOrder);
        intent.putExtra("orderPorts", getIntent().getParcelableArrayListExtra("orderPorts"));
        startActivityForResult(intent, 3023);
    }

    @Override
    public void favorites(OrderPort orderPort) {
        // The realm is closed in each of the three ways out of the dialog below: yes, no and
        // cancel.
        final Realm realm = App.getInstance().getRealm();
        // Favorites are matched by the port's oid. No match shows the add dialog, and one or more
        // matches show the remove dialog.
        final RealmResults<FavoriteAddress> result = realm.where(FavoriteAddress.class).equalTo("oid", orderPort.getOid()).findAll();

        if (result.size() == 0){
            new AlertDialog.Builder(this)
                    .setMessage(R.string.locationCard_favoritesAddDialog_message)
                    .setPositiveButton(R.string.locationCard_favoritesAddDialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FavoriteAddress favoriteAddress = new FavoriteAddress(orderPort);
                            // Realm accepts writes only inside a transaction. insertOrUpdate adds
                            // the favorite, or overwrites a stored one with the same primary key
                            // if the model has one.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.insertOrUpdate(favoriteAddress);
                                }
                            });

                            // Closing comes after executeTransaction, which runs synchronously on
                            // this thread, so the write has finished by then.
                            realm.close();
                            dialog.dismiss();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        // Back press or an outside touch cancels the dialog without pressing a
                        // button, so the realm is closed here as well.
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            realm.close();
                        }
                    })
                    .setNegativeButton(R.string.locationCard_favoritesAddDialog_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            realm.close();
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
        else{
            new AlertDialog.Builder(this)
                    .setMessage(R.string.locationCard_favoritesRemoveDialog_message)
                    .setPositiveButton(R.string.locationCard_favoritesRemoveDialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Deletes every row in the query result, so duplicate
                                    // favorites with the same oid are removed together.
                                    result.deleteAllFromRealm();
                                }
                            });

                            realm.close();
                            dialog.dismiss();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            realm.close();
                        }
                    })
                    .setNegativeButton(R.string.locationCard_favoritesRemoveDialog_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            realm.close();
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionsManager can deal with the requests made in showMap.
        PermissionsManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3023 is handled. If the address change reports RESULT_OK, this screen
        // reports RESULT_OK to its own caller and closes, and any other result leaves it open.
        switch(requestCode) {
            case(3023): {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
            break;
        }
    }
}
