/*
 * Shows transport orders either as a pager of cards or as a vertical list, picked by a stored
 * preference, and turns card actions into server requests, Realm writes or other screens. The
 * shared transportOrders list is filled by fixTransportOrderList from OrderController, through the
 * saved filter or a consignment search, then sorted, and whichever adapter is active is notified.
 * Downloads start in downloadNewTransportOrders. It may first refresh the app configuration, at
 * most once a day, before the order-list request whose success reloads through OrderController.
 * Accept, reject and start requests then fetch or drop the single order and update it in place in
 * the list.
 */
package com.quanoria.alystra.cr.views.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.Variable;
import com.quanoria.alystra.cr.adapters.TransportOrderListAdapter;
import com.quanoria.alystra.cr.adapters.TransportOrderPagerAdapter;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.controllers.OrderController;
import com.quanoria.alystra.cr.models.Activity;
import com.quanoria.alystra.cr.models.AlystraTransportOrderDeviation;
import com.quanoria.alystra.cr.models.ErrorType;
import com.quanoria.alystra.cr.models.FilterStatus;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.models.TransportCharge;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.TransportOrderExpanse;
import com.quanoria.alystra.cr.models.TransportOrderGroupPersistent;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.utils.CPreferenceManager;
import com.quanoria.alystra.cr.utils.ExpirationChecker;
import com.quanoria.alystra.cr.utils.TransportOrderSorting;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.utils.ViewUtil;
import com.quanoria.alystra.cr.viewControllers.TransportOrderOperativeViewController;
import com.quanoria.alystra.cr.views.activities.ChangeAddressActivity;
import com.quanoria.alystra.cr.views.activities.EditActivityActivity;
import com.quanoria.alystra.cr.views.activities.FinishOrderActivity;
import com.quanoria.alystra.cr.views.activities.OrderGroupActivity;
import com.quanoria.alystra.cr.views.activities.PickupOrderActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderDeviationActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderDeviationDetailsActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderGoodItemsActivity;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.base.VolleyErrorUtil;
import com.quanoria.alystra.cr.volley.requests.DeleteCustomerOrderRequest;
import com.quanoria.alystra.cr.volley.requests.GetMobileAppConfigurationRequest;
import com.quanoria.alystra.cr.volley.requests.GetTransportOrderDeviationsRequest;
import com.quanoria.alystra.cr.volley.requests.GetTransportOrderListRequest;
import com.quanoria.alystra.cr.volley.requests.GetTransportOrderRequest;
import com.quanoria.alystra.cr.volley.requests.PutAcceptTransportOrderRequest;
import com.quanoria.alystra.cr.volley.requests.PutRejectTransportOrderRequest;
import com.quanoria.alystra.cr.volley.requests.PutStartTransportOrderRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The adapters receive this fragment as their ClickListener, so every card button ends in one of
 * the action methods below. A swipe-to-refresh gesture maps to the same download as the refresh
 * menu item.
 */
