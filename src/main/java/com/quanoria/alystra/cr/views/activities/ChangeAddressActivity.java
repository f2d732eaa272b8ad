/*
 * Lets the user change one stop address (an OrderPort) of a transport order by editing it in
 * place, replacing it, or adding a new stop, then sends the change to the server and hands the
 * resulting OrderPort back to the calling screen. onCreate reads the stop, the order and the
 * order's other stops from the intent, loads saved favourites from Realm, and builds two spinners.
 * The change-option spinner decides which panels are visible; the method spinner picks where a
 * replacement or new address comes from: an exchange point search, a map screen, the order's stop
 * list or favourites. Text watchers and refreshUpdateButton enable the update button from shared
 * selection state. update() then sends an update or add request, and its success callback rewrites
 * orderPort and finishes with it as the result.
 */
package com.quanoria.alystra.cr.views.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.ContactInformation;
import com.quanoria.alystra.cr.models.ExchangePoint;
import com.quanoria.alystra.cr.models.FavoriteAddress;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.TransportOrderGroupPersistent;
import com.quanoria.alystra.cr.utils.PermissionGrantedCallback;
import com.quanoria.alystra.cr.utils.PermissionsManager;
import com.quanoria.alystra.cr.utils.RegexpUtil;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.AddMultiStopCOAddressRequest;
import com.quanoria.alystra.cr.volley.requests.SearchAddressRequest;
import com.quanoria.alystra.cr.volley.requests.SearchExchangePointRequest;
import com.quanoria.alystra.cr.volley.requests.UpdateMultiStopCOAddressRequest;
import com.quanoria.alystra.cr.volley.responses.SearchAddressResponse;
import com.google.android.flexbox.FlexboxLayout;

import fr.ganfra.materialspinner.MaterialSpinner;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in the bound views plus a few fields: the stop being changed, the chosen
 * replacement source (exchange point, list entry or map coordinates) and whether the last address
 * search succeeded. Handlers read these fields when deciding whether update is allowed and what to
 * send.
 */
public class ChangeAddressActivity extends AppCompatActivity {

    /**
     * Option constants are compared with the change-option spinner's selected position minus one.
     * For example, position 1 gives 0, which is OPTION_EDIT. The first three values follow the
     * order in which labels are added in setupChangeOptionSpinner: edit, replace, add.
     */
    private static final int OPTION_EDIT                           = 0;
    private static final int OPTION_REPLACE                        = 1;
    private static final int OPTION_ADD                            = 2;
    private static final int OPTION_DELETE                         = 3;

    /**
     * Method constants follow the label order in setupMethodSpinner: exchange point, map, order
     * list, favourites. They are compared with the method spinner's position minus one, and the
     * spinner's listener passes its position straight to selectMethod.
     */
    private static final int METHOD_EXCHANGE_POINT                 = 0;
    private static final int METHOD_MAP                            = 1;
    private static final int METHOD_ORDER_LIST                     = 2;
    private static final int METHOD_FAVORITES                      = 3;

    /**
     * Selecting an entry here calls selectChangeOption, which first hides every option panel and
     * then shows only the panels for the chosen option.
     */
    @BindView(R.id.changeAddress_s_changeOption)                   MaterialSpinner changeOptionSpinner;
    @BindView(R.id.changeAddress_tv_oldAddress)                    TextView oldAddress;

    // Edit this address
    @BindView(R.id.changeAddress_fl_editThisAddressLayout)         FlexboxLayout    editThisAddressLayout;
    /**
     * The edit fields start out filled from orderPort in fillData. Each edit field is watched by
     * addressInputTextWatcher, so any keystroke invalidates a previous successful address search.
     */
    @BindView(R.id.changeAddress_et_edit_name)                     EditText         editName;
    @BindView(R.id.changeAddress_et_edit_streetName)               EditText         editStreetName;
    @BindView(R.id.changeAddress_et_edit_streetNumber)             EditText         editStreetNumber;
    @BindView(R.id.changeAddress_et_edit_postCode)                 EditText         editPostCode;
    @BindView(R.id.changeAddress_et_edit_city)                     EditText         editCity;
    @BindView(R.id.changeAddress_et_edit_country)                  EditText         editCountry;
    /**
     * The search icon is disabled at start by fillData. refreshSearchButton enables it once the
     * address or contact input differs from orderPort, and clicking it runs editSearch().
     */
    @BindView(R.id.changeAddress_iv_edit_search)                   ImageView        editSearch;

    // Replace or add address via exchange point or map
    @BindView(R.id.changeAddress_s_method)                         MaterialSpinner selectMethodSpinner;
    /**
     * This panel is shared by the exchange point, map, order list and favourites paths. Its text
     * views are written by fillSelectAddressFields, selectAddress and onActivityResult, and
     * update() and updatePortForActivityResultAndFinish read them back.
     */
    @BindView(R.id.changeAddress_fl_selectAddressLayout)           FlexboxLayout   selectAddressLayout;
    @BindView(R.id.changeAddress_tv_selectAddress_labelName)       TextView        selectAddress_labelName;
    /**
     * For exchange points this field holds the query that is sent to the search. For the map path
     * it stays disabled until a map result arrives.
     */
    @BindView(R.id.changeAddress_et_selectAddressName)             EditText        selectAddress_name;
    @BindView(R.id.changeAddress_tv_selectAddress_streetName)      TextView        selectAddress_streetName;
    @BindView(R.id.changeAddress_tv_selectAddress_streetNumber)    TextView        selectAddress_streetNumber;
    @BindView(R.id.changeAddress_tv_selectAddress_postCode)        TextView        selectAddress_postCode;
    @BindView(R.id.changeAddress_tv_selectAddress_city)            TextView        selectAddress_city;
    @BindView(R.id.changeAddress_tv_selectAddress_country)         TextView        selectAddress_country;
    @BindView(R.id.changeAddress_tv_selectAddress_labelExPoint)    TextView        selectAddress_labelExPoint;
    @BindView(R.id.changeAddress_iv_selectAddress_searchExPoint)   ImageView       selectAddress_searchExPoint;
    @BindView(R.id.changeAddress_iv_selectAddress_searchInMap)     ImageView       selectAddress_searchInMap;
    /**
     * This overlay holds the list of exchange point search results. showExchangePointList shows
     * it, and a tap on a row hides it again.
     */
    @BindView(R.id.changeAddress_rl_selectAddress_selectExPoint_layout)  RelativeLayout selectAddress_selectExPoint_layout;
    @BindView(R.id.changeAddress_lv_selectAddress_selectExPoint)   ListView        selectAddress_selectExPoint;

    // Replace or add address via method = order list or favorites
    @BindView(R.id.changeAddress_s_address)                        MaterialSpinner addressSpinner;

