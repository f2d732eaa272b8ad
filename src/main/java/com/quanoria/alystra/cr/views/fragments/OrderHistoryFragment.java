/*
 * Shows a unit's transport order history as a list, filtered by one date filter at a time: today,
 * yesterday, this week, last week, N days back, or a picked date range. A filter tap goes to
 * filterCLickListener, which sets selectedFilter and highlights the chosen filter.
 * proceedFiltering then turns selectedFilter into dateFrom/dateTo as yyyyMMdd strings and calls
 * downloadNewTransportOrders. That call may refresh the app configuration first, then requests the
 * history and refills the shared transportOrders list shown by the adapter. Adapter item callbacks
 * open detail, activity, deviation, goods and address screens for the tapped order.
 */
package com.quanoria.alystra.cr.views.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.Variable;
import com.quanoria.alystra.cr.adapters.TransportOrderHistoryListAdapter;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.controllers.OrderController;
import com.quanoria.alystra.cr.models.Activity;
import com.quanoria.alystra.cr.models.AlystraTransportOrderDeviation;
import com.quanoria.alystra.cr.models.ErrorType;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.utils.CPreferenceManager;
import com.quanoria.alystra.cr.utils.ExpirationChecker;
import com.quanoria.alystra.cr.utils.ViewUtil;
import com.quanoria.alystra.cr.viewControllers.TransportOrderBaseViewController;
import com.quanoria.alystra.cr.views.activities.ChangeAddressActivity;
import com.quanoria.alystra.cr.views.activities.EditActivityActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderDeviationActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderDeviationDetailsActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderGoodItemsActivity;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.base.VolleyErrorUtil;
import com.quanoria.alystra.cr.volley.requests.GetMobileAppConfigurationRequest;
import com.quanoria.alystra.cr.volley.requests.GetTransportOrderDeviationsRequest;
import com.quanoria.alystra.cr.volley.requests.GetTransportOrderHistoryListRequest;
import com.quanoria.alystra.cr.volley.requests.GetTransportOrderRequest;
import com.quanoria.alystra.cr.volley.responses.GetMobileAppConfigurationResponse;
import com.quanoria.alystra.cr.volley.responses.GetTransportOrderDeviationsResponse;
import com.quanoria.alystra.cr.volley.responses.GetTransportOrderListResponse;
import com.quanoria.alystra.cr.volley.responses.GetTransportOrderResponse;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Acts as the adapter's click listener for order items and as the swipe-to-refresh listener; both
 * routes reload only when a filter is chosen.
 */
