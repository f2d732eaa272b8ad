/*
 * Records a deviation against a transport order. When launched in return mode, it sends the order
 * back instead. The user picks an order number, a stop, a type, a cause, an action, a comment and
 * photos. onCreate copies the intent extras into the view model, then runs setupData to fill the
 * order and stop spinners, addListeners to wire spinners and buttons, and setupMaterialSpinner to
 * fill the three deviation spinners, in that order. The view model holds the loaded order, the
 * chosen type, cause and action, and the photo list, which listeners, pickers and getDeviation all
 * share. On send, getTransportOrderDeviation gathers this state into one object that is either
 * sent to the server or handed back to the caller in the result intent.
 */
package com.quanoria.alystra.cr.views.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.assent.Assent;
import com.afollestad.assent.AssentCallback;
import com.afollestad.assent.PermissionResultSet;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.ViewModel.TransportOrderDeviationViewModel;
import com.quanoria.alystra.cr.handler.LocationHandlerCallback;
import com.quanoria.alystra.cr.models.Deviation;
import com.quanoria.alystra.cr.models.DeviationAction;
import com.quanoria.alystra.cr.models.DeviationCause;
import com.quanoria.alystra.cr.models.DeviationType;
import com.quanoria.alystra.cr.models.ErrorType;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.models.Photo;
import com.quanoria.alystra.cr.models.StakeHolderConfirmation;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.TransportOrderDeviation;
import com.quanoria.alystra.cr.models.UpdatedLocation;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.trm.model.LookupOrder;
import com.quanoria.alystra.cr.trm.model.TransportOrderData;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.utils.ViewUtil;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.base.VolleyErrorUtil;
import com.quanoria.alystra.cr.volley.requests.GetTransportOrderRequest;
import com.quanoria.alystra.cr.volley.requests.PutReturnTransportOrderRequest;
import com.quanoria.alystra.cr.volley.requests.PutTransportOrderDeviationRequest;
import com.quanoria.alystra.cr.volley.responses.GetTransportOrderResponse;
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Location fixes arrive through LocationCallback and picked or captured images through
 * ImagePickerCallback. Neither drives the flow directly: a fix only lands in the location field
 * and an image only adds an entry to the view model's photo list.
 */
public class TransportOrderDeviationActivity extends AppCompatActivity implements LocationHandlerCallback.LocationCallback, ImagePickerCallback {
    public static String TAG = "TransportOrderDeviationActivity";

    /**
     * Parent kind from the intent extra "deviationParent". Its value decides whether a transport
     * order or a lookup order is expected, which stop is preselected and which prefix the fixed
     * comment line gets. All checks call equals on the constant, so a missing extra matches no
     * branch.
     */
    String deviationParent;
    /**
     * Built in onCreate with this activity and shared by every step below. Its current type, cause
     * and action lists back the three deviation spinners.
     */
    TransportOrderDeviationViewModel viewModel;

    /**
     * True when the caller asks for a return. It disables the stop spinner, preselects the
     * configured default type, cause and action, locks the type spinner, and makes the send button
     * issue a return request.
     */
    private boolean returnTO = false;
    @BindView(R.id.progressBar) public ProgressBar progressBar;
    @BindView(R.id.spinnerTransportOrders) Spinner spinnerTransportOrders;

    @BindView(R.id.textCommentFixed) TextView textCommentFixed;
    @BindView(R.id.fldComment) EditText fldComment;


    @BindView(R.id.materialSpinnerDeviationTypes) MaterialSpinner materialSpinnerDeviationTypes;
    @BindView(R.id.materialSpinnerDeviationCauses) MaterialSpinner materialSpinnerDeviationCauses;
    @BindView(R.id.materialSpinnerDeviationActions) MaterialSpinner materialSpinnerDeviationActions;

    /**
     * Backs spinnerPorts. Index 0 is an empty placeholder shown as "choose stop". When a transport
     * order is known, the real ports follow and a final empty port serves as the "enter another
     * location" slot. Example: an order with 3 ports gives 5 entries, with ports at 1 to 3 and the
     * free-entry slot at 4.
     */
    ArrayList<OrderPort> stops;
    /**
     * Parallel to spinnerTransportOrders' positions, so a selected position maps straight to an
     * order number.
     */
    ArrayList<Integer> transportOrderNumbers;
    private Spinner spinnerPorts;

    String stopId;

    TransportOrderArrayAdapter transportOrderArrayAdapter;
    StopsArrayAdapter stopsArrayAdapter;

    ArrayAdapter<DeviationType> arrayAdapterDeviationType;
    ArrayAdapter<DeviationCause> arrayAdapterDeviationCause;
    ArrayAdapter<DeviationAction> arrayAdapterDeviationAction;

    Context context;

    @BindView(R.id.btnDeviation) Button btnDeviation;
    @BindView(R.id.btnStakeholder) Button btnStakeholder;
    /**
     * Stop put into the deviation. It is null while the placeholder is selected, and a new port
     * with oid -1 after a free-text entry.
     */
    OrderPort stop;
    /**
     * Kept in a field so onActivityResult can hand the camera result to the picker that started
     * it.
     */
    CameraImagePicker cameraImagePicker;
    ImagePicker imagePicker;

    private LinearLayout containerImages;
    /**
     * Last fix from the location handler. getTransportOrderDeviation uses it only when its status
     * flag is true.
     */
    private UpdatedLocation location;
    private LocationHandlerCallback locationHandlerCallback;
    /**
     * Set from StakeholderConfirmationActivity's result and cleared whenever the type or cause
     * changes. A confirmation therefore counts only for the choice it was made for, and while it
     * exists it is enough to enable the send button.
     */
    private StakeHolderConfirmation stakeHolderConfirmation = null;