    // Contact information
    @BindView(R.id.changeAddress_fl_contactInfoLayout)             FlexboxLayout   contactInfoLayout;
    /**
     * The contact fields are watched by contactInputTextWatcher. A non-empty phone or email must
     * match RegexpUtil before update can be enabled, and all four values are sent with every
     * request.
     */
    @BindView(R.id.changeAddress_et_additionalInfo)                EditText        additionalInfo;
    @BindView(R.id.changeAddress_et_contactName)                   EditText        contactName;
    @BindView(R.id.changeAddress_et_contactPhone)                  EditText        contactPhone;
    @BindView(R.id.changeAddress_et_contactEmail)                  EditText        contactEmail;

    // Delete this address
    @BindView(R.id.changeAddress_b_delete)                         Button          delete;

    // Update, finish process
    @BindView(R.id.changeAddress_b_update)                         Button          update;


    /**
     * orderPort is the stop being changed, read from the intent. It can be null, and several
     * methods check for that. In the add path it is replaced with a new OrderPort before being
     * returned as the result.
     */
    private OrderPort orderPort;
    /**
     * transportOrder supplies the order and transport order identifiers for every request.
     * setupChangeOptionSpinner also uses it to decide whether the add option is offered.
     */
    private TransportOrder transportOrder;

    /**
     * The label lists are built once in the setup methods. Their index order must stay aligned
     * with the OPTION_ and METHOD_ constants.
     */
    private List<String> changeOptionStrings = new ArrayList<>();
    private List<String> selectMethodStrings = new ArrayList<>();

    /**
     * This flag is set true only by a successful editSearch response. The address watcher resets
     * it on every edit, and refreshUpdateButton reads it to gate the update button in edit mode.
     */
    private boolean addressSearchSuccess = false;

    /**
     * selectedExchangePoint is set by fillSelectAddressFields(ExchangePoint) and nulled by
     * clearSelectAddressFields. In the exchange point paths, update() and
     * updatePortForActivityResultAndFinish read its coordinates and validation level.
     */
    private ExchangePoint selectedExchangePoint = null;
    /**
     * selectedOrderPort is set by selectAddress from the address spinner and is null when nothing
     * is chosen. orderPorts comes from the intent, and favoritePorts is built from Realm in
     * onCreate.
     */
    private OrderPort selectedOrderPort = null;
    private List<OrderPort> orderPorts = null;
    private List<OrderPort> favoritePorts = null;

    /**
     * These hold the latitude and longitude returned by the map screen. They stay 0 until a map
     * result arrives, and getDoubleExtra also falls back to 0 when an extra is missing.
     */
    private double selectedGeocodeX = 0;
    private double selectedGeocodeY = 0;

