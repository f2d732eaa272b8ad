/*
 * Runs the screen on which a driver completes a transport order passed in as the "transportOrder"
 * intent extra. onCreate shows or hides blocks according to the workflow and the waste container
 * order type. It also wires search fields that query the server as the user types, and sets up the
 * delivery-port spinner and the optional confirmation emails. Selections and input changes call
 * validateButtons, which decides whether the finish menu item is enabled. Pressing finish starts a
 * chain of requests in which each step is started from the previous step's success callback; the
 * chain ends in finishOrder, or in executeStop when finishing a single stop, and both close the
 * screen with RESULT_OK on success.
 */
package com.quanoria.alystra.cr.views.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.adapters.FinishOrPickupOrderPortArrayAdapter;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.models.AssetIndividual;
import com.quanoria.alystra.cr.models.AssetType;
import com.quanoria.alystra.cr.models.ExchangePoint;
import com.quanoria.alystra.cr.models.ExchangePointType;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.models.OrderStop;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.UpdatedLocation;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.utils.PermissionGrantedCallback;
import com.quanoria.alystra.cr.utils.PermissionsManager;
import com.quanoria.alystra.cr.utils.SignatureView;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.AddMultiStopCOAddressRequest;
import com.quanoria.alystra.cr.volley.requests.DeliveryConfirmationMailNotificationRequest;
import com.quanoria.alystra.cr.volley.requests.GetAssetIndividualsRequest;
import com.quanoria.alystra.cr.volley.requests.LookupTipExchangePointRequest;
import com.quanoria.alystra.cr.volley.requests.PutAssetIndividualRequest;
import com.quanoria.alystra.cr.volley.requests.PutDeliverTransportOrderRequest;
import com.quanoria.alystra.cr.volley.requests.PutExecuteStopRequest;
import com.quanoria.alystra.cr.volley.requests.PutUpdateAssetTypeOnAssetRentalAgreementRequest;
import com.quanoria.alystra.cr.volley.requests.UpdateMultiStopCOAddressRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.kaopiz.kprogresshud.KProgressHUD;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.validator.routines.EmailValidator;

/**
 * Selection state lives in the fields below. The inner adapters write each pick straight into
 * these outer fields and then call validateButtons, so the adapters and the activity share one set
 * of state.
 */
public class FinishOrderActivity extends AppCompatActivity {
    private final static int REQUEST_PERMISSION_LOCATION = 701;
    /**
     * Request code for the storage permission asked for by the sign button;
     * onRequestPermissionsResult matches on it to open the signature pad once the permission is
     * granted.
     */
    public final static int PERMISSION_WRITE_REQUEST_CODE = 101;
    public static String TAG = "FinishOrderActivity";

    @BindView(R.id.signatureLayout)
    LinearLayout signatureLayout;

    @BindView(R.id.signatureView)
    SignatureView signatureView;

    @BindView(R.id.signatureClear)
    Button signatureClear;

    @BindView(R.id.signatureDone)
    Button signatureDone;

    @BindView(R.id.fldName)
    EditText fldName;

    @BindView(R.id.fldId)
    EditText fldId;

