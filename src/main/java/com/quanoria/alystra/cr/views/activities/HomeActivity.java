/*
 * Hosts the main screen: a toolbar and a navigation drawer whose menu entries swap fragments into
 * the R.id.frame container, plus a drawer header showing the app version and the stored user's
 * name, unit and vehicle. onCreate inflates the layout and binds views, then calls setupDrawer,
 * which builds the menu, picks the first fragment from intent extras and finally calls
 * setupHeader. Drawer taps map a menu item id back to a DrawerMenuItem by list index. Logout asks
 * the server, then in either outcome clears local user and order data, stops the location and
 * messaging services and opens LoginActivity.
 */
package com.quanoria.alystra.cr.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.assent.Assent;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.Variable;
import com.quanoria.alystra.cr.controllers.OrderController;
import com.quanoria.alystra.cr.models.DrawerMenuItem;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.services.GeopositionSendingService;
import com.quanoria.alystra.cr.utils.CPreferenceManager;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.views.fragments.COTemplatesFragment;
import com.quanoria.alystra.cr.views.fragments.ChatFragment;
import com.quanoria.alystra.cr.views.fragments.MiscellaneousFragment;
import com.quanoria.alystra.cr.views.fragments.OrderHistoryFragment;
import com.quanoria.alystra.cr.views.fragments.OrderListFragment;
import com.quanoria.alystra.cr.views.fragments.SettingsFragment;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.PutUserLogoutRequest;
import com.quanoria.alystra.cr.xmpp.XmppMessagingService;
import com.quanoria.alystra.cr.xmpp.XmppMessagingServiceRestarter;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener {
  public static String TAG = "HomeActivity";
  /**
   * Built in setupDrawer. Each entry's position equals the id of the menu item made for it, which
   * onNavigationItemSelected relies on.
   */
  ArrayList<DrawerMenuItem> items;
  @BindView(R.id.nav_view)
  NavigationView navigationView;

  /**
   * Set when the start intent carries a transportOrderOid extra other than -1. It stays true until
   * an order list fragment is created, either at start or from the drawer, and is then cleared so
   * the selection happens once.
   */
  private boolean selectOrder = false;
  /**
   * Only meaningful while selectOrder is true; a missing extra yields -1, which never sets
   * selectOrder.
   */
  private int orderOidToSelect;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Utils.updateDefaultLanguage(getBaseContext());

    /* -----------------------------------------------------------------------------------------
     * Setup toolbar in App
     */
    setContentView(R.layout.activity_home);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    // get Intent extra
    if ((orderOidToSelect = getIntent().getIntExtra("transportOrderOid", -1)) != -1)
      selectOrder = true;


    /* -----------------------------------------------------------------------------------------
     * Initialize Butterknife
     */
    ButterKnife.bind(this);

    /* -----------------------------------------------------------------------------------------
     * Setup Drawer
     */
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    // The anonymous subclass only forwards onDrawerOpened to the base class, so it behaves like a
    // plain ActionBarDrawerToggle.
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

      /** Called when a drawer has settled in a completely open state. */
      @Override
      public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
      }
    };
    // Registering the toggle as drawer listener lets it update the toolbar's drawer icon on open
    // and close; syncState then matches the icon to the drawer's current state.
    drawer.setDrawerListener(toggle);
    toggle.syncState();

    // navigationView is only set by ButterKnife.bind above, so this line and setupDrawer must stay
    // after that call.
    navigationView.setNavigationItemSelectedListener(this);
    setupDrawer(savedInstanceState);
  }


  /**
   * Menu item ids come from counter in list order: 0 for the order list through 6 for logout.
   * Group 1 items use order 1 and settings and logout use order 2, so menu positions match the ids
   * too, which getItem(5) and getItem(3) below depend on. Reordering items, or adding a type with
   * no branch, breaks the index-to-id match.
   */
  public void setupDrawer(Bundle savedInstanceState) {
    items = new ArrayList<>();
    items.add(new DrawerMenuItem(1));
    items.add(new DrawerMenuItem(6));
    items.add(new DrawerMenuItem(10));
    items.add(new DrawerMenuItem(4));
    items.add(new DrawerMenuItem(8));
    items.add(new DrawerMenuItem(7));
    items.add(new DrawerMenuItem(9));

    int counter = 0;

    Menu menu = navigationView.getMenu();
    for (DrawerMenuItem item : items) {
      // Each type has one branch; only settings and logout leave out the arrow action view.
      if (item.getType() == 1)
        menu.add(1, counter++, 1, getResources().getString(R.string.orderlist)).setIcon(R.drawable.baseline_list_black_24).setActionView(R.layout.menu_item_with_arrow);
      else if (item.getType() == 6)
        menu.add(1, counter++, 1, getResources().getString(R.string.templates)).setIcon(R.drawable.baseline_tab_unselected_black_24).setActionView(R.layout.menu_item_with_arrow);
      else if (item.getType() == 10)
        menu.add(1, counter++, 1, getResources().getString(R.string.order_history)).setIcon(R.drawable.baseline_access_time_black_18).setActionView(R.layout.menu_item_with_arrow);
      else if (item.getType() == 4)
        menu.add(1, counter++, 1, getResources().getString(R.string.messages)).setIcon(R.drawable.baseline_email_black_24).setActionView(R.layout.menu_item_with_arrow);
      else if (item.getType() == 8)
        menu.add(1, counter++, 1, getResources().getString(R.string.miscellaneous)).setIcon(R.drawable.digging_man2).setActionView(R.layout.menu_item_with_arrow);
      else if (item.getType() == 7)
        menu.add(2, counter++, 2, getResources().getString(R.string.settings)).setIcon(R.drawable.baseline_settings_applications_black_24);
      else if (item.getType() == 9) {
        menu.add(2, counter++, 2, getResources().getString(R.string.logout)).setIcon(R.drawable.baseline_power_settings_new_black_24);
      }
    }

    // Extras are checked in priority order: a language change from settings opens
    // SettingsFragment, otherwise a message notification opens ChatFragment, otherwise a fresh
    // start opens the order list.
    boolean comingFromLanguageChange = getIntent().getBooleanExtra(Variable.CHANGE_LANGUAGE_FROM_SETTINGS, false);
    boolean comingFromNotification = getIntent().getBooleanExtra("newMessage", false);

    if (comingFromLanguageChange) {
      getSupportFragmentManager().beginTransaction().replace(R.id.frame, new SettingsFragment()).commit();
      // Position 5 is the settings entry and position 3 below is the messages entry, given the
      // item order built above.
      navigationView.setCheckedItem(navigationView.getMenu().getItem(5).setCheckable(true));
    }
    else if (comingFromNotification) {
      getSupportFragmentManager().beginTransaction().replace(R.id.frame, new ChatFragment()).commit();
      navigationView.setCheckedItem(navigationView.getMenu().getItem(3).setCheckable(true));
    }
    else if (savedInstanceState == null) {
      OrderListFragment fragment = new OrderListFragment();
      getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
      navigationView.getMenu().getItem(0).setCheckable(true);
      // Checks by id; id 0 is the order list entry.
      navigationView.setCheckedItem(0);

      if(selectOrder) {
        selectOrder = false;
        fragment.selectOrderByOid(orderOidToSelect);
      }
    }
    // inflateHeaderView adds a new header view on each call, so calling setupDrawer again would
    // stack another header.
    setupHeader();
  }

  public void setupHeader() {
    View headerLayout = navigationView.inflateHeaderView(R.layout.nav_header_home);
    TextView txtVersion = headerLayout.findViewById(R.id.txtVersion);
    TextView txtUsername = headerLayout.findViewById(R.id.txtUsername);
    TextView txtUnit = headerLayout.findViewById(R.id.txtUnit);
    TextView txtVehicle = headerLayout.findViewById(R.id.txtVehicle);

    try {
      // Shows text such as "v 1.4(27)" for versionName 1.4 and versionCode 27. If the package
      // lookup fails, the text keeps its layout value.
      String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
      txtVersion.setText("v " + versionName + "(" + versionCode + ")");
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    User user = new User();
    user.loadUser(getBaseContext());
    txtUsername.setText(user.getUserName());

    // Unit and vehicle are written only when present, so a null keeps the header's default text.
    if (user.getUnitId() != null)
      txtUnit.setText(user.getUnitId());

    if (user.getVehicleId() != null)
      txtVehicle.setText(user.getVehicleId());
  }

  @Override
  public void onBackPressed() {
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    // A back press while the drawer is open only closes the drawer; the activity is left only when
    // the drawer is already closed.
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else {
      // The skip flag is stored before the geoposition service is stopped, the same order
      // performLogout uses.
      new CPreferenceManager(this).setBooleanValue("skipRestartingGeopositionService", true);
      stopService(new Intent(this, GeopositionSendingService.class));
      super.onBackPressed();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returns true without inflating anything, so the options menu has no entries.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_settings) {
      // Consumed with no action taken.
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @SuppressWarnings("StatementWithEmptyBody")
  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    // Handle navigation view item clicks here.
    int id = item.getItemId();
    // The item id is the counter value from setupDrawer, so it indexes items directly.
    DrawerMenuItem selecteditem = items.get(id);
    item.setCheckable(true);
    navigationView.setCheckedItem(id);
    // Hides the soft keyboard from whichever field had it before the fragment is switched.
    InputMethodManager imm = (InputMethodManager)getSystemService(
        Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(navigationView.getWindowToken(), 0);

    // Created for every tap; the logout branch never commits it.
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

    if (selecteditem.getType() == 1) {
      OrderListFragment fragment = new OrderListFragment();
      ft.replace(R.id.frame, fragment);
      ft.commit();

      // A pending order selection from the start intent is applied to the first order list shown.
      if(selectOrder) {
        selectOrder = false;
        fragment.selectOrderByOid(orderOidToSelect);
      }

    } else if (selecteditem.getType() == 6) {
      COTemplatesFragment fragment = new COTemplatesFragment();
      ft.replace(R.id.frame, fragment);
      ft.commit();

    } else if (selecteditem.getType() == 4) {
      ChatFragment fragment = new ChatFragment();
      ft.replace(R.id.frame, fragment);
      ft.commit();

    } else if (selecteditem.getType() == 8) {
      MiscellaneousFragment fragment = new MiscellaneousFragment();
      ft.replace(R.id.frame, fragment);
      ft.commit();

    } else if (selecteditem.getType() == 7) {
      SettingsFragment fragment = new SettingsFragment();
      ft.replace(R.id.frame, fragment);
      ft.commit();

    } else if (selecteditem.getType() == 9) {
      // Logout does not change the fragment; the drawer still closes below.
      userLogout();
    } else if (selecteditem.getType() == 10) {
      OrderHistoryFragment fragment = new OrderHistoryFragment();
      ft.replace(R.id.frame, fragment);
      ft.commit();
    }

    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    drawer.closeDrawer(GravityCompat.START);

    return true;

  }

  /**
   * Sends the logout request through the shared queue. The success and error callbacks both call
   * performLogout, so the local logout happens whether or not the server accepts the request.
   */
  public void userLogout() {
    RequestManager.Companion.getInstance().addToRequestQueue(new PutUserLogoutRequest(response -> {
      performLogout();
    }, error -> {
      performLogout();
    }));
  }

  private void performLogout() {
    /*
     * Clear user / order Data
     */

    User user = new User();
    user.loadUser(this);
    user.setLogout(this);
    OrderController orderController = new OrderController();
    orderController.clearTransportOrderTable(this);

    /*
     * Stop services, reset preferenceManager data
     */
    CPreferenceManager preferenseManager = new CPreferenceManager(this);
    // lastUpdate is reset to 0 along with the cleared order table.
    preferenseManager.setLongValue("lastUpdate", 0L);
    preferenseManager.setBooleanValue("skipRestartingGeopositionService", true);
    stopService(new Intent(this, GeopositionSendingService.class));
    // skip() is called on the restarter before the messaging service is stopped, in the same way
    // the preference flag is set before the geoposition service is stopped.
    XmppMessagingServiceRestarter.skip();
    stopService(new Intent(this, XmppMessagingService.class));
    /*
     * Redirect to next activity
     */
    Intent intent = new Intent(this, LoginActivity.class);
    startActivity(intent);
    // finish removes HomeActivity from the back stack, so pressing back on the login screen does
    // not return here.
    this.finish();
  }

  private void requestPermissions()
  {
    // Background location is checked only on Android 10 (Q) and later, where it is a separate
    // permission; fine location is checked on every version. If either one is missing, the dialog
    // is shown.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            !Assent.isPermissionGranted("android.permission.ACCESS_BACKGROUND_LOCATION")) ||
            !Assent.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")) {
      final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
      alertDialog.setMessage("for correct location updating please turn location permission on for all times in app setting");
      alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
              (dialog, which) -> {
                dialog.dismiss();
                // Opens the system details page for this app, identified by a package: URI built
                // from the package name, where the user can change its permissions.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
              });

      // Cancel only closes the dialog; no permission is requested.
      alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
              (dialog, which) -> dialog.dismiss());
      alertDialog.show();
    }

  }
}