    /**
     * When this flag is true, fillData skips copying orderPort into the form, and onCreate
     * preselects an option after the spinners are built.
     */
    private Boolean preselectAddLocation = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView, so anything it changes on the base context is already
        // in place when the layout is inflated.
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_change_address);

        Toolbar toolbar = findViewById(R.id.changeAddressToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setTitle(getString(R.string.changeAddress_title));

        // Binding has to follow setContentView and come before fillData and the spinner setup,
        // because every @BindView field is null until this call.
        ButterKnife.bind(this);

        // Colour the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // All four extras are read before fillData and the setup methods use them. A missing
        // boolean extra defaults to false.
        orderPort = getIntent().getParcelableExtra("orderPort");
        transportOrder = getIntent().getParcelableExtra("transportOrder");
        orderPorts = getIntent().getParcelableArrayListExtra("orderPorts");
        preselectAddLocation = getIntent().getBooleanExtra("preselectAddLocation", false);

        Realm realm = App.getInstance().getRealm();
        favoritePorts = new ArrayList<>();
        // copyFromRealm detaches the favourites from the Realm instance, so the OrderPort objects
        // built from them stay usable without any open Realm transaction.
        List<FavoriteAddress> favoriteAddresses = realm.copyFromRealm( realm.where(FavoriteAddress.class).findAll() );
        for (FavoriteAddress address : favoriteAddresses) {
            favoritePorts.add( new OrderPort(address) );
        }


        // fillData runs before the spinners exist. Setting up the option spinner also fixes which
        // options are offered, before setSelection below can pick one.
        fillData();
        setupChangeOptionSpinner();
        setupMethodSpinner();

        if (preselectAddLocation) {
            changeOptionSpinner.setSelection(OPTION_DELETE);
        }

        // The watchers are attached after fillData has written the prefilled values, so those
        // setText calls do not trigger the refresh logic.
        editName.addTextChangedListener(addressInputTextWatcher);
        editStreetName.addTextChangedListener(addressInputTextWatcher);
        editStreetNumber.addTextChangedListener(addressInputTextWatcher);
        editPostCode.addTextChangedListener(addressInputTextWatcher);
        editCity.addTextChangedListener(addressInputTextWatcher);
        editCountry.addTextChangedListener(addressInputTextWatcher);

        additionalInfo.addTextChangedListener(contactInputTextWatcher);
        contactName.addTextChangedListener(contactInputTextWatcher);
        contactPhone.addTextChangedListener(contactInputTextWatcher);
        contactEmail.addTextChangedListener(contactInputTextWatcher);

        // The AllCaps filters are installed after fillData, so prefilled edit values keep their
        // case and only later input is uppercased. The select-address views are written only after
        // this point, so text placed in them through setText passes through the filter.
        InputFilter[] inputFilters = new InputFilter[] { new InputFilter.AllCaps() };
        editName.setFilters(inputFilters);
        editStreetName.setFilters(inputFilters);
        editCity.setFilters(inputFilters);
        editCountry.setFilters(inputFilters);

        selectAddress_name.setFilters(inputFilters);
        selectAddress_streetName.setFilters(inputFilters);
        selectAddress_city.setFilters(inputFilters);
        selectAddress_country.setFilters(inputFilters);
    }


    /**
     * When no stop is preselected, this copies orderPort into the old-address label, the edit
     * fields and the contact fields. Both the search icon and update start disabled whatever the
     * flag.
     */
    private void fillData() {
        if (!preselectAddLocation) {
            oldAddress.setText( orderPort.getStringForChangeAddressLabel() );
            editName.setText( orderPort.getPartyName() );
            editStreetName.setText( orderPort.getStreetName() );
            editStreetNumber.setText( orderPort.getStreetNumber() );
            editPostCode.setText( orderPort.getPostCode() );
            editCity.setText( orderPort.getCityName() );
            editCountry.setText( orderPort.getCountry() );

            fillContactInfo(
                    orderPort.getAdditionalAddressInfo(),
                    orderPort.getContactInformation().getEmployeeName(),
                    orderPort.getContactInformation().getPhone(),
                    orderPort.getContactInformation().getEmail()
            );
        }

        editSearch.setEnabled(false);
        update.setEnabled(false);
    }

    /**
     * Arguments are written in order to additional info, contact name, phone and email. Callers
     * pass the matching ContactInformation getters in that order.
     */
    private void fillContactInfo(String additionalInfoString, String employeeName, String phone, String email) {
        additionalInfo.setText(additionalInfoString);
        contactName.setText(employeeName);
        contactPhone.setText(phone);
        contactEmail.setText(email);
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow arrives as android.R.id.home and is routed to onBackPressed,
        // which finishes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            ChangeAddressActivity.this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Finishing without calling setResult returns RESULT_CANCELED to the caller, so only
     * updatePortForActivityResultAndFinish hands back a changed stop.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        this.finish();
    }


    /**
     * Builds the option labels and wires the spinner to selectChangeOption. The add label is
     * offered only for transport orders that are not grouped and whose leg scheme is not SEQUENCE.
     */
    private void setupChangeOptionSpinner() {

        boolean grouped;
        // A separate default Realm instance is opened just for the count and closed right after
        // it, before any label is built.
        Realm realm = Realm.getDefaultInstance();
        // Exactly one matching group row counts as grouped. For example, a count of 0 or 2 both
        // leave grouped false and can still allow the add option.
        if (realm.where(TransportOrderGroupPersistent.class).equalTo("transportOrderOid", transportOrder.getTransportOrderIdentifier().getTransportOrderOid()).count() == 1) {
            grouped = true;
        } else {
            grouped = false;
        }
        realm.close();

        changeOptionStrings.add(getResources().getText(R.string.changeAddress_option_editThisAddress).toString());
        changeOptionStrings.add(getResources().getText(R.string.changeAddress_option_replaceThisAddress).toString());
        // Calling equalsIgnoreCase on the literal means a null leg scheme counts as not SEQUENCE
        // rather than throwing.
        if (!grouped && !"SEQUENCE".equalsIgnoreCase( transportOrder.getOrder().getTransportLegScheme() ))
            changeOptionStrings.add(getResources().getText(R.string.changeAddress_option_addAnAddress).toString());

        changeOptionSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, changeOptionStrings));
        // onNothingSelected passes -1, which matches no case in selectChangeOption, so every
        // option panel stays hidden.
        changeOptionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ChangeAddressActivity.this.selectChangeOption(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ChangeAddressActivity.this.selectChangeOption(-1);
            }
        });
    }

    /**
     * Adds the four method labels in the same order as the METHOD_ constants and routes selections
     * to selectMethod, with -1 when nothing is selected.
     */
    private void setupMethodSpinner() {
        selectMethodStrings.add(getResources().getText(R.string.changeAddress_method_exchangePoint).toString());
        selectMethodStrings.add(getResources().getText(R.string.changeAddress_method_map).toString());
        selectMethodStrings.add(getResources().getText(R.string.changeAddress_method_orderList).toString());
        selectMethodStrings.add(getResources().getText(R.string.changeAddress_method_favorites).toString());

        selectMethodSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, selectMethodStrings));
        selectMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ChangeAddressActivity.this.selectMethod(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ChangeAddressActivity.this.selectMethod(-1);
            }
        });
    }


    /**
     * Rebuilds the address spinner from the given stops, labelling each with
     * getStringForListsDropdownItem. A null list leaves the spinner's previous adapter and
     * listener as they were.
     */
    private void setupAddressSpinner(final List<OrderPort> ports) {
        if (ports != null) {
            List<String> portStrings = new ArrayList<>();
            for (OrderPort orderPort : ports) {
                portStrings.add( orderPort.getStringForListsDropdownItem() );
            }
            addressSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, portStrings));

            // The listener captures ports, so the row index maps straight into the list that was
            // passed in. A negative position or no selection clears selectedOrderPort through
            // selectAddress(null).
            addressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position >= 0) {
                        ChangeAddressActivity.this.selectAddress(ports.get(position));
                    } else {
                        ChangeAddressActivity.this.selectAddress(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    ChangeAddressActivity.this.selectAddress(null);
                }
            });
        }
    }


    /**
     * Stores the chosen stop, then shows or hides the address, contact and update views to match.
     * For a non-null stop it copies the address into the shared select panel and recomputes
     * whether update is allowed.
     */
    private void selectAddress(OrderPort orderPort) {
        selectedOrderPort = orderPort;
        if (orderPort == null) {
            selectAddressLayout.setVisibility(View.GONE);
            contactInfoLayout.setVisibility(View.GONE);
            update.setVisibility(View.GONE);
        } else {
            selectAddressLayout.setVisibility(View.VISIBLE);
            contactInfoLayout.setVisibility(View.VISIBLE);
            update.setVisibility(View.VISIBLE);
            // The exchange point search icon is hidden because the address comes from the chosen
            // list entry, not from a search.
            selectAddress_searchExPoint.setVisibility(View.GONE);

            selectAddress_name.setText(orderPort.getPartyName());
            selectAddress_streetName.setEnabled(false);
            selectAddress_streetName.setText(orderPort.getStreetName());
            selectAddress_streetNumber.setText(orderPort.getStreetNumber());
            selectAddress_postCode.setText(orderPort.getPostCode());
            selectAddress_city.setText(orderPort.getCityName());
            selectAddress_country.setText(orderPort.getCountry());

            refreshUpdateButton();
        }
    }

    private void clearContactInfo() {
        fillContactInfo("", "", "", "");
    }


    /**
     * Hides all option-dependent views first, so switching options never leaves panels from the
     * previous choice visible. Edit restores contact info from orderPort, which discards typed
     * contact changes. Replace and add clear the contact fields.
     */
    private void selectChangeOption(int optionNumber) {
        oldAddress.setVisibility(View.GONE);
        selectMethodSpinner.setVisibility(View.GONE);
        addressSpinner.setVisibility(View.GONE);
        editThisAddressLayout.setVisibility(View.GONE);
        selectAddressLayout.setVisibility(View.GONE);
        selectAddress_searchExPoint.setVisibility(View.GONE);
        selectAddress_searchInMap.setVisibility(View.GONE);
        contactInfoLayout.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);

        switch (optionNumber) {
            case OPTION_EDIT:
                oldAddress.setVisibility(View.VISIBLE);
                editThisAddressLayout.setVisibility(View.VISIBLE);
                contactInfoLayout.setVisibility(View.VISIBLE);
                update.setVisibility(View.VISIBLE);

                if (orderPort != null) {
                    fillContactInfo(
                            orderPort.getAdditionalAddressInfo(),
                            orderPort.getContactInformation().getEmployeeName(),
                            orderPort.getContactInformation().getPhone(),
                            orderPort.getContactInformation().getEmail()
                    );
                }
                break;
            case OPTION_REPLACE:
                oldAddress.setVisibility(View.VISIBLE);
                selectMethodSpinner.setVisibility(View.VISIBLE);
                clearContactInfo();
                break;
            case OPTION_ADD:
                oldAddress.setVisibility(View.VISIBLE);
                selectMethodSpinner.setVisibility(View.VISIBLE);
                clearContactInfo();
                break;
            case OPTION_DELETE:
                oldAddress.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Resets the select panel and clears selectedExchangePoint before showing the views for the
     * chosen method. This means a previous exchange point never carries over to another method.
     */
    private void selectMethod(int methodNumber) {
        oldAddress.setVisibility(View.GONE);
        addressSpinner.setVisibility(View.GONE);
        selectAddressLayout.setVisibility(View.GONE);
        selectAddress_searchExPoint.setVisibility(View.GONE);
        selectAddress_searchInMap.setVisibility(View.GONE);
        contactInfoLayout.setVisibility(View.GONE);
        update.setVisibility(View.GONE);

        selectAddress_labelExPoint.setVisibility(View.GONE);
        selectAddress_labelName.setVisibility(View.GONE);
        clearSelectAddressFields();

        switch (methodNumber) {
            // The exchange point path enables the name field as the search query and shows the
            // search icon. Update stays gated on selectedExchangePoint, which is null at this
            // point.
            case METHOD_EXCHANGE_POINT:
                oldAddress.setVisibility(View.VISIBLE);
                selectAddressLayout.setVisibility(View.VISIBLE);
                selectAddress_labelExPoint.setVisibility(View.VISIBLE);
                selectAddress_searchExPoint.setVisibility(View.VISIBLE);
                contactInfoLayout.setVisibility(View.VISIBLE);
                update.setVisibility(View.VISIBLE);

                selectAddress_name.setEnabled(true);

                clearSelectAddressFields();
                break;
            // The map path disables the name field until onActivityResult enables it, and it
            // clears the name text as well as the address fields.
            case METHOD_MAP:
                oldAddress.setVisibility(View.VISIBLE);

                selectAddressLayout.setVisibility(View.VISIBLE);
                selectAddress_labelName.setVisibility(View.VISIBLE);
                selectAddress_searchInMap.setVisibility(View.VISIBLE);
                contactInfoLayout.setVisibility(View.VISIBLE);
                update.setVisibility(View.VISIBLE);

                selectAddress_name.setEnabled(false);
                selectAddress_name.setActivated(false);

                clearSelectAddressFields();
                selectAddress_name.setText("");
                break;
            // The order list and favourites paths show only the address spinner. The select panel
            // appears once selectAddress receives a non-null stop.
            case METHOD_ORDER_LIST:
                addressSpinner.setVisibility(View.VISIBLE);
                selectAddress_name.setEnabled(false);
                selectAddress_labelName.setVisibility(View.VISIBLE);
                setupAddressSpinner(orderPorts);
                break;
            case METHOD_FAVORITES:
                addressSpinner.setVisibility(View.VISIBLE);
                selectAddress_name.setEnabled(false);
                selectAddress_labelName.setVisibility(View.VISIBLE);
                setupAddressSpinner(favoritePorts);
                break;
            default:
                break;
        }
    }


    /**
     * selectedExchangePoint is set before the fields, so refreshUpdateButton sees the selection as
     * soon as it runs. The point's post number goes into the post code view.
     */
    private void fillSelectAddressFields(ExchangePoint exchangePoint) {
        selectedExchangePoint = exchangePoint;
        selectAddress_name.setText( exchangePoint.getName() );
        fillSelectAddressFields(
                exchangePoint.getStreetName(),
                exchangePoint.getStreetNumber(),
                exchangePoint.getPostNumber(),
                exchangePoint.getCity(),
                exchangePoint.getCountry()
        );
    }

    /**
     * Nulling selectedExchangePoint here makes the exchange point path's addressSuccess false
     * until a new point is picked.
     */
    private void clearSelectAddressFields() {
        selectedExchangePoint = null;
        fillSelectAddressFields("", "", "", "", "");
    }

    /**
     * Writes the five address parts into the select panel in the order street, number, post code,
     * city, country. The name view is left untouched.
     */
    private void fillSelectAddressFields(String streetName, String streetNumber, String postCode,
                                         String city, String country)
    {
        selectAddress_streetName.setText(streetName);
        selectAddress_streetNumber.setText(streetNumber);
        selectAddress_postCode.setText(postCode);
        selectAddress_city.setText(city);
        selectAddress_country.setText(country);
    }






    /**
     * Any change to an edit-address field clears addressSearchSuccess, so an address must be
     * searched again after its last edit before update can rely on it.
     */
    private TextWatcher addressInputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            addressSearchSuccess = false;
            refreshSearchButton();
            refreshUpdateButton();
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    /**
     * Contact changes only recompute the update button. They do not affect the search result flag.
     */
    private TextWatcher contactInputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshUpdateButton();
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    /**
     * Returns false when both sides are empty or null. Otherwise it compares case-sensitively. For
     * example, an empty field against null gives false, an empty field against "X" gives true, and
     * "a" against "A" gives true.
     */
    private boolean textDiffers(EditText editText, String string) {
        if (!(
                (editText.getText().toString() == null || editText.getText().toString().length() == 0)
                        && (string == null || string.length() == 0))) {
            if (!editText.getText().toString().equals(string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enables the search icon when any edit-address field or the additional info differs from
     * orderPort, or when any contact field is non-empty. The !smthChanged guards stop checking
     * after the first hit.
     */
    private void refreshSearchButton() {
        boolean smthChanged = false;

        if (!smthChanged && textDiffers(editName, orderPort.getPartyName()))
            smthChanged = true;
        if (!smthChanged && textDiffers(editStreetName, orderPort.getStreetName()))
            smthChanged = true;
        if (!smthChanged && textDiffers(editStreetNumber, orderPort.getStreetNumber()))
            smthChanged = true;
        if (!smthChanged && textDiffers(editPostCode, orderPort.getPostCode()))
            smthChanged = true;
        if (!smthChanged && textDiffers(editCity, orderPort.getCityName()))
            smthChanged = true;
        if (!smthChanged && textDiffers(editCountry, orderPort.getCountry()))
            smthChanged = true;

        if (!smthChanged && textDiffers(additionalInfo, orderPort.getAdditionalAddressInfo()))
            smthChanged = true;
        if (!smthChanged && contactName.getText() != null && contactName.getText().toString().length() > 0)
            smthChanged = true;
        if (!smthChanged && contactPhone.getText() != null && contactPhone.getText().toString().length() > 0)
            smthChanged = true;
        if (!smthChanged && contactEmail.getText() != null && contactEmail.getText().toString().length() > 0)
            smthChanged = true;

        editSearch.setEnabled(smthChanged);
    }

    private void refreshUpdateButton() {
        // An empty phone or email passes validation. Only non-empty input has to match the
        // RegexpUtil patterns.
        boolean contactInputCorrect = true;
        String phoneInput = contactPhone.getText().toString();
        if (phoneInput != null && phoneInput.length() > 0 && !RegexpUtil.matchPhone(phoneInput)) { contactInputCorrect = false; }
        String emailInput = contactEmail.getText().toString();
        if (emailInput != null && emailInput.length() > 0 && !RegexpUtil.matchEmail(emailInput)) { contactInputCorrect = false; }

        // With no orderPort, any contact input counts as changed. Otherwise only non-empty fields
        // are compared, case-insensitively, so clearing a field never counts as a change.
        boolean contactInputDiffers = false;
        if (orderPort == null) {
            contactInputDiffers = true;
        } else {
            if (phoneInput != null && phoneInput.length() > 0) {
                if (orderPort.getContactInformation().getPhone() == null || !orderPort.getContactInformation().getPhone().equalsIgnoreCase(phoneInput))
                    contactInputDiffers = true;
            }
            if (emailInput != null && emailInput.length() > 0) {
                if (orderPort.getContactInformation().getEmail() == null || !orderPort.getContactInformation().getEmail().equalsIgnoreCase(emailInput))
                    contactInputDiffers = true;
            }
            String nameInput = contactName.getText().toString();
            if (nameInput != null && nameInput.length() > 0) {
                if (orderPort.getContactInformation().getEmployeeName() == null || !orderPort.getContactInformation().getEmployeeName().equalsIgnoreCase(nameInput))
                    contactInputDiffers = true;
            }
        }

        // addressSuccess depends on the option. Edit needs a successful search. For replace or
        // add, exchange point needs a picked point and list or favourites need a picked stop,
        // while any other method, such as the map, counts as ready.
        boolean addressSuccess = false;
        if (changeOptionSpinner.getSelectedItemId() - 1 == OPTION_EDIT) {
            addressSuccess = addressSearchSuccess;
        } else if (changeOptionSpinner.getSelectedItemPosition() - 1 == OPTION_REPLACE || changeOptionSpinner.getSelectedItemPosition() - 1 == OPTION_ADD) {
            if (selectMethodSpinner.getSelectedItemId() - 1 == METHOD_EXCHANGE_POINT) {
                addressSuccess = (selectedExchangePoint != null);
            } else if (selectMethodSpinner.getSelectedItemId() - 1 == METHOD_ORDER_LIST || selectMethodSpinner.getSelectedItemId() - 1 == METHOD_FAVORITES) {
                addressSuccess = (selectedOrderPort != null);
            } else {
                addressSuccess = true;
            }
        }

        // addressEdited compares name, street name, post code, city and country case-sensitively
        // with orderPort. Street number is not part of this check.
        boolean addressEdited = false;
        if (changeOptionSpinner.getSelectedItemId() - 1 == OPTION_EDIT) {
            if (!editName.getText().toString().equals(orderPort.getPartyName())
                    || !editStreetName.getText().toString().equals(orderPort.getStreetName())
                    || !editPostCode.getText().toString().equals(orderPort.getPostCode())
                    || !editCity.getText().toString().equals(orderPort.getCityName())
                    || !editCountry.getText().toString().equals(orderPort.getCountry())) {
                addressEdited = true;
            }
        }

        // In edit mode with unchanged address fields and a new contact value, update is enabled
        // from that difference alone. In every other case it needs both address readiness and
        // valid contact input.
        if (changeOptionSpinner.getSelectedItemId() - 1 == OPTION_EDIT && !addressEdited && contactInputDiffers) {
            update.setEnabled(true);
        } else {
            update.setEnabled( addressSuccess && contactInputCorrect );
        }
    }

    @OnClick(R.id.changeAddress_iv_edit_search)
    public void editSearch() {
        // Sends the five edit-address parts to the address search. A response marks the search as
        // successful and recomputes update, while an error only clears the flag.
        RequestManager.Companion.getInstance().addToRequestQueue(
                new SearchAddressRequest(
                        editStreetName.getText().toString(), editStreetNumber.getText().toString(),
                        editPostCode.getText().toString(), editCity.getText().toString(), editCountry.getText().toString(),
                new Response.Listener<SearchAddressResponse>() {
                    @Override
                    public void onResponse(SearchAddressResponse response) {
                        if (response.getAddresses() != null)
                            response.getAddresses().size();
                        editSearch.setEnabled(false);
                        addressSearchSuccess = true;
                        refreshUpdateButton();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        addressSearchSuccess = false;
                        error.printStackTrace();
                    }
                }
                )
        );
    }

    @OnClick(R.id.changeAddress_iv_selectAddress_searchExPoint)
    public void selectAddressSearchExPoint() {
        // The keyboard is hidden before the search so the result overlay is not covered. The query
        // is the text of the name field.
        Utils.hideKeyboard(this, selectAddressLayout);
        RequestManager.Companion.getInstance().addToRequestQueue(new SearchExchangePointRequest(
                null, selectAddress_name.getText().toString(),
                response -> {
                    List<ExchangePoint> exchangePoints = response.getExchangePoints();
                    // An empty or missing result clears the selection and disables update, so a
                    // stale exchange point cannot be submitted.
                    if (exchangePoints == null || exchangePoints.size() <= 0) {
                        clearSelectAddressFields();
                        update.setEnabled(false);
                        return;
                    }
                    showExchangePointList(exchangePoints);
                },
                error -> {
                    clearSelectAddressFields();
                    update.setEnabled(false);
                    error.printStackTrace();
                }
        ));
    }

    /**
     * Each row shows the exchange point's toString through ArrayAdapter. A tap fills the select
     * panel, recomputes update and hides the overlay.
     */
    private void showExchangePointList(final List<ExchangePoint> exchangePoints) {
        selectAddress_selectExPoint_layout.setVisibility(View.VISIBLE);
        selectAddress_selectExPoint.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, exchangePoints));
        selectAddress_selectExPoint.setOnItemClickListener((parent, view, position, id) -> {
            ExchangePoint exchangePoint = exchangePoints.get(position);
            if (exchangePoint != null) {
                fillSelectAddressFields(exchangePoint);
                refreshUpdateButton();
            }
            selectAddress_selectExPoint_layout.setVisibility(View.GONE);
        });
    }


    @OnClick(R.id.changeAddress_iv_selectAddress_searchInMap)
    public void selectAddressSearchInMap() {
        // Fine location is requested first, and coarse location is then requested only if it is
        // still missing. The map screen opens only from a granted callback or when both are
        // already held.
        if (!PermissionsManager.permissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionsManager.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionGrantedCallback() {
                @Override
                public void onPermissionGranted() {
                    if (!PermissionsManager.permissionGranted(ChangeAddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        PermissionsManager.requestPermission(ChangeAddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionGrantedCallback() {
                            @Override
                            public void onPermissionGranted() {
                                startSearchInMapActivity();
                            }
                        });
                    } else {
                        startSearchInMapActivity();
                    }
                }
            });
        } else {
            startSearchInMapActivity();
        }
    }

    /**
     * The current stop goes along as an extra. Request code 3024 is the value onActivityResult
     * matches to read the map result.
     */
    private void startSearchInMapActivity() {
        Intent intent = new Intent(ChangeAddressActivity.this, FindAddressInMapActivity.class);
        intent.putExtra("orderPort", orderPort);
        startActivityForResult(intent, 3024);
    }


    @OnClick(R.id.changeAddress_b_update)
    public void update() {

        if (changeOptionSpinner.getSelectedItemPosition() - 1 == OPTION_EDIT) {  // EDIT

            // Edit sends the typed address with orderPort's existing X and Y, so the coordinates
            // stay the same while the text changes.
            RequestManager.Companion.getInstance().addToRequestQueue(new UpdateMultiStopCOAddressRequest(
                    transportOrder.getOrder().getOrderIdentifier().getOrderNumber(), transportOrder.getOrder().getOrderIdentifier().getOid(),
                    transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(), transportOrder.getTransportOrderIdentifier().getOid(),
                    orderPort.getOid(),
                    editName.getText().toString(), editStreetName.getText().toString(), editStreetNumber.getText().toString(),
                    editPostCode.getText().toString(), editCity.getText().toString(), editCountry.getText().toString(),
                    orderPort.getX(), orderPort.getY(),
                    additionalInfo.getText().toString(), contactName.getText().toString(), contactEmail.getText().toString(), contactPhone.getText().toString(),
                    response -> updatePortForActivityResultAndFinish(),
                    this::showErrorToast)
            );

        } else if (changeOptionSpinner.getSelectedItemPosition() - 1 == OPTION_REPLACE) {  // REPLACE

            if (selectMethodSpinner.getSelectedItemPosition() - 1 == METHOD_EXCHANGE_POINT) {  // exchange point
                // The exchange point's latitude and longitude take the X and Y slots of the
                // request.
                RequestManager.Companion.getInstance().addToRequestQueue(new UpdateMultiStopCOAddressRequest(
                        transportOrder.getOrder().getOrderIdentifier().getOrderNumber(), transportOrder.getOrder().getOrderIdentifier().getOid(),
                        transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(), transportOrder.getTransportOrderIdentifier().getOid(),
                        orderPort.getOid(),
                        selectAddress_name.getText().toString(), selectAddress_streetName.getText().toString(), selectAddress_streetNumber.getText().toString(),
                        selectAddress_postCode.getText().toString(), selectAddress_city.getText().toString(), selectAddress_country.getText().toString(),
                        selectedExchangePoint.getLat(), selectedExchangePoint.getLng(),
                        additionalInfo.getText().toString(), contactName.getText().toString(), contactEmail.getText().toString(), contactPhone.getText().toString(),
                        response -> updatePortForActivityResultAndFinish(),
                        this::showErrorToast)
                );
            } else if (selectMethodSpinner.getSelectedItemPosition() - 1 == METHOD_MAP) {  // map
                // The map path sends the coordinates stored by onActivityResult, or 0 and 0 if no
                // map result has arrived.
                RequestManager.Companion.getInstance().addToRequestQueue(new UpdateMultiStopCOAddressRequest(
                        transportOrder.getOrder().getOrderIdentifier().getOrderNumber(), transportOrder.getOrder().getOrderIdentifier().getOid(),
                        transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(), transportOrder.getTransportOrderIdentifier().getOid(),
                        orderPort.getOid(),
                        selectAddress_name.getText().toString(), selectAddress_streetName.getText().toString(), selectAddress_streetNumber.getText().toString(),
                        selectAddress_postCode.getText().toString(), selectAddress_city.getText().toString(), selectAddress_country.getText().toString(),
                        selectedGeocodeX, selectedGeocodeY,
                        additionalInfo.getText().toString(), contactName.getText().toString(), contactEmail.getText().toString(), contactPhone.getText().toString(),
                        response -> updatePortForActivityResultAndFinish(),
                        this::showErrorToast)
                );
            } else if (selectMethodSpinner.getSelectedItemPosition() - 1 == METHOD_ORDER_LIST || selectMethodSpinner.getSelectedItemPosition() - 1 == METHOD_FAVORITES) {  // order list or favorites
                // Replacing from the order list or favourites sends the chosen stop's own fields
                // and coordinates rather than the text in the select panel.
                RequestManager.Companion.getInstance().addToRequestQueue(new UpdateMultiStopCOAddressRequest(
                        transportOrder.getOrder().getOrderIdentifier().getOrderNumber(), transportOrder.getOrder().getOrderIdentifier().getOid(),
                        transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(), transportOrder.getTransportOrderIdentifier().getOid(),
                        orderPort.getOid(),
                        selectedOrderPort.getPartyName(), selectedOrderPort.getStreetName(), selectedOrderPort.getStreetNumber(),
                        selectedOrderPort.getPostCode(), selectedOrderPort.getCityName(), selectedOrderPort.getCountry(),
                        selectedOrderPort.getX(), selectedOrderPort.getY(),
                        additionalInfo.getText().toString(), contactName.getText().toString(), contactEmail.getText().toString(), contactPhone.getText().toString(),
                        response -> updatePortForActivityResultAndFinish(),
                        this::showErrorToast)
                );
            }
        } else if (changeOptionSpinner.getSelectedItemPosition() - 1 == OPTION_ADD) {  // ADD

            if (selectMethodSpinner.getSelectedItemPosition() - 1 == METHOD_EXCHANGE_POINT) {  // exchange point
                // Maps the exchange point's validation level to a geocoding type: 1 gives
                // GEOCODED, 2 CLOSEST_HOUSE_NUMBER, 3 CENTER_ZIP, and any other value keeps
                // NOT_GEOCODED. updatePortForActivityResultAndFinish repeats this mapping.
                String typeOfGeoCoding = "NOT_GEOCODED";
                if (selectedExchangePoint.getAddressValidationLevel().equals(1)) {
                    typeOfGeoCoding = "GEOCODED";
                } else if (selectedExchangePoint.getAddressValidationLevel().equals(2)) {
                    typeOfGeoCoding = "CLOSEST_HOUSE_NUMBER";
                } else if (selectedExchangePoint.getAddressValidationLevel().equals(3)) {
                    typeOfGeoCoding = "CENTER_ZIP";
                }

                // New stops from an exchange point or the map pass -1L in place of an existing
                // stop oid.
                RequestManager.Companion.getInstance().addToRequestQueue(new AddMultiStopCOAddressRequest(
                        transportOrder.getOrder().getOrderIdentifier().getOrderNumber(), transportOrder.getOrder().getOrderIdentifier().getOid(),
                        transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(), transportOrder.getTransportOrderIdentifier().getOid(),
                        -1L,
                        selectAddress_name.getText().toString(), selectAddress_streetName.getText().toString(), selectAddress_streetNumber.getText().toString(),
                        selectAddress_postCode.getText().toString(), selectAddress_city.getText().toString(), selectAddress_country.getText().toString(),
                        selectedExchangePoint.getLat(), selectedExchangePoint.getLng(), typeOfGeoCoding,
                        additionalInfo.getText().toString(), contactName.getText().toString(), contactEmail.getText().toString(), contactPhone.getText().toString(),
                        response -> updatePortForActivityResultAndFinish(),
                        this::showErrorToast)
                );
            } else if (selectMethodSpinner.getSelectedItemPosition() - 1 == METHOD_MAP) {  // map
                // Coordinates picked on the map are always labelled MANUALLY_POSITIONED.
                RequestManager.Companion.getInstance().addToRequestQueue(new AddMultiStopCOAddressRequest(
                        transportOrder.getOrder().getOrderIdentifier().getOrderNumber(), transportOrder.getOrder().getOrderIdentifier().getOid(),
                        transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(), transportOrder.getTransportOrderIdentifier().getOid(),
                        -1L,
                        selectAddress_name.getText().toString(), selectAddress_streetName.getText().toString(), selectAddress_streetNumber.getText().toString(),
                        selectAddress_postCode.getText().toString(), selectAddress_city.getText().toString(), selectAddress_country.getText().toString(),
                        selectedGeocodeX, selectedGeocodeY, "MANUALLY_POSITIONED",
                        additionalInfo.getText().toString(), contactName.getText().toString(), contactEmail.getText().toString(), contactPhone.getText().toString(),
                        response -> updatePortForActivityResultAndFinish(),
                        this::showErrorToast)
                );
            } else if (selectMethodSpinner.getSelectedItemPosition() - 1 == METHOD_ORDER_LIST || selectMethodSpinner.getSelectedItemPosition() - 1 == METHOD_FAVORITES) {  // order list or favorites
                // This path passes orderPort's oid when a stop is present and -1L otherwise, along
                // with the chosen stop's own geocoding type.
                RequestManager.Companion.getInstance().addToRequestQueue(new AddMultiStopCOAddressRequest(
                        transportOrder.getOrder().getOrderIdentifier().getOrderNumber(), transportOrder.getOrder().getOrderIdentifier().getOid(),
                        transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(), transportOrder.getTransportOrderIdentifier().getOid(),
                        orderPort != null ? orderPort.getOid() : -1L,
                        selectedOrderPort.getPartyName(), selectedOrderPort.getStreetName(), selectedOrderPort.getStreetNumber(),
                        selectedOrderPort.getPostCode(), selectedOrderPort.getCityName(), selectedOrderPort.getCountry(),
                        selectedOrderPort.getX(), selectedOrderPort.getY(), selectedOrderPort.getTypeOfGeoCoding(),
                        additionalInfo.getText().toString(), contactName.getText().toString(), contactEmail.getText().toString(), contactPhone.getText().toString(),
                        response -> updatePortForActivityResultAndFinish(),
                        this::showErrorToast)
                );
            }
        }
    }

    @OnClick(R.id.changeAddress_b_delete)
    public void delete() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getText(R.string.changeAddress_deleteQuestion))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Only an HTTP 400 with a body produces a toast, showing the raw body decoded with the
     * platform default charset. Other statuses, or errors with no network response, show nothing.
     */
    private void showErrorToast(VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.data != null) {
            switch (error.networkResponse.statusCode) {
                case 400:
                    String json = new String(error.networkResponse.data);
                    Toast.makeText(ChangeAddressActivity.this, json, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to PermissionsManager is what lets the PermissionGrantedCallback
        // passed in selectAddressSearchInMap run after the system dialog.
        PermissionsManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful map result for request 3024 is handled. A cancelled map screen leaves
        // the fields and coordinates unchanged.
        switch(requestCode) {
            case 3024:
                if(resultCode == Activity.RESULT_OK){

                    // Enabling the name field lets the user name the picked location, which the
                    // map path disabled earlier.
                    selectAddress_name.setActivated(true);
                    selectAddress_name.setEnabled(true);

                    selectAddress_streetName.setText( data.getStringExtra("searchWithMap_streetName") );
                    selectAddress_streetNumber.setText( data.getStringExtra("searchWithMap_streetNumber") );
                    selectAddress_city.setText( data.getStringExtra("searchWithMap_city") );
                    selectAddress_country.setText( data.getStringExtra("searchWithMap_country") );
                    selectAddress_postCode.setText( data.getStringExtra("searchWithMap_postalCode") );
                    selectedGeocodeX = data.getDoubleExtra("searchWithMap_latitude", 0);
                    selectedGeocodeY = data.getDoubleExtra("searchWithMap_longitude", 0);

                    // Update is enabled directly here, without running refreshUpdateButton's
                    // contact validation.
                    update.setEnabled(true);
                }
            break;
        }
    }

    /**
     * Mirrors the request that just succeeded, so the caller gets the same values the server
     * received. Edit and replace rewrite the existing orderPort, while add builds a new one.
     */
    private void updatePortForActivityResultAndFinish() {
        if (changeOptionSpinner.getSelectedItemPosition() - 1 == OPTION_EDIT) {
            orderPort.setPartyName( editName.getText().toString() );
            orderPort.setStreetName( editStreetName.getText().toString() );
            orderPort.setStreetNumber( editStreetNumber.getText().toString() );
            orderPort.setPostCode( editPostCode.getText().toString() );
            orderPort.setCityName( editCity.getText().toString() );
            orderPort.setCountry( editCountry.getText().toString() );

            orderPort.setAdditionalAddressInfo( additionalInfo.getText().toString() );
            // ContactInformation takes email, then name, then phone. This is a different order
            // from fillContactInfo and from the request arguments.
            orderPort.setContactInformation( new ContactInformation(contactEmail.getText().toString(), contactName.getText().toString(), contactPhone.getText().toString()) );
        } else if (changeOptionSpinner.getSelectedItemPosition() - 1 == OPTION_REPLACE) {
            if (selectMethodSpinner.getSelectedItemPosition() - 1 == METHOD_EXCHANGE_POINT) {
                orderPort.setPartyName( selectAddress_name.getText().toString() );
                orderPort.setStreetName( selectAddress_streetName.getText().toString() );
                orderPort.setStreetNumber( selectAddress_streetNumber.getText().toString() );
                orderPort.setPostCode( selectAddress_postCode.getText().toString() );
                orderPort.setCityName( selectAddress_city.getText().toString() );
                orderPort.setCountry( selectAddress_country.getText().toString() );
                orderPort.setX( selectedExchangePoint.getLat() );
                orderPort.setY( selectedExchangePoint.getLng() );

                orderPort.setAdditionalAddressInfo( additionalInfo.getText().toString() );
                orderPort.setContactInformation( new ContactInformation(contactEmail.getText().toString(), contactName.getText().toString(), contactPhone.getText().toString()) );
            }
            else if (selectMethodSpinner.getSelectedItemPosition() - 1 == METHOD_MAP) {
                orderPort.setPartyName( selectAddress_name.getText().toString() );
                orderPort.setStreetName( selectAddress_streetName.getText().toString() );
                orderPort.setStreetNumber( selectAddress_streetNumber.getText().toString() );
                orderPort.setPostCode( selectAddress_postCode.getText().toString() );
                orderPort.setCityName( selectAddress_city.getText().toString() );
                orderPort.setCountry( selectAddress_country.getText().toString() );
                orderPort.setX( selectedGeocodeX );
                orderPort.setY( selectedGeocodeY );

                orderPort.setAdditionalAddressInfo( additionalInfo.getText().toString() );
                orderPort.setContactInformation( new ContactInformation(contactEmail.getText().toString(), contactName.getText().toString(), contactPhone.getText().toString()) );
            }
            else if (selectMethodSpinner.getSelectedItemPosition() - 1 == METHOD_ORDER_LIST || selectMethodSpinner.getSelectedItemPosition() - 1 == METHOD_FAVORITES) {
                orderPort.setPartyName( selectedOrderPort.getPartyName() );
                orderPort.setStreetName( selectedOrderPort.getStreetName() );
                orderPort.setStreetNumber( selectedOrderPort.getStreetNumber() );
                orderPort.setPostCode( selectedOrderPort.getPostCode() );
                orderPort.setCityName( selectedOrderPort.getCityName() );
                orderPort.setCountry( selectedOrderPort.getCountry() );
                orderPort.setX(selectedOrderPort.getX());
                orderPort.setY(selectedOrderPort.getY());
                // Replacing from a list also copies the chosen stop's geocoding type. The exchange
                // point and map replace paths leave orderPort's type unchanged.
                orderPort.setTypeOfGeoCoding( selectedOrderPort.getTypeOfGeoCoding() );

                orderPort.setAdditionalAddressInfo( additionalInfo.getText().toString() );
                orderPort.setContactInformation( new ContactInformation(contactEmail.getText().toString(), contactName.getText().toString(), contactPhone.getText().toString()) );
            }
        }
        else if (changeOptionSpinner.getSelectedItemPosition() - 1 == OPTION_ADD) {
            // The add path starts from an empty OrderPort, so fields that no branch sets keep
            // OrderPort's defaults.
            orderPort = new OrderPort();
            if (selectMethodSpinner.getSelectedItemPosition() - 1 == METHOD_EXCHANGE_POINT) {
                String typeOfGeoCoding = "NOT_GEOCODED";
                if (selectedExchangePoint.getAddressValidationLevel().equals(1)) {
                    typeOfGeoCoding = "GEOCODED";
                } else if (selectedExchangePoint.getAddressValidationLevel().equals(2)) {
                    typeOfGeoCoding = "CLOSEST_HOUSE_NUMBER";
                } else if (selectedExchangePoint.getAddressValidationLevel().equals(3)) {
                    typeOfGeoCoding = "CENTER_ZIP";
                }

                orderPort.setPartyName( selectAddress_name.getText().toString() );
                orderPort.setStreetName( selectAddress_streetName.getText().toString() );
                orderPort.setStreetNumber( selectAddress_streetNumber.getText().toString() );
                orderPort.setPostCode( selectAddress_postCode.getText().toString() );
                orderPort.setCityName( selectAddress_city.getText().toString() );
                orderPort.setCountry( selectAddress_country.getText().toString() );
                orderPort.setX( selectedExchangePoint.getLat() );
                orderPort.setY( selectedExchangePoint.getLng() );
                orderPort.setTypeOfGeoCoding(typeOfGeoCoding);

                orderPort.setAdditionalAddressInfo( additionalInfo.getText().toString() );
                orderPort.setContactInformation( new ContactInformation(contactEmail.getText().toString(), contactName.getText().toString(), contactPhone.getText().toString()) );
            }
            else if (selectMethodSpinner.getSelectedItemPosition() - 1 == METHOD_MAP) {
                orderPort.setPartyName( selectAddress_name.getText().toString() );
                orderPort.setStreetName( selectAddress_streetName.getText().toString() );
                orderPort.setStreetNumber( selectAddress_streetNumber.getText().toString() );
                orderPort.setPostCode( selectAddress_postCode.getText().toString() );
                orderPort.setCityName( selectAddress_city.getText().toString() );
                orderPort.setCountry( selectAddress_country.getText().toString() );
                orderPort.setX( selectedGeocodeX );
                orderPort.setY( selectedGeocodeY );
                orderPort.setTypeOfGeoCoding("MANUALLY_POSITIONED");

                orderPort.setAdditionalAddressInfo( additionalInfo.getText().toString() );
                orderPort.setContactInformation( new ContactInformation(contactEmail.getText().toString(), contactName.getText().toString(), contactPhone.getText().toString()) );
            }
            else if (selectMethodSpinner.getSelectedItemPosition() - 1 == METHOD_ORDER_LIST || selectMethodSpinner.getSelectedItemPosition() - 1 == METHOD_FAVORITES) {
                orderPort.setPartyName( selectedOrderPort.getPartyName() );
                orderPort.setStreetName( selectedOrderPort.getStreetName() );
                orderPort.setStreetNumber( selectedOrderPort.getStreetNumber() );
                orderPort.setPostCode( selectedOrderPort.getPostCode() );
                orderPort.setCityName( selectedOrderPort.getCityName() );
                orderPort.setCountry( selectedOrderPort.getCountry() );
                orderPort.setX(selectedOrderPort.getX());
                orderPort.setY(selectedOrderPort.getY());
                orderPort.setTypeOfGeoCoding( selectedOrderPort.getTypeOfGeoCoding() );

                orderPort.setAdditionalAddressInfo( additionalInfo.getText().toString() );
                orderPort.setContactInformation( new ContactInformation(contactEmail.getText().toString(), contactName.getText().toString(), contactPhone.getText().toString()) );
            }
        }

        // The result always carries the stop under the key "orderPort" with RESULT_OK, and finish
        // closes the screen only after setResult has been called.
        Intent intent = new Intent();
        intent.putExtra("orderPort", orderPort);
        setResult(RESULT_OK, intent);
        finish();
    }

}