    @BindView(R.id.btnSign)
    Button btnSign;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.finishOrder_ll_confirmation)
    LinearLayout ll_confirmation;

    @BindView(R.id.finishOrder_ll_assetTypeLayout)
    LinearLayout ll_assetTypeLayout;

    @BindView(R.id.finishOrder_tv_assetType)
    TextView tv_assetType;

    @BindView(R.id.finishOrder_iv_editAssetType)
    ImageView iv_editAssetType;

    @BindView(R.id.finishOrder_ll_subWorkFlowLayout)
    LinearLayout ll_subWorkFlowLayout;

    @BindView(R.id.finishOrder_tv_subWorkFlow)
    TextView tv_subWorkFlow;

    @BindView(R.id.finishOrder_ll_headerLayout)
    LinearLayout ll_headerLayout;

    @BindView(R.id.finishOrder_ll_replacedOrReusedLayout)
    LinearLayout ll_replacedOrReusedLayout;

    @BindView(R.id.finishOrder_s_containerWasReplaced)
    SwitchMaterial s_containerWasReplaced;

    @BindView(R.id.finishOrder_et_depoyedAssetId)
    EditText et_depoyedAssetId;

    @BindView(R.id.finishOrder_rv_deployedAssetIndividuals)
    RecyclerView rv_depoyedAssetIndividuals;

    @BindView(R.id.finishOrder_ll_deployedAssetIndividualLayout)
    LinearLayout ll_depoyedAssetIndividualLayout;

    @BindView(R.id.finishOrder_et_returnedAssetId)
    EditText et_returnedAssetId;

    @BindView(R.id.finishOrder_rv_returnedAssetIndividuals)
    RecyclerView rv_returnedAssetIndividuals;

    @BindView(R.id.finishOrder_ll_returnedAssetIndividualLayout)
    LinearLayout ll_returnedAssetIndividualLayout;

    @BindView(R.id.finishOrder_tv_returnedAssetString)
    EditText tv_returnedAssetString;

    @BindView(R.id.finishOrder_et_depotLocation)
    EditText et_depotLocation;

    @BindView(R.id.finishOrder_tv_depotLocationAddress)
    TextView tv_depotLocationAddress;

    @BindView(R.id.finishOrder_rv_depotLocations)
    RecyclerView rv_depotLocations;

    @BindView(R.id.finishOrder_tv_deployedAssetString)
    EditText tv_depoyedAssetString;

    @BindView(R.id.finishOrder_ll_tipLocationLayout)
    LinearLayout ll_tipLocationLayout;

    @BindView(R.id.finishOrder_et_tipLocation)
    EditText et_tipLocation;

    @BindView(R.id.finishOrder_iv_tipLocationClear)
    ImageView iv_tipLocationClear;

    @BindView(R.id.finishOrder_tv_tipLocationAddress)
    TextView tv_tipLocationAddress;

    @BindView(R.id.finishOrder_rv_tipLocations)
    RecyclerView rv_tipLocations;

    @BindView(R.id.finishOrder_s_emailConfirmation)
    SwitchMaterial s_emailConfirmation;

    @BindView(R.id.finishOrder_ll_EmailsLayout)
    LinearLayout ll_EmailsLayout;

    @BindView(R.id.finishOrder_ll_emailList)
    LinearLayout ll_emailList;

    @BindView(R.id.finishOrder_ll_emailInputLayout)
    LinearLayout ll_emailInputLayout;

    @BindView(R.id.finishOrder_et_emailInput)
    EditText et_emailInput;

    @BindView(R.id.finishOrder_iv_addEmail)
    ImageView iv_addEmail;

    @BindView(R.id.finishOrder_rv_emailOptions)
    RecyclerView rv_emailOptions;

    /**
     * Delivery port chosen in the spinner, or null while no valid position is selected.
     * executeStop reads its oid directly, finishOrder sends 0 instead when it is null, and the
     * summary screen receives it as it is.
     */
    private OrderPort selectedPort = null;
    /**
     * Loaded once in onCreate; read for the asset-individuals switch and for the exchange point
     * types used by the depot and tip searches.
     */
    private MobileAppConfiguration mobileAppConfiguration;

    @BindView(R.id.finishOrder_locationSpinnerLayout)
    LinearLayout locationSpinnerLayout;

    @BindView(R.id.finishOrder_locationSpinner)
    MaterialSpinner locationSpinner;

    private FinishOrPickupOrderPortArrayAdapter portArrayAdapter;

    /**
     * Path of the saved signature JPEG, set by saveSignature or restored from the saved state; a
     * non-empty value together with a non-empty name counts as signed in validateButtons.
     */
    String signImagePath;
    private TransportOrder transportOrder;
    /**
     * Progress overlay created by finishOrder and dismissed in its callbacks;
     * getLocationAndExecuteStop dismisses it only if one exists.
     */
    KProgressHUD hud;
    LocationManager locationManager;
    /**
     * Options menu captured in onCreateOptionsMenu; it stays null until then, and validateButtons
     * skips its menu part while it is null.
     */
    Menu menu;
    /**
     * Set only in getLocationAndExecuteStop when a last known position exists; finishOrder sends
     * whatever value is here, which may be null.
     */
    UpdatedLocation updatedLocation = null;

    /**
     * Guards the one-time dialog that asks whether to finish the whole order or only the stop; it
     * is kept across recreation through the saved instance state.
     */
    private boolean completeFinishingAsked = false;
    private boolean pickupOrLinehaul = false;

    /**
     * Set only from the SelectAssetTypeActivity result; when it is non-null, sendAssetType sends
     * this type in preference to the deployed individual's type.
     */
    private AssetType selectedAssetType = null;
    private AssetIndividual selectedDeployedAssetIndividual = null;
    private AssetIndividual selectedReturnedAssetIndividual = null;
    /**
     * Current search results behind the two asset individual lists; each server response replaces
     * them, and picking an entry empties them.
     */
    private List<AssetIndividual> deployedAssetIndividuals = new ArrayList<>();
    private List<AssetIndividual> returnedAssetIndividuals = new ArrayList<>();
    private DeployedAssetIndividualAdapter deployedAssetIndividualAdapter = new DeployedAssetIndividualAdapter();
    private ReturnedAssetIndividualAdapter returnedAssetIndividualAdapter = new ReturnedAssetIndividualAdapter();

    /**
     * Search results for tip and depot locations. The two LocationAdapter instances share one
     * class, and their constructor flag decides which list each one reads.
     */
    private List<ExchangePoint> tipExchangePoints = new ArrayList<>();
    private List<ExchangePoint> depotExchangePoints = new ArrayList<>();
    private ExchangePoint selectedTipExchangePoint = null, selectedDepotExchangePoint = null;
    private LocationAdapter tipLocationAdapter = new LocationAdapter(false);
    private LocationAdapter depotLocationAdapter = new LocationAdapter(true);

    /**
     * confirmationEmails holds the addresses chosen for the confirmation mail, emailOptions the
     * distinct contact emails of the order's stops, and emailOptionsFiltered the suggestions
     * currently shown for the typed text.
     */
    private List<String> confirmationEmails = new ArrayList<>();
    private List<String> emailOptions = new ArrayList<>();
    private List<String> emailOptionsFiltered = new ArrayList<>();
    private EmailAdapter emailAdapter = new EmailAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_finish_order);

        // The toolbar is looked up directly because it is needed before ButterKnife binds the
        // other views.
        Toolbar toolbar = (Toolbar) findViewById(R.id.finishOrder_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // Binding must come after setContentView, since it looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        setTitle(getString(R.string.finish_order_finish_order));

        // setStatusBarColor exists from API 21, and it only takes effect when the window draws the
        // system bar backgrounds and is not translucent, hence the two flag changes first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        JsonPersistentController jsonPersistentController = new JsonPersistentController();
        mobileAppConfiguration = jsonPersistentController.getMobileAppConfiguration(this);

        // Without an order there is nothing to finish. The return stops onCreate before any of the
        // code below reads the order.
        transportOrder = getIntent().getParcelableExtra("transportOrder");

        if(transportOrder==null) {
            finish();
            return;
        }

        // Case-insensitive check; the same workflow is compared exactly in setupSpinner,
        // validateButtons and onOptionsItemSelected.
        boolean isAssetRental = "ASSETRENTAL".equalsIgnoreCase(transportOrder.getOrder().getTransportWorkflow());

        // Every optional block starts hidden; the setup calls below reveal only the blocks that
        // apply to this order.
        ll_returnedAssetIndividualLayout.setVisibility(View.GONE);
        ll_depoyedAssetIndividualLayout.setVisibility(View.GONE);
        ll_tipLocationLayout.setVisibility(View.GONE);

        // The asset rental header, which shows the sub-workflow text, is the only block whose
        // visibility is decided here from the workflow alone.
        ll_headerLayout.setVisibility(isAssetRental ? View.VISIBLE : View.GONE);
        ll_replacedOrReusedLayout.setVisibility(View.GONE);
        ll_assetTypeLayout.setVisibility(View.GONE);

        if(isAssetRental){
            setupAssetType();
            tv_subWorkFlow.setText(transportOrder.getAssetRentalSubworkflowString(this));
            // The receiver confirmation block is hidden for asset rental, and validateButtons
            // counts asset rental orders as signed, so finishing never waits for a signature
            // there.
            ll_confirmation.setVisibility(View.GONE);

            // Asset individuals are picked only when the configuration enables them. PUT_OUT needs
            // a deployed individual, BRING_HOME a returned one, and EMPTYING needs both only after
            // the driver states that the container was replaced.
            if(mobileAppConfiguration.getGeneralProperties().getAssetIndividuals()){
                switch (transportOrder.getOrder().getWasteContainerOrderType()){
                    case "PUT_OUT":
                        setupDeployedAssetIndividuals();
                        break;
                    case "EMPTYING":
                        ll_replacedOrReusedLayout.setVisibility(View.VISIBLE);
                        // Turning the switch on reveals both searches and puts the cursor in the
                        // returned asset field.
                        s_containerWasReplaced.setOnCheckedChangeListener((compoundButton, b) -> {
                            if (b){
                                setupDeployedAssetIndividuals();
                                setupReturnedAssetIndividuals();
                                et_returnedAssetId.requestFocus();
                            } else {
                                // Turning it off drops all three picks. This keeps stale choices
                                // out of the request chain, and because the returned layout is now
                                // gone, validateButtons treats EMPTYING as complete.
                                ll_depoyedAssetIndividualLayout.setVisibility(View.GONE);
                                ll_returnedAssetIndividualLayout.setVisibility(View.GONE);
                                selectedDeployedAssetIndividual = null;
                                selectedReturnedAssetIndividual = null;
                                selectedDepotExchangePoint = null;
                            }
                            validateButtons();
                        });
                        break;
                    case "BRING_HOME":
                        setupReturnedAssetIndividuals();
                        break;
                }
            }

            // The tip location search applies to EMPTYING and BRING_HOME orders whether or not
            // asset individuals are enabled.
            if("EMPTYING".equals(transportOrder.getOrder().getWasteContainerOrderType()) ||
                    "BRING_HOME".equals(transportOrder.getOrder().getWasteContainerOrderType())){
                setupTipLocation();
            }
        }

        // The name field feeds both the sign button and the signed check, so every edit re-runs
        // validateButtons.
        fldName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                validateButtons();
            }
        });

        // The signature is saved as a file, so the storage permission is checked first. If it is
        // missing, the request result is handled in onRequestPermissionsResult, which opens the
        // pad instead of this branch.
        btnSign.setOnClickListener(view -> {
            Utils.hideKeyboard(FinishOrderActivity.this, btnSign);

            if ( ContextCompat.checkSelfPermission( FinishOrderActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED )
            {
                ActivityCompat.requestPermissions( FinishOrderActivity.this, new String[]{  android.Manifest.permission.WRITE_EXTERNAL_STORAGE  }, PERMISSION_WRITE_REQUEST_CODE );
            } else {
                // The pad is shown in landscape to give a wider drawing area.
                signatureLayout.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                validateButtons();
            }
		});

        signatureClear.setOnClickListener(view -> signatureView.clear());

        // Saving hides the pad and releases the forced orientation. validateButtons runs again
        // here because the call inside saveSignature happened while the pad was still visible,
        // when the signed check could not pass.
        signatureDone.setOnClickListener(view -> {
            saveSignature();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            validateButtons();
        });

        // Used only by getLocation to read the last known positions.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // When the activity is rebuilt while the landscape request is still in force, this shows
        // the signature pad again so the driver can continue signing.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            signatureLayout.setVisibility(View.VISIBLE);
        }

        // Both need the order and the bound views, so they run last.
        setupSpinner();
        setupEmailConfirmation();
    }

    private void setupEmailConfirmation() {
        // Collects each stop's contact email once. A stop with no email is skipped, and duplicates
        // are matched exactly, so the same address in different cases appears twice.
        for(OrderStop stop : transportOrder.getOrder().getStops()){
            if(stop!=null && stop.getContactInformation().getEmail()!=null &&
                    !emailOptions.contains(stop.getContactInformation().getEmail())){
                emailOptions.add(stop.getContactInformation().getEmail());
            }
        }

        // The input and suggestion list are visible only while the switch is on.
        s_emailConfirmation.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                ll_emailInputLayout.setVisibility(View.VISIBLE);
                rv_emailOptions.setVisibility(View.VISIBLE);
            } else {
                ll_emailInputLayout.setVisibility(View.GONE);
                rv_emailOptions.setVisibility(View.GONE);
                // Turning the switch off discards the chosen addresses and their rows, so the
                // mandatory email check in onOptionsItemSelected no longer applies.
                confirmationEmails.clear();
                ll_emailList.removeAllViews();
                et_emailInput.setText("");
            }
        });

        // Adds the typed address as a removable row, but only if it passes the Apache Commons
        // email validator and is not already chosen.
        iv_addEmail.setOnClickListener(view -> {
            String email = et_emailInput.getText().toString();

            if(EmailValidator.getInstance().isValid(email)){
                boolean addToList = true;

                // Duplicates are matched ignoring case, so an address already chosen in other
                // capitalisation is rejected with a toast.
                for(String e : confirmationEmails){
                    if(e.equalsIgnoreCase(email)){
                        addToList = false;
                        break;
                    }
                }

                if(addToList) {
                    confirmationEmails.add(email);
                    // The row is inflated without attaching so its inner views can be filled
                    // before addView places it in the list.
                    LinearLayout emailItem = (LinearLayout) getLayoutInflater().inflate(R.layout.finish_order_email_list_item, ll_emailList, false);
                    TextView text = emailItem.findViewById(R.id.emailText);
                    ImageView delete = emailItem.findViewById(R.id.emailDelete);
                    text.setText(email);
                    // Each row's delete button removes both the row and the first equal string
                    // from confirmationEmails.
                    delete.setOnClickListener(v -> {
                        ll_emailList.removeView(emailItem);
                        confirmationEmails.remove(email);
                    });
                    ll_emailList.addView(emailItem);

                    et_emailInput.setText("");
                } else {
                    Toast.makeText(this, getResources().getString(R.string.duplicatedEmail), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.invalidEmail) , Toast.LENGTH_SHORT).show();
            }
        });

        rv_emailOptions.setLayoutManager(new LinearLayoutManager(this));
        rv_emailOptions.setItemAnimator(new DefaultItemAnimator());
        rv_emailOptions.setAdapter(emailAdapter);

        et_emailInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Suggestions are rebuilt on every keystroke. Empty text gives no suggestions;
                // otherwise an option is shown when it contains the typed text ignoring case and
                // is not already chosen. For example, typing "an" suggests any option containing
                // "AN", "An" or "an".
                emailOptionsFiltered.clear();
                if(s.length()>0){
                    for(String email : emailOptions){
                        if(email.toLowerCase().contains(s.toString().toLowerCase()) &&
                                !confirmationEmails.contains(email)){
                            emailOptionsFiltered.add(email);
                        }
                    }
                }
                emailAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the order's container type. The edit button, which opens SelectAssetTypeActivity under
     * request code 6003, appears only for PUT_OUT and EMPTYING orders and only when asset
     * individuals are disabled.
     */
    private void setupAssetType(){
        ll_assetTypeLayout.setVisibility(View.VISIBLE);

        // The && binds tighter than ||, so the button is hidden when the type is neither PUT_OUT
        // nor EMPTYING, or whenever asset individuals are on. For example, a PUT_OUT order with
        // asset individuals off gets the button.
        if(!"PUT_OUT".equals(transportOrder.getOrder().getWasteContainerOrderType()) &&
                !"EMPTYING".equals(transportOrder.getOrder().getWasteContainerOrderType()) ||
                mobileAppConfiguration.getGeneralProperties().getAssetIndividuals()) {
            iv_editAssetType.setVisibility(View.GONE);
        } else {
            iv_editAssetType.setVisibility(View.VISIBLE);
            iv_editAssetType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FinishOrderActivity.this, SelectAssetTypeActivity.class);
                    intent.putExtra("currentAssetType", transportOrder.getOrder().getWasteContainerType());
                    FinishOrderActivity.this.startActivityForResult(intent, 6003);
                }
            });
        }

        // If the order has no container type, the label keeps its layout text.
        if(transportOrder.getOrder().getWasteContainerType()!=null){
            tv_assetType.setText(transportOrder.getOrder().getWasteContainerType());
        }
    }

    /**
     * Reveals the deployed asset search and attaches a watcher that asks the server for asset
     * individuals matching the typed text.
     */
    private void setupDeployedAssetIndividuals(){
        ll_depoyedAssetIndividualLayout.setVisibility(View.VISIBLE);

        deployedAssetIndividuals.clear();

        rv_depoyedAssetIndividuals.setLayoutManager(new LinearLayoutManager(this));
        rv_depoyedAssetIndividuals.setItemAnimator(new DefaultItemAnimator());
        rv_depoyedAssetIndividuals.setAdapter(deployedAssetIndividualAdapter);

        et_depoyedAssetId.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String like = s.toString();

                // No lookup is sent when the text equals the chosen individual's identity. That
                // happens right after selectAssetIndividual writes the identity into this field,
                // so a pick does not start a new search.
                if(selectedDeployedAssetIndividual==null ||
                        !selectedDeployedAssetIndividual.getAssetIndividualIdentity().equalsIgnoreCase(like)){
                    // One request per text change. Each response replaces the whole result list
                    // rather than merging into it, and a null list in the response leaves it
                    // empty.
                    RequestManager.Companion.getInstance().addToRequestQueue(
                            new GetAssetIndividualsRequest(like,
                                    response -> {
                                        deployedAssetIndividuals.clear();
                                        if(response.getAssetIndividuals()!=null){
                                            deployedAssetIndividuals.addAll(response.getAssetIndividuals());
                                        }
                                        deployedAssetIndividualAdapter.notifyDataSetChanged();
                                    }, null)
                    );
                }
            }
        });
    }

    /**
     * Reveals the returned asset search and wires both that search and the depot search, since a
     * returned container always needs a depot to go to.
     */
    private void setupReturnedAssetIndividuals(){
        ll_returnedAssetIndividualLayout.setVisibility(View.VISIBLE);

        returnedAssetIndividuals.clear();

        rv_returnedAssetIndividuals.setLayoutManager(new LinearLayoutManager(this));
        rv_returnedAssetIndividuals.setItemAnimator(new DefaultItemAnimator());
        rv_returnedAssetIndividuals.setAdapter(returnedAssetIndividualAdapter);

        et_returnedAssetId.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String like = s.toString();

                if(selectedReturnedAssetIndividual==null ||
                        !selectedReturnedAssetIndividual.getAssetIndividualIdentity().equalsIgnoreCase(like)){
                    RequestManager.Companion.getInstance().addToRequestQueue(
                            new GetAssetIndividualsRequest(like,
                                    response -> {
                                        returnedAssetIndividuals.clear();
                                        if(response.getAssetIndividuals()!=null){
                                            returnedAssetIndividuals.addAll(response.getAssetIndividuals());
                                        }
                                        returnedAssetIndividualAdapter.notifyDataSetChanged();
                                    }, null)
                    );
                }
            }
        });

        // Same pattern as the asset searches: no lookup while the text matches the chosen depot's
        // name ignoring case.
        et_depotLocation.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String like = s.toString();

                if(selectedDepotExchangePoint==null ||
                        !selectedDepotExchangePoint.getName().equalsIgnoreCase(like)){
                    // Fallback type oid, used only when the configuration lists no exchange point
                    // type with the id "DEPOT".
                    long exchangePointTypeOid = 406L;

                    for(ExchangePointType type : mobileAppConfiguration.getBasicData().getExchangePointTypes()){
                        if("DEPOT".equals(type.getId())){
                            exchangePointTypeOid = type.getOid();
                            break;
                        }
                    }

                    RequestManager.Companion.getInstance().addToRequestQueue(
                            new LookupTipExchangePointRequest(like, exchangePointTypeOid,
                                    response -> {
                                        depotExchangePoints.clear();
                                        if(response.getExchangePoints()!=null){
                                            depotExchangePoints.addAll(response.getExchangePoints());
                                        }
                                        depotLocationAdapter.notifyDataSetChanged();
                                    }, null)
                    );
                }
            }
        });

        // The depot list is attached after the watcher; results only arrive after typing, so the
        // order does not matter for the first display.
        rv_depotLocations.setLayoutManager(new LinearLayoutManager(this));
        rv_depotLocations.setItemAnimator(new DefaultItemAnimator());
        rv_depotLocations.setAdapter(depotLocationAdapter);
    }

    /**
     * Reveals the tip location search, which looks up exchange points of the tip location type as
     * the user types.
     */
    private void setupTipLocation() {
        ll_tipLocationLayout.setVisibility(View.VISIBLE);

        et_tipLocation.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String like = s.toString();

                if(selectedTipExchangePoint==null ||
                        !selectedTipExchangePoint.getName().equalsIgnoreCase(like)){

                    // Fallback type oid, used only when the configuration lists no type with the
                    // id "TIP_LOCATION".
                    long exchangePointTypeOid = 308L;

                    for(ExchangePointType type : mobileAppConfiguration.getBasicData().getExchangePointTypes()){
                        if("TIP_LOCATION".equals(type.getId())){
                            exchangePointTypeOid = type.getOid();
                            break;
                        }
                    }

                    RequestManager.Companion.getInstance().addToRequestQueue(
                            new LookupTipExchangePointRequest(like, exchangePointTypeOid,
                                    response -> {
                                        tipExchangePoints.clear();
                                        if(response.getExchangePoints()!=null){
                                            tipExchangePoints.addAll(response.getExchangePoints());
                                        }
                                        tipLocationAdapter.notifyDataSetChanged();
                                    }, null)
                    );
                }
            }
        });

        rv_tipLocations.setLayoutManager(new LinearLayoutManager(this));
        rv_tipLocations.setItemAnimator(new DefaultItemAnimator());
        rv_tipLocations.setAdapter(tipLocationAdapter);

        // Clearing the tip location drops the pick, so sendTipLocation goes straight to
        // finishOrder. Emptying the text fires the watcher, and with no pick left, that sends a
        // lookup for the empty text.
        iv_tipLocationClear.setOnClickListener(view -> {
            selectedTipExchangePoint = null;
            et_tipLocation.setText("");
            tv_tipLocationAddress.setText("");
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_WRITE_REQUEST_CODE:
               // The pad opens only if the storage permission was granted; otherwise a snackbar
               // offers the app settings.
               if(grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED ){
                   signatureLayout.setVisibility(View.VISIBLE);
                   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
               } else {
                   askForChangingPermission();
               }
            break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        getMenuInflater().inflate(R.menu.menu_finish_order, m);
        // Keeps the menu so validateButtons can enable and tint the finish item later.
        menu = m;
        return true;
    }

    /**
     * Tints the summary icon white and gives the finish item a first state based only on signature
     * and name.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Drawable summary = menu.findItem(R.id.action_summary).getIcon();

        if (summary != null) {
            // mutate gives this icon its own drawable state, so the color filter does not spread
            // to other users of the same drawable.
            summary.mutate();
            summary.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        Drawable finish = menu.findItem(R.id.action_finish).getIcon();

        if (finish != null) {
            finish.mutate();
            int signCheck = signImagePath != null && signImagePath.length() > 0 && fldName.getText().toString().length() > 0 ? R.color.white : R.color.light_gray;
            finish.setColorFilter(getResources().getColor(signCheck), PorterDuff.Mode.SRC_ATOP);
        }

        // Do not enable button if no image
        menu.findItem(R.id.action_finish).setEnabled(signImagePath != null && signImagePath.length() > 0 && fldName.getText().toString().length() > 0);

        // validateButtons then applies the full rules and replaces the enabled state and tint set
        // just above.
        validateButtons();

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        } else if (item.getItemId() == R.id.action_summary) {
            // Opens the process statement screen with the order and, when filled in, the receiver
            // name and id as typed so far; selectedPort is passed even when it is null.
            Intent it = new Intent(FinishOrderActivity.this, ProcessStatementActivity.class);
            it.putExtra("transportOrder", transportOrder);

            if (fldName.getText() != null && fldName.getText().length() > 0) {
                it.putExtra("receiverName", fldName.getText().toString());
            }
            if (fldId.getText() != null && fldId.getText().length() > 0) {
                it.putExtra("receiverId", fldId.getText().toString());
            }

            it.putExtra("selectedPort", selectedPort);
            startActivity(it);
        } else if (item.getItemId() == R.id.action_finish) {
            // When the email confirmation switch is on, at least one address must have been added
            // before finishing.
            if(s_emailConfirmation.isChecked() && confirmationEmails.size()==0){
                Toast.makeText(this, getResources().getString(R.string.mandatory_email_warning) , Toast.LENGTH_SHORT).show();
            } else {
                // Asset rental orders go through the whole request chain starting at
                // sendAssetType, which always ends in finishOrder.
                if ("ASSETRENTAL".equals(transportOrder.getOrder().getTransportWorkflow())) {
                    sendAssetType();
                } else if (pickupOrLinehaul) {
                    executeStop();
                } else {
                    finishOrder();
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * First step of the asset rental chain. An explicitly chosen type wins. Otherwise the deployed
     * individual's type is sent only if it differs, ignoring case, from the order's container
     * type; for example, an order booked as one type with an individual of another type gets
     * updated to the individual's type oid. In every case the chain moves on to
     * sendReturnedAssetIndividual, after a success response or directly.
     */
    private void sendAssetType() {
        if(selectedAssetType!=null){
            RequestManager.Companion.getInstance().addToRequestQueue(
                    new PutUpdateAssetTypeOnAssetRentalAgreementRequest(
                            transportOrder.getOrder().getWasteContainerBookingId(),
                            selectedAssetType.getOid(),
                            response -> {
                                sendReturnedAssetIndividual();
                            }, null)
            );
        } else if(selectedDeployedAssetIndividual!=null &&
                !selectedDeployedAssetIndividual.getAssetType().equalsIgnoreCase(
                        transportOrder.getOrder().getWasteContainerType())) {
            RequestManager.Companion.getInstance().addToRequestQueue(
                    new PutUpdateAssetTypeOnAssetRentalAgreementRequest(
                            transportOrder.getOrder().getWasteContainerBookingId(),
                            selectedDeployedAssetIndividual.getAssetTypeOid(),
                            response -> {
                                sendReturnedAssetIndividual();
                            }, null)
            );
        } else {
            sendReturnedAssetIndividual();
        }
    }

    /**
     * Registers the returned individual with the chosen depot's name. validateButtons only enables
     * finish with a returned individual in EMPTYING and BRING_HOME when a depot has been chosen
     * too.
     */
    private void sendReturnedAssetIndividual() {
        if(selectedReturnedAssetIndividual!=null) {
            RequestManager.Companion.getInstance().addToRequestQueue(
                    new PutAssetIndividualRequest("RETURNED_ASSET_INDIVIDUAL",
                            transportOrder.getOrder().getWasteContainerBookingId(),
                            selectedReturnedAssetIndividual.getAssetIndividualIdentity(),
                            selectedDepotExchangePoint.getName(),
                            null,
                            "",
                            response -> {
                                sendDeployedAssetIndividual();
                            }, null)
            );
        } else {
            sendDeployedAssetIndividual();
        }
    }

    /**
     * Registers the deployed individual at the location of the order's first port, copied field by
     * field into an ExchangePoint, and then continues with sendTipLocation.
     */
    private void sendDeployedAssetIndividual() {
        if(selectedDeployedAssetIndividual!=null) {
            OrderPort port = transportOrder.getPorts().get(0);

            RequestManager.Companion.getInstance().addToRequestQueue(
                    new PutAssetIndividualRequest("DEPLOYED_ASSET_INDIVIDUAL",
                            transportOrder.getOrder().getWasteContainerBookingId(),
                            selectedDeployedAssetIndividual.getAssetIndividualIdentity(),
                            null,
                            new ExchangePoint(port.getOid(), port.getPartyName(),
                                    port.getStreetName(), port.getStreetNumber(),
                                    port.getPostCode(), port.getCityName(),
                                    port.getCountry(), port.getX(),
                                    port.getY(), null, port.getAdditionalAddressInfo(),
                                    null),
                            "",
                            response -> {
                                sendTipLocation();
                            }, null)
            );
        } else {
            sendTipLocation();
        }
    }

    /**
     * Last step before finishOrder. With a tip location chosen and exactly two ports, the second
     * port's address is replaced by the tip location. Otherwise a new stop address is added, with
     * -1L in place of an existing port oid.
     */
    private void sendTipLocation() {
        if(selectedTipExchangePoint!=null) {
            if(transportOrder.getPorts()!=null && transportOrder.getPorts().size()==2) {
                RequestManager.Companion.getInstance().addToRequestQueue(
                        new UpdateMultiStopCOAddressRequest(transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                                transportOrder.getOrder().getOrderIdentifier().getOid(),
                                transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                                transportOrder.getTransportOrderIdentifier().getOid(),
                                transportOrder.getPorts().get(1).getOid(),
                                selectedTipExchangePoint.getName(),
                                selectedTipExchangePoint.getStreetName(),
                                selectedTipExchangePoint.getStreetNumber(),
                                selectedTipExchangePoint.getPostNumber(),
                                selectedTipExchangePoint.getCity(),
                                selectedTipExchangePoint.getCountry(),
                                selectedTipExchangePoint.getLat(),
                                selectedTipExchangePoint.getLng(),
                                null, null, null, null,
                                response -> { finishOrder(); },
                                null));
            } else {
                RequestManager.Companion.getInstance().addToRequestQueue(
                        new AddMultiStopCOAddressRequest(transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                                transportOrder.getOrder().getOrderIdentifier().getOid(),
                                transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                                transportOrder.getTransportOrderIdentifier().getOid(),
                                -1L,
                                selectedTipExchangePoint.getName(),
                                selectedTipExchangePoint.getStreetName(),
                                selectedTipExchangePoint.getStreetNumber(),
                                selectedTipExchangePoint.getPostNumber(),
                                selectedTipExchangePoint.getCity(),
                                selectedTipExchangePoint.getCountry(),
                                selectedTipExchangePoint.getLat(),
                                selectedTipExchangePoint.getLng(),
                                null, null, null, null, null,
                                response -> { finishOrder(); },
                                null));
            }
        } else {
            finishOrder();
        }
    }

    /**
     * Fills the spinner with the order's ports whose work type is DELIVER_WORK_TYPE and decides
     * whether the driver may pick one.
     */
    private void setupSpinner() {
        int counter = 0;

        final List<OrderPort> deliveryPorts = new ArrayList<>();
        for (int i = 0; i < transportOrder.getPorts().size(); i++) {
            OrderPort port = transportOrder.getPorts().get(i);

            // counter ends equal to deliveryPorts.size(); it decides both the multi-stop spinner
            // mode and the stop count shown in the finishing dialog.
            if ("DELIVER_WORK_TYPE".equals(port.getWorkType())) {
                counter++;
                deliveryPorts.add(port);
            }
        }

        portArrayAdapter = new FinishOrPickupOrderPortArrayAdapter(this, deliveryPorts);

        locationSpinner.setAdapter(portArrayAdapter);

        // Asset rental orders never show the finish-all-or-stop dialog, so it is marked as already
        // asked.
        if(transportOrder.getOrder().getTransportWorkflow().equals("ASSETRENTAL")){
            completeFinishingAsked = true;
        }

        // A final copy is needed because the anonymous listener can only capture effectively final
        // locals.
        final int finalCounter = counter;
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only positions inside the port list select a port; negative or out-of-range
                // positions fall through to the cleared state.
                if(-1<i && deliveryPorts!=null && deliveryPorts.size()>i) {
                    selectedPort = deliveryPorts.get(i);
                    portArrayAdapter.setPort(selectedPort.getStringForListsDropdownItem());

                    // With more than one delivery port, the first valid selection asks whether to
                    // finish the whole order or only this stop.
                    if(!completeFinishingAsked && finalCounter>1){
                        showCompleteFinishingDialog(finalCounter);
                    }

                    // A selected port unlocks the confirmation block: editable background, sign
                    // button and the two text fields.
                    ll_confirmation.setBackgroundResource(R.drawable.order_block_item_editable);
                    btnSign.setEnabled(true); btnSign.setActivated(true);
                    fldName.setEnabled(true); fldId.setEnabled(true);

                    validateButtons();
                } else {
                    // Without a port, the confirmation block is locked and the selection is
                    // cleared, which keeps stopCheck false when there are several ports.
                    selectedPort = null;
                    portArrayAdapter.setPort("");
                    ll_confirmation.setBackgroundResource(R.drawable.order_block_item_uneditable);
                    btnSign.setEnabled(false); btnSign.setActivated(false);
                    fldName.setEnabled(false); fldId.setEnabled(false);
                    validateButtons();
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedPort = null;
                portArrayAdapter.setPort("");
                ll_confirmation.setBackgroundResource(R.drawable.order_block_item_uneditable);
                btnSign.setEnabled(false); btnSign.setActivated(false);
                fldName.setEnabled(false); fldId.setEnabled(false);
                validateButtons();
            }
        });

        // Asset rental hides the spinner entirely; stopCheck then depends only on how many
        // delivery ports the adapter holds.
        if(transportOrder.getOrder().getTransportWorkflow().equals("ASSETRENTAL")) {
            locationSpinnerLayout.setVisibility(View.GONE);
        } else {
            locationSpinnerLayout.setVisibility(View.VISIBLE);

            // Only a MULTISTOP order with more than one delivery port lets the driver choose.
            // Otherwise spinner position 1 is preselected and the spinner is locked.
            if (transportOrder.getOrder().getTransportLegScheme().equalsIgnoreCase("MULTISTOP") && counter > 1) {
                // Go for the multi stop
                locationSpinner.setEnabled(true);
                locationSpinner.setActivated(true);
            } else {
                // Go standard
                locationSpinner.setSelection(1);
                locationSpinner.setEnabled(false);
                locationSpinner.setActivated(false);
            }
        }

        validateButtons();
    }

    /**
     * Executes only the selected stop instead of delivering the whole order; selectedPort must be
     * set, since its oid becomes the deliver stop.
     */
    public void executeStop()
    {
        transportOrder.setDeliverStopOid(selectedPort.getOid());

        // A fine location permission is needed before reading positions; when it has to be
        // requested, the stop is executed from the grant callback.
        if (!PermissionsManager.permissionGranted(FinishOrderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionsManager.requestPermission(FinishOrderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionGrantedCallback() {
                @Override
                public void onPermissionGranted() {
                    getLocationAndExecuteStop();
                }
            });
        } else {
            getLocationAndExecuteStop();
        }
    }

    /**
     * Sends the stop execution with the best last known position. If none is found,
     * updatedLocation keeps whatever it held before, possibly null.
     */
    private void getLocationAndExecuteStop(){
        Location location = getLocation();

        if (location != null) {
            updatedLocation = new UpdatedLocation(location.getLatitude(), location.getLongitude(), true, location.getAccuracy());
        }

        RequestManager.Companion.getInstance().addToRequestQueue(new PutExecuteStopRequest(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
                transportOrder.getDeliverStopOid(), updatedLocation, "DELIVER", response -> {
            // Success marks the stop departure as executed and successful, then closes with
            // RESULT_OK.
            transportOrder.setStopDepartureExecuted(true);
            transportOrder.setStopDepartureExecutedSuccess(true);

            if(hud != null) {
                hud.dismiss();
            }

            setResult(Activity.RESULT_OK);
            finish();
        }, error -> {
            // On failure the flags record the attempt as unsuccessful and the screen stays open.
            transportOrder.setStopDepartureExecuted(true);
            transportOrder.setStopDepartureExecutedSuccess(false);

        }));
    }

    /**
     * Delivers the whole order with receiver name, id, signature path, location and selected port,
     * showing a progress overlay until the server answers.
     */
    public void finishOrder()
    {
        // A previous overlay is dismissed first, so repeated attempts after a failure do not stack
        // overlays.
        if(hud!=null) {
            hud.dismiss();
        }

        hud = KProgressHUD.create(FinishOrderActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDetailsLabel(getString(R.string.deliver_order) + " " + transportOrder.getTransportOrderIdentifier().getTransportOrderNumber())
                .setDimAmount(0.5f)
                .show();

        // The port oid falls back to 0 when no port is selected, for example on asset rental
        // orders where the spinner is hidden.
        RequestManager.Companion.getInstance().addToRequestQueue(
                new PutDeliverTransportOrderRequest(transportOrder, updatedLocation, fldName.getText().toString(), fldId.getText().toString(), signImagePath,
                selectedPort != null ? selectedPort.getOid() : 0,
                response -> {
                    // The success flags are set on the order before the optional mail request.
                    Log.d(TAG, "Success Response: " + response.toString());
                    transportOrder.setDeliveryExecuted(true);
                    transportOrder.setDeliveryExecutedSuccess(true);

                    // The confirmation mail is only requested after the delivery succeeded. The
                    // activity closes once the mail request has ended, also when it fails, since
                    // the delivery is already done.
                    if(s_emailConfirmation.isChecked() && confirmationEmails.size()>0){
                        RequestManager.Companion.getInstance().addToRequestQueue(
                                new DeliveryConfirmationMailNotificationRequest(
                                        transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                                        selectedPort != null ? selectedPort.getOid() : 0L,
                                        confirmationEmails,
                                        response1 -> {
                                            hud.dismiss();
                                            setResult(Activity.RESULT_OK);
                                            finish();
                                        }, error -> {
                                    hud.dismiss();
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                })
                        );
                    } else {
                        hud.dismiss();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, error -> {
            // On failure the overlay goes away and the screen stays open, so the driver can press
            // finish again.
            hud.dismiss();
            transportOrder.setDeliveryExecuted(true);
            transportOrder.setDeliveryExecutedSuccess(false);
        }));
    }

    /**
     * Picks the most accurate last known position across the enabled providers, or returns null
     * when none has one or the call fails.
     */
    public Location getLocation() {
        try {
            List<String> providers = locationManager.getProviders(true);
            Location bestLocation = null;
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                // A smaller accuracy value is a tighter radius in meters. For example, a 12 m fix
                // is kept over a 40 m one, whichever provider comes first.
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }
            return bestLocation;
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Central gate for the finish action, called after nearly every input or selection change. It
     * needs the signed check, the asset check and the stop check to all pass.
     */
    public void validateButtons() {
        // The sign button needs a receiver name. This runs after the spinner listener, so it
        // overrides the enabling that the port selection did.
        btnSign.setEnabled(fldName.getText().toString().length() > 0);

        if(menu!=null) {
            // a signature is only required for deliveries that ask for a delivery confirmation
            boolean signCheck = ("PICKUP".equalsIgnoreCase(transportOrder.getLegType()) || "LINEHAUL".equalsIgnoreCase(transportOrder.getLegType())
                    || "ASSETRENTAL".equals(transportOrder.getOrder().getTransportWorkflow())
                    || transportOrder.getOrder().getServiceRequirements().getDeliveryConfirmation().equals("NONE")
                    || (signImagePath != null && signImagePath.length() > 0 && fldName.getText().toString().length() > 0))
                    && signatureLayout.getVisibility() == View.GONE;

            // With one delivery port or none, no selection is needed; with two or more, a port
            // must be selected.
            boolean stopCheck = !(portArrayAdapter.getCount()>1) || selectedPort!=null;

            boolean assetCheck = false;

            // Asset checks apply only to asset rental orders with asset individuals enabled; every
            // other order passes them.
            if(transportOrder.getOrder().getTransportWorkflow().equals("ASSETRENTAL") &&
                    mobileAppConfiguration.getGeneralProperties().getAssetIndividuals()){
                // PUT_OUT passes once a deployed individual is picked.
                if("PUT_OUT".equals(transportOrder.getOrder().getWasteContainerOrderType()) &&
                        selectedDeployedAssetIndividual!=null){
                    assetCheck = true;
                }
                // EMPTYING passes while the container is not marked replaced, since the returned
                // layout is then hidden, or once all three picks exist.
                if("EMPTYING".equals(transportOrder.getOrder().getWasteContainerOrderType())){
                    if(ll_returnedAssetIndividualLayout.getVisibility()==View.GONE ||
                            (selectedDeployedAssetIndividual!=null &&
                                    selectedReturnedAssetIndividual!=null &&
                                    selectedDepotExchangePoint!=null)){
                        assetCheck = true;
                    } else {
                        assetCheck = false;
                    }
                }

                // BRING_HOME passes with a returned individual and its depot.
                if("BRING_HOME".equals(transportOrder.getOrder().getWasteContainerOrderType()) &&
                        selectedReturnedAssetIndividual!=null && selectedDepotExchangePoint!=null){
                    assetCheck = true;
                }

                // RANGEING needs no picks; any other order type leaves assetCheck false.
                if("RANGEING".equals(transportOrder.getOrder().getWasteContainerOrderType())){
                    assetCheck = true;
                }
            } else {
                assetCheck = true;
            }

            menu.findItem(R.id.action_finish).setEnabled(signCheck && assetCheck && stopCheck);

            Drawable finish = menu.findItem(R.id.action_finish).getIcon();
            if (finish != null) {
                finish.mutate();
                // The icon is tinted white when finishing is allowed and light gray otherwise, so
                // the tint always matches the enabled state.
                int signCheckInt = signCheck && assetCheck && stopCheck ? R.color.white : R.color.light_gray;

                finish.setColorFilter(getResources().getColor(signCheckInt), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Saves the drawn signature as a scaled JPEG in app-private storage, shows it, reveals the
     * email block and hides the pad.
     */
    public void saveSignature() {
        Bitmap bitmap = signatureView.getDrawingCache();

        // The longer side is scaled to at most 800, or to the bitmap width when that is smaller.
        // For example, 1600x600 becomes 800x300, while 500x900 becomes 277x500, since the cap is
        // the 500 px width and integer division drops the fraction.
        int maxSize = 800;
        if (bitmap.getWidth() < maxSize) {
            maxSize = bitmap.getWidth();
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > height) {
            // landscape
            height = height * maxSize / width;
            width = maxSize;
        } else {
            // portrait or square
            width = width * maxSize / height;
            height = maxSize;
        }

        //scale bitmap
        Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap may return the same bitmap when no resize is needed; only a new
        // bitmap lets the original be recycled here.
        if (bitmap != bitmapResized) {
            bitmap.recycle();
            bitmap = bitmapResized;
        }

        int min = 1000;
        int max = 10000;

        Random r = new Random();
        // The file name starts as a number from 1000 to 10000 inclusive, since nextInt(9001) gives
        // 0 to 9000.
        int i1 = r.nextInt(max - min + 1) + min;

        String filename = Integer.toString(i1);

        // getDir opens or creates a directory private to the app, so the signature files are not
        // in shared storage.
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

        File file = new File(directory, filename + ".jpg");
        // When a file with that name already exists, the number is raised until a free name is
        // found, so an earlier signature is never reused or overwritten.
        while (file.exists()) {
            i1++;
            file = new File(directory, Integer.toString(i1) + ".jpg");
        }
        if (!file.exists()) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // Quality 100 keeps the most detail the JPEG encoder allows.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                out.flush();
                out.close();
                Log.e(TAG, "PATH: " + file.toString());

                // The path is recorded only after the file was written and closed; an IOException
                // leaves the previous path, if any, in place.
                signImagePath = file.toString();
                Glide.with(this).load("file:///" + signImagePath).into(image);
                // This validation runs while the pad is still visible, so the signed check fails
                // here; the signatureDone listener validates again after the pad is hidden.
                validateButtons();

                // The email confirmation block becomes available only once a signature exists.
                ll_EmailsLayout.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The bitmap is freed once its JPEG is on disk; the preview is loaded from the file, not
        // from this bitmap.
        bitmap.recycle();

        // Hiding the pad is what lets the signed check pass in validateButtons.
        signatureLayout.setVisibility(View.GONE);
    }

    /**
     * Shown when the storage permission is refused; its action opens the app's system settings
     * page.
     */
    public void askForChangingPermission() {
        Snackbar snackbar = Snackbar.make(btnSign, "Alystra doesn't have permission to save data", Snackbar.LENGTH_LONG)
                .setAction("Change Permission", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FinishOrderActivity.this.openChangePermission();
                    }
                });
        snackbar.show();
    }

    /**
     * Opens this app's details page in the system settings, where permissions can be changed.
     */
    public void openChangePermission() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Keeps the signature path and the dialog guard across recreation, for example the rotation
     * forced by the sign button.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (signImagePath != null) {
            savedInstanceState.putString("signImagePath", signImagePath);
        }

        savedInstanceState.putBoolean("completeFinishingAsked", completeFinishingAsked);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the path and guard. With a signature, the preview and email block are shown
        // again; without one, the preview is hidden.
        super.onRestoreInstanceState(savedInstanceState);
        signImagePath = savedInstanceState.getString("signImagePath");

        completeFinishingAsked = savedInstanceState.getBoolean("completeFinishingAsked");

        if (signImagePath != null) {
            image.setVisibility(View.VISIBLE);
            Glide.with(this).load("file:///" + signImagePath).into(image);
            ll_EmailsLayout.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /**
     * Asks whether to finish the whole order or only the current stop; stopCounter fills the count
     * in the message.
     */
    private void showCompleteFinishingDialog(int stopCounter){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage(String.format(getResources().getString(R.string.order_finishing_complete_dialog), stopCounter));

        // The positive choice only marks the dialog as answered, so the order is finished later
        // through the finish menu item.
        alert.setPositiveButton(R.string.order_finishing_complete_dialog_stopAndOrder, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                completeFinishingAsked = true;
            }
        });

        // The negative choice executes just the selected stop right away.
        alert.setNegativeButton(R.string.order_finishing_complete_dialog_stop, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                executeStop();
                completeFinishingAsked = true;
            }
        });

        AlertDialog dialog = alert.create();

        // The buttons exist only once the dialog is shown, so wrapping their labels onto two lines
        // must happen in the show listener.
        dialog.setOnShowListener(dialog1 -> {
            final Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positive.setSingleLine(false);
            final Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negative.setSingleLine(false);

            positive.setMaxLines(2);
            negative.setMaxLines(2);
        });

        dialog.show();
    }

    /**
     * Handles the result of SelectAssetTypeActivity, started from the edit icon with request code
     * 6003.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 6003:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The picked type is shown by its id and later sent by sendAssetType.
                    selectedAssetType = data.getParcelableExtra("selectedAssetType");
                    tv_assetType.setText(selectedAssetType.getId());
                }
                break;
        }
    }

    /**
     * Lists the deployed asset search results; tapping one may first raise a confirmation dialog
     * before it becomes the selection.
     */
    class DeployedAssetIndividualAdapter extends RecyclerView.Adapter<DeployedAssetIndividualAdapter.ViewHolder>
    {
        public DeployedAssetIndividualAdapter() {
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final Context context = parent.getContext();

            // All four adapters inflate the same item layout and treat its root as a TextView.
            View view = LayoutInflater.from(context).inflate(R.layout.quantity_spinner_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.txt.setText(deployedAssetIndividuals.get(position).toString());
            holder.txt.setOnClickListener(view -> {
                String alertMessage = null;

                // A warning is raised when the individual is already deployed, naming its
                // location, or is in service. Failing both, it is raised when the order has a
                // container type and the individual's type differs from it, compared exactly.
                if("DEPLOYED".equals(deployedAssetIndividuals.get(position).getStatus())){
                    alertMessage = String.format(getResources().getString(R.string.deployed_warning),
                            deployedAssetIndividuals.get(position).getLocation().getPortName());
                } else if("SERVICE".equals(deployedAssetIndividuals.get(position).getStatus())){
                    alertMessage = getResources().getString(R.string.service_warning);
                } else {
                    if(transportOrder.getOrder().getWasteContainerType()!=null &&
                            !transportOrder.getOrder().getWasteContainerType().equals(
                                    deployedAssetIndividuals.get(position).getAssetType())){
                        alertMessage = String.format(getResources().getString(R.string.asset_type_warning),
                                deployedAssetIndividuals.get(position).getAssetType(),
                                transportOrder.getOrder().getWasteContainerType());
                    }
                }

                // With a warning, only the yes button selects the individual; no leaves everything
                // unchanged.
                if(alertMessage!=null) {
                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(FinishOrderActivity.this);
                    alert.setMessage(alertMessage);

                    alert.setPositiveButton(getResources().getString(R.string.yes), (dialog, whichButton) -> {
                        selectAssetIndividual(deployedAssetIndividuals.get(position));
                    });

                    alert.setNegativeButton(getResources().getString(R.string.no), (dialog, whichButton) -> {
                        // nothing has to be done here
                    });

                    alert.show();
                } else {
                    selectAssetIndividual(deployedAssetIndividuals.get(position));
                }
            });
        }

        @Override
        public int getItemCount() { return deployedAssetIndividuals.size(); }

        /**
         * Returning the position makes every row its own view type, so RecyclerView never reuses a
         * row's view for another position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt;
            public ViewHolder(final View itemView) {
                super(itemView);
                txt = (TextView) itemView;
            }
        }

        /**
         * Records the pick, writes its identity into the search field, shows identity and type,
         * and empties the result list. Because the field now matches the pick, the field's watcher
         * sends no new lookup.
         */
        private void selectAssetIndividual(AssetIndividual assetIndividual){
            selectedDeployedAssetIndividual = assetIndividual;
            et_depoyedAssetId.setText(selectedDeployedAssetIndividual.getAssetIndividualIdentity());
            tv_depoyedAssetString.setText(selectedDeployedAssetIndividual.getAssetIndividualIdentity() +
                    " " + selectedDeployedAssetIndividual.getAssetType());
            deployedAssetIndividuals.clear();
            notifyDataSetChanged();
            validateButtons();
        }
    }

    /**
     * Lists the returned asset search results; a tap selects the entry directly, with no warnings.
     */
    class ReturnedAssetIndividualAdapter extends RecyclerView.Adapter<ReturnedAssetIndividualAdapter.ViewHolder>
    {
        public ReturnedAssetIndividualAdapter() {
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final Context context = parent.getContext();

            View view = LayoutInflater.from(context).inflate(R.layout.quantity_spinner_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.txt.setText(returnedAssetIndividuals.get(position).toString());
            holder.txt.setOnClickListener(view -> {
                selectAssetIndividual(returnedAssetIndividuals.get(position));
            });
        }

        @Override
        public int getItemCount() { return returnedAssetIndividuals.size(); }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt;
            public ViewHolder(final View itemView) {
                super(itemView);
                txt = (TextView) itemView;
            }
        }

        /**
         * Same as the deployed pick, but it fills the returned fields that
         * sendReturnedAssetIndividual and validateButtons read.
         */
        private void selectAssetIndividual(AssetIndividual assetIndividual){
            selectedReturnedAssetIndividual = assetIndividual;
            et_returnedAssetId.setText(selectedReturnedAssetIndividual.getAssetIndividualIdentity());
            tv_returnedAssetString.setText(selectedReturnedAssetIndividual.getAssetIndividualIdentity() +
                    " " + selectedReturnedAssetIndividual.getAssetType());
            returnedAssetIndividuals.clear();
            notifyDataSetChanged();
            validateButtons();
        }
    }

    /**
     * Shared adapter for depot and tip location results; the constructor flag chooses which list
     * and which selection fields it uses.
     */
    class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder>
    {
        private boolean depot = true;

        public LocationAdapter(boolean depot) {
            this.depot = depot;
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final Context context = parent.getContext();

            View view = LayoutInflater.from(context).inflate(R.layout.quantity_spinner_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Both binding and the click handler read the list chosen by the flag, so one class
            // serves both searches.
            holder.txt.setText((depot?depotExchangePoints:tipExchangePoints).get(position).toString());
            holder.txt.setOnClickListener(view -> {
                selectExchangePoint((depot?depotExchangePoints:tipExchangePoints).get(position));
            });
        }

        @Override
        public int getItemCount() { return (depot?depotExchangePoints:tipExchangePoints).size(); }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt;
            public ViewHolder(final View itemView) {
                super(itemView);
                txt = (TextView) itemView;
            }
        }

        /**
         * Records the pick and shows its street, number, post number and city. Writing the name
         * into the search field fires the watcher, which skips the lookup because the name now
         * matches the pick.
         */
        private void selectExchangePoint(ExchangePoint exchangePoint){
            if(depot) {
                selectedDepotExchangePoint = exchangePoint;
                et_depotLocation.setText(selectedDepotExchangePoint.getName());
                tv_depotLocationAddress.setText(selectedDepotExchangePoint.getStreetName() + ", "+
                        selectedDepotExchangePoint.getStreetNumber() + ", " + selectedDepotExchangePoint.getPostNumber() +
                        ", " + selectedDepotExchangePoint.getCity());
                depotExchangePoints.clear();
                // Only the depot pick re-runs validateButtons, since the tip location takes part
                // in none of its checks.
                validateButtons();
            } else {
                selectedTipExchangePoint = exchangePoint;
                et_tipLocation.setText(selectedTipExchangePoint.getName());
                tv_tipLocationAddress.setText(selectedTipExchangePoint.getStreetName() + ", "+
                        selectedTipExchangePoint.getStreetNumber() + ", " + selectedTipExchangePoint.getPostNumber() +
                        ", " + selectedTipExchangePoint.getCity());
                tipExchangePoints.clear();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Lists the email suggestions filtered from the stop contacts; tapping one copies it into the
     * input, ready for the add button.
     */
    class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.ViewHolder>
    {
        public EmailAdapter() {
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final Context context = parent.getContext();

            View view = LayoutInflater.from(context).inflate(R.layout.quantity_spinner_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.txt.setText(emailOptionsFiltered.get(position).toString());
            holder.txt.setOnClickListener(view -> {
                selectEmail(emailOptionsFiltered.get(position));
            });
        }

        @Override
        public int getItemCount() { return emailOptionsFiltered.size(); }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt;
            public ViewHolder(final View itemView) {
                super(itemView);
                txt = (TextView) itemView;
            }
        }

        /**
         * Setting the text fires the input watcher, which refills the suggestions with the
         * matching address.
         */
        private void selectEmail(String email){
            et_emailInput.setText(email);

            // The clear must come after setText, so the list the watcher just refilled is hidden
            // again.
            emailOptionsFiltered.clear();
            notifyDataSetChanged();
        }
    }
}
