/*
 * Builds and fills one transport-order card from per-workflow configuration in
 * MobileAppConfiguration. The configuration sets which summary fields go into a flexbox header and
 * which detail blocks are shown, and in what order. createViewHolder must run first, because every
 * other method reads the holder it stores. bindViewHolder then fills the header, setupBlocks fills
 * each detail block, and setupBlockOrder places the blocks into blockRoot. Subcustomer,
 * charge-quantity and load-material edits are sent as Volley requests through RequestManager;
 * after charge or load-material requests the order is fetched again and the affected list rebuilt.
 * Each order's expanded state is stored in Realm, and subcustomer lookups are cached in fields
 * that each bind resets.
 */
package com.quanoria.alystra.cr.viewControllers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.adapters.SubCustomerAdapter;
import com.quanoria.alystra.cr.models.Activity;
import com.quanoria.alystra.cr.models.LoadMaterialType;
import com.quanoria.alystra.cr.models.LoadMaterialsExchangeBean;
import com.quanoria.alystra.cr.models.OrderCustomerId;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.models.TransportCharge;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.TransportOrderExpanse;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.models.configuration.OrderBlock;
import com.quanoria.alystra.cr.models.configuration.OrderLayout;
import com.quanoria.alystra.cr.models.configuration.OrderMainBlockLayout;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.views.activities.AddDocumentActivity;
import com.quanoria.alystra.cr.views.activities.AddSubCustomerActivity;
import com.quanoria.alystra.cr.views.activities.ChargeDetailsActivity;
import com.quanoria.alystra.cr.views.activities.DocumentListActivity;
import com.quanoria.alystra.cr.views.activities.LocationDetailsActivity;
import com.quanoria.alystra.cr.views.activities.TransportOrderNoteActivity;
import com.quanoria.alystra.cr.views.fragments.MapCapturer;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.bodies.UpdateTransportChargeBody;
import com.quanoria.alystra.cr.volley.requests.CreateLoadMaterialExchangeRequest;
import com.quanoria.alystra.cr.volley.requests.DeleteLoadMaterialExchangeRequest;
import com.quanoria.alystra.cr.volley.requests.DeleteSubCustomer;
import com.quanoria.alystra.cr.volley.requests.GetDocumentsRequest;
import com.quanoria.alystra.cr.volley.requests.GetSubCustomersRequest;
import com.quanoria.alystra.cr.volley.requests.GetTransportOrderRequest;
import com.quanoria.alystra.cr.volley.requests.SearchCustomersRequest;
import com.quanoria.alystra.cr.volley.requests.UpdateCOSubCustomerRequest;
import com.quanoria.alystra.cr.volley.requests.UpdateLoadMaterialExchangeRequest;
import com.quanoria.alystra.cr.volley.requests.UpdateTransportChargeRequest;
import com.quanoria.alystra.cr.volley.responses.GetDocumentsResponse;
import com.quanoria.alystra.cr.volley.responses.GetSubCustomersResponse;
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Holds one view holder at a time, so every bind and setup call acts on the view made by the most
 * recent createViewHolder. Clicks that need another screen go to the ClickListener or start an
 * activity with the order as an extra.
 */
public class TransportOrderBaseViewController {


    /**
     * Used to inflate views, read strings and start activities. The quantities fullscreen button
     * casts it to android.app.Activity, so that button needs an Activity context.
     */
    protected Context context;

    /**
     * Supplies the per-workflow order layouts, the general properties (document management,
     * non-editable charge rows) and the basic data that holds the load material types.
     */
    protected MobileAppConfiguration mobileAppConfiguration;

    /**
     * Set only by createViewHolder; the setup methods and network callbacks write to whatever
     * holder it points to when they run.
     */
    protected TransportOrderViewHolder holder;

    private ClickListener clickListener;

    /**
     * Rebuilt on each bind with new OrderMainBlockLayout objects made from the configured entries.
     * The title and value TextViews are attached to these new objects, not to the configured ones.
     */
    public ArrayList<OrderMainBlockLayout> orderMainBlockLayouts;

    /**
     * Open or closed state of the activities list. The header click flips it; bindViewHolder does
     * not reset it.
     */
    boolean activitiesListExpanded = false;
    /**
     * Cached subcustomer names for the order's customer, filled by downloadSubcustomers and
     * cleared on each bind of this instance.
     */
    List<String> subcustomers =  new ArrayList<>();
    /**
     * True from the start of downloadSubcustomers until any of its result paths finishes. The
     * subcustomer text watcher checks it so that typing during a download does not start a second
     * one.
     */
    boolean requestingSubcustomers = false;
    /**
     * The filtered names shown under the subcustomer input. The adapter is created once with this
     * list object, and later filters clear and refill the same object before calling
     * notifyDataSetChanged.
     */
    List<String> subcustomersToShowInPopup =  new ArrayList<>();
    /**
     * Format mask for new subcustomers, taken from the subcustomer response. While it is null, the
     * add button downloads first and opens the creating activity only when a mask arrives. Each
     * bind sets it back to null.
     */
    String subCustomerMask = null;
    /**
     * -1 until the customer search returns a first customer. It is then passed as the oid of the
     * customer handed to AddSubCustomerActivity and used to fetch subcustomers.
     */
    long mainCustomerOid = -1;
    /**
     * Flag of the first customer found by the search. It is passed to SubCustomerAdapter when that
     * adapter is created.
     */
    boolean mainCustomerMandatorySubcustomer = false;
    /**
     * Kept by the input's focus listener. Text changes trigger a download or filter only while the
     * input has focus, so text set without focus, such as at bind, does not open the list.
     */
    private boolean subcustomerInputHasFocus = false;

    /**
     * Gives the subcustomer permission flags and the session id for load material deletes.
     * saveLoadMaterial loads its own User instead of using this field.
     */
    protected User user;

    /**
     * Optional; when it is null, location rows get no map capture.
     */
    private MapCapturer mapCapturer;

    /**
     * Only stores its arguments; no view exists until createViewHolder is called.
     */
    public TransportOrderBaseViewController(ClickListener clickListener,
                                            Context context,
                                            MobileAppConfiguration mobileAppConfiguration,
                                            User user,
                                            MapCapturer mapCapturer) {
        this.clickListener = clickListener;
        this.context = context;
        this.mobileAppConfiguration = mobileAppConfiguration;
        this.user = user;
        this.mapCapturer = mapCapturer;
    }

    /**
     * Returns the header field layouts configured for the workflow, or a new empty list when
     * getOrderLayout finds no layout for it.
     */
    public List<OrderMainBlockLayout> getOrderListLayoutList(String transportWorkflow) {
        OrderLayout orderLayout = mobileAppConfiguration.getOrderLayout(transportWorkflow);
        List<OrderMainBlockLayout> orderMainBlockLayouts1 =  orderLayout != null
                ? orderLayout.getOrderMainBlockLayouts()
                : new ArrayList<>();
        return orderMainBlockLayouts1;
    }

