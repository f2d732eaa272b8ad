/*
 * Shows the details of one transport order on a single screen and keeps them current from the
 * server. onCreate reads the launching intent for either a parcelled order or an order oid, loads
 * the app configuration once, and queues a fetch. Each successful response replaces the shared
 * transportOrder field, refills every card through setValues, and rebinds the card click
 * listeners. When the order's metadata reports deviations, a second request for them follows.
 * Configuration flags decide which cards appear, and card taps open detail screens with the
 * current order; onResume refetches, so returning from them reloads the data.
 */
package com.quanoria.alystra.cr.views.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.controllers.OrderController;
import com.quanoria.alystra.cr.models.Activity;
import com.quanoria.alystra.cr.models.AlystraTransportOrderDeviation;
import com.quanoria.alystra.cr.models.DangerousSubstance;
import com.quanoria.alystra.cr.models.Equipment;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.models.Property;
import com.quanoria.alystra.cr.models.TransportCharge;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.GetTransportOrderDeviationsRequest;
import com.quanoria.alystra.cr.volley.requests.GetTransportOrderRequest;
import com.quanoria.alystra.cr.volley.responses.GetTransportOrderResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TransportOrderActivity extends AppCompatActivity {
    /**
     * Log tag used by the error listener of getTransportOrderRequest.
     */
    public static String TAG = "TransportOrderActivity";

    /**
     * The annotated views below are injected by ButterKnife.bind in onCreate, so none of them may
     * be touched before that call.
     */
    @BindView(R.id.txtTransportOrderNumber)
    TextView txtTransportOrderNumber;
    @BindView(R.id.txtConsignmentId)
    TextView txtConsignmentId;
    @BindView(R.id.txtOperation)
    TextView txtOperation;
    @BindView(R.id.txtService)
    TextView txtService;
    @BindView(R.id.txtPlannedStart)
    TextView txtPlannedStart;
    @BindView(R.id.txtPlannedStop)
    TextView txtPlannedStop;
    @BindView(R.id.txtState)
    TextView txtState;
    @BindView(R.id.txtLastEvent)
    TextView txtLastEvent;
    @BindView(R.id.txtCustomer)
    TextView txtCustomer;
    @BindView(R.id.txtCustomerNumber)
    TextView txtCustomerNumber;
    @BindView(R.id.txtSubCustomer)
    TextView txtSubCustomer;
    @BindView(R.id.txtContact)
    TextView txtContact;
    @BindView(R.id.txtCustomerReference)
    TextView txtCustomerReference;
    @BindView(R.id.txtDeviations)
    TextView txtDeviations;
    @BindView(R.id.txtPhone)
    TextView txtPhone;
    @BindView(R.id.txtEmail)
    TextView txtEmail;
    @BindView(R.id.txtLocationNameA)
    TextView txtLocationNameA;
    @BindView(R.id.txtLocationNameB)
    TextView txtLocationNameB;
    @BindView(R.id.txtLocations)
    TextView txtLocations;
    @BindView(R.id.txtDriverInstructions)
    TextView txtDriverInstructions;
    @BindView(R.id.txtEquipment)
    TextView txtEquipment;
    @BindView(R.id.txtProperty)
    TextView txtProperty;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.orderLayout)
    LinearLayout orderLayout;
    @BindView(R.id.txtNotes)
    TextView txtNotes;
    @BindView(R.id.ll_customerPrice)
    LinearLayout ll_customerPrice;
    @BindView(R.id.ll_customerPriceNet)
    LinearLayout ll_customerPriceNet;
    @BindView(R.id.ll_carrierPrice)
    LinearLayout ll_carrierPrice;
    @BindView(R.id.ll_carrierPriceNet)
    LinearLayout ll_carrierPriceNet;
    @BindView(R.id.txtCustomerPrice)
    TextView txtCustomerPrice;
    @BindView(R.id.txtCustomerPriceNet)
    TextView txtCustomerPriceNet;
    @BindView(R.id.txtCarrierPrice)
    TextView txtCarrierPrice;
    @BindView(R.id.txtCarrierPriceNet)
    TextView txtCarrierPriceNet;
    @BindView(R.id.card_activities)
    CardView cardActivities;
    @BindView(R.id.txtActivities)
    TextView txtActivities;
    @BindView(R.id.txtWasteContainerType)
    TextView txtWasteContainerType;
    @BindView(R.id.txtWasteContainerId)
    TextView txtWasteContainerId;
    @BindView(R.id.cardGoods)
    CardView cardGoods;
    @BindView(R.id.txtGoodsNatureOfCargo)
    TextView txtGoodsNatureOfCargo;
    @BindView(R.id.txtGoodsLoadMeters)
    TextView txtGoodsLoadMeters;
    @BindView(R.id.txtGoodsTypeSummary)
    TextView txtGoodsTypeSummary;
    @BindView(R.id.txtGoodsQuantity)
    TextView txtGoodsQuantity;
    @BindView(R.id.txtGoodsPaletPlaces)
    TextView txtGoodsPaletPlaces;
    @BindView(R.id.txtGoodsGrossWeight)
    TextView txtGoodsGrossWeight;
    @BindView(R.id.txtGoodsVolume)
    TextView txtGoodsVolume;
    @BindView(R.id.txtGoodsSLU)
    TextView txtGoodsSLU;
    /**
     * Made visible only once a deviation list has been downloaded, whether that list is empty or
     * not.
     */
    @BindView(R.id.imageMoreDeviations)
    ImageView imageMoreDeviations;
    @BindView(R.id.cardDangerousSubstances)
    CardView cardDangerousSubstances;
    @BindView(R.id.txtDangerousSubstance)
    TextView txtDangerousSubstance;
    @BindView(R.id.card_charge_info)
    CardView cardChargeInfo;
    @BindView(R.id.cardDeviations)
    CardView cardDeviations;
    @BindView(R.id.cardDocuments)
    CardView cardDocuments;
    @BindView(R.id.cardProperties)
    CardView cardProperties;
    @BindView(R.id.cardEquipments)
    CardView cardEquipments;
    @BindView(R.id.cardLocations)
    CardView cardLocations;
    @BindView(R.id.card_customer_order_customer)
    CardView cardCustomer;
    @BindView(R.id.cardNotes)
    CardView cardNotes;
    @BindView(R.id.cardWasteContainer)
    CardView cardWasteContainer;
    /**
     * Its visibility also acts as the gate for the customer card's click handler, which opens the
     * sub-customer screen only while this arrow is visible.
     */
    @BindView(R.id.card_customer_arrow)
    ImageView customerArrow;
    /**
     * The order on display: it starts as the intent's parcel, or null, and is replaced by each
     * server response. Click listeners read this field at click time, so they pass the latest
     * copy.
     */
    TransportOrder transportOrder;
    /**
     * Null until downloadDeviations succeeds; openDeviationsActivity does nothing while it is
     * null.
     */
    ArrayList<AlystraTransportOrderDeviation> transportOrderDeviations;
    /**
     * Order oid taken from the intent when no parcelled order was given, or 0 if neither extra was
     * present; it is read only while transportOrder is null.
     */
    int transportOrderOidDownload;
    /**
     * Read by setPrice, setWasteContainer, setActivities and setDocuments to decide which cards
     * appear and what they contain.
     */
    MobileAppConfiguration mobileAppConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView and the title lookup, so the layout and strings are loaded
        // after the language update.
        Utils.updateDefaultLanguage(getBaseContext());

        setContentView(R.layout.activity_transport_order);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        setSupportActionBar(toolbar);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        setTitle(getResources().getString(R.string.order_details));

        // clear FLAG_TRANSLUCENT_STATUS flag:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // Loaded before any request is queued, because setValues depends on it as soon as the
        // first response arrives.
        mobileAppConfiguration = new JsonPersistentController().getMobileAppConfiguration(this);

        // A parcelled order takes precedence over a bare oid. Either way the data is refetched
        // below, and the parcel only supplies the oid to request and the data shown until the
        // response arrives.
        if (getIntent().hasExtra("transportOrder")) {
            transportOrder = getIntent().getParcelableExtra("transportOrder");
        } else if (getIntent().hasExtra("transportOrderOid")) {
            transportOrderOidDownload = getIntent().getIntExtra("transportOrderOid", 0);
        } else {
            // finish only marks the activity to close; this method still continues and queues the
            // request below, with the default oid 0.
            finish();
        }

        // onResume runs right after onCreate, so on first launch this request is queued twice.
        loadTransportOrderAndUpdateView();
    }

    /**
     * Refreshes every card from transportOrder in a fixed order, so an exception in one section
     * skips all the sections after it. reloadTransportOrderFromDb catches such exceptions; the
     * response listeners do not.
     */
    public void setValues() {
        setGeneral();
        setCustomer();
        setLocation();
        setDriverInstruction();
        setEquipments();
        setProperties();
        setNotes();
        setPrice();
        setWasteContainer();
        setGoods();

        setDangerousSubstance();

        setActivities();
        setDeviations();
        setDocuments();
    }

    /**
     * Fills the customer and contact fields, writing only the values that are present so absent
     * ones keep the layout's text. It also decides whether the customer card may be used to change
     * the sub-customer.
     */
    private void setCustomer() {

        if (transportOrder.getOrder().getCustomerId().getName() != null) {
            txtCustomer.setText(transportOrder.getOrder().getCustomerId().getName());

        }

        // A customer number of 0 is treated as missing and leaves the field unchanged.
        if (transportOrder.getOrder().getCustomerId().getNumber() != 0) {
            txtCustomerNumber.setText(transportOrder.getOrder().getCustomerId().getNumber() + "");
        }

        if (transportOrder.getOrder().getCustomerId().getSubCustomer() != null) {
            txtSubCustomer.setText(transportOrder.getOrder().getCustomerId().getSubCustomer());
        }

        // The contact object is optional, so its name, email and phone are read only when it
        // exists.
        if (transportOrder.getOrder().getContact() != null) {
            if (transportOrder.getOrder().getContact().getEmployeeName() != null) {
                txtContact.setText(transportOrder.getOrder().getContact().getEmployeeName());
            }

            if (transportOrder.getOrder().getContact().getEmail() != null) {
                txtEmail.setText(transportOrder.getOrder().getContact().getEmail());
            }

            if (transportOrder.getOrder().getContact().getPhone() != null) {
                txtPhone.setText(transportOrder.getOrder().getContact().getPhone());
            }
        }

        if (transportOrder.getOrder().getCustomerReference() != null) {
            txtCustomerReference.setText(transportOrder.getOrder().getCustomerReference());
        }

        // A new User is loaded on each call, so the permission check reflects the user's state at
        // the time of each refresh.
        User user = new User();
        user.loadUser(this);
        // The arrow shows only for an unfinished order when the user is allowed to change orders.
        // In every other case it is hidden, which also disables the customer card's click.
        if (!transportOrder.isFinishedTransportOrder() && user.getAllowedOrderChange()) {
            customerArrow.setVisibility(View.VISIBLE);
        } else {
            customerArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header fields. Numbers are turned into text by concatenating an empty string, and
     * a missing planned start or stop time leaves its field untouched.
     */
    private void setGeneral() {
        txtTransportOrderNumber.setText(transportOrder.getTransportOrderIdentifier().getTransportOrderNumber() + "");
        txtConsignmentId.setText(transportOrder.getOrder().getConsignmentId() + "");
        // Without a dispatch operation id, the operation field shows a dash.
        if (transportOrder.getTransportRequirements().getDispatchOperation().getId() != null) {
            txtOperation.setText(transportOrder.getTransportRequirements().getDispatchOperation().getId());
        } else {
            txtOperation.setText("-");
        }

        txtService.setText(transportOrder.getTOServiceId());
        if (transportOrder.getPlannedStartTime() != null) {
            txtPlannedStart.setText(Utils.getTimeAndStringFromLongTimestamp((transportOrder.getPlannedStartTime())));
        }
        if (transportOrder.getPlannedStopTime() != null) {
            txtPlannedStop.setText(Utils.getTimeAndStringFromLongTimestamp(transportOrder.getPlannedStopTime()));
        }
        txtState.setText(transportOrder.getTOState(this) + "");
        // The last event is shown through the translation map from Utils instead of as its raw
        // value.
        txtLastEvent.setText(Utils.getLastEventTranslation().get(transportOrder.getLastEvent()) + "");
    }

    /**
     * Shows the locations label with the port count in parentheses, puts the first port in slot A
     * and the last port in slot B, and leaves intermediate ports out of this card. With 3 ports, A
     * comes from index 0 and B from index 2; with 1 port only A is filled.
     */
    private void setLocation() {

        txtLocations.setText(getString(R.string.locations) + " (" + transportOrder.getPorts().size() + ")");
        if (transportOrder.getPorts().size() > 0) {
            if (transportOrder.getPorts().get(0).getPartyName() != null) {
                txtLocationNameA.setText(transportOrder.getPorts().get(0).getPartyName());
            }

            if (transportOrder.getPorts().get(0).getCityName() != null) {
                // The city is appended on a new line after the party name, or shown alone when
                // there is no party name.
                if (transportOrder.getPorts().get(0).getPartyName() != null) {
                    txtLocationNameA.append("\n" + transportOrder.getPorts().get(0).getCityName());
                } else {
                    txtLocationNameA.setText(transportOrder.getPorts().get(0).getCityName());
                }
            }
        }

        // Slot B is filled only when there are at least two ports, so a single port is not
        // repeated as its own end point.
        if (transportOrder.getPorts().size() > 1) {
            if (transportOrder.getPorts().get(transportOrder.getPorts().size() - 1).getPartyName() != null) {
                txtLocationNameB.setText(transportOrder.getPorts().get(transportOrder.getPorts().size() - 1).getPartyName());
            }
            if (transportOrder.getPorts().get(transportOrder.getPorts().size() - 1).getCityName() != null) {
                if (transportOrder.getPorts().get(transportOrder.getPorts().size() - 1).getPartyName() != null) {
                    txtLocationNameB.append("\n" + transportOrder.getPorts().get(transportOrder.getPorts().size() - 1).getCityName());
                } else {
                    txtLocationNameB.setText(transportOrder.getPorts().get(transportOrder.getPorts().size() - 1).getCityName());
                }
            }
        }
    }

    /**
     * Shows the carrier instruction, collapsed to its first 30 characters when it is longer, and
     * turns text matching the phone regex resource into tel: links.
     */
    private void setDriverInstruction() {
        String instructionsString = transportOrder.getCarrierInstruction();
        if (instructionsString != null) {
            if (instructionsString.length() > 30) {

                String showMore = getString(R.string.show_more);
                String showLess = getString(R.string.show_less);

                // Example: a 45-character instruction shows characters 0 to 29 plus the show-more
                // label, while fullText holds all 45 characters plus the show-less label.
                String shortText = instructionsString.substring(0, 30) + showMore;
                String fullText = instructionsString + showLess;

                txtDriverInstructions.setText(shortText);

                txtDriverInstructions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The suffix of the current text tells which state the view is in, so each
                        // tap switches between the short and the full version.
                        if (((TextView) view).getText().toString().endsWith(showMore)) {

                            txtDriverInstructions.setText(fullText);

                        } else if (((TextView) view).getText().toString().endsWith(showLess)) {

                            txtDriverInstructions.setText(shortText);
                        }
                    }
                });
            } else {
                txtDriverInstructions.setText(transportOrder.getCarrierInstruction());
            }
            // Applied to whichever text was just set, using the regex from resources with the tel:
            // scheme so matching numbers become dial links.
            Linkify.addLinks(txtDriverInstructions, Pattern.compile(getString(R.string.phone_number_regex)), "tel:");
        }
    }

    /**
     * Summarises the equipment as at most two descriptions followed by a count of the rest, so
     * five items give "A, B and 3 more". With no items, or a null list, the field keeps its
     * previous text.
     */
    private void setEquipments() {
        String text = "";
        List<Equipment> equipments = transportOrder.getOrder().getEquipmentItemTypeBeanBeans();
        if (equipments != null && equipments.size() > 0) {
            text = text + equipments.get(0).getDescription();

            if (equipments.size() >= 2) {
                text = text + ", " + equipments.get(1).getDescription();
            }

            if (equipments.size() > 2) {
                text = text + " and " + (equipments.size() - 2) + " more";
            }

            txtEquipment.setText(text);
        }
    }

    /**
     * Uses the same two-names-plus-count summary as setEquipments on the order's properties, so
     * three properties give "A, B and 1 more".
     */
    private void setProperties() {
        String text = "";
        List<Property> properties = transportOrder.getOrder().getPropertyBeans();
        if (properties != null && properties.size() > 0) {
            text = text + properties.get(0).getDescription();

            if (properties.size() >= 2) {
                text = text + ", " + properties.get(1).getDescription();
            }

            if (properties.size() > 2) {
                text = text + " and " + (properties.size() - 2) + " more";
            }

            txtProperty.setText(text);
        }
    }

    /**
     * Shows the note with the same 30-character show-more and show-less toggle and phone linking
     * as the driver instructions. It also makes the notes card open the note screen.
     */
    private void setNotes() {
        String noteString = transportOrder.getNote();
        if (noteString != null) {
            if (noteString.length() > 30) {

                String showMore = getString(R.string.show_more);
                String showLess = getString(R.string.show_less);

                String shortText = noteString.substring(0, 30) + showMore;
                String fullText = noteString + showLess;

                txtNotes.setText(shortText);

                txtNotes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (((TextView) view).getText().toString().endsWith(showMore)) {

                            txtNotes.setText(fullText);

                        } else if (((TextView) view).getText().toString().endsWith(showLess)) {

                            txtNotes.setText(shortText);
                        }
                    }
                });
            } else {
                txtNotes.setText(transportOrder.getNote());
            }
            Linkify.addLinks(txtNotes, Pattern.compile(getString(R.string.phone_number_regex)), "tel:");
        }

        // This listener is set whether or not a note exists, so the note screen can be opened for
        // any order.
        cardNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransportOrderActivity.this, TransportOrderNoteActivity.class);
                intent.putExtra("transportOrder", transportOrder);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the customer and carrier totals according to the configured modes NO_PRICE,
     * GROSS_PRICE or NET_PRICE. Any other mode string leaves that side's rows hidden.
     */
    private void setPrice() {
        try {
            String showCustomer = mobileAppConfiguration.getGeneralProperties().getShowCustomerPriceInfo();
            String showCarrier = mobileAppConfiguration.getGeneralProperties().getShowCarrierPriceInfo();

            // When neither side shows a price, the whole charge card is hidden and no totals are
            // computed.
            if (showCustomer.equals("NO_PRICE") && showCarrier.equals("NO_PRICE")) {
                cardChargeInfo.setVisibility(View.GONE);
                return;
            } else {
                cardChargeInfo.setVisibility(View.VISIBLE);
                // Both customer rows start hidden, and the matching case below re-shows exactly
                // one of them.
                ll_customerPrice.setVisibility(View.GONE);
                ll_customerPriceNet.setVisibility(View.GONE);
            }

            double customerPrice = 0.0;
            switch (showCustomer) {
                case "NO_PRICE":
                    break;
                case "GROSS_PRICE":
                    // Customer totals are summed from the order's charges, skipping rows whose
                    // debit row function is MAIN.
                    for (TransportCharge transportCharge : transportOrder.getOrder().getTransportCharges()) {
                        if (!transportCharge.getDebitRowFunction().equals("MAIN")) {
                            customerPrice += transportCharge.getCustomerTotalPrice();
                        }
                    }

                    ll_customerPrice.setVisibility(View.VISIBLE);
                    txtCustomerPrice.setText(String.format("%.2f", customerPrice));

                    break;
                case "NET_PRICE":
                    for (TransportCharge transportCharge : transportOrder.getOrder().getTransportCharges()) {
                        if (!transportCharge.getDebitRowFunction().equals("MAIN")) {
                            // Net totals subtract each row's discount rate: a row total of 100.00
                            // with rate 0.2 adds 80.00. The sum is printed with two decimals in
                            // the default locale.
                            customerPrice += transportCharge.getCustomerTotalPrice() * (1 - transportCharge.getDiscountRate());
                        }
                    }

                    ll_customerPriceNet.setVisibility(View.VISIBLE);
                    txtCustomerPriceNet.setText(String.format("%.2f", customerPrice));

                    break;
            }

            // Carrier rows are reset the same way before the carrier mode re-shows one of them.
            ll_carrierPrice.setVisibility(View.GONE);
            ll_carrierPriceNet.setVisibility(View.GONE);

            double carrierPrice = 0.0;
            switch (showCarrier) {
                case "NO_PRICE":
                    break;
                case "GROSS_PRICE":
                    // Carrier totals come from the transport order's own charges, while the
                    // customer totals above use the order's charges.
                    for (TransportCharge transportCharge : transportOrder.getTransportCharges()) {
                        if (!transportCharge.getDebitRowFunction().equals("MAIN")) {
                            carrierPrice += transportCharge.getCarrierTotalPrice();
                        }
                    }

                    ll_carrierPrice.setVisibility(View.VISIBLE);
                    txtCarrierPrice.setText(String.format("%.2f", carrierPrice));

                    break;
                case "NET_PRICE":

                    for (TransportCharge transportCharge : transportOrder.getTransportCharges()) {
                        if (!transportCharge.getDebitRowFunction().equals("MAIN")) {
                            carrierPrice += transportCharge.getCarrierTotalPrice() * (1 - transportCharge.getDiscountRate());
                        }
                    }

                    ll_carrierPriceNet.setVisibility(View.VISIBLE);
                    txtCarrierPriceNet.setText(String.format("%.2f", carrierPrice));

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The waste container card depends only on the configuration flag. Inside the card, null
     * values leave their fields unchanged.
     */
    private void setWasteContainer() {

        if (mobileAppConfiguration.getGeneralProperties().getContainer()) {
            cardWasteContainer.setVisibility(View.VISIBLE);
            if (transportOrder.getOrder().getWasteContainerType() != null) {
                txtWasteContainerType.setText(transportOrder.getOrder().getWasteContainerType());
            }
            if (transportOrder.getOrder().getWasteContainerId() != null) {
                txtWasteContainerId.setText(transportOrder.getOrder().getWasteContainerId());
            }
        } else {
            cardWasteContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The goods card is hidden on every refresh, whatever goods rows the order has.
     */
    private void setGoods() {
        cardGoods.setVisibility(View.GONE);
    }

    /**
     * Builds the same two-plus-count summary for dangerous goods, shows a dash when there are
     * none, and collapses results longer than 30 characters behind the show-more and show-less
     * toggle.
     */
    private void setDangerousSubstance() {

        String text = "";
        List<DangerousSubstance> dangerousSubstances = transportOrder.getOrder().getDangerousGoods();
        if (dangerousSubstances != null && dangerousSubstances.size() > 0) {
            text = text + dangerousSubstances.get(0).getShortDescription();
            if (dangerousSubstances.size() >= 2) {
                text = text + ", " + dangerousSubstances.get(1).getShortDescription();
            }

            if (dangerousSubstances.size() > 2) {
                text = text + " and " + (dangerousSubstances.size() - 2) + " more";
            }

            txtDangerousSubstance.setText(text);
        }

        // An empty summary becomes a dash, which is short enough to be shown directly below.
        if (text.equalsIgnoreCase("")) {
            text = "-";
        }

        if (text != null) {
            // Long summaries occur when two names plus the count pass 30 characters: two
            // 12-character names with " and 4 more" make 37 characters.
            if (text.length() > 30) {

                String showMore = getString(R.string.show_more);
                String showLess = getString(R.string.show_less);

                String shortText = text.substring(0, 30) + showMore;
                String fullText = text + showLess;

                txtDangerousSubstance.setText(shortText);

                txtDangerousSubstance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (((TextView) view).getText().toString().endsWith(showMore)) {

                            txtDangerousSubstance.setText(fullText);

                        } else if (((TextView) view).getText().toString().endsWith(showLess)) {

                            txtDangerousSubstance.setText(shortText);
                        }
                    }
                });
            } else {
                txtDangerousSubstance.setText(text);
            }
        }
    }

    /**
     * With the activities module enabled, the card lists the first two activity names plus a count
     * of the rest. When the module is disabled the card is hidden; nothing here shows it again, so
     * in the enabled case its visibility comes from the layout.
     */
    private void setActivities() {
        if (mobileAppConfiguration.getGeneralProperties().getOrderActivitiesModule()) {
            String text = "";
            List<Activity> activities = transportOrder.getActivities();
            if (activities.size() > 0) {
                text = text + activities.get(0).getActivity();

                if (activities.size() >= 2) {
                    text = text + ", " + activities.get(1).getActivity();
                }

                if (activities.size() > 2) {
                    text = text + " and " + (activities.size() - 2) + " more";
                }

                txtActivities.setText(text);
            }
        } else {
            cardActivities.setVisibility(View.GONE);
        }

    }

    /**
     * The card shows only when metadata reports deviations. Its click does nothing until
     * downloadDeviations has filled the list.
     */
    public void setDeviations() {
        if (transportOrder.getMetaData() != null
                && transportOrder.getMetaData().isHasDeviations()) {
            cardDeviations.setVisibility(View.VISIBLE);
        } else {
            cardDeviations.setVisibility(View.GONE);
        }

        cardDeviations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDeviationsActivity();
            }
        });
    }

    /**
     * Documents are offered only when metadata exists, reports documents, and the configuration
     * enables document management. If any of these is missing, the card is hidden.
     */
    public void setDocuments() {
        if (transportOrder.getMetaData() == null || !transportOrder.getMetaData().isHasDocuments() ||
                !mobileAppConfiguration.getGeneralProperties().getDocumentManagementSupport()) {
            cardDocuments.setVisibility(View.GONE);
        } else {
            cardDocuments.setVisibility(View.VISIBLE);
        }

        cardDocuments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDocumentsActivity();
            }
        });
    }

    /**
     * The toolbar's navigation arrow reports android.R.id.home and is handled as a back press.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        if (menuItemId == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles the progress bar while a fetch is in flight. Both request paths set it on start and
     * clear it on success and on failure.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the detail-screen listeners, and each one reads transportOrder at click time. Calling
     * this again after a refresh replaces the earlier listeners. Several handlers open their
     * screen only when the matching list is non-null and non-empty.
     */
    public void clickListeners() {
        cardCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customerArrow.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(TransportOrderActivity.this, ChangeSubCustomerActivity.class);
                    intent.putExtra("transportOrder", transportOrder);
                    // Request code 2022 makes onActivityResult refetch the order when the
                    // sub-customer screen returns RESULT_OK.
                    startActivityForResult(intent, 2022);
                }
            }
        });

        cardGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transportOrder.getOrder().getGoodsRows() != null
                        && transportOrder.getOrder().getGoodsRows().size() > 0) {
                    Intent intent = new Intent(TransportOrderActivity.this, TransportOrderGoodItemsActivity.class);
                    intent.putExtra("transportOrder", transportOrder);
                    startActivity(intent);
                }
            }
        });

        cardLocations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TransportOrderActivity.this, TransportOrderLocationsActivity.class);
                intent.putExtra("transportOrder", transportOrder);
                // The ports are forwarded from this activity's own launching intent instead of
                // being taken from transportOrder, so they are null when the launcher passed none.
                ArrayList<OrderPort> ports = getIntent().getParcelableArrayListExtra("orderPorts");
                intent.putParcelableArrayListExtra("orderPorts", ports);
                startActivity(intent);
            }
        });

        cardProperties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transportOrder.getOrder().getPropertyBeans() != null
                        && transportOrder.getOrder().getPropertyBeans().size() > 0) {
                    Intent intent = new Intent(TransportOrderActivity.this, PropertyDetailsActivity.class);
                    intent.putExtra("transportOrder", transportOrder);
                    startActivity(intent);
                }
            }
        });

        cardEquipments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transportOrder.getOrder().getEquipmentItemTypeBeanBeans() != null
                        && transportOrder.getOrder().getEquipmentItemTypeBeanBeans().size() > 0) {
                    Intent intent = new Intent(TransportOrderActivity.this, EquipmentDetailsActivity.class);
                    intent.putExtra("transportOrder", transportOrder);
                    startActivity(intent);
                }
            }
        });

        cardChargeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TransportOrderActivity.this, ChargeDetailsActivity.class);
                intent.putExtra("transportOrder", transportOrder);
                // Request code 2021 likewise triggers a refetch when the charge screen returns
                // RESULT_OK.
                startActivityForResult(intent, 2021);
            }
        });

        cardDangerousSubstances.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transportOrder.getOrder().getDangerousGoods() != null
                        && transportOrder.getOrder().getDangerousGoods().size() > 0) {
                    Intent intent = new Intent(TransportOrderActivity.this, DangerousSubstancesDetailsActivity.class);
                    intent.putExtra("transportOrder", transportOrder);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the screen returns to the foreground, which also refreshes data
        // after detail screens opened without a request code.
        loadTransportOrderAndUpdateView();
    }

    /**
     * Reads the order from OrderController by its transport-order oid and keeps it only if the
     * identifier's oid matches the current one. It then redraws the cards and catches anything
     * setValues throws.
     */
    private void reloadTransportOrderFromDb() {
        OrderController transportOrderController = new OrderController();
        TransportOrder updatedTransportOrder = transportOrderController.getTransportOrderByOid(this, transportOrder.getTransportOrderIdentifier().getTransportOrderOid());
        // On a mismatch the current order is kept and redrawn unchanged.
        if (updatedTransportOrder.getTransportOrderIdentifier().getOid() == transportOrder.getTransportOrderIdentifier().getOid()) {
            transportOrder = updatedTransportOrder;
        }

        try {
            setValues();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the order by the loaded order's oid, or by the intent's oid when none is loaded yet,
     * and rebuilds the screen on success. On error only the spinner is hidden, so any earlier data
     * stays on screen.
     */
    private void loadTransportOrderAndUpdateView() {
        setLoading(true);
        RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(
                (transportOrder != null) ? transportOrder.getTransportOrderIdentifier().getOid() :
                        transportOrderOidDownload,
                response -> {
                    // The response replaces the order outright, including any parcelled copy from
                    // the intent.
                    transportOrder = response.getTransportOrder();
                    setValues();
                    // Listeners are bound after setValues, so the cards become clickable only once
                    // a response has arrived.
                    clickListeners();
                    setLoading(false);
                    if (transportOrder != null &&  transportOrder.getMetaData() != null
                            && transportOrder.getMetaData().isHasDeviations()) {
                        // Deviations are fetched only when the metadata flags them, the same
                        // condition under which setDeviations shows the card.
                        downloadDeviations();
                    }
                },
                error -> setLoading(false)));
    }

    /**
     * Fetches the deviation list by the identifier's transport-order oid, while the order itself
     * is fetched by getOid. It summarises up to three deviation types plus a count of the rest, so
     * five deviations give "D1, D2, D3 and 2 more".
     */
    public void downloadDeviations() {
        RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderDeviationsRequest(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
                response -> {
                    transportOrderDeviations = response.getTransportOrderDeviations();
                    if (transportOrderDeviations != null) {
                        // The arrow appears whenever a list arrived, even an empty one; in that
                        // case the text falls back to a dash.
                        imageMoreDeviations.setVisibility(View.VISIBLE);
                        if (transportOrderDeviations.size() > 0) {
                            String deviationsString = "";
                            // Math.min caps the loop at three names, and only the first name is
                            // written without a leading comma.
                            for (int i = 0; i < Math.min(transportOrderDeviations.size(), 3); i++) {
                                if (i == 0) {
                                    deviationsString += transportOrderDeviations.get(i).getDeviationType();
                                } else {
                                    deviationsString += ", " + transportOrderDeviations.get(i).getDeviationType();
                                }
                            }

                            if (transportOrderDeviations.size() > 3) {
                                deviationsString += " and " + (transportOrderDeviations.size() - 3) + " more";
                            }

                            txtDeviations.setText(deviationsString);
                        } else {
                            txtDeviations.setText("-");
                        }

                    }
                },
                null));
    }

    /**
     * Passes the downloaded list itself, so nothing opens before a download has succeeded.
     */
    public void openDeviationsActivity() {
        if (transportOrderDeviations != null) {
            Intent intent = new Intent(this, TransportOrderDeviationDetailsActivity.class);
            intent.putParcelableArrayListExtra("transportOrderDeviations", transportOrderDeviations);
            startActivity(intent);
        }
    }

    /**
     * Opens the document list for the current order; setDocuments decides whether its card is
     * visible at all.
     */
    public void openDocumentsActivity() {
        Intent intent = new Intent(this, DocumentListActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any of these four request codes refetches the order when the child screen returns
        // RESULT_OK. Other result codes and request codes are ignored.
        switch (requestCode) {
            case 2013:
            case 2021:
            case 2022:
            case 2023:
                if (resultCode == RESULT_OK) {
                    loadTransportOrderAndUpdateView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A variant of loadTransportOrderAndUpdateView that redraws only when both the order and its
     * inner order are present. It then fetches deviations without checking the metadata flag, does
     * not rebind click listeners, and logs the HTTP status and body on error.
     */
    public void getTransportOrderRequest() {
        setLoading(true);
        RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(
                (transportOrder != null) ? transportOrder.getTransportOrderIdentifier().getOid() :
                        transportOrderOidDownload,
                (GetTransportOrderResponse response) -> {
                    transportOrder = response.getTransportOrder();
                    if (transportOrder != null && transportOrder.getOrder() != null) {
                        setValues();

                        downloadDeviations();
                    }
                    setLoading(false);
                },
                error -> {
                    if (error.networkResponse != null) {
                        Log.e(TAG, "Error Response code: " + error.networkResponse.statusCode);
                        // The response bytes are decoded with the platform default charset for
                        // logging.
                        Log.e(TAG, "Error Response: " + new String(error.networkResponse.data));
                    }
                    setLoading(false);
                }));
    }
}