    Photo tempPhoto;

    User user;


    /**
     * Waybill or package reference shown after the fixed comment prefix. It is set only when the
     * intent carries the extra.
     */
    String referenceId;

    /**
     * Order matters here. The layout is bound before the view model and setupData touch bound
     * views. setupData gives the spinners their adapters before addListeners attaches listeners,
     * and the deviation spinners are filled last because their setup reads the button fields that
     * setupData disabled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_transport_order_deviation);
        ButterKnife.bind(this);
        viewModel = new TransportOrderDeviationViewModel(this);

        Intent intent = getIntent();
        String deviationParent = intent.getStringExtra("deviationParent");
        returnTO = intent.getBooleanExtra("deviationCaseReturnTo", false);
        this.deviationParent = deviationParent;
        // Get the transportOrder for most
        if ("TRANSPORT_ORDER".equals(this.deviationParent) ||
                "PICKUP_WAYBILL".equals(this.deviationParent) ||
                "DELIVERY_WAYBILL".equals(this.deviationParent) ||
                "PICKUP_PACKAGE".equals(this.deviationParent) ||
                "DELIVERY_PACKAGE".equals(this.deviationParent) ||
                "PICKUP_TRANSPORT_ORDER".equals(this.deviationParent) ||
                "DELIVERY_TRANSPORT_ORDER".equals(this.deviationParent)
                ) {
            // Parents that work on a single transport order must carry it in the intent; without
            // it the screen closes at once and the rest of onCreate is skipped.
            viewModel.setTransportOrder(intent.getParcelableExtra("transportOrder"));
            if (viewModel.getTransportOrder() == null) {
                finish();
                return;
            }
        }

        if ("LOAD_WAYBILL".equals(this.deviationParent) ||
                "UNLOAD_WAYBILL".equals(this.deviationParent) ||
                "LOAD_PACKAGE".equals(this.deviationParent) ||
                "UNLOAD_PACKAGE".equals(this.deviationParent)
                ) {
            // Load and unload parents carry a lookup order instead, which lists several transport
            // orders.
            viewModel.setLookupOrder(intent.getParcelableExtra("lookupOrder"));
            if (viewModel.getLookupOrder() == null) {
                finish();
            }
        }

        if (intent.hasExtra("referenceId")) {
            referenceId = intent.getStringExtra("referenceId");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }
        // Title and send-button text switch to the return wording in return mode.
        setTitle(this.getResources().getString(this.returnTO ? R.string.return_order : R.string.deviation));

        if (this.returnTO) {
            this.btnDeviation.setText(R.string.return_order);
        }

        // The version check is needed because setStatusBarColor exists only from Lollipop onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        containerImages = (LinearLayout) findViewById(R.id.containerImages);

        spinnerPorts = (Spinner) findViewById(R.id.spinnerStops);
        context = this;

        transportOrderNumbers = new ArrayList<>();
        // Assent needs the activity registered before the photo buttons can request permissions
        // through it.
        Assent.setActivity(this, this); // Safe to call in onCreate()
        setupData();
        addListeners();

        // The user is loaded only after listeners are attached; getTransportOrderDeviation reads
        // its unit id at send time.
        user = new User();

        user.loadUser(this);
        setupMaterialSpinner();
    }

    /**
     * Rebuilds the order-number and stop spinners from the view model. It runs from onCreate and
     * again each time a different transport order is fetched. Every run disables both buttons, and
     * only updateSpinnerState or a returned stakeholder confirmation turns them on again.
     */
    public void setupData() {

        // Cleared first, so a repeated run does not append the numbers a second time.
        transportOrderNumbers.clear();

        // A lookup order takes precedence: all of its order numbers are listed. Otherwise only the
        // loaded order's number is listed, so the spinner then holds a single entry.
        if (viewModel.getLookupOrder() != null) {
            Log.d(TAG, "TransportOrderData Size: " + viewModel.getLookupOrder().getTransportOrderData().size());
            for (TransportOrderData transportOrder: viewModel.getLookupOrder().getTransportOrderData()) {
                Log.d(TAG, "TransportOrderData : " + transportOrder.getTransportOrderNumber());
                transportOrderNumbers.add(transportOrder.getTransportOrderNumber());
            }
        } else if (viewModel.getTransportOrder() != null) {
            transportOrderNumbers.add((int)viewModel.getTransportOrder().getTransportOrderIdentifier().getTransportOrderNumber());
        }


        btnDeviation.setEnabled(false);
        btnStakeholder.setEnabled(false);

        updateTransportOrderSpinner();
        // In return mode the stop spinner is disabled and no stop list is built, so stop keeps its
        // current value, which is null on the first run.
        if (this.returnTO) {
            spinnerPorts.setActivated(false);
            spinnerPorts.setEnabled(false);
        } else {
            spinnerPorts.setActivated(true);
            spinnerPorts.setEnabled(true);
            stops = new ArrayList<>();
            // Placeholder at index 0; the adapter labels it "choose stop" rather than using its
            // party name.
            OrderPort emptyPort = new OrderPort();
            stops.add(emptyPort);

            if (viewModel.getTransportOrder() != null) {
                for (int i = 0; i < viewModel.getTransportOrder().getPorts().size(); i++) {
                    stops.add(viewModel.getTransportOrder().getPorts().get(i));
                }
                // The trailing empty port is the free-entry slot. It is added only with a
                // transport order, so a lookup order alone leaves just the placeholder. The stop
                // listener checks index 0 first, so that lone entry still means "nothing".
                stops.add(new OrderPort());
            }
            stopsArrayAdapter = new StopsArrayAdapter(TransportOrderDeviationActivity.this, stops);
            spinnerPorts.setAdapter(stopsArrayAdapter);
            if (viewModel.getTransportOrder() != null) {

                // Load parents preselect the first real port at index 1. Unload parents preselect
                // the last real port, whose index equals the port count because of the
                // placeholder. Example: with 3 ports, unload selects index 3, not index 4, which
                // is the free-entry slot.
                if ("LOAD_WAYBILL".equals(this.deviationParent) ||
                        "LOAD_PACKAGE".equals(this.deviationParent)) {
                    if (viewModel.getTransportOrder().getPorts().size() > 0) {
                        spinnerPorts.setSelection(1); // First stop
                    }
                } else if ("UNLOAD_WAYBILL".equals(this.deviationParent) ||
                        "UNLOAD_PACKAGE".equals(this.deviationParent)) {
                    if (viewModel.getTransportOrder().getPorts().size() > 0) {
                        spinnerPorts.setSelection(viewModel.getTransportOrder().getPorts().size()); //Last
                    }
                }
            }

            // Pickup and delivery parents get the same first-port and last-port preselection.
            if ("PICKUP_WAYBILL".equals(this.deviationParent) ||
                    "PICKUP_PACKAGE".equals(this.deviationParent) ||
                    "PICKUP_TRANSPORT_ORDER".equals(this.deviationParent)) {
                if (viewModel.getTransportOrder().getPorts().size() > 0) {
                    spinnerPorts.setSelection(1);
                }
            } else if ("DELIVERY_WAYBILL".equals(this.deviationParent) ||
                        "DELIVERY_PACKAGE".equals(this.deviationParent) ||
                        "DELIVERY_TRANSPORT_ORDER".equals(this.deviationParent)) {
                if (viewModel.getTransportOrder().getPorts().size() > 0) {
                    spinnerPorts.setSelection(viewModel.getTransportOrder().getPorts().size());
                }
            }

        }
        // Waybill parents prefix the reference with "FS: " and package parents with "KLI: ".
        // getDeviation later puts this fixed text at the start of the comment. Other parents hide
        // the line.
        if ("PICKUP_WAYBILL".equals(this.deviationParent) ||
                "DELIVERY_WAYBILL".equals(this.deviationParent) ||
                "LOAD_WAYBILL".equals(this.deviationParent) ||
                "UNLOAD_WAYBILL".equals(this.deviationParent)
                ) {
            this.textCommentFixed.setText("FS: " + this.referenceId);
            this.textCommentFixed.setVisibility(View.VISIBLE);
        } else if ("PICKUP_PACKAGE".equals(this.deviationParent) ||
                "DELIVERY_PACKAGE".equals(this.deviationParent) ||
                "LOAD_PACKAGE".equals(this.deviationParent) ||
                "UNLOAD_PACKAGE".equals(this.deviationParent)
                ) {
            this.textCommentFixed.setText("KLI: " + this.referenceId);
            this.textCommentFixed.setVisibility(View.VISIBLE);
        } else {
            this.textCommentFixed.setVisibility(View.GONE);
        }
    }