public class OrderHistoryFragment extends Fragment implements TransportOrderBaseViewController.ClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "OrderListFragment";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Used as the parent when inflating the custom-day picker layout, so its layout params resolve
     * against this root.
     */
    @BindView(R.id.orderHistory_fl_rootLayout)
    FrameLayout rootLayout;

    @BindView(R.id.orderList)
    RecyclerView orderList;

    @BindView(R.id.orderHistory_ll_loading)
    LinearLayout ll_loading;

    @BindView(R.id.orderHistory_tv_today)
    TextView tv_today;
    @BindView(R.id.orderHistory_tv_yesterday)
    TextView tv_yesterday;
    @BindView(R.id.orderHistory_tv_thisWeek)
    TextView tv_thisWeek;
    @BindView(R.id.orderHistory_tv_lastWeek)
    TextView tv_lastWeek;
    @BindView(R.id.orderHistory_tv_customDay)
    TextView tv_customDay;
    @BindView(R.id.orderHistory_tv_customDate)
    TextView tv_customDate;
    /**
     * Prompt shown until the first filter tap hides it; the fragment never shows it again.
     */
    @BindView(R.id.orderHistory_tv_selectFilter)
    TextView tv_selectFilter;

    /**
     * Loaded in onCreateView; its unit id is sent with every history request.
     */
    private User user;

    /**
     * Holds the rows the adapter shows. It is changed in place with clear, addAll, remove and add,
     * and is not reassigned after onCreateView; each change is followed by notifyDataSetChanged.
     */
    ArrayList<TransportOrder> transportOrders;
    TransportOrderHistoryListAdapter transportOrderHistoryListAdapter;

    /**
     * One of "NONE", "TODAY", "YESTERDAY", "THIS_WEEK", "LAST_WEEK", "CUSTOM_DAY" or "DATE_RANGE";
     * "NONE" means no range is known, and then onResume and onRefresh skip loading.
     */
    private String selectedFilter = "NONE";

    MobileAppConfiguration mobileAppConfiguration;

    /**
     * Formats request dates in the device's default time zone; proceedFiltering uses it for every
     * preset filter.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Label format for a picked range; its time zone is switched to UTC the first time a range is
     * confirmed and stays so.
     */
    private SimpleDateFormat dateRangeDisplayFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Sent as the request range; both stay null until a filter or the range picker sets them.
     */
    private String dateFrom = null;
    private String dateTo = null;

    /**
     * Number of days back chosen in the custom-day dialog, from 1 up to the configured maximum.
     */
    private int selectedDay = 0;


    public OrderHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the fragment arguments, so they survive fragment recreation and reach
     * onCreate.
     */
    public static OrderHistoryFragment newInstance(String param1, String param2) {
        OrderHistoryFragment fragment = new OrderHistoryFragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_history, container, false);
        // Must run before any bound view field is touched below or in setupFilters.
        ButterKnife.bind(this, view);
        getActivity().setTitle(getResources().getString(R.string.order_history));
        user = new User();
        user.loadUser(getContext());

        transportOrders = new ArrayList<>();

        // Read from persisted JSON. The adapter receives it, and the two custom filters read its
        // maximum search days when opened.
        mobileAppConfiguration = new JsonPersistentController().getMobileAppConfiguration(getActivity());

        transportOrderHistoryListAdapter = new TransportOrderHistoryListAdapter(getActivity(), transportOrders, mobileAppConfiguration, this);
        orderList.setLayoutManager(new LinearLayoutManager(getContext()));
        orderList.setItemAnimator(new DefaultItemAnimator());
        orderList.setAdapter(transportOrderHistoryListAdapter);

        setupFilters();

        return view;
    }

    /**
     * Reloads on each return to this screen, for example after an activity started from a list
     * item, but only if a filter is active.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!selectedFilter.equals("NONE")) {
            downloadNewTransportOrders();
        }
    }

    /**
     * With no filter there is no date range to send, so a pull to refresh does nothing.
     */
    @Override
    public void onRefresh() {
        if(!selectedFilter.equals("NONE")) {
            downloadNewTransportOrders();
        }
    }

    /**
     * Clears the row's loading flag before the stored copy is swapped in by
     * replaceUpdatedTransportOrder.
     */
    public void updateTransportOrder(TransportOrder transportOrder) {
        transportOrder.setLoading(false);
        replaceUpdatedTransportOrder(transportOrder);
    }

    /**
     * Fetches the current version through OrderController. It then finds the first row with the
     * same transport order OID and puts the new object at that same index, so the row keeps its
     * place. If the lookup returns null or no row matches, the list is left unchanged.
     */
    public void replaceUpdatedTransportOrder(TransportOrder transportOrder) {
        OrderController transportOrderController = new OrderController();
        TransportOrder updatedTransportOrder = transportOrderController.getTransportOrderByOid(getActivity(), transportOrder);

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

    /**
     * Loads the history, refreshing the app configuration first when the stored timestamp is more
     * than 86,400,000 ms (24 hours) old. For example, a gap of 30 hours is 108,000,000 ms, which
     * takes the refresh branch. Both outcomes of the configuration request still lead to
     * loadOrderAfterExpirationChecked, so the list loads either way.
     */
    public void downloadNewTransportOrders() {
        long currentTime = System.currentTimeMillis();
        CPreferenceManager preferenceManager = new CPreferenceManager(getActivity());
        long lastUpdateTime = preferenceManager.getLongValue(Variable.GET_LAST_UPDATED_CONFIG_ATTRIBUTE);
        // Refresh the configuration if it is older than one day
        if ((currentTime - lastUpdateTime) > 86400000L) {
            RequestManager.Companion.getInstance().addToRequestQueue(new GetMobileAppConfigurationRequest(new Response.Listener<GetMobileAppConfigurationResponse>() {
                @Override
                public void onResponse(GetMobileAppConfigurationResponse response) {
                    // On success the ExpirationChecker task runs first, and its callback starts
                    // the order load.
                    new ExpirationChecker(getActivity(), OrderHistoryFragment.this::loadOrderAfterExpirationChecked).execute();
                }
            }, error -> {
                // A failed configuration refresh does not block the list; it loads with the
                // existing configuration.
                loadOrderAfterExpirationChecked();

            }));
        } else {
            loadOrderAfterExpirationChecked();
        }
    }

    /**
     * Shows the loading panel and requests the orders of the user's unit between dateFrom and
     * dateTo. On success the whole list is replaced with the response. The error path leaves
     * transportOrders as it was.
     */
    private void loadOrderAfterExpirationChecked() {
        ll_loading.setVisibility(View.VISIBLE);

        RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderHistoryListRequest(user.getUnitId(), dateFrom, dateTo, new Response.Listener<GetTransportOrderListResponse>() {
            @Override
            public void onResponse(GetTransportOrderListResponse response) {
                // The response can arrive after the fragment is detached; getString and
                // getActivity need it attached, so the update is skipped then.
                if (isAdded()) {
                    ll_loading.setVisibility(View.GONE);
                    transportOrders.clear();
                    transportOrders.addAll(response.getTransportOrders());
                    notifyChanged();
                    ViewUtil.showSnackBar(getActivity(), orderList, getString(R.string.order_list_updated), 3);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading panel is hidden before the attachment check, so it is hidden even
                // when the rest of the handler is skipped.
                ll_loading.setVisibility(View.GONE);
                if (isAdded()) {
                    // Only NO_ORDERS_FOUND and NO_NETWORK produce a message; any other error type
                    // closes the loading panel silently.
                    ErrorType errorType = VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE);
                    switch (errorType) {
                        case NO_ORDERS_FOUND:
                            ViewUtil.showSnackBar(getActivity(), orderList, getString(R.string.no_order_found_1072), 2);
                            //Show snackbar
                            break;
                        case NO_NETWORK:
                            ViewUtil.showSnackBar(getActivity(), orderList, getString(R.string.network_problem), 2);
                            //Show snackbar
                            break;
                    }
                }
            }
        }));
    }

    /**
     * Redraws every row, because callers replace or rebuild the list without tracking which rows
     * changed.
     */
    public void notifyChanged() {
        transportOrderHistoryListAdapter.notifyDataSetChanged();
    }

    @Override
    public void viewOrderClicked(TransportOrder transportOrder) {
        // Passes the tapped order together with the distinct ports of all loaded orders.
        Intent intent = new Intent(getActivity(), TransportOrderActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        intent.putParcelableArrayListExtra("orderPorts", getAllOrderPorts());
        startActivity(intent);
    }

    @Override
    public ArrayList<OrderPort> getAllOrderPorts() {
        ArrayList<OrderPort> allPorts = new ArrayList<OrderPort>();
        for (TransportOrder order : transportOrders) {
            for (OrderPort port : order.getPorts()) {
                if (!allPorts.contains(port)) {
                    allPorts.add(port);
                }
            }
        }
        return allPorts;
    }

    /**
     * Opens the activity editor in add mode.
     */
    @Override
    public void addActivity(TransportOrder transportOrder) {
        Intent intent = new Intent(getActivity(), EditActivityActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        intent.putExtra("isNewActivityAdding", true);
        // Started on the host activity, so the result with code 5001 goes to that activity; this
        // fragment's onActivityResult only reacts to 2013.
        requireActivity().startActivityForResult(intent, 5001);
    }

    @Override
    public void addDeviation(TransportOrder transportOrder) {
        Intent intent = new Intent(getActivity(), TransportOrderDeviationActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        // Marks the deviation as belonging to the transport order itself.
        intent.putExtra("deviationParent", "TRANSPORT_ORDER");
        startActivity(intent);
    }

    @Override
    public void viewDeviations(long transportOrderOid) {
        downloadDeviations(transportOrderOid);
    }

    @Override
    public void openGoodsList(TransportOrder transportOrder) {
        if (transportOrder.getOrder().getGoodsRows().size() > 0) {
            Intent intent = new Intent(getContext(), TransportOrderGoodItemsActivity.class);
            intent.putExtra("transportOrder", transportOrder);
            startActivity(intent);
        }
    }

    @Override
    public void editActivity(TransportOrder transportOrder, Activity activity) {
        Intent intent = new Intent(getActivity(), EditActivityActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        intent.putExtra("isNewActivityAdding", false);
        intent.putExtra("activity", activity);
        requireActivity().startActivityForResult(intent, 5001);
    }

    @Override
    public void addLocation(TransportOrder transportOrder) {
        // Opens the address screen with the add-location choice preselected.
        Intent intent = new Intent(getContext(), ChangeAddressActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        intent.putExtra("preselectAddLocation", true);
        startActivity(intent);
    }

    /**
     * Requests the order by its identifier OID. The response body is not read here: on success
     * updateTransportOrder re-reads the order through OrderController and swaps it into the list.
     * Errors are ignored.
     */
    public void getTransportOrderRequest(TransportOrder transportOrder, boolean actionAccept) {

        RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(transportOrder.getTransportOrderIdentifier().getOid(), new Response.Listener<GetTransportOrderResponse>() {
            @Override
            public void onResponse(GetTransportOrderResponse response) {
                updateTransportOrder(transportOrder);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2013 with RESULT_OK triggers a reload; every other result is ignored
        // here.
        switch (requestCode) {
            case 2013:
                // Make sure the request was successful
                if (resultCode == android.app.Activity.RESULT_OK) {
                    downloadNewTransportOrders();
                }
                break;
        }
    }

    /**
     * Fetches the deviations of one order. The error listener is null, and an empty or null list
     * opens nothing.
     */
    public void downloadDeviations(long transportOrderOid) {
        RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderDeviationsRequest(transportOrderOid, new Response.Listener<GetTransportOrderDeviationsResponse>() {
            @Override
            public void onResponse(GetTransportOrderDeviationsResponse response) {
                if (response.getTransportOrderDeviations() != null && response.getTransportOrderDeviations().size() > 0) {
                    openDeviationsActivity(response.getTransportOrderDeviations());
                }
            }
        }, null));
    }

    /**
     * Puts the deviations into the intent as a parcelable list for the details screen.
     */
    public void openDeviationsActivity(ArrayList<AlystraTransportOrderDeviation> transportOrderDeviations) {
        if (transportOrderDeviations != null) {
            Intent intent = new Intent(getActivity(), TransportOrderDeviationDetailsActivity.class);
            intent.putParcelableArrayListExtra("transportOrderDeviations", transportOrderDeviations);
            startActivity(intent);
        }
    }

    /**
     * All six filters share one listener, which tells them apart by view id.
     */
    private void setupFilters() {
        tv_today.setOnClickListener(filterCLickListener);
        tv_yesterday.setOnClickListener(filterCLickListener);
        tv_thisWeek.setOnClickListener(filterCLickListener);
        tv_lastWeek.setOnClickListener(filterCLickListener);
        tv_customDay.setOnClickListener(filterCLickListener);
        tv_customDate.setOnClickListener(filterCLickListener);
    }

    /**
     * Each tap first resets every filter's look, then toggles the tapped one. Tapping the filter
     * that is already active sets "NONE"; any other preset becomes the filter and is highlighted.
     * For example, with TODAY active, tapping TODAY leaves nothing selected and empties the list,
     * while tapping YESTERDAY highlights it and starts a load.
     */
    private View.OnClickListener filterCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (tv_selectFilter.getVisibility() == View.VISIBLE) {
                tv_selectFilter.setVisibility(View.GONE);
            }

            // Resetting all six also restores the custom labels, which showed the chosen day count
            // or range.
            if (!selectedFilter.equals("NONE")) { // if any filter has been selected
                deselectFilters();
            }

            switch (view.getId()) {
                case R.id.orderHistory_tv_today:
                    if (!selectedFilter.equals("TODAY")) {
                        tv_today.setBackgroundResource(R.drawable.history_filter_on);
                        selectedFilter = "TODAY";
                    } else {
                        selectedFilter = "NONE";
                    }
                    break;
                case R.id.orderHistory_tv_yesterday:
                    if (!selectedFilter.equals("YESTERDAY")) {
                        tv_yesterday.setBackgroundResource(R.drawable.history_filter_on);
                        selectedFilter = "YESTERDAY";
                    } else {
                        selectedFilter = "NONE";
                    }
                    break;
                case R.id.orderHistory_tv_thisWeek:
                    if (!selectedFilter.equals("THIS_WEEK")) {
                        tv_thisWeek.setBackgroundResource(R.drawable.history_filter_on);
                        selectedFilter = "THIS_WEEK";
                    } else {
                        selectedFilter = "NONE";
                    }
                    break;
                case R.id.orderHistory_tv_lastWeek:
                    if (!selectedFilter.equals("LAST_WEEK")) {
                        tv_lastWeek.setBackgroundResource(R.drawable.history_filter_on);
                        selectedFilter = "LAST_WEEK";
                    } else {
                        selectedFilter = "NONE";
                    }
                    break;
                case R.id.orderHistory_tv_customDay:
                    if (!selectedFilter.equals("CUSTOM_DAY")) {
                        AlertDialog.Builder d = new AlertDialog.Builder(getContext());
                        d.setTitle(R.string.orderHistory_customDay);
                        View pickerView = getActivity().getLayoutInflater().inflate(R.layout.order_history_day_picker, rootLayout, false);
                        d.setView(pickerView);

                        final NumberPicker np = (NumberPicker) pickerView.findViewById(R.id.numberPicker);
                        // Limits the choice to 1 through the configured maximum search days;
                        // turning off wrapping stops the wheel from jumping from the maximum back
                        // to 1.
                        np.setMaxValue(mobileAppConfiguration.getGeneralProperties().getHistoryOrdersMaxSearchDays());
                        np.setMinValue(1);
                        np.setWrapSelectorWheel(false);

                        // Only confirming sets CUSTOM_DAY and the day count; proceedFiltering then
                        // computes the range and loads.
                        d.setPositiveButton(R.string.ok, (dialog, which) -> {

                            selectedFilter = "CUSTOM_DAY";
                            selectedDay = np.getValue();

                            tv_customDay.setBackgroundResource(R.drawable.history_filter_on);
                            tv_customDay.setText(selectedDay + " " + getString(R.string.orderHistory_daysAgo));

                            proceedFiltering();
                        });

                        // Cancel restores the filter's label and look and empties the list,
                        // leaving no filter active.
                        d.setNegativeButton(R.string.cancel, (dialog, which) -> {
                            dialog.dismiss();
                            tv_customDay.setBackgroundResource(R.drawable.history_filter_off);
                            tv_customDay.setText(getString(R.string.orderHistory_customDay));
                            selectedFilter = "NONE";
                            transportOrders.clear();
                            transportOrderHistoryListAdapter.notifyDataSetChanged();
                        });

                        // The dialog does not block, so show returns at once. With the filter set
                        // to "NONE", the code after the switch empties the list while the dialog
                        // is open.
                        selectedFilter = "NONE";
                        d.show();

                    } else {
                        selectedFilter = "NONE";
                    }
                    break;
                case R.id.orderHistory_tv_customDate:
                    if (!selectedFilter.equals("DATE_RANGE")) {
                        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();

                        Calendar now = Calendar.getInstance();

                        CalendarConstraints.Builder limits = new CalendarConstraints.Builder();
                        // Earliest allowed moment: now minus the maximum days in milliseconds. The
                        // 24L forces long arithmetic; 30 days is 2,592,000,000 ms, more than an
                        // int can hold.
                        long maxSearchMillis = now.getTimeInMillis() - mobileAppConfiguration.getGeneralProperties().getHistoryOrdersMaxSearchDays() * 24L * 60 * 60 * 1000;

                        long start = maxSearchMillis;
                        long end = now.getTimeInMillis();

                        Log.v(TAG, getFormattedDate(start) + " - " + getFormattedDate(end));

                        limits.setStart(start);
                        limits.setEnd(end);
                        // allOf requires both checks, so only days from start up to end can be
                        // picked.
                        CalendarConstraints.DateValidator validator = CompositeDateValidator.allOf(Arrays.<CalendarConstraints.DateValidator>asList(DateValidatorPointBackward.before(end), DateValidatorPointForward.from(start)));
                        limits.setValidator(validator);

                        builder.setCalendarConstraints(limits.build());
                        builder.setTitleText(R.string.orderHistory_customDate);

                        MaterialDatePicker<Pair<Long, Long>> picker = builder.build();

                        // The picker gives UTC-midnight milliseconds, so both formats use UTC to
                        // keep the chosen calendar day. In a zone behind UTC, the default zone
                        // would format the previous day.
                        picker.addOnPositiveButtonClickListener(selection -> {
                            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyyMMdd");
                            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            dateRangeDisplayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            dateFrom = getFormattedDate(selection.first, utcFormat);
                            // DATE_RANGE does nothing in proceedFiltering, so dateFrom and dateTo
                            // must be set here before it is called.
                            dateTo = getFormattedDate(selection.second, utcFormat);

                            selectedFilter = "DATE_RANGE";
                            tv_customDate.setBackgroundResource(R.drawable.history_filter_on);
                            tv_customDate.setText(getFormattedDate(selection.first, dateRangeDisplayFormat) + " - " + getFormattedDate(selection.second, dateRangeDisplayFormat));
                            proceedFiltering();
                        });

                        picker.addOnNegativeButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Dismissing with the negative button restores the filter and
                                // empties the list, leaving no filter active.
                                tv_customDate.setBackgroundResource(R.drawable.history_filter_off);
                                tv_customDate.setText(getString(R.string.orderHistory_customDate));
                                selectedFilter = "NONE";
                                transportOrders.clear();
                                transportOrderHistoryListAdapter.notifyDataSetChanged();
                            }
                        });
                        // Same pattern as the day dialog: "NONE" while the picker is open, so the
                        // list is emptied until a range is confirmed.
                        selectedFilter = "NONE";
                        picker.show(getActivity().getSupportFragmentManager(), builder.toString());

                    } else {
                        selectedFilter = "NONE";
                    }
                    break;
            }

            // These cases either have no range yet or wait for a dialog, so the list is emptied
            // instead of loaded.
            if (selectedFilter.equals("NONE") || selectedFilter.equals("CUSTOM_DAY") || selectedFilter.equals("DATE_RANGE")) {
                transportOrders.clear();
                transportOrderHistoryListAdapter.notifyDataSetChanged();
            } else {
                proceedFiltering();
            }
        }
    };

    /**
     * Only changes appearance; selectedFilter is left for the caller to set.
     */
    private void deselectFilters() {
        tv_today.setBackgroundResource(R.drawable.history_filter_off);
        tv_yesterday.setBackgroundResource(R.drawable.history_filter_off);
        tv_thisWeek.setBackgroundResource(R.drawable.history_filter_off);
        tv_lastWeek.setBackgroundResource(R.drawable.history_filter_off);
        tv_customDay.setBackgroundResource(R.drawable.history_filter_off);
        tv_customDay.setText(getString(R.string.orderHistory_customDay));
        tv_customDate.setBackgroundResource(R.drawable.history_filter_off);
        tv_customDate.setText(getString(R.string.orderHistory_customDate));
    }

    /**
     * Converts selectedFilter into yyyyMMdd dates in the device zone, based on the current time,
     * then starts the download.
     */
    private void proceedFiltering() {

        long now = System.currentTimeMillis();

        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);

        switch (selectedFilter) {
            case "TODAY":
                dateFrom = dateTo = getFormattedDate(now);
                break;
            case "YESTERDAY":
                // 86,400,000 still fits in an int, so this product does not overflow.
                long yesterday = now - (24 * 60 * 60 * 1000);
                dateFrom = dateTo = getFormattedDate(yesterday);
                break;
            case "THIS_WEEK":
                // Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting 1 and mapping
                // Sunday to 7 gives Monday=1 through Sunday=7. On a Wednesday the value is 3, so
                // Monday is now minus 2 days.
                int dayOfWeek = today.get(Calendar.DAY_OF_WEEK) - 1;
                if (dayOfWeek == 0) { // Sunday closes the Monday-based week
                    dayOfWeek = 7;
                }
                long mondayThisWeek = now - (24 * 60 * 60 * 1000) * (dayOfWeek - 1);
                dateFrom = getFormattedDate(mondayThisWeek);
                dateTo = getFormattedDate(now);
                break;
            case "LAST_WEEK":
                int dayOfWeekLast = today.get(Calendar.DAY_OF_WEEK) - 1;
                if (dayOfWeekLast == 0) { // Sunday closes the Monday-based week
                    dayOfWeekLast = 7;
                }
                // Last Sunday is dayOfWeekLast days back and last Monday 6 days before that. On a
                // Wednesday (3), these are now minus 3 and now minus 9 days. On a Sunday (7), they
                // are minus 7 and minus 13 days, and 13 days is 1,123,200,000 ms, still within int
                // range.
                long sundayLastWeek = now - (24 * 60 * 60 * 1000) * (dayOfWeekLast);
                long mondayLastWeek = now - (24 * 60 * 60 * 1000) * (dayOfWeekLast + 6);
                dateFrom = getFormattedDate(mondayLastWeek);
                dateTo = getFormattedDate(sundayLastWeek);
                break;
            case "CUSTOM_DAY":
                // Covers from selectedDay days ago to today; for 3 the start is now minus
                // 259,200,000 ms. The first dateTo value is overwritten on the next line. With no
                // break, this case falls into the empty DATE_RANGE case.
                long todaySinceDay = now - selectedDay * 24L * 60 * 60 * 1000;
                dateFrom = dateTo = getFormattedDate(todaySinceDay);
                dateTo = getFormattedDate(now);
            // DATE_RANGE needs no work, since the picker callback already set both dates. Any
            // other value also leaves the dates unchanged and still downloads.
            case "DATE_RANGE":
            default:
                break;
        }
        downloadNewTransportOrders();
    }

    /**
     * Uses the device-zone yyyyMMdd format.
     */
    private String getFormattedDate(long selectedDate) {
        return getFormattedDate(selectedDate, dateFormat);
    }

    /**
     * Formats through a Calendar, so the day printed follows the time zone of the given format.
     */
    private String getFormattedDate(long selectedDate, DateFormat f) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(selectedDate);
        return f.format(cal.getTime());
    }
}