    /**
     * Returns the detail block entries for the workflow, or an empty list. Each setup method calls
     * this again, so every call looks the layout up anew.
     */
    public List<OrderBlock> getCardBlockConfigList(String transportWorkflow) {
        OrderLayout orderLayout = mobileAppConfiguration.getOrderLayout(transportWorkflow);
        List<OrderBlock> orderBlocksList = orderLayout != null
                ? orderLayout.getOrderBlocks()
                : new ArrayList<>();
        return orderBlocksList;
    }

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout params and is not given
     * the view here. The new holder replaces the stored one, which is why one controller serves
     * one card view at a time.
     */
    public TransportOrderViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.card_transport_order_list, parent, false);
        this.holder = new TransportOrderViewHolder(view,this);
        return holder;
    }

    /**
     * Valid only after createViewHolder has stored a holder.
     */
    public View getRootView() {
        return holder.root;
    }

    /**
     * Fills the header part of the card: the configured field cells, the order number and time,
     * the view-order button and the show/hide details toggles. Detail blocks are filled by
     * setupBlocks, not here.
     */
    public void bindViewHolder(TransportOrder transportOrder) {
        orderMainBlockLayouts = new ArrayList<>();
        // Clears the subcustomer cache, mask and customer oid, because they belong to the
        // previously bound order's customer and must be fetched again for this one.
        subcustomers.clear();
        subCustomerMask = null;
        mainCustomerOid = -1;
        // With no configuration, orderMainBlockLayouts stays empty and the header grid gets no
        // cells.
        if (mobileAppConfiguration != null && getOrderListLayoutList(transportOrder.getOrder().getTransportWorkflow()) !=null) {
            for (OrderMainBlockLayout mainBlockLayout :getOrderListLayoutList(transportOrder.getOrder().getTransportWorkflow())) {
                orderMainBlockLayouts.add(new OrderMainBlockLayout(mainBlockLayout));
            }
        }

        // Scrolls back to the top so a card bound to another order does not keep the old scroll
        // position.
        holder.root.scrollTo(0,0);

        // Old cells are removed first; without this, every bind would add another set of cells
        // after the previous ones.
        holder.flexBoxRoot.removeAllViews();
        for (OrderMainBlockLayout orderMainBlockLayout : orderMainBlockLayouts) {
            // Each cell wraps its content, and its width comes from a flex basis percent.
            // getFraction(id, 1, 1) returns the resource fraction unscaled: a resource of 50%
            // gives 0.5, so two such cells share a row.
            FlexboxLayout.LayoutParams flexBoxParams = new FlexboxLayout.LayoutParams
                    (new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout container;
            TextView txtTitle;
            TextView txtValue;
            // One column selects the small cell layouts; any other column count selects the
            // full-width ones. A label position of "LEFT" or "NONE" picks that variant, and any
            // other value puts the label above the value.
            if (orderMainBlockLayout.getColumns() == 1) {
                if (orderMainBlockLayout.getLabelPos().equals("LEFT")) {
                    container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_card_order_list_item_small_left, null);
                }else if (orderMainBlockLayout.getLabelPos().equals("NONE")) {
                    container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_card_order_list_item_small_none, null);
                } else {
                    container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_card_order_list_item_small_above, null);
                }
                float basePercent = context.getResources().getFraction(R.dimen.card_order_small_item, 1, 1);
                flexBoxParams.setFlexBasisPercent(basePercent);
            }
            else {
                if (orderMainBlockLayout.getLabelPos().equals("LEFT")){
                    container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_card_order_list_item_full_left, null);
                }else if (orderMainBlockLayout.getLabelPos().equals("NONE")){
                    container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_card_order_list_item_full_none, null);
                }else {
                    container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_card_order_list_item_full_above, null);
                }
                float basePercent = context.getResources().getFraction(R.dimen.card_order_full_item, 1, 1);
                flexBoxParams.setFlexBasisPercent(basePercent);
            }
            // Every included cell layout must keep the title view as child 0 and the value view as
            // child 1, the "none" variants included; otherwise these casts pick the wrong views or
            // fail.
            txtTitle = (TextView) container.getChildAt(0);
            txtValue = (TextView) container.getChildAt(1);

            container.setLayoutParams(flexBoxParams);
            holder.flexBoxRoot.addView(container);

            // Stores the views on the layout object so the loop below can fill them after the
            // order's values are read.
            orderMainBlockLayout.setTitle(txtTitle);
            orderMainBlockLayout.setValue(txtValue);
        }

        // The empty-string prefix makes the argument a String, so setText shows the number instead
        // of treating an int as a resource id.
        holder.valOrderHeader.setText(""+transportOrder.getTransportOrderIdentifier().getTransportOrderNumber());
        // When the order has no planned start, the time view is left as it was.
        if (transportOrder.getPlannedStartTime() != null) {
            holder.val_orderTime.setText(""+ Utils.getTimeAndStringFromLongTimestamp(transportOrder.getPlannedStartTime()));
        }

        holder.btnViewOrder.setOnClickListener(v -> clickListener.viewOrderClicked(transportOrder));

        for (OrderMainBlockLayout orderMainBlockLayout : orderMainBlockLayouts) {
            // A non-empty alternative label from configuration replaces the title the order gives
            // for that attribute.
            orderMainBlockLayout.getTitle().setText(
                    orderMainBlockLayout.getAltLabel() != null && orderMainBlockLayout.getAltLabel().length() > 0
                            ? orderMainBlockLayout.getAltLabel()
                            : transportOrder.getFieldTitle(context, orderMainBlockLayout.getAttribute())
            );

            orderMainBlockLayout.getValue().setText(transportOrder.getFieldValue(context,orderMainBlockLayout.getAttribute()));
            // Linkify runs after setText because it scans the text already in the view. Matches of
            // the phone regex become links with the "tel:" scheme.
            Linkify.addLinks(orderMainBlockLayout.getValue(), Pattern.compile(context.getString(R.string.phone_number_regex)),"tel:");
        }

        // Both toggles capture this order's oid. setDetailsVisibility also stores the new state,
        // so the choice survives later binds.
        holder.showDetails_layout.setOnClickListener(v -> {
            setDetailsVisibility(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), View.VISIBLE);
        });
        holder.hideDetails_layout.setOnClickListener(v -> {
            setDetailsVisibility(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), View.GONE);
        });
    }

    /**
     * Looks up the stored expanded flag for the order and falls back to showByDefault when no row
     * exists. The flag is read into a local before realm.close(), because Realm objects cannot be
     * used after their Realm is closed.
     */
    protected void showOrHideDetails(long transportOrderOid, boolean showByDefault) {

        Realm realm = Realm.getDefaultInstance();
        TransportOrderExpanse transportOrderExpanse = realm.where(TransportOrderExpanse.class)
                .equalTo("transportOrderOid", transportOrderOid)
                .findFirst();
        boolean isExpanded = transportOrderExpanse != null ? transportOrderExpanse.getExpanded() : showByDefault;
        realm.close();

        setDetailsVisibility(transportOrderOid, isExpanded ? View.VISIBLE : View.GONE);
    }

    /**
     * Each setup call reads the block configuration itself and hides its block when the
     * configuration does not display it. Documents are the exception: that block is only shown or
     * hidden when the documents request answers.
     */
    protected void setupBlocks(TransportOrder transportOrder) {
        setupActivities(transportOrder);
        setupSubCustomer(transportOrder);
        setupQuantities(transportOrder);
        setupNotes(transportOrder);
        setupDriverInstructions(transportOrder);
        setupDeviations(transportOrder);
        setupDocuments(transportOrder);
        setupGoods(transportOrder);
        setupLocations(transportOrder);
        setupLoadMaterials(transportOrder);
    }

    /**
     * Empties blockRoot and adds back the block views whose entries have display set, in
     * configuration order; unknown names are skipped. A view can have only one parent, so without
     * removeAllViews a second call would fail. For the same reason a name listed twice in the
     * configuration would be rejected with an exception.
     */
    protected void setupBlockOrder(TransportOrder transportOrder) {
        holder.blockRoot.removeAllViews();
        for (OrderBlock orderBlock : getCardBlockConfigList(transportOrder.getOrder().getTransportWorkflow())) {
            if (orderBlock.getDisplay() && orderBlock.getName() != null) {
                switch (orderBlock.getName()) {
                    case "ACTIVITIES":
                        holder.blockRoot.addView(holder.activitiesBLock);
                        break;
                    case "SUBCUSTOMER":
                        holder.blockRoot.addView(holder.subcustomerBlock);
                        break;
                    case "PRICE_BASIS":
                        holder.blockRoot.addView(holder.quantitiesBlock);
                        break;
                    case "NOTES":
                        holder.blockRoot.addView(holder.notesBlock);
                        break;
                    case "INSTRUCTIONS":
                        holder.blockRoot.addView(holder.instructionsBlock);
                        break;
                    case "DEVIATIONS":
                        holder.blockRoot.addView(holder.deviationsBLock);
                        break;
                    case "PHOTOS_DOCS":
                        holder.blockRoot.addView(holder.documentsBlock);
                        break;
                    case "GOODS_ITEMS":
                        holder.blockRoot.addView(holder.goodsBlock);
                        break;
                    case "LOCATIONS":
                        holder.blockRoot.addView(holder.locationsBlock);
                        break;
                    case "LOAD_MATERIAL":
                        holder.blockRoot.addView(holder.loadMaterialsBlock);
                        break;
                }
            }
        }
    }

    /**
     * The first configuration entry named ACTIVITIES with display true makes the block visible and
     * may set its label; the break ignores any later entry.
     */
    private void setupActivities(TransportOrder transportOrder) {
        boolean blockIsVisible = false;
        for (OrderBlock orderBlock : getCardBlockConfigList(transportOrder.getOrder().getTransportWorkflow())) {
            if ("ACTIVITIES".equals(orderBlock.getName()) && orderBlock.getDisplay()) {
                blockIsVisible = true;
                if (orderBlock.getBlockAltLabel() != null && orderBlock.getBlockAltLabel().length() > 0) {
                    holder.activitiesLabel.setText(orderBlock.getBlockAltLabel());
                }
                break;
            }
        }
        if (!blockIsVisible) {
            holder.activitiesBLock.setVisibility(View.GONE);
            return;
        }

        holder.activitiesBLock.setVisibility(View.VISIBLE);

        // Shows the activity count in brackets, for example "(3)" for three activities.
        holder.activitiesCount.setText(""+ "("+transportOrder.getActivities().size() + ")");
        // The toggle does nothing when the order has no activities. Expanding inflates one row per
        // activity each time, and collapsing removes all rows, so nothing is cached between
        // toggles.
        holder.activitiesHeader.setOnClickListener(v -> {
            if (transportOrder.getActivities().size() > 0) {
                if (!activitiesListExpanded) {
                    activitiesListExpanded = true;

                    holder.activitiesArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                    for (int i = 0; i < transportOrder.getActivities().size() ; i++) {
                        addActivityView(holder.activitiesList, transportOrder.getActivities().get(i),transportOrder);
                    }
                } else {
                    activitiesListExpanded = false;

                    holder.activitiesArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                    holder.activitiesList.removeAllViews();
                }
            }
        });
        // Adding activities is offered only for editable orders; on other orders the add button is
        // hidden and its old listener is left in place.
        if (transportOrder.isEditableTransportOrder()) {
            holder.activitiesAdd.setVisibility(View.VISIBLE);
            holder.activitiesAdd.setOnClickListener(view -> clickListener.addActivity(transportOrder));
        } else {
            holder.activitiesAdd.setVisibility(View.GONE);
        }
    }
    /**
     * Same configuration lookup as the other blocks. The header toggles the deviations view, the
     * add button opens a new deviation, and tapping the deviations view opens the list for this
     * order's oid.
     */
    private void setupDeviations(TransportOrder transportOrder) {
        boolean blockIsVisible = false;
        for (OrderBlock orderBlock : getCardBlockConfigList(transportOrder.getOrder().getTransportWorkflow())) {
            if ("DEVIATIONS".equals(orderBlock.getName()) && orderBlock.getDisplay()) {
                blockIsVisible = true;
                if (orderBlock.getBlockAltLabel() != null && orderBlock.getBlockAltLabel().length() > 0) {
                    holder.deviationsLabel.setText(orderBlock.getBlockAltLabel());
                }
                break;
            }
        }
        if (!blockIsVisible) {
            holder.deviationsBLock.setVisibility(View.GONE);
            return;
        }

        holder.deviationsBLock.setVisibility(View.VISIBLE);

        holder.deviationsHeader.setOnClickListener(view -> {
            if (holder.deviationsView.getVisibility() != View.VISIBLE) {
                holder.deviationsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                holder.deviationsView.setVisibility(View.VISIBLE);
            } else {
                holder.deviationsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                holder.deviationsView.setVisibility(View.GONE);
            }
        });

        holder.deviationsAdd.setOnClickListener(view -> clickListener.addDeviation(transportOrder));

        holder.deviationsView.setOnClickListener(view -> clickListener.viewDeviations(transportOrder.getTransportOrderIdentifier().getTransportOrderOid()));
    }

    /**
     * Sets up the subcustomer block: a collapsible input showing the current subcustomer or "-",
     * an add button for creating one, and cancel and save buttons that send a delete or update
     * request.
     */
    private void setupSubCustomer(TransportOrder transportOrder) {
        boolean blockIsVisible = false;
        for (OrderBlock orderBlock : getCardBlockConfigList(transportOrder.getOrder().getTransportWorkflow())) {
            if ("SUBCUSTOMER".equals(orderBlock.getName()) && orderBlock.getDisplay()) {
                blockIsVisible = true;
                if (orderBlock.getBlockAltLabel() != null && orderBlock.getBlockAltLabel().length() > 0) {
                    holder.subcustomerLabel.setText(orderBlock.getBlockAltLabel());
                }
                break;
            }
        }

        if (!blockIsVisible) {
            holder.subcustomerBlock.setVisibility(View.GONE);
            return;
        }
        holder.subcustomerBlock.setVisibility(View.VISIBLE);

        // click listener of the title
        holder.subcustomerHeader.setOnClickListener(view -> {
            // Collapsing discards any unsaved edit. The text goes back to the order's stored
            // subcustomer, and the buttons, progress bar and suggestion list are hidden.
            if (holder.subcustomerInputLayout.getVisibility() == View.VISIBLE) {
                holder.subcustomer_et_input.setText(transportOrder.getOrder().getCustomerId().getSubCustomer() != null
                        ? transportOrder.getOrder().getCustomerId().getSubCustomer() : "-");

                holder.subcustomer_tv_cancel.setVisibility(View.GONE);
                holder.subcustomer_tv_save.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);

                holder.subcustomerInputLayout.setVisibility(View.GONE);
                holder.subcustomer_rv_recycler.setVisibility(View.GONE);

                holder.subcustomerArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
            } else {
                holder.subcustomerInputLayout.setVisibility(View.VISIBLE);

                holder.subcustomerArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
            }
        });

        // "-" is the placeholder for an order with no subcustomer; save treats exactly this text
        // as a request to delete the subcustomer.
        holder.subcustomer_et_input.setText(transportOrder.getOrder().getCustomerId().getSubCustomer() != null
                ? transportOrder.getOrder().getCustomerId().getSubCustomer() : "-");

        // Creating subcustomers needs both an editable order and the user's create permission.
        if (transportOrder.isEditableTransportOrder() && user.getAllowedToCreateSubCustomer()) {
            holder.subcustomerAdd.setVisibility(View.VISIBLE);
            holder.subcustomerAdd.setOnClickListener(v -> {
                // With no mask yet, the download is started with newSubcustomerCreating true, and
                // the creating activity opens when the mask arrives. With a cached mask, the
                // activity opens at once.
                if (subCustomerMask == null) {
                    //if we dont have template mask we need to download sub customers. After it finishes and we have the mask then we will start activity to create new subcustomer
                    downloadSubcustomers(holder, transportOrder, true);
                } else {
                    openSubcustomerCreatingActivity(transportOrder);
                }
            });
        } else {
            holder.subcustomerAdd.setVisibility(View.GONE);
        }

        // Typing a subcustomer needs an editable order and the user's order-change permission;
        // otherwise the input is disabled and no listeners are added.
        if (transportOrder.isEditableTransportOrder() && user.getAllowedOrderChange()) {
            holder.subcustomer_et_input.setEnabled(true);

            // On gaining focus, a lone "-" placeholder is cleared so typing starts from empty
            // text. Clearing it fires the text watcher while focus is already set.
            holder.subcustomer_et_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        subcustomerInputHasFocus = true;

                        if (((EditText) view).getText().toString().equalsIgnoreCase("-")) {
                            ((EditText) view).setText("");
                        }
                    } else {
                        subcustomerInputHasFocus = false;
                    }
                }
            });

            // Each text change shows cancel. While the input has focus, the first change downloads
            // the customer's subcustomers and later changes filter the cached names.
            holder.subcustomer_et_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    // Shown on any change, including text set from code, such as a name picked
                    // from the suggestion list.
                    holder.subcustomer_tv_cancel.setVisibility(View.VISIBLE);

                    if (subcustomerInputHasFocus) {
                        // preload list of subcustomers only once when user activates input
                        if (!requestingSubcustomers && subcustomers.isEmpty()){
                            // The download ends by filtering with whatever text is in the input
                            // then. For example, after typing "a" the first time, the list shows
                            // only the names containing "a" once the response arrives.
                            downloadSubcustomers(holder, transportOrder, false);
                        } else {
                            // prepares list that contains input text "AA"
                            showSubcustomersList(holder, transportOrder);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });

            // Cancel puts back the stored subcustomer, hides the list and buttons, and drops the
            // keyboard and focus so later text changes stop filtering.
            holder.subcustomer_tv_cancel.setOnClickListener(view -> {
                holder.subcustomer_et_input.setText(transportOrder.getOrder().getCustomerId().getSubCustomer() != null
                        ? transportOrder.getOrder().getCustomerId().getSubCustomer() : "-");
                holder.subcustomer_rv_recycler.setVisibility(View.GONE);

                holder.subcustomer_tv_cancel.setVisibility(View.GONE);
                holder.subcustomer_tv_save.setVisibility(View.GONE);
                Utils.hideKeyboard(context, holder.subcustomer_et_input);
                holder.subcustomer_et_input.clearFocus();
            });

            // Text that is exactly "-" (or no text) sends a delete. Any other text sends an update
            // carrying that text, and empty text is sent as "".
            holder.subcustomer_tv_save.setOnClickListener(view -> {
                // The progress bar stays visible until one of the request callbacks hides it.
                holder.subcustomer_pb_progress.setVisibility(View.VISIBLE);

                // Either update or delete
                if (holder.subcustomer_et_input.getText() == null
                        || holder.subcustomer_et_input.getText().toString().equals("-")) {
                    // Delete
                    RequestManager.Companion.getInstance().addToRequestQueue(new DeleteSubCustomer(
                            transportOrder.getOrder().getOrderIdentifier().getOrderOid(), response -> {

                        // The order's model is changed only after the server confirms, so cancel
                        // and the header toggle restore the confirmed value.
                        transportOrder.getOrder().getCustomerId().setSubCustomer(null);

                        holder.subcustomer_tv_cancel.setVisibility(View.GONE);
                        holder.subcustomer_tv_save.setVisibility(View.GONE);

                        holder.subcustomer_pb_progress.setVisibility(View.GONE);
                    }, error -> {
                        // When the delete fails, the input goes back to the stored subcustomer and
                        // the buttons are hidden.
                        holder.subcustomer_et_input.setText(transportOrder.getOrder().getCustomerId().getSubCustomer() != null
                                ? transportOrder.getOrder().getCustomerId().getSubCustomer() : "-");

                        holder.subcustomer_tv_cancel.setVisibility(View.GONE);
                        holder.subcustomer_tv_save.setVisibility(View.GONE);

                        holder.subcustomer_pb_progress.setVisibility(View.GONE);
                    }));
                } else {
                    // Update
                    RequestManager.Companion.getInstance().addToRequestQueue(new UpdateCOSubCustomerRequest(
                            null,
                            null,
                            null,
                            null,
                            transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                            transportOrder.getOrder().getOrderIdentifier().getOrderOid(),
                            holder.subcustomer_et_input.getText() != null && holder.subcustomer_et_input.getText().length() > 0
                                    ? holder.subcustomer_et_input.getText().toString() : "",
                            transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                            transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
                            response -> {

                                // Reads the input when the response arrives, not when save was
                                // pressed, so a name typed while the request was running is what
                                // ends up stored.
                                transportOrder.getOrder().getCustomerId().setSubCustomer(holder.subcustomer_et_input.getText().toString());

                                holder.subcustomer_tv_cancel.setVisibility(View.GONE);
                                holder.subcustomer_tv_save.setVisibility(View.GONE);

                                holder.subcustomer_pb_progress.setVisibility(View.GONE);
                            },
                            error -> {
                                // The server's error body, if any, is logged under the tag shown.
                                // When the error has no network response, reading it throws, and
                                // that exception is only printed. Cancel and save stay visible, so
                                // the user can retry or discard.
                                error.printStackTrace();
                                try {
                                    String errorString = new String(error.networkResponse.data);
                                    Log.e("UpdateCOSubC", errorString);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(context,"Updating sub customer failed",Toast.LENGTH_SHORT).show();

                                holder.subcustomer_pb_progress.setVisibility(View.GONE);
                            }));
                }
            });
        } else {
            // Read-only display: the input still shows the subcustomer but cannot be edited.
            holder.subcustomer_et_input.setEnabled(false);
        }
    }

    /**
     * Builds the charge rows and a header of the form label plus row count. The alternative label
     * is kept in altLabel because it is combined with the count below.
     */
    private void setupQuantities(TransportOrder transportOrder) {
        boolean blockIsVisible = false;
        String altLabel = null;
        for (OrderBlock orderBlock : getCardBlockConfigList(transportOrder.getOrder().getTransportWorkflow())) {
            if ("PRICE_BASIS".equals(orderBlock.getName()) && orderBlock.getDisplay()) {
                blockIsVisible = true;
                if (orderBlock.getBlockAltLabel() != null && orderBlock.getBlockAltLabel().length() > 0) {
                    altLabel = orderBlock.getBlockAltLabel();
                }
                break;
            }
        }
        if (!blockIsVisible) {
            holder.quantitiesBlock.setVisibility(View.GONE);
            return;
        }

        holder.quantitiesBlock.setVisibility(View.VISIBLE);
        // Existing rows are removed before new ones are added, so binding again does not double
        // the list.
        holder.ll_quantitiesList.removeAllViews();
        for (TransportCharge transportCharge : transportOrder.getOrder().getTransportCharges()) {
            addQuantityView(holder, holder.ll_quantitiesList, transportCharge, transportOrder);
        }

        // The count is the number of rows actually added, not the number of charges. For example,
        // with three charges, one of them not editable, and showing non-editable rows turned off,
        // the header ends in "(2)".
        holder.quantitiesHeader.setText(
                (altLabel != null ? altLabel : context.getString(R.string.quantity))
                        + "(" + holder.ll_quantitiesList.getChildCount() + ")");

        // The toggle relies on the list's current visibility, so it also works after another
        // method has shown the list.
        holder.quantitiesHeaderLayout.setOnClickListener(view -> {
            if (holder.ll_quantitiesList.getVisibility() == View.GONE) {
                holder.quantitiesArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                holder.ll_quantitiesList.setVisibility(View.VISIBLE);
            } else {
                holder.quantitiesArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                holder.ll_quantitiesList.setVisibility(View.GONE);
            }
        });

        // Opens the charge details with request code 2021; the cast means this works only when
        // context is an Activity.
        holder.quantities_iv_fullscreen.setOnClickListener(view -> {
            Intent intent = new Intent(context, ChargeDetailsActivity.class);
            intent.putExtra("transportOrder", transportOrder);
            ((android.app.Activity) context).startActivityForResult(intent, 2021);
        });
    }

    /**
     * Shows the order's note, or "-" when it is null or empty, with phone numbers linked. The edit
     * icon opens the note screen for this order.
     */
    private void setupNotes(TransportOrder transportOrder) {
        boolean blockIsVisible = false;
        for (OrderBlock orderBlock : getCardBlockConfigList(transportOrder.getOrder().getTransportWorkflow())) {
            if ("NOTES".equals(orderBlock.getName()) && orderBlock.getDisplay()) {
                blockIsVisible = true;
                if (orderBlock.getBlockAltLabel() != null && orderBlock.getBlockAltLabel().length() > 0) {
                    holder.notesHeader.setText(orderBlock.getBlockAltLabel());
                }
                break;
            }
        }
        if (!blockIsVisible) {
            holder.notesBlock.setVisibility(View.GONE);
            return;
        }

        holder.notesBlock.setVisibility(View.VISIBLE);

        holder.notes_tv_text.setText(transportOrder.getNote() != null && transportOrder.getNote().length() > 0 ? transportOrder.getNote() : "-");
        Linkify.addLinks(holder.notes_tv_text, Pattern.compile(context.getString(R.string.phone_number_regex)),"tel:");

        holder.notesHeaderLayout.setOnClickListener(view -> {
            if (holder.notes_tv_text.getVisibility() == View.GONE) {
                holder.notesArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                holder.notes_tv_text.setVisibility(View.VISIBLE);
            } else {
                holder.notesArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                holder.notes_tv_text.setVisibility(View.GONE);
            }
        });

        holder.notes_iv_edit.setOnClickListener(view -> {
            Intent intent = new Intent(context, TransportOrderNoteActivity.class);
            intent.putExtra("transportOrder", transportOrder);
            context.startActivity(intent);
        });
    }

    /**
     * Shows the carrier instruction, or "-" when it is null or empty, and links phone numbers. The
     * header toggles the text.
     */
    private void setupDriverInstructions(TransportOrder transportOrder) {
        boolean blockIsVisible = false;
        for (OrderBlock orderBlock : getCardBlockConfigList(transportOrder.getOrder().getTransportWorkflow())) {
            if ("INSTRUCTIONS".equals(orderBlock.getName()) && orderBlock.getDisplay()) {
                blockIsVisible = true;
                if (orderBlock.getBlockAltLabel() != null && orderBlock.getBlockAltLabel().length() > 0) {
                    holder.instructionsHeader.setText(orderBlock.getBlockAltLabel());
                }
                break;
            }
        }
        if (!blockIsVisible) {
            holder.instructionsBlock.setVisibility(View.GONE);
            return;
        }

        holder.instructionsBlock.setVisibility(View.VISIBLE);

        holder.instructions_tv_text.setText(transportOrder.getCarrierInstruction() != null && transportOrder.getCarrierInstruction().length() > 0
                ? transportOrder.getCarrierInstruction() : "-");

        Linkify.addLinks(holder.instructions_tv_text, Pattern.compile(context.getString(R.string.phone_number_regex)),"tel:");
        holder.instructionsHeaderLayout.setOnClickListener(view -> {
            if (holder.instructions_tv_text.getVisibility() == View.GONE) {
                holder.instructionsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                holder.instructions_tv_text.setVisibility(View.VISIBLE);
            } else {
                holder.instructionsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                holder.instructions_tv_text.setVisibility(View.GONE);
            }
        });
    }

    /**
     * When document management is off, the block is hidden and no request is sent. Otherwise the
     * documents are fetched on every call, and the response decides whether the block is shown.
     */
    private void setupDocuments(TransportOrder transportOrder) {
        if (!mobileAppConfiguration.getGeneralProperties().getDocumentManagementSupport()) {
            holder.documentsBlock.setVisibility(View.GONE);
            return;
        }

        RequestManager.Companion.getInstance().addToRequestQueue(new GetDocumentsRequest(
                transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), "TRANSPORT_ORDER", response -> {

            // Configuration only chooses the label here; whether the block is part of the card is
            // decided by setupBlockOrder.
            String altLabel = null;
            for (OrderBlock orderBlock : getCardBlockConfigList(transportOrder.getOrder().getTransportWorkflow())) {
                if ("PHOTOS_DOCS".equals(orderBlock.getName()) && orderBlock.getDisplay()) {
                    if (orderBlock.getBlockAltLabel() != null && orderBlock.getBlockAltLabel().length() > 0) {
                        altLabel = orderBlock.getBlockAltLabel();
                    }
                    break;
                }
            }
            // "HIDE DETAILS" button is visible when we expand and open whole card. So here it is used to determine status of card
            if (holder.hideDetails_layout.getVisibility() == View.GONE) {
                // The response can arrive after the user has collapsed the card, so the card's
                // state is checked at that moment through the hide-details toggle's visibility.
                holder.documentsBlock.setVisibility(View.GONE);
                return;
            }

            holder.documentsBlock.setVisibility(View.VISIBLE);

            // Rows are rebuilt from the response, and the header count is the number of documents
            // returned.
            holder.ll_documentsList.removeAllViews();
            for (GetDocumentsResponse.Document document : response.getExternalDocuments()) {
                addDocumentView(holder.ll_documentsList, document, transportOrder);
            }

            holder.documentsHeader.setText(
                    (altLabel != null ? altLabel : context.getString(R.string.documentsPhotos_card))
                            + "(" + response.getExternalDocuments().size() + ")");

            holder.documentsHeaderLayout.setOnClickListener(view -> {
                if (holder.ll_documentsList.getVisibility() == View.GONE) {
                    holder.documentsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                    holder.ll_documentsList.setVisibility(View.VISIBLE);
                } else {
                    holder.documentsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                    holder.ll_documentsList.setVisibility(View.GONE);
                }
            });

            // The add button opens the document screen for the whole transport order.
            holder.documentsAdd.setOnClickListener(view -> {
                Intent intent = new Intent(context, AddDocumentActivity.class);
                intent.putExtra("transportOrder", transportOrder);
                context.startActivity(intent);
            });
        }, error -> {
            // On any request error the block is hidden for this card.
            holder.documentsBlock.setVisibility(View.GONE);
        }));
    }

    /**
     * Fills the goods summary from the order's control totals and the first goods row's
     * specification. The header count is the number of goods rows.
     */
    private void setupGoods(TransportOrder transportOrder) {
        boolean blockIsVisible = false;
        for (OrderBlock orderBlock : getCardBlockConfigList(transportOrder.getOrder().getTransportWorkflow())) {
            if ("GOODS_ITEMS".equals(orderBlock.getName()) && orderBlock.getDisplay()) {
                blockIsVisible = true;
                if (orderBlock.getBlockAltLabel() != null && orderBlock.getBlockAltLabel().length() > 0) {
                    holder.goodsHeader.setText(orderBlock.getBlockAltLabel());
                }
                break;
            }
        }
        if (!blockIsVisible) {
            holder.goodsBlock.setVisibility(View.GONE);
            return;
        }

        holder.goodsBlock.setVisibility(View.VISIBLE);

        holder.goodsCount.setText("("+transportOrder.getOrder().getGoodsRows().size()+")");

        holder.goodsHeaderLayout.setOnClickListener(view -> {
            if (holder.goodsCard.getVisibility() == View.GONE) {
                holder.goodsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                holder.goodsCard.setVisibility(View.VISIBLE);
            } else {
                holder.goodsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                holder.goodsCard.setVisibility(View.GONE);
            }
        });

        // Nature of cargo is translated through Utils; when it is null the view keeps its previous
        // text.
        if (transportOrder.getOrder().getNatureOfCargo() != null )
            holder.goods_tv_natureOfCargo.setText(Utils.translateCargo(context, transportOrder.getOrder().getNatureOfCargo()));
        // The empty-string prefix turns each numeric total into text instead of a resource id.
        holder.goods_tv_quantity.setText(""+transportOrder.getOrder().getControlTotals().getNumberOfPackages());
        holder.goods_tv_goodsTypes.setText(transportOrder.getOrder().getControlTotals().getGoodsTypeSummary());
        holder.goods_tv_weight.setText(""+transportOrder.getOrder().getControlTotals().getGrossWeight());
        holder.goods_tv_volume.setText(""+transportOrder.getOrder().getControlTotals().getVolume());
        holder.goods_tv_loadMeters.setText(""+transportOrder.getOrder().getControlTotals().getLoadingMetres());
        holder.goods_tv_slu.setText(""+transportOrder.getOrder().getControlTotals().getStandardLogisticUnits());
        holder.goods_tv_palletPlaces.setText(""+transportOrder.getOrder().getControlTotals().getPalletPlaces());
        // Only the first goods row's specification is shown; with no rows, a null first row or a
        // null specification, "-" is shown.
        if (transportOrder.getOrder().getGoodsRows().size() > 0
                && transportOrder.getOrder().getGoodsRows().get(0) != null
                && transportOrder.getOrder().getGoodsRows().get(0).getSpecification() != null) {
            holder.goods_tv_specification.setText(transportOrder.getOrder().getGoodsRows().get(0).getSpecification());
        } else {
            holder.goods_tv_specification.setText("-");
        }

        holder.goodsFullscreen.setOnClickListener(view -> clickListener.openGoodsList(transportOrder));
    }

    /**
     * Rebuilds one row per order port and shows the port count in the header. Each row may also
     * request a map capture.
     */
    private void setupLocations(TransportOrder transportOrder) {
        boolean blockIsVisible = false;
        String altLabel = null;
        for (OrderBlock orderBlock : getCardBlockConfigList(transportOrder.getOrder().getTransportWorkflow())) {
            if ("LOCATIONS".equals(orderBlock.getName()) && orderBlock.getDisplay()) {
                blockIsVisible = true;
                if (orderBlock.getBlockAltLabel() != null && orderBlock.getBlockAltLabel().length() > 0) {
                    altLabel = orderBlock.getBlockAltLabel();
                }
                break;
            }
        }
        if (!blockIsVisible) {
            holder.locationsBlock.setVisibility(View.GONE);
            return;
        }

        holder.locationsBlock.setVisibility(View.VISIBLE);

        // Existing rows are removed first so binding again does not duplicate locations.
        holder.locationsList.removeAllViews();
        for (OrderPort orderPort : transportOrder.getPorts()) {
            addLocationView(holder.locationsList, orderPort, transportOrder);
        }

        holder.locationsHeader.setText(
                (altLabel != null ? altLabel : context.getString(R.string.locations))
                        + "(" + transportOrder.getPorts().size() + ")");

        holder.locationsHeaderLayout.setOnClickListener(view -> {
            if (holder.locationsList.getVisibility() == View.GONE) {
                holder.locationsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                holder.locationsList.setVisibility(View.VISIBLE);
            } else {
                holder.locationsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                holder.locationsList.setVisibility(View.GONE);
            }
        });

        holder.locationsAdd.setOnClickListener(view -> {
            clickListener.addLocation(transportOrder);
        });
    }


    /**
     * Shows the load material exchange rows. When the order has none, it offers an add button that
     * creates one unsaved draft row.
     */
    private void setupLoadMaterials(TransportOrder transportOrder) {
        boolean blockIsVisible = false;
        for (OrderBlock orderBlock : getCardBlockConfigList(transportOrder.getOrder().getTransportWorkflow())) {
            if ("LOAD_MATERIAL".equals(orderBlock.getName()) && orderBlock.getDisplay()) {
                blockIsVisible = true;
                break;
            }
        }
        if (!blockIsVisible) {
            holder.loadMaterialsBlock.setVisibility(View.GONE);
            return;
        }

        holder.loadMaterialsBlock.setVisibility(View.VISIBLE);

        int quantity = 0;
        if (transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() > 0) {
            LoadMaterialsExchangeBean loadMaterialsExchangeBean = transportOrder.getOrder().getLoadMaterialsExchangeBeans().get(0);
            if (loadMaterialsExchangeBean != null) {
                quantity = loadMaterialsExchangeBean.getQuantity();
            }
        }

        // The header count is computed in updateLoadMaterialHeaderCount, so the refresh paths show
        // the same format.
        updateLoadMaterialHeaderCount(transportOrder, holder);

        holder.ll_loadMaterialsList.removeAllViews();
        for (LoadMaterialsExchangeBean loadMaterialsExchangeBean : transportOrder.getOrder().getLoadMaterialsExchangeBeans()) {
            addLoadMaterialView(holder, holder.ll_loadMaterialsList, loadMaterialsExchangeBean, transportOrder);
        }

        holder.loadMaterialsHeaderLayout.setOnClickListener(view -> {
            if (holder.ll_loadMaterialsList.getVisibility() == View.GONE) {
                holder.loadMaterialsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                holder.ll_loadMaterialsList.setVisibility(View.VISIBLE);
            } else {
                holder.loadMaterialsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                holder.ll_loadMaterialsList.setVisibility(View.GONE);
            }
        });

        // The add button appears only when the order has no beans, so at most one row is offered
        // for creation.
        holder.loadMaterialsAdd.setVisibility(transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() > 0
                ? View.GONE
                : View.VISIBLE);

        holder.loadMaterialsAdd.setOnClickListener(view -> {
            // The draft uses zero for its numbers, the first configured load material type, the
            // first stop's load material account as shipper and the last stop's as consignee. Both
            // lists must be non-empty, or get(0) throws.
            LoadMaterialsExchangeBean loadMaterialsExchangeBean = new LoadMaterialsExchangeBean(0L, 0, mobileAppConfiguration.getBasicData().getLoadMaterialTypes().get(0), 0,
                    transportOrder.getOrder().getStops().get(0).getLoadMaterialsAccountId(),
                    transportOrder.getOrder().getStops().get(transportOrder.getOrder().getStops().size() -1).getLoadMaterialsAccountId(),
                    false,
                    false
            );

            addLoadMaterialView(holder, holder.ll_loadMaterialsList, loadMaterialsExchangeBean, transportOrder);
            // Opens the list if it was collapsed, so the new draft row is visible.
            if (holder.ll_loadMaterialsList.getVisibility() == View.GONE) {
                holder.loadMaterialsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                holder.ll_loadMaterialsList.setVisibility(View.VISIBLE);
            }
            // Hiding add after one tap keeps a single draft row; add comes back only if a later
            // refresh finds no beans.
            holder.loadMaterialsAdd.setVisibility(View.GONE);
        });

    }

    /**
     * Shows the id, timestamp and MIME type of one document, or "-" for each null field. Tapping
     * the row opens the full document list for the order, not this document.
     */
    private void addDocumentView(LinearLayout ll_documentsList, GetDocumentsResponse.Document document, TransportOrder transportOrder) {
        View quantityItem = LayoutInflater.from(context).inflate(R.layout.card_document, null, false);
        TransportOrderViewHolder.DocumentViewHolder holder = new TransportOrderViewHolder.DocumentViewHolder(quantityItem);

        holder.documentItem_tv_identity.setText(document.getDocumentId() != null ? document.getDocumentId() : "-");
        holder.documentItem_tv_date.setText(document.getCurrentDateTimeStamp()!= null ? document.getCurrentDateTimeStamp() : "-");
        holder.documentItem_tv_type.setText(document.getMimeType() != null ? document.getMimeType() : "-");

        holder.documentItem_ll_root.setOnClickListener(v -> {
            Intent intent = new Intent(context, DocumentListActivity.class);
            intent.putExtra("transportOrder", transportOrder);
            context.startActivity(intent);
        });

        ll_documentsList.addView(quantityItem);
    }
    /**
     * Fills one activity row with loading and unloading dates and points plus the activity name.
     * Hours, quantity and runs are each shown only when greater than zero.
     */
    private void addActivityView(LinearLayout container, Activity activity,TransportOrder transportOrder) {
        View activityItem = LayoutInflater.from(context).inflate(R.layout.order_activity_item, null, false);

        ((TextView) activityItem.findViewById(R.id.orderActivity_tv_dateFrom)).setText(activity.getLoadingDate());
        ((TextView) activityItem.findViewById(R.id.orderActivity_tv_locationFrom)).setText(activity.getLoadingExchangePointName());
        ((TextView) activityItem.findViewById(R.id.orderActivity_tv_dateTo)).setText(activity.getUnloadingDate());
        ((TextView) activityItem.findViewById(R.id.orderActivity_tv_locationTo)).setText(activity.getUnloadingExchangePointName());
        ((TextView) activityItem.findViewById(R.id.orderActivity_tv_activity)).setText(activity.getActivity());
        TextView orderActivity_tv_hours = activityItem.findViewById(R.id.orderActivity_tv_hours);
        TextView orderActivity_tv_hoursUnit = activityItem.findViewById(R.id.orderActivity_tv_hoursUnit);
        TextView orderActivity_tv_quantity = activityItem.findViewById(R.id.orderActivity_tv_quantity);
        TextView orderActivity_tv_quantityUnit = activityItem.findViewById(R.id.orderActivity_tv_quantityUnit);
        View orderActivity_v_quantitySeparator = activityItem.findViewById(R.id.orderActivity_v_quantitySeparator);
        View orderActivity_v_runsSeparator = activityItem.findViewById(R.id.orderActivity_v_runsSeparator);
        TextView orderActivity_tv_runs = activityItem.findViewById(R.id.orderActivity_tv_runs);
        TextView orderActivity_tv_runsUnit = activityItem.findViewById(R.id.orderActivity_tv_runsUnit);

        // Hours has no separator because it is the first value in the row.
        if (activity.getHours() > 0) {
            orderActivity_tv_hours.setVisibility(View.VISIBLE);
            orderActivity_tv_hoursUnit.setVisibility(View.VISIBLE);
            orderActivity_tv_hours.setText(""+activity.getHours());
        } else {
            orderActivity_tv_hours.setVisibility(View.GONE);
            orderActivity_tv_hoursUnit.setVisibility(View.GONE);
        }

        if (activity.getQuantity() > 0) {
            orderActivity_tv_quantity.setVisibility(View.VISIBLE);
            orderActivity_tv_quantityUnit.setVisibility(View.VISIBLE);
            // The separator before quantity is shown only when hours is shown. For example, hours
            // 0 and quantity 5 gives "5 unit" with no leading separator.
            orderActivity_v_quantitySeparator.setVisibility(activity.getHours() > 0 ? View.VISIBLE : View.GONE);
            orderActivity_tv_quantity.setText(""+activity.getQuantity());
            orderActivity_tv_quantityUnit.setText(activity.getQuantityUnit());
        } else {
            orderActivity_tv_quantity.setVisibility(View.GONE);
            orderActivity_tv_quantityUnit.setVisibility(View.GONE);
            orderActivity_v_quantitySeparator.setVisibility(View.GONE);
        }

        if (activity.getExecutions() > 0) {
            orderActivity_tv_runs.setVisibility(View.VISIBLE);
            orderActivity_tv_runsUnit.setVisibility(View.VISIBLE);
            // The separator before runs is shown when hours or quantity is shown. For example,
            // hours 0, quantity 5 and runs 2 shows the separator between quantity and runs.
            orderActivity_v_runsSeparator.setVisibility(activity.getHours() > 0 || activity.getQuantity() > 0 ? View.VISIBLE : View.GONE);
            orderActivity_tv_runs.setText(""+activity.getExecutions());
        } else {
            orderActivity_tv_runs.setVisibility(View.GONE);
            orderActivity_tv_runsUnit.setVisibility(View.GONE);
            orderActivity_v_runsSeparator.setVisibility(View.GONE);
        }

        container.addView(activityItem);
        // On non-editable orders the click listener is set to null, so the row does not react to
        // taps.
        activityItem.setOnClickListener( transportOrder.isEditableTransportOrder() ? (view) -> {
            clickListener.editActivity(transportOrder, activity);
        }: null);
    }
    /**
     * Loads the order customer's subcustomers in two chained requests: first a customer search by
     * customer code, then a subcustomer fetch for the first customer found. Every ending path
     * hides the progress bar and clears requestingSubcustomers. newSubcustomerCreating chooses the
     * final step: open the creating activity, or filter the suggestion list.
     */
    private void downloadSubcustomers(TransportOrderViewHolder holder, TransportOrder transportOrder, boolean newSubcustomerCreating) {
        requestingSubcustomers = true;
        holder.subcustomer_pb_progress.setVisibility(View.VISIBLE);
        RequestManager.Companion.getInstance().addToRequestQueue(new SearchCustomersRequest(
                transportOrder.getOrder().getCustomerId().getCustomerCode(),
                customersResponse -> {

                    // Only the first search result is used; a null response, null list, empty list
                    // or null first entry ends in the "No subcustomers found" path.
                    if (customersResponse != null && customersResponse.getCustomers() != null && customersResponse.getCustomers().size() > 0 && customersResponse.getCustomers().get(0) != null) {

                        // Stores the customer's oid and mandatory flag. Both are read later, when
                        // the activity opens or the adapter is created.
                        mainCustomerOid = customersResponse.getCustomers().get(0).getCustomerOid();
                        mainCustomerMandatorySubcustomer = customersResponse.getCustomers().get(0).getMandatorySubCustomer();

                        RequestManager.Companion.getInstance().addToRequestQueue(new GetSubCustomersRequest(
                                mainCustomerOid,
                                false,
                                subcustomersResponse -> {

                                    holder.subcustomer_pb_progress.setVisibility(View.GONE);

                                    // The cache is cleared before filling, so downloading again
                                    // does not duplicate names.
                                    subcustomers.clear();
                                    if (subcustomersResponse.getSubCustomers() != null && subcustomersResponse.getSubCustomers().size() > 0) {
                                        for (GetSubCustomersResponse.SubCustomer subCustomer : subcustomersResponse.getSubCustomers()) {
                                            // Null entries and null names are left out, since
                                            // filtering calls toUpperCase on every item.
                                            if (subCustomer != null && subCustomer.getName() != null)
                                                subcustomers.add(subCustomer.getName());
                                        }

                                        // Filtering runs only for the typing path; the create path
                                        // goes on to the mask check below.
                                        if (!newSubcustomerCreating) {
                                            // Prepare subcustomers list
                                            showSubcustomersList(holder, transportOrder);
                                        }
                                    } else {
                                        // With no subcustomers the user gets a message, but the
                                        // mask is still read below, so creating a subcustomer can
                                        // continue.
                                        Toast.makeText(context, "No subcustomers found", Toast.LENGTH_SHORT).show();
                                    }

                                    // The mask is stored even when the list is empty. If it is
                                    // null, the next add tap downloads again.
                                    subCustomerMask = subcustomersResponse.getNewSubCustomerFormatMask();
                                    // Start activity to create or edit subcustomer
                                    if (newSubcustomerCreating) {
                                        // A missing mask stops creation with a message, because
                                        // the activity needs it as its "regexp" extra.
                                        if (subCustomerMask != null) {
                                            openSubcustomerCreatingActivity(transportOrder);
                                        } else {
                                            Toast.makeText(context, "Subcustomer template mask not found", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    // Cleared last, so the text watcher can start another download
                                    // only after this one has fully finished.
                                    requestingSubcustomers = false;
                                }, error -> {
                            // On a subcustomer fetch error the user sees the same message as for
                            // an empty list, and the server's error body is logged when one is
                            // present.
                            holder.subcustomer_pb_progress.setVisibility(View.GONE);
                            Toast.makeText(context, "No subcustomers found", Toast.LENGTH_SHORT).show();
                            error.printStackTrace();
                            try {
                                String errorString = new String(error.networkResponse.data);
                                Log.e("GetSubCustomersRequest", errorString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            requestingSubcustomers = false;
                        }
                        ));
                    } else {
                        // The search returned no usable customer, so the subcustomer request is
                        // never sent.
                        holder.subcustomer_pb_progress.setVisibility(View.GONE);
                        Toast.makeText(context, "No subcustomers found", Toast.LENGTH_SHORT).show();
                        requestingSubcustomers = false;
                    }
                }, error -> {
            // Search failure: same message and logging as the fetch failure, and the request flag
            // is cleared so the next focused change can try again.
            holder.subcustomer_pb_progress.setVisibility(View.GONE);
            Toast.makeText(context, "No subcustomers found", Toast.LENGTH_SHORT).show();
            error.printStackTrace();
            try {
                String errorString = new String(error.networkResponse.data);
                Log.e("SearchCustomersRequest", errorString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestingSubcustomers = false;
        }
        ));
    }

    /**
     * Builds the customer passed to AddSubCustomerActivity. It uses the oid found by the search,
     * not the order's customer id, together with the order's customer name and current
     * subcustomer.
     */
    private void openSubcustomerCreatingActivity(TransportOrder transportOrder) {
        Intent intent = new Intent(context, AddSubCustomerActivity.class);
        OrderCustomerId customerId = new OrderCustomerId();

        customerId.setOid(mainCustomerOid);
        customerId.setName(transportOrder.getOrder().getCustomerId().getName());
        customerId.setSubCustomer(transportOrder.getOrder().getCustomerId().getSubCustomer());

        intent.putExtra("customerId", customerId);
        // The mask goes in as "regexp", and the cached names go in as "existingSubCustomers". The
        // cast holds because the field is set to an ArrayList when created and is only cleared and
        // refilled after that.
        intent.putExtra("regexp", subCustomerMask);
        intent.putStringArrayListExtra("existingSubCustomers", (ArrayList<String>) subcustomers);
        context.startActivity(intent);
    }

    /**
     * Adds one charge row. A non-editable charge is skipped unless the configuration asks to show
     * such rows. An editable input appears only when the charge, its quantity and the order are
     * all editable; otherwise the quantity is shown read-only.
     */
    private void addQuantityView(TransportOrderViewHolder orderHolder, LinearLayout container, TransportCharge transportCharge, TransportOrder transportOrder) {
        if (!transportCharge.getEditable() && !mobileAppConfiguration.getGeneralProperties().getShowNonEditableChargeRows()) {
            return;
        }


        View quantityItem = LayoutInflater.from(context).inflate(R.layout.card_quantity, null, false);
        TransportOrderViewHolder.QuantityViewHolder holder = new TransportOrderViewHolder.QuantityViewHolder(quantityItem);

        holder.quantityItem_tv_articleGroup.setText(transportCharge.getArticleGroup());
        holder.quantityItem_tv_article.setText(transportCharge.getArticle().getId());

        if (transportCharge.getEditable() && transportCharge.getEditableQuantity() && transportOrder.isEditableTransportOrder()) {
            holder.quantityItem_ll_editable.setVisibility(View.VISIBLE);
            holder.quantityItem_ll_uneditable.setVisibility(View.GONE);
            holder.quantityItem_ll_root.setBackgroundResource(R.drawable.order_block_item_editable);

            // The quantity text is set before the watcher is added, so this first setText does not
            // show the buttons.
            holder.quantityItem_et_quantity.setText(""+transportCharge.getQuantity());
            holder.quantityItem_et_quantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Text that does not parse counts as -1, which differs from any stored
                    // quantity other than -1. For example, with a stored 2.0, "2" hides the
                    // buttons, while "2.5" or empty text shows them.
                    double quantity = -1;
                    try {
                        quantity = Double.parseDouble(holder.quantityItem_et_quantity.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.quantityItem_ll_buttons.setVisibility(quantity != transportCharge.getQuantity() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void afterTextChanged(Editable editable) {}
            });
            holder.quantityItem_tv_unitEditable.setText(transportCharge.getQuantityUnit());

            // Dismiss writes the stored quantity back; the watcher then sees equal values and
            // hides the buttons.
            holder.quantityItem_tv_dismiss.setOnClickListener(view -> {
                holder.quantityItem_et_quantity.setText(""+transportCharge.getQuantity());
            });

            holder.quantityItem_tv_save.setOnClickListener(view -> {
                saveQuantity(orderHolder, holder, transportCharge, transportOrder);
            });
        } else {
            // Read-only rows use a different background and show the quantity as plain text with
            // its unit.
            holder.quantityItem_ll_editable.setVisibility(View.GONE);
            holder.quantityItem_ll_uneditable.setVisibility(View.VISIBLE);
            holder.quantityItem_ll_root.setBackgroundResource(R.drawable.order_block_item_uneditable);

            holder.quantityItem_tv_quantity.setText(""+transportCharge.getQuantity());
            holder.quantityItem_tv_unitUneditable.setText(transportCharge.getQuantityUnit());
        }

        container.addView(quantityItem);
    }

    /**
     * Adds one location row: the address text, the contact name or "-", and a call button when a
     * phone number exists. The fullscreen icon opens location details with this port, every port
     * from the listener and the order.
     */
    private void addLocationView(LinearLayout container, OrderPort orderPort, TransportOrder transportOrder) {
        View locationItem = LayoutInflater.from(context).inflate(R.layout.card_location, null, false);
        TransportOrderViewHolder.LocationViewHolder locationHolder = new TransportOrderViewHolder.LocationViewHolder(locationItem);

        locationHolder.locationItem_tv_name.setText(orderPort.getStringForLocationDetailAddress());

        String contactName = orderPort.getContactInformation().getEmployeeName();
        locationHolder.locationItem_tv_contactName.setText(contactName != null && contactName.length() > 0 ? contactName : "-");

        String contactPhone = orderPort.getContactInformation().getPhone();
        if (contactPhone != null && contactPhone.length() > 0) {
            locationHolder.locationItem_tv_contactPhone.setText(contactPhone);
            locationHolder.locationItem_iv_call.setVisibility(View.VISIBLE);
            locationHolder.locationItem_iv_call.setOnClickListener(view -> {
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contactPhone, null));
                context.startActivity(intent);
            });
        } else {
            locationHolder.locationItem_tv_contactPhone.setText("");
            locationHolder.locationItem_iv_call.setVisibility(View.GONE);
        }

        locationHolder.locationItem_iv_fullscreen.setOnClickListener(view -> {
            Intent intent = new Intent(context, LocationDetailsActivity.class);
            intent.putExtra("orderPort", orderPort);
            intent.putParcelableArrayListExtra("orderPorts", clickListener.getAllOrderPorts());
            intent.putExtra("transportOrder", transportOrder);
            context.startActivity(intent);
        });

        // The row is added before the map is requested, so the capture target frame already
        // belongs to the card.
        container.addView(locationItem);

//      Request map and set it to view
        if (mapCapturer != null) {
            // The port's X is used as latitude and Y as longitude.
            mapCapturer.requestCapturing(new LatLng(orderPort.getX(), orderPort.getY()), locationHolder.locationItem_fl_map);
        }
    }

    /**
     * Filters the cached names against the input text and shows them below the input. Matching is
     * case-insensitive "contains", and null or empty text keeps every name. For example, "ab"
     * matches "ABC Ltd" and "Grab".
     */
    private void showSubcustomersList(TransportOrderViewHolder holder, TransportOrder transportOrder) {
        String inputText = null;
        if (holder.subcustomer_et_input.getText() != null) { inputText = holder.subcustomer_et_input.getText().toString(); }


        // The popup list is cleared and refilled in place, because the adapter was created with
        // this list object.
        subcustomersToShowInPopup.clear();

        for (String item : subcustomers) {
            // Add if the inputText equals null, is empty or if base data contains input text
            if (inputText == null
                    || inputText.isEmpty()
                    || item.toUpperCase().contains(inputText.toUpperCase())) {
                subcustomersToShowInPopup.add(item);
            }
        }

        if (!subcustomersToShowInPopup.isEmpty()) {
            holder.subcustomer_rv_recycler.setVisibility(View.VISIBLE);

            // The adapter and layout manager are set only the first time; later filters just
            // notify the existing adapter.
            if (holder.subcustomer_rv_recycler.getAdapter() == null){
                holder.subcustomer_rv_recycler.setLayoutManager(new LinearLayoutManager(context));
                holder.subcustomer_rv_recycler.setItemAnimator(new DefaultItemAnimator());
                holder.subcustomer_rv_recycler.setAdapter(new SubCustomerAdapter(context, subcustomersToShowInPopup, subcustomer -> {
                    // Picking a name puts it in the input; a null choice becomes the "-"
                    // placeholder.
                    holder.subcustomer_et_input.setText(subcustomer != null ? subcustomer : "-");

                    // Save is offered only when the choice differs from the stored subcustomer,
                    // compared ignoring case. A null choice counts as the same when nothing is
                    // stored. For example, picking "abc" while "ABC" is stored hides save and
                    // cancel.
                    boolean chosenSameSubcustomer = subcustomer != null ? subcustomer.equalsIgnoreCase(transportOrder.getOrder().getCustomerId().getSubCustomer()) : transportOrder.getOrder().getCustomerId().getSubCustomer() == null;
                    holder.subcustomer_tv_save.setVisibility(chosenSameSubcustomer ? View.GONE: View.VISIBLE);
                    if (chosenSameSubcustomer) {
                        holder.subcustomer_tv_cancel.setVisibility(View.GONE);
                    }

                    // The list is closed after a pick, whether or not the choice changed.
                    holder.subcustomer_rv_recycler.setVisibility(View.GONE);
                }, mainCustomerMandatorySubcustomer));
            } else {
                holder.subcustomer_rv_recycler.getAdapter().notifyDataSetChanged();
            }

        } else {
            // When nothing matches, the list is hidden instead of shown empty.
            holder.subcustomer_rv_recycler.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a single charge row, identified by article and debit row oid, with the typed quantity
     * and the charge's unit. If the text does not parse, nothing is sent.
     */
    private void saveQuantity(TransportOrderViewHolder orderHolder, TransportOrderViewHolder.QuantityViewHolder holder, TransportCharge transportCharge, TransportOrder transportOrder) {
        // The request body carries a list, but this method always sends exactly one row.
        List<UpdateTransportChargeBody.UpdateChargeRow> updateChargeRows = new ArrayList<>();
        UpdateTransportChargeBody.QuantitySpecification quantitySpecification = null;
        // Parse failure returns before any request is sent, so the buttons stay visible and the
        // user can correct the text.
        try {
            quantitySpecification = new UpdateTransportChargeBody.QuantitySpecification(Double.parseDouble(holder.quantityItem_et_quantity.getText().toString()), transportCharge.getQuantityUnit());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        UpdateTransportChargeBody.ArticleIdentifier articleIdentifier = new UpdateTransportChargeBody.ArticleIdentifier(null, transportCharge.getArticleCode(), transportCharge.getArticleGroup());
        UpdateTransportChargeBody.DebitRowIdentifier debitRowIdentifier = new UpdateTransportChargeBody.DebitRowIdentifier(transportCharge.getDebitRowOid().longValue());
        // Only the article, quantity specification and debit row identifier are filled; every
        // other field of the row is sent as null.
        updateChargeRows.add(new UpdateTransportChargeBody.UpdateChargeRow(articleIdentifier,
                null,
                quantitySpecification,
                null, null, null, null, null, null, null, debitRowIdentifier));
        // Both success and error fetch the order again and rebuild the charge rows from the
        // server's data. After a rejected update, the rows therefore show the stored quantities
        // again.
        RequestManager.Companion.getInstance().addToRequestQueue(new UpdateTransportChargeRequest(
                null,
                transportOrder.getOrder().getOrderIdentifier().getOid(),
                transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                transportOrder.getTransportOrderIdentifier().getOid(),
                transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                updateChargeRows,
                null,
                null,
                response -> {
                    // Hides the buttons on the edited row right away; the refresh that follows
                    // replaces every row anyway.
                    holder.quantityItem_ll_buttons.setVisibility(View.GONE);

                    // refresh data
                    RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(
                            transportOrder.getTransportOrderIdentifier().getOid(),
                            response1 -> {
                                // The order's charge list is replaced in place with the fetched
                                // charges, so this order object matches the rebuilt rows.
                                transportOrder.getOrder().getTransportCharges().clear();
                                transportOrder.getOrder().getTransportCharges().addAll(response1.getTransportOrder().getOrder().getTransportCharges());
                                orderHolder.ll_quantitiesList.removeAllViews();
                                for (TransportCharge transportCharge1 : transportOrder.getOrder().getTransportCharges()) {
                                    addQuantityView(orderHolder, orderHolder.ll_quantitiesList, transportCharge1, transportOrder);
                                }
                            },
                            null
                    ));
                },
                error -> {
                    // The error path skips hiding the buttons but rebuilds the rows the same way,
                    // which also drops the edited row and its buttons.
                    RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(
                            transportOrder.getTransportOrderIdentifier().getOid(),
                            response1 -> {
                                transportOrder.getOrder().getTransportCharges().clear();
                                transportOrder.getOrder().getTransportCharges().addAll(response1.getTransportOrder().getOrder().getTransportCharges());
                                orderHolder.ll_quantitiesList.removeAllViews();
                                for (TransportCharge transportCharge1 : transportOrder.getOrder().getTransportCharges()) {
                                    addQuantityView(orderHolder, orderHolder.ll_quantitiesList, transportCharge1, transportOrder);
                                }
                            },
                            null
                    ));
                }
        ));
    }

    /**
     * Adds one load material row with the account numbers, quantity, a type spinner, and delete,
     * dismiss and save controls. The account fields are locked whenever the order already has
     * beans; only a draft row on an order without beans gets editable accounts.
     */
    private void addLoadMaterialView(TransportOrderViewHolder orderHolder, LinearLayout container, LoadMaterialsExchangeBean loadMaterialsExchangeBean, TransportOrder transportOrder) {
        View loadMaterialItem = LayoutInflater.from(context).inflate(R.layout.card_load_material_exchange_bean, null, false);
        TransportOrderViewHolder.LoadMaterialViewHolder holder = new TransportOrderViewHolder.LoadMaterialViewHolder(loadMaterialItem);

        holder.loadMaterialItem_et_shipperNumber.setText(loadMaterialsExchangeBean.getShipperAccountId());
        holder.loadMaterialItem_et_consigneeNumber.setText(loadMaterialsExchangeBean.getConsigneeAccountId());
        holder.loadMaterialItem_et_quantity.setText(""+loadMaterialsExchangeBean.getQuantity());

        // The check uses the order's list, not the bean itself, so the draft row from the add
        // button counts as new because the list is still empty.
        if (transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() > 0) {
            holder.loadMaterialItem_et_shipperNumber.setEnabled(false);
            holder.loadMaterialItem_et_consigneeNumber.setEnabled(false);
        } else {
            holder.loadMaterialItem_et_shipperNumber.setEnabled(true);
            holder.loadMaterialItem_et_consigneeNumber.setEnabled(true);

            holder.loadMaterialItem_et_shipperNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    updateLoadMaterialCrudButtons(holder, loadMaterialsExchangeBean);
                }

                @Override
                public void afterTextChanged(Editable editable) {}
            });
            holder.loadMaterialItem_et_consigneeNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    updateLoadMaterialCrudButtons(holder, loadMaterialsExchangeBean);
                }

                @Override
                public void afterTextChanged(Editable editable) {}
            });
        }

        // Keeps the quantity between 0 and 99. Setting the clamped text from inside the watcher
        // fires it again with the clamped value, which then reaches the branch that updates the
        // buttons. For example, "150" becomes "99", and "-5" becomes "0".
        holder.loadMaterialItem_et_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text that does not parse, such as empty text, counts as 0.
                int quantity = 0;
                try {
                    quantity = Integer.parseInt(holder.loadMaterialItem_et_quantity.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (quantity > 99) {
                    holder.loadMaterialItem_et_quantity.setText("99");
                } else if (quantity < 0) {
                    holder.loadMaterialItem_et_quantity.setText("0");
                } else {
                    // Buttons are first set from quantity alone, then
                    // updateLoadMaterialCrudButtons sets them again from all three fields.
                    holder.loadMaterialItem_ll_buttons.setVisibility(quantity != loadMaterialsExchangeBean.getQuantity() ? View.VISIBLE : View.GONE);
                    updateLoadMaterialCrudButtons(holder, loadMaterialsExchangeBean);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        // The spinner lists every configured type; save sends the oid of the selected item.
        holder.loadMaterialItem_s_type.setAdapter(new ArrayAdapter<LoadMaterialType>(context, R.layout.spinner_item, mobileAppConfiguration.getBasicData().getLoadMaterialTypes()));

        // Delete is offered only when the order already has beans; a draft row has nothing on the
        // server to delete.
        holder.loadMaterialItem_iv_delete.setVisibility(transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() > 0 ? View.VISIBLE : View.GONE);
        holder.loadMaterialItem_iv_delete.setOnClickListener(view -> {
            deleteLoadMaterial(orderHolder, holder, transportOrder);
        });
        // Dismiss writes back the bean's three values. Each setText fires its watcher, so the
        // buttons hide once every field matches again.
        holder.loadMaterialItem_tv_dismiss.setOnClickListener(view -> {
            holder.loadMaterialItem_et_quantity.setText(""+loadMaterialsExchangeBean.getQuantity());
            holder.loadMaterialItem_et_shipperNumber.setText(loadMaterialsExchangeBean.getShipperAccountId());
            holder.loadMaterialItem_et_consigneeNumber.setText(loadMaterialsExchangeBean.getConsigneeAccountId());
        });
        holder.loadMaterialItem_tv_save.setOnClickListener(view -> {
            saveLoadMaterial(orderHolder, holder, loadMaterialsExchangeBean, transportOrder);
        });

        container.addView(loadMaterialItem);
    }

    /**
     * Hides the save/dismiss buttons only when quantity, shipper number and consignee number all
     * equal the bean's values. A quantity that does not parse counts as 0. For example, a bean
     * with quantity 3 and accounts "A" and "B" hides them only for "3", "A", "B".
     */
    private void updateLoadMaterialCrudButtons(TransportOrderViewHolder.LoadMaterialViewHolder holder, LoadMaterialsExchangeBean loadMaterialsExchangeBean) {
        String shipperNumber = holder.loadMaterialItem_et_shipperNumber.getText().toString();
        String consigneeNumber = holder.loadMaterialItem_et_consigneeNumber.getText().toString();
        int quantity = 0;
        try {
            quantity = Integer.parseInt(holder.loadMaterialItem_et_quantity.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // String.equals returns false for a null argument, so when the bean has no account id the
        // buttons stay visible.
        boolean buttonLayoutGone = quantity == loadMaterialsExchangeBean.getQuantity()
                && shipperNumber.equals(loadMaterialsExchangeBean.getShipperAccountId())
                && consigneeNumber.equals(loadMaterialsExchangeBean.getConsigneeAccountId());

        holder.loadMaterialItem_ll_buttons.setVisibility(buttonLayoutGone ? View.GONE : View.VISIBLE);
    }

    /**
     * Sends a delete identified only by session id and order oid, then on both success and error
     * fetches the order again and rebuilds the load material rows, the add button and the header.
     */
    private void deleteLoadMaterial(TransportOrderViewHolder orderHolder, TransportOrderViewHolder.LoadMaterialViewHolder holder, TransportOrder transportOrder) {
        Response.Listener<SimpleStatusResponse> responseListener = new Response.Listener<SimpleStatusResponse>() {
            @Override
            public void onResponse(SimpleStatusResponse response) {
                holder.loadMaterialItem_ll_buttons.setVisibility(View.GONE);

                // refresh data
                RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(
                        transportOrder.getTransportOrderIdentifier().getOid(),
                        response1 -> {
                            transportOrder.getOrder().getLoadMaterialsExchangeBeans().clear();
                            transportOrder.getOrder().getLoadMaterialsExchangeBeans().addAll(response1.getTransportOrder().getOrder().getLoadMaterialsExchangeBeans());
                            orderHolder.ll_loadMaterialsList.removeAllViews();
                            for (LoadMaterialsExchangeBean loadMaterialsExchangeBean1 : transportOrder.getOrder().getLoadMaterialsExchangeBeans()) {
                                addLoadMaterialView(orderHolder, orderHolder.ll_loadMaterialsList, loadMaterialsExchangeBean1, transportOrder);
                            }
                            // Once the refresh shows no beans, the add button comes back so a new
                            // draft can be created.
                            orderHolder.loadMaterialsAdd.setVisibility(transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() == 0 ? View.VISIBLE : View.GONE);

                            updateLoadMaterialHeaderCount(transportOrder, orderHolder);
                        },
                        null
                ));
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // refresh data
                RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(
                        transportOrder.getTransportOrderIdentifier().getOid(),
                        response1 -> {
                            transportOrder.getOrder().getLoadMaterialsExchangeBeans().clear();
                            transportOrder.getOrder().getLoadMaterialsExchangeBeans().addAll(response1.getTransportOrder().getOrder().getLoadMaterialsExchangeBeans());
                            orderHolder.ll_loadMaterialsList.removeAllViews();
                            for (LoadMaterialsExchangeBean loadMaterialsExchangeBean1 : transportOrder.getOrder().getLoadMaterialsExchangeBeans()) {
                                addLoadMaterialView(orderHolder, orderHolder.ll_loadMaterialsList, loadMaterialsExchangeBean1, transportOrder);
                            }
                            orderHolder.loadMaterialsAdd.setVisibility(transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() == 0 ? View.VISIBLE : View.GONE);

                            updateLoadMaterialHeaderCount(transportOrder, orderHolder);
                        },
                        null
                ));
            }
        };
        // The delete carries a body, so it goes through the RequestManager method for
        // delete-with-body requests instead of addToRequestQueue.
        RequestManager.Companion.getInstance().addDeleteWithBodyToRequestQueue(new DeleteLoadMaterialExchangeRequest(
                user.getSessionId(),
                transportOrder.getOrder().getOrderIdentifier().getOid(),
                responseListener,
                errorListener
        ));
    }

    /**
     * Header text is the configured alternative label or the default string. It is followed by the
     * first bean's quantity in brackets only when that quantity is above zero. For example,
     * quantity 4 gives "label(4)", and no beans or quantity 0 gives just the label.
     */
    private void updateLoadMaterialHeaderCount(TransportOrder transportOrder, TransportOrderViewHolder holder) {
        String altlabel = null;
        for (OrderBlock orderBlock : getCardBlockConfigList(transportOrder.getOrder().getTransportWorkflow())) {
            if ("LOAD_MATERIAL".equals(orderBlock.getName()) && orderBlock.getDisplay()) {
                if (orderBlock.getBlockAltLabel() != null && orderBlock.getBlockAltLabel().length() > 0) {
                    altlabel = orderBlock.getBlockAltLabel();
                }
                break;
            }
        }

        int quantity = 0;
        if (transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() > 0) {
            LoadMaterialsExchangeBean loadMaterialsExchangeBean = transportOrder.getOrder().getLoadMaterialsExchangeBeans().get(0);
            if (loadMaterialsExchangeBean != null) {
                quantity = loadMaterialsExchangeBean.getQuantity();
            }
        }

        holder.loadMaterialsHeader.setText(
                (altlabel != null ? altlabel : context.getString(R.string.loadMaterial))
                        + (quantity > 0 ? "(" + quantity + ")" : ""));
    }

    /**
     * Checks that both account numbers are filled, then creates, updates or deletes the order's
     * load material exchange according to the current beans and quantity. Every path ends in the
     * same refresh of the order.
     */
    private void saveLoadMaterial(TransportOrderViewHolder orderHolder, TransportOrderViewHolder.LoadMaterialViewHolder holder, LoadMaterialsExchangeBean loadMaterialsExchangeBean, TransportOrder transportOrder) {
        // validating input
        boolean shipperNumberEmpty = holder.loadMaterialItem_et_shipperNumber.getText() == null || holder.loadMaterialItem_et_shipperNumber.getText().length() == 0;
        boolean consigneeNumberEmpty = holder.loadMaterialItem_et_consigneeNumber.getText() == null || holder.loadMaterialItem_et_consigneeNumber.getText().length() == 0;

        String warningText = null;
        // Both warnings are joined with a newline when both fields are empty; any warning stops
        // the save before a request is sent.
        if (shipperNumberEmpty && consigneeNumberEmpty) {
            warningText = context.getResources().getString(R.string.shipperNumberEmpty_warning) + "\n" + context.getResources().getString(R.string.consigneeNumberEmpty_warning);
        } else if (shipperNumberEmpty) {
            warningText = context.getResources().getString(R.string.shipperNumberEmpty_warning);
        } else if (consigneeNumberEmpty) {
            warningText = context.getResources().getString(R.string.consigneeNumberEmpty_warning);
        }

        if (warningText != null) {
            Toast.makeText(context, warningText, Toast.LENGTH_SHORT).show();
            return;
        }

        // A User is loaded from storage here; this local hides the field, so the session id for
        // these requests comes from the loaded user.
        User user = new User();
        user.loadUser(context);

        // A quantity that does not parse becomes 0, which takes the delete branch below when beans
        // exist.
        int quantity = 0;
        try {
            quantity = Integer.parseInt(holder.loadMaterialItem_et_quantity.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Success hides the row's buttons. Success and error then rebuild from the fetched order,
        // so the rows always end up showing the server's data.
        Response.Listener<SimpleStatusResponse> responseListener = new Response.Listener<SimpleStatusResponse>() {
            @Override
            public void onResponse(SimpleStatusResponse response) {
                holder.loadMaterialItem_ll_buttons.setVisibility(View.GONE);

                // refresh data
                RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(
                        transportOrder.getTransportOrderIdentifier().getOid(),
                        response1 -> {
                            transportOrder.getOrder().getLoadMaterialsExchangeBeans().clear();
                            transportOrder.getOrder().getLoadMaterialsExchangeBeans().addAll(response1.getTransportOrder().getOrder().getLoadMaterialsExchangeBeans());
                            orderHolder.ll_loadMaterialsList.removeAllViews();
                            for (LoadMaterialsExchangeBean loadMaterialsExchangeBean1 : transportOrder.getOrder().getLoadMaterialsExchangeBeans()) {
                                addLoadMaterialView(orderHolder, orderHolder.ll_loadMaterialsList, loadMaterialsExchangeBean1, transportOrder);
                            }
                            orderHolder.loadMaterialsAdd.setVisibility(transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() == 0 ? View.VISIBLE : View.GONE);

                            updateLoadMaterialHeaderCount(transportOrder, orderHolder);
                        },
                        null
                ));
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // refresh data
                RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(
                        transportOrder.getTransportOrderIdentifier().getOid(),
                        response1 -> {
                            transportOrder.getOrder().getLoadMaterialsExchangeBeans().clear();
                            transportOrder.getOrder().getLoadMaterialsExchangeBeans().addAll(response1.getTransportOrder().getOrder().getLoadMaterialsExchangeBeans());
                            orderHolder.ll_loadMaterialsList.removeAllViews();
                            for (LoadMaterialsExchangeBean loadMaterialsExchangeBean1 : transportOrder.getOrder().getLoadMaterialsExchangeBeans()) {
                                addLoadMaterialView(orderHolder, orderHolder.ll_loadMaterialsList, loadMaterialsExchangeBean1, transportOrder);
                            }
                            orderHolder.loadMaterialsAdd.setVisibility(transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() == 0 ? View.VISIBLE : View.GONE);

                            updateLoadMaterialHeaderCount(transportOrder, orderHolder);
                        },
                        null
                ));
            }
        };

        // With existing beans, a positive quantity sends an update for this bean's oid and a
        // quantity of 0 sends a delete. With no beans, a create is sent whatever the quantity. For
        // example, an existing bean saved with "0" is deleted.
        if (transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() > 0) {
            if (quantity > 0) {
                // Update existing
                RequestManager.Companion.getInstance().addToRequestQueue(new UpdateLoadMaterialExchangeRequest(
                        user.getSessionId(),
                        transportOrder.getOrder().getOrderIdentifier().getOid(),
                        loadMaterialsExchangeBean.getOid(),
                        ((LoadMaterialType) holder.loadMaterialItem_s_type.getSelectedItem()).getOid(),
                        quantity,
                        holder.loadMaterialItem_et_shipperNumber.getText().toString(),
                        holder.loadMaterialItem_et_consigneeNumber.getText().toString(),
                        responseListener,
                        errorListener
                ));
            } else {
                // Delete
                RequestManager.Companion.getInstance().addDeleteWithBodyToRequestQueue(new DeleteLoadMaterialExchangeRequest(
                        user.getSessionId(),
                        transportOrder.getOrder().getOrderIdentifier().getOid(),
                        responseListener,
                        errorListener
                ));
            }

        } else {
            // Create new
            RequestManager.Companion.getInstance().addToRequestQueue(new CreateLoadMaterialExchangeRequest(
                    user.getSessionId(),
                    transportOrder.getOrder().getOrderIdentifier().getOid(),
                    ((LoadMaterialType) holder.loadMaterialItem_s_type.getSelectedItem()).getOid(),
                    quantity,
                    holder.loadMaterialItem_et_shipperNumber.getText().toString(),
                    holder.loadMaterialItem_et_consigneeNumber.getText().toString(),
                    responseListener,
                    errorListener
            ));
        }
    }




    /**
     * Shows or hides the details of the card and stores the choice for this order. Every block
     * gets the given visibility without checking the block configuration; only documents are also
     * gated on document management.
     */
    protected void setDetailsVisibility(long transportOrderOid, int visibility) {
        holder.hideDetails_layout.setVisibility(visibility);

        holder.activitiesBLock.setVisibility(visibility);
        holder.subcustomerBlock.setVisibility(visibility);
        holder.quantitiesBlock.setVisibility(visibility);
        holder.notesBlock.setVisibility(visibility);
        holder.instructionsBlock.setVisibility(visibility);
        holder.deviationsBLock.setVisibility(visibility);
        // With document management off the documents block stays hidden.
        holder.documentsBlock.setVisibility(mobileAppConfiguration.getGeneralProperties().getDocumentManagementSupport() ? visibility : View.GONE);
        holder.locationsBlock.setVisibility(visibility);
        holder.goodsBlock.setVisibility(visibility);
        holder.loadMaterialsBlock.setVisibility(visibility);
        // The view-order button follows the details state, so it appears only on expanded cards.
        holder.btnViewOrderLayout.setVisibility(visibility);

        // Exactly one of the show and hide toggles is visible. setupDocuments reads the hide
        // toggle to tell whether the card is expanded.
        if (visibility == View.VISIBLE) {
            holder.showDetails_layout.setVisibility(View.GONE);
        } else {
            holder.showDetails_layout.setVisibility(View.VISIBLE);
        }

        // Writes the expanded flag for this oid in a short transaction on a Realm instance opened
        // and closed here. The write runs on the calling thread and finishes before the method
        // returns.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insertOrUpdate(new TransportOrderExpanse(transportOrderOid, visibility == View.VISIBLE));
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Actions the card passes to its host: opening an order, adding or editing activities and
     * deviations, opening goods, adding a location, and supplying every port for the location
     * details screen.
     */
    public interface ClickListener {
        void viewOrderClicked(TransportOrder transportOrder);
        void addActivity(TransportOrder transportOrder);
        void editActivity(TransportOrder transportOrder, Activity activity);

        void addDeviation(TransportOrder transportOrder);
        void viewDeviations(long transportOrderOid);

        void openGoodsList(TransportOrder transportOrder);

        void addLocation(TransportOrder transportOrder);

        /**
         * Returned as an ArrayList because putParcelableArrayListExtra requires one, which also
         * means OrderPort must be Parcelable.
         */
        ArrayList<OrderPort> getAllOrderPorts();
    }
}