    /**
     * Reselecting the order that is already loaded makes no network call.
     */
    public void handleTransportOrderNumberSelection(int transportOrderNumber) {
        if (viewModel.getTransportOrder() != null && viewModel.getTransportOrder().getTransportOrderIdentifier().getTransportOrderNumber() == transportOrderNumber) {
            return;
        } else {
            getTransportOrderByNumber(transportOrderNumber);
        }
    }



    /**
     * A throwaway order only carries the number, and its identifier's oid is passed to the
     * request. On success the view model takes the fetched order and setupData rebuilds both
     * spinners around it. No error listener is given, so a failed fetch changes nothing on screen.
     */
    public void getTransportOrderByNumber(int transportOrderNumber) {
        TransportOrder transportOrder = new TransportOrder();
        transportOrder.getTransportOrderIdentifier().setTransportOrderNumber(transportOrderNumber);
        GetTransportOrderRequest request = new GetTransportOrderRequest(transportOrder.getTransportOrderIdentifier().getOid(),
                (GetTransportOrderResponse response) -> {

                    viewModel.setTransportOrder(response.getTransportOrder());
                    setupData();
                }

                , null);

        RequestManager.Companion.getInstance().addToRequestQueue(request);
    }

    public void addListeners() {
        spinnerTransportOrders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes transportOrderNumbers directly because
                // TransportOrderArrayAdapter displays that same list.
                int transportOrderNumber = transportOrderNumbers.get(i);
                Log.d(TAG, "Transport Order Selected");
                handleTransportOrderNumberSelection(transportOrderNumber);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerPorts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // Index 0 is the placeholder and the last index is the free-entry slot, which
                // opens the name dialog. Any index in between is one of the order's ports.
                if (i == 0) { //Nothing selected
                    stop = null;
                } else if (stops.size() -1 == i) { //Add
                    askForOtherLocation();
                } else {
                    stop = stops.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Location tracking starts only when the configuration enables the map feature; fixes then
        // arrive in updatedLocation.
        if (viewModel.getMobileAppConfiguration().getGeneralProperties().getAlystraMap()) {
            locationHandlerCallback = new LocationHandlerCallback(getBaseContext(), this);
            locationHandlerCallback.start(false);
        }

        btnDeviation.setOnClickListener(view -> {
            callBtnDeviationAction();
        });

        btnStakeholder.setOnClickListener(view -> {
            Intent intent = new Intent(TransportOrderDeviationActivity.this, StakeholderConfirmationActivity.class);
            // onActivityResult matches request code 6001 to read the returned confirmation.
            startActivityForResult(intent, 6001);
        });
    }

    /**
     * Full form with real photos, used when sending.
     */
    private TransportOrderDeviation getTransportOrderDeviation() {
        return getTransportOrderDeviation(false);
    }

    /**
     * Assembles the outgoing object from current state. The order oid, stop, location, unit id and
     * order number are set only when available. The deviation and the stakeholder are always set,
     * and the stakeholder may be null. With stubImages, each photo is replaced by an empty Photo,
     * so the count survives but the image data does not.
     */
    private TransportOrderDeviation getTransportOrderDeviation( boolean stubImages) {

        TransportOrderDeviation transportOrderDeviation = new TransportOrderDeviation();
        // A value of -1 means no transport order is loaded, and the oid is then left unset.
        int oid = getTransportOrderOid();
        if (oid != -1) {
            transportOrderDeviation.setTransportOrderOid(oid);
        }
        if (stop != null) {
            transportOrderDeviation.setOrderPort(stop);
        }

        if (this.location != null && this.location.isStatus() == true) {
            transportOrderDeviation.setLocation(this.location);
        }

        Deviation deviation = getDeviation(stubImages);
        transportOrderDeviation.setDeviation(deviation);

        if (user != null) {
            transportOrderDeviation.setUnitId(user.getUnitId());
        }

        transportOrderDeviation.setStakeholder(stakeHolderConfirmation);



        if (viewModel.getTransportOrder() != null) {
            transportOrderDeviation.setOrderNumber(viewModel.getTransportOrder().getOrder().getOrderIdentifier().getOrderNumber());
        }
        return transportOrderDeviation;
    }

    /**
     * Three outcomes. In return mode, a return request carries the order oid and the deviation. A
     * TRANSPORT_ORDER parent sends the deviation to the server. Every other parent sends nothing
     * and returns the deviation to the caller. The screen closes only on server success or on that
     * hand-back.
     */
    public void callBtnDeviationAction() {
        TransportOrderDeviation transportOrderDeviation = getTransportOrderDeviation();

        if (returnTO) {
            if (transportOrderDeviation.getDeviation() == null) return;

            // The progress bar stays visible until either callback hides it. A failed return
            // leaves the screen open without any message.
            progressBar.setVisibility(View.VISIBLE);
            PutReturnTransportOrderRequest request = new PutReturnTransportOrderRequest(this.getTransportOrderOid(), transportOrderDeviation.getDeviation(),
                (SimpleStatusResponse response) -> {
                    progressBar.setVisibility(View.GONE);
                    Intent returnIntent = new Intent();
                    // The caller reads "orderReturned" from the result to learn the order went
                    // back.
                    returnIntent.putExtra("orderReturned", true);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                },
                (VolleyError error) -> {
                    progressBar.setVisibility(View.GONE);
                });

            RequestManager.Companion.getInstance().addToRequestQueue(request);
        } else {
            if ("TRANSPORT_ORDER".equals(this.deviationParent)) {
                addOrderDeviationTask(transportOrderDeviation);
            } else {

                for (Photo photo:transportOrderDeviation.getDeviation().getPhotos()) {
                    Log.d(TAG, "Resized: " + photo.getResizedPath());
                }

                Intent returnIntent = new Intent();
                // The whole object, photos included, goes into the result intent under
                // "deviation".
                returnIntent.putExtra("deviation", transportOrderDeviation);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        }
    }

    /**
     * Narrowed to int. The -1 returned when no order is loaded tells getTransportOrderDeviation to
     * leave the oid unset.
     */
    public int getTransportOrderOid() {
        if (viewModel.getTransportOrder() != null) {
            return (int) viewModel.getTransportOrder().getTransportOrderIdentifier().getTransportOrderOid();
        } else {
            return -1;
        }
    }

    /**
     * Runs when the free-entry slot is chosen. Ok makes a new port with the typed name as the
     * chosen stop, and also writes the name into the trailing slot so the closed spinner shows it.
     * Cancel returns the spinner to the placeholder, and the stop listener then sets stop to null.
     */
    public void askForOtherLocation() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(getResources().getString(R.string.enter_another_location));
        alert.setMessage(getResources().getString(R.string.stop_name));

        // Set an EditText view to get user input
        final EditText input = new EditText(context);
        alert.setView(input);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String name = input.getText().toString();

                stop = new OrderPort();
                stop.setPartyName(name);
                // An oid of -1 marks a port typed by the user rather than one of the order's
                // ports.
                stop.setOid(-1);
                stops.get(stops.size() -1).setPartyName(name);
                stopsArrayAdapter.notifyDataSetChanged();

            }
        });


        alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                spinnerPorts.setSelection(0);
            }
        });

        alert.show();
    }

    /**
     * A fresh adapter is built on every setupData run, and the loaded order's position is selected
     * without animation. The int cast makes indexOf box an Integer, so the search matches by
     * value. If the number is absent, the spinner keeps its default position.
     */
    public void updateTransportOrderSpinner() {
        transportOrderArrayAdapter = new TransportOrderArrayAdapter(this, transportOrderNumbers);
        spinnerTransportOrders.setAdapter(transportOrderArrayAdapter);
        if (viewModel.getTransportOrder() != null) {
            int index = transportOrderNumbers.indexOf((int) viewModel.getTransportOrder().getTransportOrderIdentifier().getTransportOrderNumber());
            if (index >= 0) {
                spinnerTransportOrders.setSelection(index, false);
            }
        }
    }

    /**
     * Registers the send button for a context menu and opens that menu immediately.
     */
    public void showPhotoPickerChoice() {
        registerForContextMenu(btnDeviation);
        openContextMenu(btnDeviation);
    }


    /**
     * Storage permission check. If granted, the gallery picker opens at once. If blocked, a
     * snackbar is shown. Otherwise the permission is requested.
     */
    @OnClick(R.id.btnPickPhoto)
    public void pickPhoto() {
        if (Utils.isPermissionGranted(this, this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickPhotoPostPermission();
        } else if (Utils.isPermissionBlocked(this, this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Log.d(TAG, "Native: Location permission Blocked");
            ViewUtil.showSnakBarPermission(this, btnDeviation, getString(R.string.storage_permission_blocked), 4);
        } else {
            askPickPhotoPermission();
        }
    }

    /**
     * Assent requests the permission with code 69. The picker opens only if every requested
     * permission comes back granted; a refusal is only logged.
     */
    public void askPickPhotoPermission() {
        if (Assent.isPermissionGranted(Assent.WRITE_EXTERNAL_STORAGE) == false) {
            Utils.setPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Assent.requestPermissions(new AssentCallback() {
                @Override
                public void onPermissionResult(PermissionResultSet resultSet) {
                    if (resultSet.allPermissionsGranted()) {
                        Log.d(TAG, "Permission granted");
                        pickPhotoPostPermission();
                    } else {
                        Log.d(TAG, "Permission not granted");
                    }
                }
            }, 69, Assent.WRITE_EXTERNAL_STORAGE);
        } else {
            Log.d(TAG, "Permission already granted");
            pickPhotoPostPermission();
        }
    }

    /**
     * Camera permission check, with the same three outcomes as the gallery path: open the camera,
     * show the blocked snackbar, or request the permission.
     */
    @OnClick(R.id.btnTakePhoto)
    public void takePhoto() {
        if (Utils.isPermissionGranted(this, this, Manifest.permission.CAMERA)) {
            Log.d(TAG, "Native: Camera permission Granted");
            takePhotoPostPermission();
        } else if (Utils.isPermissionBlocked(this, this, Manifest.permission.CAMERA)) {
            Log.d(TAG, "Native: Camera permission Blocked");
            ViewUtil.showSnakBarPermission(this, btnDeviation, getString(R.string.camera_permission_blocked), 4);
        } else {
            askTakePhotoPermission();
        }
    }

    /**
     * A new camera picker is made on every tap and stored so its result can be delivered later.
     * Any exception while starting it is only printed.
     */
    public void takePhotoPostPermission() {
        try {
            cameraImagePicker = new CameraImagePicker(this);
            cameraImagePicker.setImagePickerCallback(this);
            cameraImagePicker.pickImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the storage request, using code 70 and the camera permission.
     */
    public void askTakePhotoPermission() {
        if (Assent.isPermissionGranted(Assent.CAMERA) == false) {
            Utils.setPermission(this, Manifest.permission.CAMERA);
            Assent.requestPermissions(new AssentCallback() {
                @Override
                public void onPermissionResult(PermissionResultSet resultSet) {
                    if (resultSet.allPermissionsGranted()) {
                        Log.d(TAG, "Permission granted");
                        takePhotoPostPermission();
                    } else {
                        Log.d(TAG, "Permission not granted");
                    }
                }
            }, 70, Assent.CAMERA);
        } else {
            Log.d(TAG, "Permission already granted");
            takePhotoPostPermission();
        }
    }


    /**
     * A new gallery picker is made on each call and stored for onActivityResult. Exceptions are
     * only printed.
     */
    public void pickPhotoPostPermission() {
        try {
            imagePicker = new ImagePicker(this);
            imagePicker.setImagePickerCallback(this);
            imagePicker.pickImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the first chosen image is used; an empty list does nothing.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        if (list.size() > 0) {
            updatePhoto(list.get(0));
        }
    }


    /**
     * Both pickers end here, so camera shots are also marked as gallery photos. A Photo with a
     * random id enters the view model's list at once, before its thumbnail loads. A thumbnail row
     * is then added to the container, and the row's remove icon takes both the row and this Photo
     * back out, so a removed photo is not sent.
     */
    public void updatePhoto(ChosenImage chosenImage) {


        LinearLayout imageViewLayout = (LinearLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.picked_photo, null, false);
        ImageView imageView = (ImageView) imageViewLayout.findViewById(R.id.photo);
        ImageView removePhoto = (ImageView) imageViewLayout.findViewById(R.id.removePhoto);
        Log.e(TAG, "PATH: " + chosenImage.getOriginalPath());

        Photo photo = new Photo();
        photo.setGallery(true);
        photo.setPath(chosenImage.getOriginalPath());
        photo.setId(UUID.randomUUID().toString());

        viewModel.getPhotos().add(photo);

        // The base64 data is taken from the bitmap the ImageView gets, once it is loaded. Until then
        // the photo carries only its path and id.
        Glide.with(this).load(chosenImage.getOriginalPath()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Only a BitmapDrawable yields a bitmap to encode; other drawable kinds leave
                // base64 unset.
                if (resource instanceof BitmapDrawable) {
                    photo.setBase64(Utils.encodeBitmap(((BitmapDrawable) resource).getBitmap()));
                }
                // Returning false in both callbacks lets Glide carry on with its normal handling,
                // so the image is still set into the view.
                return false;
            }
        }).into(imageView);


        containerImages.addView(imageViewLayout);


        removePhoto.setOnClickListener(view -> {
            containerImages.removeView(imageViewLayout);
            viewModel.getPhotos().remove(photo);
        });

    }

    @Override
    public void onError(String s) {

    }

    /**
     * Removes each child of the image container whose tag equals id. Children with a null tag are
     * passed over.
     */
    public void removeImageViewById(String id) {
        for (int i = 0; i < containerImages.getChildCount(); i++) {
            View nextChild = containerImages.getChildAt(i);
            String tagId = (String) nextChild.getTag();
            if (tagId != null && tagId.equals(id)) {
                containerImages.removeView(nextChild);
            }
        }
    }

    /**
     * Sends the deviation and marks it executed in both callbacks, with the success flag set only
     * on success. Success shows a toast and returns "isDeviationAdded". On failure the screen
     * stays open, and only a no-network error produces a message.
     */
    private void addOrderDeviationTask(TransportOrderDeviation transportOrderDeviation) {
        progressBar.setVisibility(View.VISIBLE);
        PutTransportOrderDeviationRequest request = new PutTransportOrderDeviationRequest(transportOrderDeviation,

                response -> {
                    transportOrderDeviation.getDeviation().setDeviationExecuted(true);
                    transportOrderDeviation.getDeviation().setDeviationExecutedSuccess(true);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(TransportOrderDeviationActivity.this, getString(R.string.order_add_deviation_sent), Toast.LENGTH_LONG).show();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("isDeviationAdded", true);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                },
                (VolleyError error) -> {

                    transportOrderDeviation.getDeviation().setDeviationExecuted(true);
                    transportOrderDeviation.getDeviation().setDeviationExecutedSuccess(false);

                    progressBar.setVisibility(View.GONE);
                    ErrorType errorType = VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE);
                    if (errorType == ErrorType.NO_NETWORK) {
                        ViewUtil.showNoNetworkError(TransportOrderDeviationActivity.this, btnDeviation);
                    }
                });

        RequestManager.Companion.getInstance().addToRequestQueue(request);
    }

    /**
     * Results under 4222 go to the camera picker and results under 3111 to the gallery picker. A
     * picker is rebuilt when its field is null, which happens when the activity itself was rebuilt
     * while the picker was open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4222:
                if(cameraImagePicker == null) {
                    cameraImagePicker = new CameraImagePicker(this);
                    cameraImagePicker.setImagePickerCallback(this);
                }
                cameraImagePicker.submit(data);
                break;

            case 3111:
                if(imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(data);
                break;

            case 6001:
                if (resultCode == Activity.RESULT_OK) {
                    // Send is enabled as soon as a confirmation comes back, without re-running
                    // updateSpinnerState.
                    stakeHolderConfirmation = data.getParcelableExtra("stakeholderConfirmation");
                    if (stakeHolderConfirmation != null) {
                        btnDeviation.setEnabled(true);
                    }
                }
                break;

        }
    }

    /**
     * Each fix replaces the previous one, and the handler reference is dropped.
     */
    @Override
    public void updatedLocation(UpdatedLocation updatedLocation) {
        this.location = updatedLocation;
        locationHandlerCallback = null;
    }

    @Override
    public void updatedLocationFailed(UpdatedLocation updatedLocation) {

    }


    /**
     * Writes the bitmap as JPEG at quality 90 to a new timestamped file and returns its absolute
     * path. It returns null when the file cannot be created or written.
     */
    private String storeImage(Bitmap image) {
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.e(TAG,
                    "Error creating media file, check storage permissions: ");
            return null;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            Log.d(TAG, "Path: " + pictureFile.getAbsolutePath());
            return pictureFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Error accessing file: " + e.getMessage());
        }
        return null;
    }

    /**
     * Builds the directory under external storage at Android/data, then the package name, then
     * Files. It returns null only when that directory cannot be created. The file name uses day,
     * month, year, hours, minutes and seconds, so two images stored in the same second get the
     * same name.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + getApplicationContext().getPackageName()
                + "/Files");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        String mImageName = "android_" + timeStamp + ".jpg";
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }

    //Materialspinner

    public void setupMaterialSpinner() {
        setupDeviationTypeSpinner();
        setupDeviationCauseSpinner();
        setupDeviationMeasureSpinner();
        updateSpinnerState();
    }

    public void setupDeviationTypeSpinner() {

        List<DeviationType> deviationTypes = viewModel.getCurrentDeviationTypes();

        // The adapter is built directly on the view model's current type list.
        arrayAdapterDeviationType = new ArrayAdapter<DeviationType>(this, android.R.layout.simple_spinner_item, viewModel.getCurrentDeviationTypes());

        arrayAdapterDeviationType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        materialSpinnerDeviationTypes.setAdapter(arrayAdapterDeviationType);

        // In return mode, the type whose oid equals the configured default is chosen, falling back
        // to list index 0 if none matches. The spinner is told index + 1 while the view model gets
        // the list entry itself; example: a default at list index 2 selects spinner position 3.
        // Returning here skips the listener, so the type cannot change in return mode.
        if (this.returnTO) {
            int indexReturnToType = 0;
            for (DeviationType deviationType: deviationTypes) {
                if (deviationType.getOid() == viewModel.getMobileAppConfiguration().getBasicData().getReturnToDefaultTypeOid()) {
                    indexReturnToType = deviationTypes.indexOf(deviationType);
                    break;
                }
            }
            materialSpinnerDeviationTypes.setSelection(indexReturnToType + 1);
            viewModel.setCurrentDeviationType(viewModel.getCurrentDeviationTypes().get(indexReturnToType));
            materialSpinnerDeviationTypes.setEnabled(false);
            return;
        }

        materialSpinnerDeviationTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions outside the list clear the type. Any type change resets the cause and
                // action spinners, drops the confirmation and re-evaluates the buttons.
                if (i >=0 && i < viewModel.getCurrentDeviationTypes().size()) {
                    viewModel.setCurrentDeviationType(viewModel.getCurrentDeviationTypes().get(i));
                } else {
                    viewModel.setCurrentDeviationType(null);
                }
                Log.d(TAG, "Type: " + i);
                deviationTypeChanged();
                updateSpinnerState();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.d(TAG, "types: onNothingSelected");
            }
        });
    }

    public void setupDeviationCauseSpinner() {

        List<DeviationCause> deviationCauses = viewModel.getCurrentDeviationCauses();

        // Built on the view model's current cause list, in the same way as the type adapter.
        arrayAdapterDeviationCause = new ArrayAdapter<DeviationCause>(this, android.R.layout.simple_spinner_item, viewModel.getCurrentDeviationCauses());
        arrayAdapterDeviationCause.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        materialSpinnerDeviationCauses.setAdapter(arrayAdapterDeviationCause);

        materialSpinnerDeviationCauses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions outside the list clear the cause. A cause change resets the action
                // spinner, drops the confirmation and re-evaluates the buttons.
                if (i >=0 && i < viewModel.getCurrentDeviationCauses().size()) {
                    viewModel.setCurrentDeviationCause(viewModel.getCurrentDeviationCauses().get(i));
                } else {
                    viewModel.setCurrentDeviationCause(null);
                }
                Log.d(TAG, "Cause: " + i);

                deviationCauseChanged();
                updateSpinnerState();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.d(TAG, "causes: onNothingSelected");
            }
        });

        // Unlike the type spinner, this listener is attached before the return-mode preselection,
        // so the selection may run it. deviationCauseChanged then returns at once and
        // updateSpinnerState re-evaluates the buttons. Without a match, list index 0 is the
        // default.
        if (this.returnTO) {
            int indexReturnToCause = 0;
            for (DeviationCause deviationCause: deviationCauses) {
                if (deviationCause.getOid() == viewModel.getMobileAppConfiguration().getBasicData().getReturnToDefaultCauseOid()) {
                    indexReturnToCause = deviationCauses.indexOf(deviationCause);
                    break;
                }
            }
            materialSpinnerDeviationCauses.setSelection(indexReturnToCause + 1);
            viewModel.setCurrentDeviationCause(deviationCauses.get(indexReturnToCause));
            return;
        }
    }

    /**
     * Choosing an action only updates the view model; it does not touch the button states.
     */
    public void setupDeviationMeasureSpinner() {

        List<DeviationAction> deviationActions = viewModel.getCurrentDeviationActions();
        arrayAdapterDeviationAction = new ArrayAdapter<DeviationAction>(this, android.R.layout.simple_spinner_item, viewModel.getCurrentDeviationActions());
        arrayAdapterDeviationAction.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        materialSpinnerDeviationActions.setAdapter(arrayAdapterDeviationAction);


        materialSpinnerDeviationActions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i >=0 && i < viewModel.getCurrentDeviationActions().size()) {
                    viewModel.setCurrentDeviationAction(viewModel.getCurrentDeviationActions().get(i));
                } else {
                    viewModel.setCurrentDeviationAction(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.d(TAG, "measures: onNothingSelected");
            }
        });
        // In return mode the action with the configured default oid is preselected, using the same
        // index + 1 offset and the index 0 fallback.
        if (this.returnTO) {
            int indexReturnToMeasure = 0;
            for (DeviationAction deviationAction: deviationActions) {
                if (deviationAction.getOid() == viewModel.getMobileAppConfiguration().getBasicData().getReturnToDefaultMeasureOid()) {
                    indexReturnToMeasure = deviationActions.indexOf(deviationAction);
                    break;
                }
            }
            materialSpinnerDeviationActions.setSelection(indexReturnToMeasure + 1);
            viewModel.setCurrentDeviationAction(deviationActions.get(indexReturnToMeasure));
            return;
        }
    }

    /**
     * Resets the cause and action spinners to position 0 and refreshes their adapters, so any
     * change in the lists they were built on is shown. It also clears the confirmation. In return
     * mode nothing is reset.
     */
    public void deviationTypeChanged() {
        if (this.returnTO) return;
        materialSpinnerDeviationCauses.setSelection(0);
        materialSpinnerDeviationActions.setSelection(0);
        arrayAdapterDeviationCause.notifyDataSetChanged();
        arrayAdapterDeviationAction.notifyDataSetChanged();
        stakeHolderConfirmation = null;
    }
    /**
     * Resets only the action spinner and clears the confirmation; return mode is left untouched.
     */
    public void deviationCauseChanged() {
        if (this.returnTO) return;
        materialSpinnerDeviationActions.setSelection(0);
        arrayAdapterDeviationAction.notifyDataSetChanged();
        stakeHolderConfirmation = null;
    }
    /**
     * The cause spinner follows the type and the action spinner follows the cause, except in
     * return mode, where both stay enabled. Example: a type whose confirmation is not mandatory
     * plus a chosen cause that is also not mandatory turns send on. A mandatory type keeps send
     * off until a confirmation returns.
     */
    public void updateSpinnerState() {
        if (viewModel.getCurrentDeviationType() == null && !this.returnTO) {
            materialSpinnerDeviationCauses.setEnabled(false);
            btnStakeholder.setEnabled(false);
            btnDeviation.setEnabled(false);
        } else {
            materialSpinnerDeviationCauses.setEnabled(true);
            // The stakeholder button is available once a type is chosen, or at all times in return
            // mode.
            btnStakeholder.setEnabled(true);
            // The send button is enabled when a confirmation exists, or when neither the type nor
            // the chosen cause demands one, and is disabled otherwise. It is also turned off when
            // no type is chosen outside return mode, and by setupData.
            if (stakeHolderConfirmation != null || 
                    (viewModel.getCurrentDeviationType().getMandatoryConfirmation() == false && 
                    viewModel.getCurrentDeviationCause() != null && viewModel.getCurrentDeviationCause().getMandatoryConfirmation() == false)) {

                btnDeviation.setEnabled(true);
            } else {
                btnDeviation.setEnabled(false);
            }


        }
        if (viewModel.getCurrentDeviationCause() == null && !this.returnTO) {
            materialSpinnerDeviationActions.setEnabled(false);
        } else {
            materialSpinnerDeviationActions.setEnabled(true);
        }
    }


    /**
     * Full form with real photos.
     */
    public Deviation getDeviation() {
        return getDeviation(false);
    }

    /**
     * Builds a fresh Deviation from the view model's type, cause and action. The comment is the
     * fixed line, then a newline and the typed text if any. Example: fixed "FS: 123" and typed
     * "broken" give "FS: 123\nbroken"; with an empty fixed line the result is just "broken".
     */
    public Deviation getDeviation(boolean stubImages) {
        Deviation deviation = new Deviation();

        deviation.setType(viewModel.getCurrentDeviationType());
        deviation.setCause(viewModel.getCurrentDeviationCause());
        deviation.setAction(viewModel.getCurrentDeviationAction());
        String comment = this.textCommentFixed.getText().toString();
        if (this.fldComment.getText().toString().length() > 0) {
            comment += (comment.length() > 0 ? "\n" : "") + this.fldComment.getText().toString();
        }

        deviation.setComment(comment);

        // Stub mode adds one empty Photo per real photo, so the preview knows the count but gets
        // no image data. Otherwise the view model's photo list is passed in.
        if (stubImages) {
            List<Photo> photoStubs = new ArrayList<Photo>();
            for (Photo photo: viewModel.getPhotos()) {
                photoStubs.add(new Photo());
            }
            deviation.setPhotos(photoStubs);
        } else {
            deviation.setPhotos(viewModel.getPhotos());
        }
        if (deviation.getType() != null ) {
            Log.d(TAG, "Type: " + deviation.getType().getName());
        }
        if (deviation.getCause() != null ) {
            Log.d(TAG, "Type: " + deviation.getCause().getCause());
        }
        if (deviation.getAction() != null ) {
            Log.d(TAG, "Type: " + deviation.getAction().getAction());
        }

        return deviation;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_transport_order_deviation, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // mutate gives this icon its own state, so the white filter does not change other uses of
        // the same drawable.
        Drawable mDrawable = menu.findItem(R.id.transport_order_deviation_summary).getIcon();
        if(mDrawable != null) {
            mDrawable.mutate();
            mDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Home acts as back. The summary item opens DeviationStatementActivity with a stub-photo
     * version of the current deviation, then falls through to the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.transport_order_deviation_summary) {
            Intent intent = new Intent(this, DeviationStatementActivity.class);
            intent.putExtra("transportOrderDeviation", getTransportOrderDeviation(true)); //Do not send images for preview
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }
    //Classes

    public class StopsArrayAdapter extends BaseAdapter implements SpinnerAdapter {
        /**
         * The same list object the activity holds, so editing the activity's list and calling
         * notifyDataSetChanged is enough to update the spinner.
         */
        ArrayList<OrderPort> stops;
        Context context;

        public StopsArrayAdapter(Context context, ArrayList<OrderPort> stops) {
            this.stops = stops;
            this.context = context;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView text = (TextView) inflater.inflate(R.layout.spinner_item, viewGroup, false);
            if (i == 0) {
                text.setText(getResources().getString(R.string.choose_stop));
            } else {
                text.setText(stops.get(i).getPartyName());
            }
            return text;
        }

        @Override
        public View getDropDownView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView text = (TextView) inflater.inflate(R.layout.spinner_item, viewGroup, false);

            if (i == 0) {
                text.setText(getResources().getString(R.string.choose_stop));
            } else if (i == stops.size() -1) {
                text.setText(getResources().getString(R.string.enter_another_location));
            } else {
                text.setText(stops.get(i).getPartyName());
            }

            return text;
        }

        @Override
        public int getCount() {
            return stops.size();
        }

        @Override
        public OrderPort getItem(int i) {
            return stops.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
    }

    /**
     * Shows each order number as text in both the closed and the dropdown view. It holds the
     * activity's own list, so a spinner position indexes that list directly.
     */
    public class TransportOrderArrayAdapter extends BaseAdapter implements SpinnerAdapter {
        ArrayList<Integer> transportOrderNumbers;
        Context context;

        public TransportOrderArrayAdapter(Context context, ArrayList<Integer> transportOrderNumbers) {
            this.transportOrderNumbers = transportOrderNumbers;
            this.context = context;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView text = (TextView) inflater.inflate(R.layout.spinner_item, viewGroup, false);

            text.setText("" + String.valueOf(transportOrderNumbers.get(i)));
            return text;
        }

        @Override
        public View getDropDownView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView text = (TextView) inflater.inflate(R.layout.spinner_item, viewGroup, false);
            text.setText("" + String.valueOf(transportOrderNumbers.get(i)));
            return text;
        }

        @Override
        public int getCount() {
            return transportOrderNumbers.size();
        }

        @Override
        public Integer getItem(int i) {
            return transportOrderNumbers.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
    }
}
