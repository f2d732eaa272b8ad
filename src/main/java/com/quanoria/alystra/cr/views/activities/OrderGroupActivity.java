/*
 * Shows the current group of transport orders, either as a swipeable pager or as a list, above a
 * header of group totals and a map fragment. On every resume it reloads the grouped orders from
 * OrderController, picks pager or list from a stored preference, and then recomputes the header
 * from the reloaded list. The pickup and delivery buttons first check whether the grouped orders
 * have differing addresses and warn if so, then open the group pickup or delivery screen; a
 * RESULT_OK from either clears the group and finishes this screen with RESULT_OK. Per-order
 * actions from the adapters arrive through the inner click listener, which can remove an order
 * from the persisted group, open detail screens, or download deviations and show them in a details
 * screen.
 */
package com.quanoria.alystra.cr.views.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.Variable;
import com.quanoria.alystra.cr.adapters.TransportOrderGroupListAdapter;
import com.quanoria.alystra.cr.adapters.TransportOrderGroupPagerAdapter;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.controllers.OrderController;
import com.quanoria.alystra.cr.models.Activity;
import com.quanoria.alystra.cr.models.AlystraTransportOrderDeviation;
import com.quanoria.alystra.cr.models.GoodsRow;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.TransportOrderGroupPersistent;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.utils.CPreferenceManager;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.viewControllers.TransportOrderOperativeViewController;
import com.quanoria.alystra.cr.views.fragments.MapCapturer;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.GetTransportOrderDeviationsRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderGroupActivity extends AppCompatActivity
{

	public static String TAG = "OrderGroupActivity";

	private MobileAppConfiguration mobileAppConfiguration;
	private TransportOrderGroupListAdapter transportOrderGroupListAdapter;
	private TransportOrderGroupPagerAdapter transportOrderGroupPagerAdapter;

	/**
	 * Cache of downloaded deviations keyed by transport order oid, created lazily by the first
	 * response in downloadDeviations; each response overwrites the entry for its oid.
	 */
	private Map<Long, ArrayList<AlystraTransportOrderDeviation>> transportOrderDeviations;

	/**
	 * Starts as "PAGER" and is replaced by the stored preference whenever that is not null; any
	 * other value selects the list. The remove action also reads it to decide which adapter to
	 * notify.
	 */
	private String viewType = "PAGER";

	/**
	 * Kept so setupPager can detach the previous listener before adding a new one; setupPager runs
	 * on every resume, so without removal listeners would pile up on the same ViewPager.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener;

	@BindView(R.id.orderGroup_ll_root)
	LinearLayout root;

	@BindView(R.id.orderGroup_vp_orderPager)
	ViewPager orderPager;

	@BindView(R.id.orderGroup_tv_pagerCounter)
	TextView orderGroup_tv_pagerCounter;

	@BindView(R.id.orderGroup_rv_orderList)
	RecyclerView orderList;

	/**
	 * Replaced by a new list from OrderController on each resume and passed to whichever adapter
	 * is built; the remove action changes this list in place and then notifies the current
	 * adapter.
	 */
	private ArrayList<TransportOrder> transportOrders = new ArrayList<>();
	/**
	 * One instance shared by both adapters; it reads transportOrders at call time, so it always
	 * works on the latest loaded list.
	 */
	private OrderClickListener orderClickListener = new OrderClickListener();

	@BindView(R.id.orderGroup_tv_totalsLabels)
	TextView orderGroup_tv_totalsLabels;
	@BindView(R.id.orderGroup_tv_totalsValues)
	TextView orderGroup_tv_totalsValues;

	@BindView(R.id.orderGroup_tv_palletLabels)
	TextView orderGroup_tv_palletLabels;
	@BindView(R.id.orderGroup_tv_palletValues)
	TextView orderGroup_tv_palletValues;

	@BindView(R.id.orderGroup_tv_delivery)
	TextView orderGroup_tv_delivery;

	@BindView(R.id.orderGroup_tv_pickup)
	TextView orderGroup_tv_pickup;

	@BindView(R.id.orderGroup_fl_map)
	FrameLayout orderGroup_fl_map;

	/**
	 * Built before the map exists and handed the map later through setGoogleMap; the same instance
	 * is given to both adapters.
	 */
	private MapCapturer mapCapturer;
	/**
	 * Null until the getMapAsync callback delivers the map.
	 */
	private GoogleMap googleMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utils.updateDefaultLanguage(getBaseContext());

		setContentView(R.layout.activity_order_group);
		Toolbar toolbar = findViewById(R.id.orderGroup_toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		setSupportActionBar(toolbar);
		// Must follow setContentView, because binding looks the annotated views up in the inflated
		// layout; those fields stay null until then.
		ButterKnife.bind(this);

		setTitle(getResources().getString(R.string.group));

		// Setting the status bar colour needs API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		}

		JsonPersistentController jsonPersistentController = new JsonPersistentController();
		mobileAppConfiguration = jsonPersistentController.getMobileAppConfiguration(this);

		// googleMap is still null here; the map reaches mapCapturer only when the async callback
		// below runs.
		mapCapturer = new MapCapturer(googleMap, root);

		SupportMapFragment mapFragment = new SupportMapFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.orderGroup_fl_map, mapFragment)
				.commit();
		// The lambda parameter shadows the field, so the field is assigned through this.
		mapFragment.getMapAsync(googleMap -> {
			this.googleMap = googleMap;
			mapCapturer.setGoogleMap(googleMap);
		});

		orderGroup_tv_pickup.setOnClickListener(view -> actionPickup());
		orderGroup_tv_delivery.setOnClickListener(view -> actionDelivery());
	}

	/**
	 * Builds the header text. The totals block holds one line each for order count, summed gross
	 * weight with unit, summed pallet places and summed loading metres. The pallet block sums
	 * package counts per packaging type id over every goods row of every order: rows of type "EUR"
	 * with 3 and 2 packages and one "FIN" row with 1 give EUR 5.0 and FIN 1.0, since the sums are
	 * doubles.
	 */
	private void setupHeader()
	{
		StringBuilder groupTotalsValues = new StringBuilder();
		groupTotalsValues.append(transportOrders.size());
		groupTotalsValues.append("\n");

		double totalWeight = 0;
		// Empty by default, so no unit is appended when no order carries one.
		String weightUnit = "";

		double totalPalletPlaces = 0;
		double totalLoadMetres = 0;

		Map<String, Double> palletQuantities = new HashMap<String, Double>();

		for (TransportOrder transportOrder : transportOrders)
		{
			totalWeight += transportOrder.getOrder().getControlTotals().getGrossWeight();
			// The last order with a non-null unit decides the unit shown; units are neither
			// compared nor converted, only the weights are added.
			if (transportOrder.getOrder().getControlTotals().getWeightUnit() != null)
				weightUnit = transportOrder.getOrder().getControlTotals().getWeightUnit();

			totalPalletPlaces += transportOrder.getOrder().getControlTotals().getPalletPlaces();
			totalLoadMetres += transportOrder.getOrder().getControlTotals().getLoadingMetres();

			for (GoodsRow goodsRow : transportOrder.getOrder().getGoodsRows())
			{
				String palletType = goodsRow.getPackagingType().getId();

				// Rows without a packaging type id are left out of the pallet totals.
				if (palletType != null)
				{
					double quantity = 0;
					// The first row of a type starts from 0; later rows add to the running sum.
					if (palletQuantities.containsKey(palletType))
					{
						quantity = palletQuantities.get(palletType);
					}
					quantity += goodsRow.getPlannedDimension().getNumberOfPackages();

					palletQuantities.put(palletType, quantity);
				}
			}
		}

		// Appends the double as is, e.g. 1250.0 for a summed weight of 1250.
		groupTotalsValues.append(totalWeight);
		if (weightUnit != null && weightUnit.length() > 0)
		{
			groupTotalsValues.append(" ");
			groupTotalsValues.append(weightUnit);
		}
		groupTotalsValues.append("\n");
		groupTotalsValues.append(totalPalletPlaces);
		groupTotalsValues.append("\n");
		groupTotalsValues.append(totalLoadMetres);

		orderGroup_tv_totalsValues.setText(groupTotalsValues.toString());

		StringBuilder groupPalletLabels = new StringBuilder();
		StringBuilder groupPalletValues = new StringBuilder();
		// Iteration follows HashMap key order, which is not sorted; labels and values are appended
		// in the same pass, so their lines still line up.
		for (String palletType : palletQuantities.keySet())
		{
			// An empty id passed the earlier null check, so it is dropped here.
			if (palletType != null && palletType.length() > 0) {
				// A newline goes before every entry except the first, in both builders, keeping
				// label and value lines aligned.
				if (groupPalletLabels.toString().length() > 0) {
					groupPalletLabels.append("\n");
					groupPalletValues.append("\n");
				}

				groupPalletLabels.append(palletType);
				groupPalletValues.append(palletQuantities.get(palletType));
			}
		}

		orderGroup_tv_palletLabels.setText(groupPalletLabels.toString());
		orderGroup_tv_palletValues.setText(groupPalletValues.toString());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		// The toolbar's back arrow behaves like the system back button.
		if (id == android.R.id.home)
		{
			super.onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Reloading on each resume picks up changes made in child screens; it must run before
		// setupHeader, which reads transportOrders.
		loadTransportOrdersAndUpdateView();
		setupHeader();
	}

	private void loadTransportOrdersAndUpdateView()
	{

		OrderController orderController = new OrderController();
		transportOrders = orderController.getGroupedTransportOrders();

		CPreferenceManager preferenceManager = new CPreferenceManager(this);
		String userSettingsViewType = preferenceManager
				.getStringValue(Variable.ORDER_LIST_VIEW_TYPE_ATTRIBUTE);
		// With no stored preference the previous viewType is kept, initially "PAGER".
		if (userSettingsViewType != null)
		{
			viewType = userSettingsViewType;
		}

		if ("PAGER".equals(viewType))
		{
			setupPager();
		} else
		{
			setupList();
		}
	}

	/**
	 * Shows the pager and its counter, hides the list, and builds a fresh pager adapter over the
	 * current order list.
	 */
	private void setupPager()
	{
		orderPager.setVisibility(View.VISIBLE);
		orderGroup_tv_pagerCounter.setVisibility(View.VISIBLE);
		orderList.setVisibility(View.GONE);

		transportOrderGroupPagerAdapter = new TransportOrderGroupPagerAdapter(OrderGroupActivity.this, transportOrders,
				mobileAppConfiguration, orderClickListener, mapCapturer);
		// The negative margin draws neighbouring pages 70 px closer, so their edges overlap the
		// current page.
		orderPager.setPageMargin(-70);
		orderPager.setHorizontalFadingEdgeEnabled(true);
		orderPager.setFadingEdgeLength(50);
		orderPager.setAdapter(transportOrderGroupPagerAdapter);
		// Detach the listener from an earlier call before replacing it.
		if (pageChangeListener != null)
			orderPager.removeOnPageChangeListener(pageChangeListener);
		pageChangeListener = new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				// While paging, focus is cleared and the soft keyboard closed, so input from the
				// previous page does not stay open.
				orderPager.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(orderPager.getWindowToken(), 0);
			}

			@Override
			public void onPageSelected(int position)
			{
				// The counter is 1-based: the third of five pages shows "3/5".
				orderGroup_tv_pagerCounter.setText((orderPager.getCurrentItem() + 1) + "/" + transportOrderGroupPagerAdapter.getCount());
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		};
		orderPager.addOnPageChangeListener(pageChangeListener);

		// Set once here because the listener only fires on a page change, not for the first page
		// shown.
		orderGroup_tv_pagerCounter.setText("1/" + transportOrderGroupPagerAdapter.getCount());
	}

	/**
	 * Shows the list and hides the pager and counter, with a fresh adapter and layout manager on
	 * each call.
	 */
	private void setupList()
	{
		orderPager.setVisibility(View.GONE);
		orderGroup_tv_pagerCounter.setVisibility(View.GONE);
		orderList.setVisibility(View.VISIBLE);

		transportOrderGroupListAdapter = new TransportOrderGroupListAdapter(OrderGroupActivity.this, transportOrders,
				mobileAppConfiguration, orderClickListener, mapCapturer);
		orderList.setLayoutManager(new LinearLayoutManager(this));
		orderList.setItemAnimator(new DefaultItemAnimator());
		orderList.setAdapter(transportOrderGroupListAdapter);
	}

	/**
	 * For each order, takes its first port whose work type is "PICKUP_WORK_TYPE"; orders without
	 * one are ignored. Ports count as the same address when party name, street, post code and city
	 * match ignoring case, so "Acme, Main St" and "ACME, main st" in the same post code and city
	 * collapse into one entry. More than one distinct address brings up a warning that lists them;
	 * with zero or one the pickup screen opens directly.
	 */
	private void actionPickup()
	{
		// Collect the distinct pickup addresses of all grouped orders
		List<OrderPort> pickupPortsList = new ArrayList<>();
		for (TransportOrder transportOrder : transportOrders)
		{
			OrderPort pickupPort = null;
			for (OrderPort orderPort : transportOrder.getPorts())
			{
				if ("PICKUP_WORK_TYPE".equals(orderPort.getWorkType()))
				{
					pickupPort = orderPort;
					break;
				}
			}

			if (pickupPort != null)
			{
				boolean found = false;
				for (OrderPort orderPort : pickupPortsList)
				{
					// Street number and country are not compared, though the warning prints them;
					// the first port seen for an address is the one kept.
					if (
							orderPort.getPartyName().equalsIgnoreCase(pickupPort.getPartyName())
									&& orderPort.getStreetName().equalsIgnoreCase(pickupPort.getStreetName())
									&& orderPort.getPostCode().equalsIgnoreCase(pickupPort.getPostCode())
									&& orderPort.getCityName().equalsIgnoreCase(pickupPort.getCityName())
					)
					{
						found = true;
						break;
					}
				}

				if (!found)
					pickupPortsList.add(pickupPort);
			}
		}

		if (pickupPortsList.size() > 1)
		{
			StringBuilder pickupPortsStringBuilder = new StringBuilder(getResources().getString(R.string.groupWarningDifferentPickupAddress));
			for (OrderPort orderPort : pickupPortsList)
			{
				pickupPortsStringBuilder.append("\n");
				pickupPortsStringBuilder.append(orderPort.getPartyName());
				pickupPortsStringBuilder.append(", ");
				pickupPortsStringBuilder.append(orderPort.getStreetName());
				pickupPortsStringBuilder.append(", ");
				pickupPortsStringBuilder.append(orderPort.getStreetNumber());
				pickupPortsStringBuilder.append(", ");
				pickupPortsStringBuilder.append(orderPort.getCityName());
				pickupPortsStringBuilder.append(", ");
				pickupPortsStringBuilder.append(orderPort.getCountry());
			}

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle(R.string.groupWarningHeader);
			dialogBuilder.setMessage(pickupPortsStringBuilder.toString());
			// Only OK continues to the pickup screen; Cancel just closes the dialog and stays
			// here.
			dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
				dialog.dismiss();
				openPickupScreen();
			});
			dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
				dialog.dismiss();
			});

			AlertDialog alertDialog = dialogBuilder.create();
			alertDialog.show();
		} else
			openPickupScreen();
	}

	private void openPickupScreen()
	{
		Intent intent = new Intent(this, PickupOrderGroupActivity.class);
		// Request code 2016 is handled in onActivityResult.
		startActivityForResult(intent, 2016);
	}

	/**
	 * Same steps as actionPickup, using "DELIVER_WORK_TYPE", the delivery warning text and request
	 * code 2017.
	 */
	private void actionDelivery()
	{
		// Collect the distinct delivery addresses of all grouped orders
		List<OrderPort> deliverPortsList = new ArrayList<>();
		for (TransportOrder transportOrder : transportOrders)
		{
			OrderPort deliveryPort = null;
			for (OrderPort orderPort : transportOrder.getPorts())
			{
				if ("DELIVER_WORK_TYPE".equals(orderPort.getWorkType()))
				{
					deliveryPort = orderPort;
					break;
				}
			}

			if (deliveryPort != null)
			{
				boolean found = false;
				for (OrderPort orderPort : deliverPortsList)
				{
					if (
							orderPort.getPartyName().equalsIgnoreCase(deliveryPort.getPartyName())
									&& orderPort.getStreetName().equalsIgnoreCase(deliveryPort.getStreetName())
									&& orderPort.getPostCode().equalsIgnoreCase(deliveryPort.getPostCode())
									&& orderPort.getCityName().equalsIgnoreCase(deliveryPort.getCityName())
					)
					{
						found = true;
						break;
					}
				}

				if (!found)
					deliverPortsList.add(deliveryPort);
			}
		}

		if (deliverPortsList.size() > 1)
		{
			StringBuilder pickupPortsStringBuilder = new StringBuilder(getResources().getString(R.string.groupWarningDifferentDeliveryAddress));
			for (OrderPort orderPort : deliverPortsList)
			{
				pickupPortsStringBuilder.append("\n");
				pickupPortsStringBuilder.append(orderPort.getPartyName());
				pickupPortsStringBuilder.append(", ");
				pickupPortsStringBuilder.append(orderPort.getStreetName());
				pickupPortsStringBuilder.append(", ");
				pickupPortsStringBuilder.append(orderPort.getStreetNumber());
				pickupPortsStringBuilder.append(", ");
				pickupPortsStringBuilder.append(orderPort.getCityName());
				pickupPortsStringBuilder.append(", ");
				pickupPortsStringBuilder.append(orderPort.getCountry());
			}

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle(R.string.groupWarningHeader);
			dialogBuilder.setMessage(pickupPortsStringBuilder.toString());
			dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
				dialog.dismiss();
				openDeliveryScreen();
			});
			dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
				dialog.dismiss();
			});

			AlertDialog alertDialog = dialogBuilder.create();
			alertDialog.show();
		} else
			openDeliveryScreen();
	}

	private void openDeliveryScreen()
	{
		Intent intent = new Intent(this, DeliverOrderGroupActivity.class);
		startActivityForResult(intent, 2017);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only the pickup and delivery codes are acted on; the edit and address screens started
		// with 5001 and 6002 fall through, and their changes show after onResume reloads the
		// orders.
		switch (requestCode)
		{
			case 2016:
			case 2017:

				if (resultCode == RESULT_OK)
				{
					clearGroupAndFinish();
				}
				break;
		}
	}

	/**
	 * Clears the stored group, then reports RESULT_OK to whichever activity started this one
	 * before closing.
	 */
	private void clearGroupAndFinish()
	{
		OrderController orderController = new OrderController();
		orderController.clearOrderGroup();

		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Issues a fresh request on every call; the cache is not checked first. The success callback
	 * stores the response's list under the oid and opens the details screen only when that list is
	 * non-null and non-empty; an empty result is cached and nothing is shown. No error listener is
	 * passed.
	 */
	public void downloadDeviations(final long transportOrderOid) {
		GetTransportOrderDeviationsRequest getTransportOrderDeviationsRequest =
				new GetTransportOrderDeviationsRequest(transportOrderOid, response -> {
					if(transportOrderDeviations == null) {
						transportOrderDeviations = new HashMap<>();
					}
					transportOrderDeviations.put(transportOrderOid, response.getTransportOrderDeviations());

					if(transportOrderDeviations.get(transportOrderOid) != null && transportOrderDeviations.get(transportOrderOid).size() > 0) {
						openDeviationsActivity(transportOrderDeviations.get(transportOrderOid));
					}

				}, null);

		// The request runs on the shared queue, so the callback runs later, not within this call.
		RequestManager.Companion.getInstance().addToRequestQueue(getTransportOrderDeviationsRequest);
	}

	public void openDeviationsActivity(ArrayList<AlystraTransportOrderDeviation> transportOrderDeviations) {
		// A null list starts nothing.
		if(transportOrderDeviations != null) {
			Intent intent = new Intent(this, TransportOrderDeviationDetailsActivity.class);
			intent.putParcelableArrayListExtra("transportOrderDeviations", transportOrderDeviations);
			startActivity(intent);
		}
	}

	/**
	 * Receives the adapters' per-order callbacks. Those with empty bodies have no effect when
	 * called from this screen.
	 */
	class OrderClickListener implements TransportOrderOperativeViewController.ClickListener
	{

		@Override
		public void actionAcceptOrder(TransportOrder transportOrder)
		{
		}

		@Override
		public void actionRejectOrder(TransportOrder transportOrder)
		{
		}

		@Override
		public void actionDeleteOrder(TransportOrder transportOrder)
		{
		}

		@Override
		public void actionReturnOrder(TransportOrder transportOrder)
		{
		}

		@Override
		public void viewOrderClicked(TransportOrder transportOrder)
		{
			Intent intent = new Intent(OrderGroupActivity.this, TransportOrderActivity.class);
			intent.putExtra("transportOrder", transportOrder);
			// Sends the selected order together with the ports of every order in the group.
			intent.putParcelableArrayListExtra("orderPorts", getAllOrderPorts());
			startActivity(intent);
		}

		@Override
		public void actionStartOrder(TransportOrder transportOrder)
		{
		}

		@Override
		public void actionFinishOrder(TransportOrder transportOrder)
		{
		}

		@Override
		public void actionPickupOrder(TransportOrder transportOrder)
		{
		}

		@Override
		public void actionAddOrderToGroup(long transportOrderOid)
		{
		}

		/**
		 * Deletes the order's persisted group rows in a Realm transaction, then removes the first
		 * matching order from the in-memory list, notifies the adapter for the current view type
		 * and recomputes the header. When the oid is not in the list, the rows are still deleted
		 * but the screen is left unchanged.
		 */
		@Override
		public void actionRemoveOrderFromGroup(long transportOrderOid)
		{
			// The default instance is closed after the commit, so the transaction is finished
			// before the instance is released.
			Realm realm = Realm.getDefaultInstance();
			realm.beginTransaction();
			realm.where(TransportOrderGroupPersistent.class)
					.equalTo("transportOrderOid", transportOrderOid)
					.findAll()
					.deleteAllFromRealm();
			realm.commitTransaction();
			realm.close();

			int indexToDelete = -1;
			for(int i=0;i<transportOrders.size();i++)
			{
				if(transportOrders.get(i).getTransportOrderIdentifier().getTransportOrderOid() == transportOrderOid)
				{
					indexToDelete = i;
					break;
				}
			}

			if(indexToDelete != -1)
			{
				transportOrders.remove(indexToDelete);

				// Notifies the adapter that loadTransportOrdersAndUpdateView built for the current
				// viewType.
				if ("PAGER".equals(viewType))
				{
					transportOrderGroupPagerAdapter.notifyDataSetChanged();
				} else
				{
					transportOrderGroupListAdapter.notifyDataSetChanged();
				}

				setupHeader();

				if(transportOrders.size() == 0)
				{
					// Removing the last order closes the screen without setting a result.
					finish();
				}
			}
		}

		@Override
		public void addActivity(TransportOrder transportOrder)
		{
			Intent intent = new Intent(OrderGroupActivity.this, EditActivityActivity.class);
			intent.putExtra("transportOrder", transportOrder);
			intent.putExtra("isNewActivityAdding", true);
			// Request code 5001 is not handled in onActivityResult; the reload in onResume picks
			// up any change.
			startActivityForResult(intent, 5001);
		}

		@Override
		public void editActivity(TransportOrder transportOrder, Activity activity)
		{
			Intent intent = new Intent(OrderGroupActivity.this, EditActivityActivity.class);
			intent.putExtra("transportOrder", transportOrder);
			intent.putExtra("isNewActivityAdding", false);
			intent.putExtra("activity", activity);
			startActivityForResult(intent, 5001);
		}

		@Override
		public void addLocation(TransportOrder transportOrder)
		{
			Intent intent = new Intent(OrderGroupActivity.this, ChangeAddressActivity.class);
			intent.putExtra("transportOrder", transportOrder);
			intent.putExtra("preselectAddLocation", true);
			intent.putParcelableArrayListExtra("orderPorts", getAllOrderPorts());
			// Request code 6002 is likewise unhandled; the address screen also receives every port
			// of the group.
			startActivityForResult(intent, 6002);
		}

		@Override
		public void openGoodsList(TransportOrder transportOrder)
		{
			// Orders without goods rows open nothing.
			if (transportOrder.getOrder().getGoodsRows().size() > 0)
			{
				Intent intent = new Intent(OrderGroupActivity.this, TransportOrderGoodItemsActivity.class);
				intent.putExtra("transportOrder", transportOrder);
				// Whether goods may be edited comes from the app configuration's general
				// properties.
				intent.putExtra("isUpdateGoods", mobileAppConfiguration.getGeneralProperties().getUpdateGoods());
				startActivity(intent);
			}
		}

		@Override
		public void addDeviation(TransportOrder transportOrder) {
			Intent intent = new Intent(OrderGroupActivity.this, TransportOrderDeviationActivity.class);
			intent.putExtra("transportOrder", transportOrder);
			// Marks the deviation as belonging to the whole transport order.
			intent.putExtra("deviationParent", "TRANSPORT_ORDER");
			startActivity(intent);
		}

		@Override
		public void viewDeviations(long transportOrderOid) {
			downloadDeviations(transportOrderOid);
		}

		@Override
		public ArrayList<OrderPort> getAllOrderPorts()
		{
			// Collects ports across all grouped orders in first-seen order; duplicates are skipped
			// only as far as OrderPort.equals treats two ports as equal.
			ArrayList<OrderPort> orderPorts = new ArrayList<>();

			for (TransportOrder transportOrder : transportOrders)
			{
				for (OrderPort orderPort : transportOrder.getPorts())
				{
					if (!orderPorts.contains(orderPort))
						orderPorts.add(orderPort);
				}
			}

			return orderPorts;
		}

	}
}