public class OrderListFragment extends Fragment implements TransportOrderOperativeViewController.ClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public static final String TAG = "OrderListFragment";

    @BindView(R.id.ordersPager)
    ViewPager ordersPager;
    @BindView(R.id.ordersCounter)
    TextView ordersCounter;
    @BindView(R.id.orderList)
    RecyclerView orderList;
    /**
     * Built once in onCreateView and handed to both adapters. Later code only clears, refills,
     * inserts into or removes from this one list and never assigns a new one.
     */
    ArrayList<TransportOrder> transportOrders;
    TransportOrderPagerAdapter transportOrderPagerAdapter;

    TransportOrderListAdapter transportOrderListAdapter;
    @BindView(R.id.orderList_ll_groupSizeLayout)
    LinearLayout orderList_ll_groupSizeLayout;
    @BindView(R.id.orderList_tv_groupSize)
    TextView orderList_tv_groupSize;

    private Menu menu;

    /**
     * When isSearchList is set and searchQuery is not empty, fixTransportOrderList ignores the
     * filter. It keeps only orders whose consignment id equals searchQuery, and only while
     * searchScanOrder is true.
     */
    boolean searchScanOrder;
    String searchQuery;
    boolean isSearchList;
    JsonPersistentController jsonPersistentController;
    MobileAppConfiguration mobileAppConfiguration;

    /**
     * Loaded from saved state in onCreateView and saved again when the filter dialog is confirmed.
     * It holds the four status flags and the sort type used by fixTransportOrderList and
     * sortOrders.
     */
    FilterStatus filterStatus;

    OrderController orderController;
    /**
     * -1 means no order is to be selected. Any other value is compared with getOid() of each shown
     * order after a successful download in pager mode.
     */
    private int orderOidToSelect = -1;

    /**
     * Only the exact string "PAGER" selects the pager. Any other stored value selects the
     * RecyclerView list.
     */
    private String viewType = "PAGER";

    /**
     * Stays null until the map fragment's async callback delivers the map, which is then passed on
     * to mapCapturer as well.
     */
    GoogleMap googleMap = null;
    private MapCapturer mapCapturer;
    /**
     * Kept so that setupPager can detach the previous listener before adding a new one. Each
     * rebuild of the pager would otherwise stack another listener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Created on the first deviation response and keyed by transport order oid. A later response
     * for the same oid overwrites its entry.
     */
    private Map<Long, ArrayList<AlystraTransportOrderDeviation>> transportOrderDeviations;

    @BindView(R.id.orderList_fl_map)
    FrameLayout orderList_fl_map;

    @BindView(R.id.orderlist_ll_root)
    LinearLayout root;

    public OrderListFragment() {
    }

    /**
     * Stores both strings in the arguments bundle so onCreate can read them back, including after
     * the fragment is recreated by the system.
     */
    public static OrderListFragment newInstance(String param1, String param2) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
        // Binding must happen first, because every @BindView field used below is null until it
        // runs.
        ButterKnife.bind(this, view);
        getActivity().setTitle(getResources().getString(R.string.orderlist));

        // The capturer is created while googleMap is still null, because both adapters need it
        // before the map is ready. The map is set on it later in the getMapAsync callback.
        mapCapturer = new MapCapturer(googleMap, root);

        orderController = new OrderController();
        transportOrders = new ArrayList<>();
        filterStatus = new FilterStatus();
        filterStatus.load(getActivity());
        jsonPersistentController = new JsonPersistentController();
        mobileAppConfiguration = jsonPersistentController.getMobileAppConfiguration(getActivity());
        CPreferenceManager cPreferenceManager = new CPreferenceManager(getContext());
        // The preference can be missing, and then the default "PAGER" stays.
        String newViewType = cPreferenceManager.getStringValue(Variable.ORDER_LIST_VIEW_TYPE_ATTRIBUTE);
        if (newViewType != null) {
            viewType = newViewType;
        }
        if ("PAGER".equals(viewType)) {
            setupPager();
        } else {
            setupList();
        }
        // Fills the adapter with the orders already held by OrderController before any download.
        fixTransportOrderList();
        setHasOptionsMenu(true);
        // Only set when selectOrderByOid ran before the view was created. Posting defers the
        // download until the view is attached, so the pager exists when the selection is applied.
        if (orderOidToSelect != -1) {
            view.post(this::downloadNewTransportOrders);
        }
        SupportMapFragment supportMapFragment = new SupportMapFragment();
        // The map fragment is placed through this fragment's child fragment manager into its
        // container.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.orderList_fl_map, supportMapFragment)
                .commit();
        supportMapFragment.getMapAsync(googleMap -> {
            this.googleMap = googleMap;
            mapCapturer.setGoogleMap(googleMap);

        });
        updateGroupCounter();
        orderList_tv_groupSize.setOnClickListener(v -> {
            final Intent intent = new Intent(getActivity(), OrderGroupActivity.class);
            // Request code 6004 is handled in onActivityResult, where RESULT_OK triggers a fresh
            // download.
            startActivityForResult(intent, 6004);
        });
        return view;
    }

    /**
     * Writes one TransportOrderExpanse per order currently shown, keyed by getOid().
     * insertOrUpdate overwrites earlier rows for the same key. Orders hidden by the filter keep
     * their previous state. The adapters are then redrawn.
     */
    private void expandOrCollapseAll(boolean expand) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (TransportOrder order : transportOrders) {
            realm.insertOrUpdate(new TransportOrderExpanse(order.getTransportOrderIdentifier().getOid(), expand));
        }
        realm.commitTransaction();
        realm.close();
        notifyChanged();

    }

    /**
     * Builds a new pager adapter each time it runs, so it can be called again after a
     * configuration change or a view-type switch.
     */
    private void setupPager() {
        ordersPager.setVisibility(View.VISIBLE);
        orderList.setVisibility(View.GONE);
        transportOrderPagerAdapter = new TransportOrderPagerAdapter(getActivity(), transportOrders, mobileAppConfiguration, this, mapCapturer);
        // A negative page margin lets neighbouring cards overlap the current one by 70 pixels.
        ordersPager.setPageMargin(-70);
        ordersPager.setHorizontalFadingEdgeEnabled(true);
        ordersPager.setFadingEdgeLength(50);
        ordersPager.setAdapter(transportOrderPagerAdapter);
        if (pageChangeListener != null) {
            ordersPager.removeOnPageChangeListener(pageChangeListener);
        }
        ordersPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Hide keyboard if it is shown
                ordersPager.clearFocus();
                // onPageScrolled fires on every movement of a swipe, so the keyboard is dropped as
                // soon as the user starts paging.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ordersPager.getWindowToken(), 0);
            }

            @Override public void onPageSelected(int position) {
                // The counter is 1-based: current item 0 of 5 pages reads "1/5".
                ordersCounter.setText(ordersPager.getCurrentItem() + 1 + "/" + transportOrderPagerAdapter.getCount());
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds a new list adapter over the same transportOrders list and shows the RecyclerView in
     * place of the pager.
     */
    private void setupList() {
        ordersPager.setVisibility(View.GONE);
        orderList.setVisibility(View.VISIBLE);
        transportOrderListAdapter = new TransportOrderListAdapter(getActivity(), transportOrders,
                mobileAppConfiguration, this, mapCapturer);
        orderList.setLayoutManager(new LinearLayoutManager(getContext()));
        orderList.setItemAnimator(new DefaultItemAnimator());
        orderList.setAdapter(transportOrderListAdapter);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

        inflater.inflate(R.menu.menu_orderlist, menu);
        // Kept so that onOptionsItemSelected can toggle the collapse and expand items later.
        this.menu = menu;
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        Drawable drawable = menu.findItem(R.id.action_refresh).getIcon();

        if (drawable != null) {
            // mutate gives this menu its own drawable state, so the white tint does not spread to
            // other users of the same icon resource.
            drawable.mutate();
            drawable.setColorFilter(
                    getResources().getColor(R.color.white),
                    PorterDuff.Mode.SRC_ATOP);
        }

        drawable = menu.findItem(R.id.action_filter).getIcon();

        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(
                    getResources().getColor(R.color.white),
                    PorterDuff.Mode.SRC_ATOP);
        }

        drawable = menu.findItem(R.id.action_collapse_all).getIcon();

        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(
                    getResources().getColor(R.color.white),
                    PorterDuff.Mode.SRC_ATOP);
        }

        drawable = menu.findItem(R.id.action_expand_all).getIcon();

        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(
                    getResources().getColor(R.color.white),
                    PorterDuff.Mode.SRC_ATOP);
        }
        // Expand-all is shown only while collapse-all is hidden. onOptionsItemSelected swaps them
        // so that only one of the two is visible.
        menu.findItem(R.id.action_expand_all).setVisible(!menu.findItem(R.id.action_collapse_all).isVisible());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Every branch, including unknown items, still falls through to the superclass call.
        if (item.getItemId() == R.id.action_filter) {
            showFilterPickup();
        } else if (item.getItemId() == R.id.action_refresh) {
            downloadNewTransportOrders();
        } else if (item.getItemId() == R.id.action_collapse_all) {
            // Collapsing all shows the expand item and hides the collapse item before the Realm
            // write. onPrepareOptionsMenu keeps the same pairing.
            menu.findItem(R.id.action_expand_all).setVisible(true);
            menu.findItem(R.id.action_collapse_all).setVisible(false);
            expandOrCollapseAll(false);
        } else if (item.getItemId() == R.id.action_expand_all) {
            menu.findItem(R.id.action_expand_all).setVisible(false);
            menu.findItem(R.id.action_collapse_all).setVisible(true);
            expandOrCollapseAll(true);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog starts from the current filterStatus. Ok copies all four checkboxes and the sort
     * position back, saves them and rebuilds the list. Cancel leaves everything unchanged.
     */
    public void showFilterPickup() {

        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_order_filter, null);
        final CheckBox checkboxNew = (CheckBox) view.findViewById(R.id.checkboxNew);
        final CheckBox checkboxAgreed = (CheckBox) view.findViewById(R.id.checkboxAgreed);
        final CheckBox checkboxOngoing = (CheckBox) view.findViewById(R.id.checkboxOngoing);
        final CheckBox checkboxFinished = (CheckBox) view.findViewById(R.id.checkboxFinished);
        final Spinner spinnerSort = (Spinner) view.findViewById(R.id.spinnerSort);
        final String[] sortList = getResources().getStringArray(R.array.sort_list);

        final ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, sortList);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSort.setAdapter(sortAdapter);

        // Stored sort types above 4 select position 0, which matches the time sort that sortOrders
        // uses as its default.
        if (filterStatus.getOrderSortType() > 4) {
            spinnerSort.setSelection(0);
        } else {
            spinnerSort.setSelection(filterStatus.getOrderSortType());
        }

        if (filterStatus.isNewOrder()) {
            checkboxNew.setChecked(true);
        }

        if (filterStatus.isAgreedOrder()) {
            checkboxAgreed.setChecked(true);
        }

        if (filterStatus.isOngoingOrder()) {
            checkboxOngoing.setChecked(true);
        }

        if (filterStatus.isFinishedOrder()) {
            checkboxFinished.setChecked(true);
        }

        alert.setView(view);

        DialogInterface.OnClickListener o;
        alert.setPositiveButton("Ok", o = new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int whichButton) {

                filterStatus.setNewOrder(checkboxNew.isChecked());
                filterStatus.setAgreedOrder(checkboxAgreed.isChecked());
                filterStatus.setOngoingOrder(checkboxOngoing.isChecked());
                filterStatus.setFinishedOrder(checkboxFinished.isChecked());
                // The spinner position becomes the sort type directly, so the order of
                // R.array.sort_list must match cases 0 to 4 in sortOrders.
                filterStatus.setOrderSortType(spinnerSort.getSelectedItemPosition());
                filterStatus.save(getActivity());
                fixTransportOrderList();
            }
        });

        alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int whichButton) {
            }
        });

        alert.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view type can change in another screen while this fragment is paused. The adapter is
        // rebuilt only when the stored value differs from the current one.
        String newViewType = new CPreferenceManager(getContext()).getStringValue(Variable.ORDER_LIST_VIEW_TYPE_ATTRIBUTE);
        if (newViewType != null && !newViewType.equals(viewType)) {
            viewType = newViewType;
            if ("PAGER".equals(newViewType)) {
                setupPager();
            } else {
                setupList();
            }
        }
        // Refilters from OrderController and then may download, depending on how long ago the last
        // update was.
        fixTransportOrderList();
        checkForUpdatedOrders();
        updateGroupCounter();
    }

    /**
     * Rebuilds transportOrders from OrderController. A null result leaves the list as it was, but
     * the adapters are still notified. In filter mode an order is added by the first status branch
     * that matches, so it appears once even if several flags apply. For example, with ongoing and
     * finished both checked, an ongoing order is taken by the first branch. isExist skips later
     * entries whose transport order oid is already in the list.
     */
    public void fixTransportOrderList() {
        ArrayList<TransportOrder> downloadedTransportOrders;

        downloadedTransportOrders = orderController.getTransportOrders(getActivity());
        if (downloadedTransportOrders != null) {

            transportOrders.clear();
            for (int i = 0; i < downloadedTransportOrders.size(); i++) {

                if (isSearchList && searchQuery.length() > 0) {

                    if (searchScanOrder &&
                            (downloadedTransportOrders.get(i).getOrder().getConsignmentId() != null) &&
                            (downloadedTransportOrders.get(i).getOrder().getConsignmentId().length() > 0) && (downloadedTransportOrders.get(i).getOrder().getConsignmentId().equals(searchQuery))) {

                        transportOrders.add(downloadedTransportOrders.get(i));
                    }

                } else {
                    if (!isExist(downloadedTransportOrders.get(i))) {

                        if (filterStatus.isOngoingOrder() && downloadedTransportOrders.get(i).isOngoingTransportOrder()) {
                            transportOrders.add(downloadedTransportOrders.get(i));
                        } else if (filterStatus.isFinishedOrder() && downloadedTransportOrders.get(i).isFinishedTransportOrder()) {
                            transportOrders.add(downloadedTransportOrders.get(i));
                        } else if (filterStatus.isNewOrder() && downloadedTransportOrders.get(i).isNewTransportOrder()) {
                            transportOrders.add(downloadedTransportOrders.get(i));
                        } else if (filterStatus.isAgreedOrder() && downloadedTransportOrders.get(i).isAgreedTransportOrder()) {
                            transportOrders.add(downloadedTransportOrders.get(i));
                        }

                    }

                }
            }

            // Sorts only after the whole list is rebuilt, so the chosen order applies to every
            // added entry.
            sortOrders();
        }

        // notifyChanged touches the pager, counter and adapters, so it runs only while the
        // fragment is attached.
        if (isAdded()) {
            notifyChanged();
        }
    }

    /**
     * Linear scan that compares getTransportOrderOid values with the given order's. It returns on
     * the first match and gives false for an empty list.
     */
    public boolean isExist(final TransportOrder transportOrder) {
        for (int i = 0; i < transportOrders.size(); i++) {
            if (transportOrders.get(i).getTransportOrderIdentifier().getTransportOrderOid() == transportOrder.getTransportOrderIdentifier().getTransportOrderOid()) {
                return true;
            }
        }
        return false;
    }

    public void reloadTransportOrders() {
        fixTransportOrderList();
    }

    @Override
    public void onRefresh() {
        downloadNewTransportOrders();
    }

    /**
     * The loading flag is cleared on the object held by the caller. The list entry is then
     * replaced by the copy read from OrderController.
     */
    public void updateTransportOrder(TransportOrder transportOrder) {
        transportOrder.setLoading(false);
        replaceUpdatedTransportOrder(transportOrder);
    }

    /**
     * Nothing changes when OrderController has no copy of the order or the order is not currently
     * shown. Otherwise the copy is put at the same index, so the card keeps its position.
     */
    public void replaceUpdatedTransportOrder(final TransportOrder transportOrder) {
        OrderController orderController = new OrderController();
        TransportOrder updatedTransportOrder = orderController.getTransportOrderByOid(getActivity(), transportOrder);
        if (updatedTransportOrder != null) {
            int index = -1;
            for (int i = 0; i < transportOrders.size(); i++) {
                if (transportOrders.get(i).getTransportOrderIdentifier().getTransportOrderOid() == transportOrder.getTransportOrderIdentifier().getTransportOrderOid()) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                Log.d(TAG, "Updating order");
                transportOrders.remove(index);
                transportOrders.add(index, updatedTransportOrder);
                notifyChanged();
            }
        }
    }

    // Downloads the orders again when the last update is older than Variable.LAST_UPDATED_ORDERS_DIFFERENCE.
    public void checkForUpdatedOrders() {

        // Skipped when the fragment is detached, because the preference manager needs a context.
        if (getActivity() != null) {
            final CPreferenceManager preferences = new CPreferenceManager(getActivity());

            final long lastUpdate = preferences.getLongValue("lastUpdate");
            final long currentTime = System.currentTimeMillis();
            final long difference = Variable.LAST_UPDATED_ORDERS_DIFFERENCE;

            Log.e(TAG, " Difference: " + (currentTime - lastUpdate));

            if (currentTime - lastUpdate > difference) {
                // The timestamp is written before the download starts, so a failed download is not
                // retried until the interval has passed again.
                preferences.setLongValue("lastUpdate", currentTime);
                downloadNewTransportOrders();
            }
        }
    }

    public void downloadNewTransportOrders() {
        // The configuration is refreshed only when the stored time is more than 24 hours old. For
        // example, a value stored 25 hours ago passes the check, one stored 23 hours ago does not.
        // This method never writes that attribute itself.
        if (System.currentTimeMillis() - new CPreferenceManager(getActivity()).getLongValue(Variable.GET_LAST_UPDATED_CONFIG_ATTRIBUTE) > TimeUnit.DAYS.toMillis(1)) {

            GetMobileAppConfigurationRequest getMobileAppConfigurationV3Request = new GetMobileAppConfigurationRequest(
                    response -> {
                        // The cards are built again with the layouts and flags just stored.
                        mobileAppConfiguration = response.getMobileAppConfiguration();
                        if ("PAGER".equals(viewType)) setupPager(); else setupList();
                        // The order list is requested only when the checker calls back with
                        // loadOrderAfterExpirationChecked.
                        ExpirationChecker mExpirationChecker = new ExpirationChecker(getActivity(), this::loadOrderAfterExpirationChecked);
                        mExpirationChecker.execute();
                    },
                    error -> {
                        // A failed configuration request does not block the orders, which are
                        // loaded with the current configuration.
                        loadOrderAfterExpirationChecked();
                    }
            );
            RequestManager.Companion.getInstance().addToRequestQueue(getMobileAppConfigurationV3Request);
        } else {
            loadOrderAfterExpirationChecked();
        }

    }

    private void loadOrderAfterExpirationChecked() {
        // The response body is not read here. reloadTransportOrders rebuilds the list through
        // OrderController, and the work runs only while the fragment is attached.
        GetTransportOrderListRequest getTransportOrderListRequest = new GetTransportOrderListRequest(response -> {
            if (isAdded()) {
                reloadTransportOrders();
                notifyChanged();
                if ("PAGER".equals(viewType) && orderOidToSelect != -1) {
                    // Posted so the pager has taken in the new pages before setCurrentItem runs.
                    // orderOidToSelect is not reset, so each later successful download in pager
                    // mode selects that order again.
                    ordersPager.post(() -> {
                        for (int i = 0; i < transportOrders.size(); i++) {
                            if (orderOidToSelect == transportOrders.get(i).getTransportOrderIdentifier().getOid()) {
                                ordersPager.setCurrentItem(i);
                                break;
                            }
                        }
                    });
                }
                ViewUtil.showSnackBar(getActivity(), getView(), getString(R.string.order_list_updated), 3);
            }
        }, error -> {
            if (!isAdded()) {
                return;
            }
            // Only the no-orders and no-network errors show a message. Any other error type gives
            // no feedback.
            ErrorType type = VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE);
            switch (type) {
                case NO_ORDERS_FOUND:
                    ViewUtil.showSnackBar(getActivity(), getView(), getString(R.string.no_order_found_1072), 2);
                    break;
                case NO_NETWORK:
                    ViewUtil.showSnackBar(getActivity(), getView(), getString(R.string.network_problem), 2);
                    break;
            }
        });
        RequestManager.Companion.getInstance().addToRequestQueue(getTransportOrderListRequest);
    }

    /**
     * Notifies only the adapter of the active view type.
     */
    public void notifyChanged() {
        if ("PAGER".equals(viewType)) {
            transportOrderPagerAdapter.notifyDataSetChanged();

            // The counter is set after the pager has handled the change, so getCount reflects the
            // new data. For example, three orders on page 0 read "1/3".
            ordersPager.post(() -> {
                ordersCounter.setText(ordersPager.getCurrentItem() + 1 + "/" + transportOrderPagerAdapter.getCount());
            });
        } else {
            transportOrderListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts transportOrders in place using the saved sort type: 0 by time, 1 by events, 2 by order
     * number, 3 by first location, 4 by last location, and any other value by time.
     */
    public void sortOrders() {
        TransportOrderSorting transportOrderSorting = new TransportOrderSorting();

        switch (filterStatus.getOrderSortType()) {
            case 0: {
                transportOrderSorting.sortOrdersByTime(transportOrders);
                break;
            }
            case 1: {
                transportOrderSorting.sortOrdersByEvents(transportOrders);
                break;
            }
            case 2: {
                transportOrderSorting.sortByTransportOrderNumber(transportOrders);
                break;
            }
            case 3: {
                transportOrderSorting.sortByFirstLocation(transportOrders);
                break;
            }
            case 4: {
                transportOrderSorting.sortByLastLocation(transportOrders);
                break;
            }

            default: {
                transportOrderSorting.sortOrdersByTime(transportOrders);
                break;
            }
        }
    }

    @Override
    public void viewOrderClicked(final TransportOrder transportOrder) {
        final Intent intent = new Intent(getActivity(), TransportOrderActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        // Ports come from every order currently shown, not only the clicked one.
        intent.putParcelableArrayListExtra("orderPorts", getAllOrderPorts());
        startActivity(intent);
    }

    @Override
    public ArrayList<OrderPort> getAllOrderPorts() {
        // Keeps the first occurrence of each port, judged by OrderPort equality through contains,
        // in the order the shown orders list them.
        ArrayList<OrderPort> allPorts = new ArrayList<>();
        for (TransportOrder to : transportOrders) {
            for (OrderPort py : to.getPorts()) {
                if (!allPorts.contains(py)) {
                    allPorts.add(py);
                }
            }
        }
        return allPorts;
    }

    // ActionAcceptOrder
    @Override
    public void actionAcceptOrder(final TransportOrder transportOrder) {
        // Success and any error other than no network both lead to fetching the order again. A
        // network failure only clears the loading flag and redraws the card.
        final PutAcceptTransportOrderRequest putAcceptTransportOrderRequest = new PutAcceptTransportOrderRequest(
                transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
                response -> {
                    getTransportOrderRequest(transportOrder, true);
                },
                error -> {
                    if (VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE) == ErrorType.NO_NETWORK) {
                        ViewUtil.showSnackBar(getActivity(), ordersPager, getString(R.string.network_problem), 2);
                        transportOrder.setLoading(false);
                        notifyChanged();
                    } else {
                        getTransportOrderRequest(transportOrder, true);
                    }
                });
        RequestManager.Companion.getInstance().addToRequestQueue(putAcceptTransportOrderRequest);
    }

    // ActionRejectOrder
    @Override
    public void actionRejectOrder(final TransportOrder transportOrder) {
        final PutRejectTransportOrderRequest putRejectTransportOrderRequest = new PutRejectTransportOrderRequest(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
                response -> {
                    // A successful reject removes the order from the shown list by transport order
                    // oid without fetching it again. If it is no longer shown, nothing changes.
                    int indexToRemove = -1;
                    for (int i = 0; i < transportOrders.size(); i++) {
                        if (transportOrders.get(i).getTransportOrderIdentifier().getTransportOrderOid() == transportOrder.getTransportOrderIdentifier().getTransportOrderOid()) {
                            indexToRemove = i;
                            break;
                        }
                    }

                    if (indexToRemove != -1) {
                        transportOrders.remove(indexToRemove);
                        notifyChanged();
                    }

                },
                error -> {
                    if (VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE) == ErrorType.NO_NETWORK) {
                        ViewUtil.showSnackBar(getActivity(), ordersPager, getString(R.string.network_problem), 2);
                        transportOrder.setLoading(false);
                        notifyChanged();
                    } else {
                        // For errors other than no network the order is fetched again so the card
                        // shows its current state.
                        getTransportOrderRequest(transportOrder, false);
                    }
                });
        RequestManager.Companion.getInstance().addToRequestQueue(putRejectTransportOrderRequest);
    }

    // ActionStartOrder
    @Override
    public void actionStartOrder(final TransportOrder transportOrder) {
        final PutStartTransportOrderRequest putStartTransportOrderRequest = new PutStartTransportOrderRequest(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
                response -> {
                    // Success, a wrong-state error and other non-network errors all fetch the
                    // order again. Only the messages before the fetch differ.
                    Toast.makeText(getActivity(), getString(R.string.order_started_succ), Toast.LENGTH_SHORT).show();
                    getTransportOrderRequest(transportOrder, false);
                },
                error -> {
                    if (VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE) == ErrorType.NO_NETWORK) {
                        ViewUtil.showSnackBar(getActivity(), ordersPager, getString(R.string.network_problem), 2);
                        transportOrder.setLoading(false);
                        notifyChanged();
                    } else if (VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE) == ErrorType.ORDER_WRONG_STATE) {
                        Toast.makeText(getActivity(), getString(R.string.order_wrong_state), Toast.LENGTH_SHORT).show();
                        getTransportOrderRequest(transportOrder, false);
                    } else {
                        getTransportOrderRequest(transportOrder, false);
                    }
                });
        RequestManager.Companion.getInstance().addToRequestQueue(putStartTransportOrderRequest);
    }

    // ActionFinishOrder
    @Override
    public void actionFinishOrder(final TransportOrder transportOrder) {
        User user = new User();
        user.loadUser(getContext());

        // The charge check applies only to PUT_OUT waste orders outside the ASSETRENTAL workflow,
        // compared case-insensitively. A null workflow counts as not ASSETRENTAL.
        if (!"ASSETRENTAL".equalsIgnoreCase(transportOrder.getOrder().getTransportWorkflow()) &&
                "PUT_OUT".equalsIgnoreCase(transportOrder.getOrder().getWasteContainerOrderType())) {
            for (TransportCharge transportCharge : transportOrder.getOrder().getTransportCharges()) {
                // The first editable charge with quantity 0 shows the warning and returns. Skip
                // still opens the finish screen, and Edit only closes the dialog.
                if (transportCharge.getEditable() && transportCharge.getQuantity() == 0.0) {

                    Utils.unHappyVibrate(getContext());
                    androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                    alert.setTitle(getResources().getString(R.string.finish_order_not_all_charges_have_quantity_title));
                    alert.setMessage(R.string.finish_order_not_all_charges_have_quantity);
                    alert.setPositiveButton(getString(R.string.finish_order_not_all_charges_have_quantity_skip), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                            openFinishOrderScreen(transportOrder);
                        }
                    });
                    alert.setNegativeButton(getString(R.string.finish_order_not_all_charges_have_quantity_edit), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                    return;
                }
            }

        }
        openFinishOrderScreen(transportOrder);
    }

    // ActionDeleteOrder
    @Override
    public void actionDeleteOrder(final TransportOrder transportOrder) {
        // Deletion needs confirmation. Only the yes button sends the request.
        Utils.unHappyVibrate(getContext());
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        alert.setMessage(R.string.order_deletion_dialog_message);
        alert.setPositiveButton(R.string.order_deletion_dialog_yes, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int whichButton) {
                deleteOrder(transportOrder);
            }
        });
        alert.setNegativeButton(R.string.order_deletion_dialog_no, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    @Override
    public void actionReturnOrder(TransportOrder transportOrder) {
        final Intent intent = new Intent(getActivity(), TransportOrderDeviationActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        intent.putExtra("deviationParent", "TRANSPORT_ORDER");
        intent.putExtra("deviationCaseReturnTo", true);
        // Request code 2023 is handled in onActivityResult, where RESULT_OK triggers a fresh
        // download.
        startActivityForResult(intent, 2023);
    }

    @Override
    public void actionPickupOrder(final TransportOrder transportOrder) {

        final Intent intent = new Intent(getActivity(), PickupOrderActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        // Shares request code 2013 with the finish screen, so both refresh the list on RESULT_OK.
        startActivityForResult(intent, 2013);
    }

    @Override
    public void actionAddOrderToGroup(long toOid) {
        // Stores the order's oid in Realm as a group member and then refreshes the group banner.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insertOrUpdate(new TransportOrderGroupPersistent(toOid));
        realm.commitTransaction();
        realm.close();
        updateGroupCounter();
    }

    @Override
    public void actionRemoveOrderFromGroup(long toOid) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Deletes every group row with this transport order oid. When none exists the delete
        // changes nothing, but the counter is still refreshed.
        realm.where(TransportOrderGroupPersistent.class).equalTo("transportOrderOid", toOid)
                .findAll()
                .deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
        updateGroupCounter();
    }

    /**
     * Counts group rows in Realm and shows the group banner only when the count is above zero.
     * Tapping the banner opens OrderGroupActivity.
     */
    private void updateGroupCounter() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        long count = realm.where(TransportOrderGroupPersistent.class).count();
        realm.commitTransaction();
        realm.close();
        if (count > 0) {
            orderList_ll_groupSizeLayout.setVisibility(View.VISIBLE);
            orderList_tv_groupSize.setText(String.format(getResources().getString(R.string.groupSize), count));
        } else {
            orderList_ll_groupSizeLayout.setVisibility(View.GONE);
        }
    }

    private void deleteOrder(final TransportOrder transportOrder) {

        // Uses the customer order's oid, not the transport order oid used by the other actions.
        // Success triggers a full download so the deleted order drops out of the list.
        DeleteCustomerOrderRequest request = new DeleteCustomerOrderRequest(
                transportOrder.getOrder().getOrderIdentifier().getOrderOid(),
                response -> {
                    Toast.makeText(getContext(), R.string.order_deletion_success, Toast.LENGTH_SHORT).show();
                    downloadNewTransportOrders();
                },
                error -> {
                    Toast.makeText(getContext(), R.string.order_deletion_fail, Toast.LENGTH_SHORT).show();
                    if (error != null) {
                        error.printStackTrace();
                        if (error.getLocalizedMessage() != null) {
                            Log.v("DeleteCORequest", error.getLocalizedMessage());
                        }
                        if (error.getMessage() != null) {
                            Log.v("DeleteCORequest", error.getMessage());
                        }
                        // The response body is logged only for status 400. Other statuses are only
                        // visible through the messages logged above.
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            switch (error.networkResponse.statusCode) {
                                case 400:
                                    String json = new String(error.networkResponse.data);
                                    Log.e("DeleteCORequest", "Error Response: " + json);
                                    break;
                                default:
                                    break;

                            }
                        }
                    }
                });
        RequestManager.Companion.getInstance().addToRequestQueue(request);

    }

    private void openFinishOrderScreen(final TransportOrder transportOrder) {
        final Intent intent = new Intent(getActivity(), FinishOrderActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        // Request code 2013 is handled in onActivityResult, where RESULT_OK triggers a fresh
        // download.
        startActivityForResult(intent, 2013);
    }


    //// ADD ACTIVITY
    @Override
    public void addActivity(TransportOrder transportOrder) {
        final Intent intent = new Intent(getActivity(), EditActivityActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        intent.putExtra("isNewActivityAdding", true);
        // Started through the host activity, so the result with code 5001 goes to the activity's
        // onActivityResult rather than this fragment's.
        requireActivity().startActivityForResult(intent, 5001);
    }

    @Override
    public void addDeviation(TransportOrder transportOrder) {
        final Intent intent = new Intent(getActivity(), TransportOrderDeviationActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        intent.putExtra("deviationParent", "TRANSPORT_ORDER");
        startActivity(intent);
    }

    @Override
    public void viewDeviations(long transportOrderOid) {
        downloadDeviations(transportOrderOid);
    }

    @Override
    public void openGoodsList(TransportOrder transportOrder) {
        // Orders with no goods rows do not open the goods screen.
        if (transportOrder.getOrder().getGoodsRows().size() > 0) {
            final Intent intent = new Intent(getContext(), TransportOrderGoodItemsActivity.class);
            intent.putExtra("transportOrder", transportOrder);
            // Passes the configuration's update-goods flag so the goods screen knows whether goods
            // may be edited.
            intent.putExtra("isUpdateGoods", mobileAppConfiguration.getGeneralProperties().getUpdateGoods());
            startActivity(intent);
        }
    }

    @Override
    public void editActivity(TransportOrder transportOrder, Activity activity) {
        final Intent intent = new Intent(getActivity(), EditActivityActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        intent.putExtra("isNewActivityAdding", false);
        intent.putExtra("activity", activity);
        // Like addActivity, the result returns to the host activity, not to this fragment.
        requireActivity().startActivityForResult(intent, 5001);
    }

    @Override
    public void addLocation(TransportOrder transportOrder) {
        final Intent intent = new Intent(getContext(), ChangeAddressActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        intent.putExtra("preselectAddLocation", true);
        intent.putParcelableArrayListExtra("orderPorts", getAllOrderPorts());
        // Request code 6002 is handled in onActivityResult, where RESULT_OK triggers a fresh
        // download.
        startActivityForResult(intent, 6002);
    }

    /**
     * On success the order is reloaded from orderController by updateTransportOrder. On an error
     * the loading flag is cleared and the card is refreshed.
     */
    public void getTransportOrderRequest(final TransportOrder transportOrder, final boolean actionAccept) {
        final GetTransportOrderRequest getTransportOrderRequest = new GetTransportOrderRequest(
                transportOrder.getTransportOrderIdentifier().getOid(),
                response -> updateTransportOrder(transportOrder),
                error -> {
                    // The flag is cleared even when the fragment is detached. Redrawing and the
                    // network message need it attached.
                    transportOrder.setLoading(false);
                    if (isAdded()) {
                        notifyChanged();
                        if (VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE) == ErrorType.NO_NETWORK) {
                            ViewUtil.showSnackBar(getActivity(), ordersPager, getString(R.string.network_problem), 2);
                        }
                    }
                });
        RequestManager.Companion.getInstance().addToRequestQueue(getTransportOrderRequest);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Every listed code triggers a fresh download only on RESULT_OK. Other codes and results
        // are ignored.
        switch (requestCode) {
            case 2013:
            case 2015:
            case 2023:
            case 6002:
            case 6004: {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    downloadNewTransportOrders();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Must be called before onCreateView for the deferred download to run. After that, the value
     * only affects the selection made after a successful download in pager mode.
     */
    public void selectOrderByOid(final int orderOid) {
        this.orderOidToSelect = orderOid;
    }

    // GetTransportOrderDeviationsRequest
    public void downloadDeviations(long transportOrderOid) {
        // The response is cached first. The details screen opens only when the list for this oid
        // is non-null and not empty.
        GetTransportOrderDeviationsRequest getTransportOrderDeviationsRequest = new GetTransportOrderDeviationsRequest(transportOrderOid, response -> {
            if(transportOrderDeviations==null){
                transportOrderDeviations = new HashMap<>();
            }
            transportOrderDeviations.put(transportOrderOid,response.getTransportOrderDeviations());
            if (transportOrderDeviations.get(transportOrderOid) != null && transportOrderDeviations.get(transportOrderOid).size() > 0) {
                openDeviationsActivity(transportOrderDeviations.get(transportOrderOid));
            }
        }, null);

        RequestManager.Companion.getInstance().addToRequestQueue(getTransportOrderDeviationsRequest);
    }

    public void openDeviationsActivity(ArrayList<AlystraTransportOrderDeviation> transportOrderDeviations) {
        // Does nothing when given null. The parameter shadows the cache field of the same name.
        if (transportOrderDeviations != null) {
            final Intent intent = new Intent(getActivity(), TransportOrderDeviationDetailsActivity.class);
            intent.putParcelableArrayListExtra("transportOrderDeviations", transportOrderDeviations);
            startActivity(intent);
        }
    }

}
