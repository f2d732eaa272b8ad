/*
 * Finishes delivery for a whole group of transport orders in one screen. It collects the
 * receiver's name and ID, a drawn signature saved as a JPEG in a private app directory, and
 * optional confirmation email addresses, with suggestions taken from the orders' stop contacts.
 * onCreate loads the group from OrderController, then setupLocations maps each order to its
 * delivery port and setupEmailConfirmation fills the suggestion source. The finish menu action
 * starts deliverOrder, which sends one delivery request per order in sequence through the shared
 * Volley queue, advancing through deliverNextOrder. validateButtons keeps the sign button and the
 * finish action in step with the name field, the saved signature path and whether any order
 * demands a signature.
 */
package com.quanoria.alystra.cr.views.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.OrderController;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.models.OrderStop;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.UpdatedLocation;
import com.quanoria.alystra.cr.utils.SignatureView;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.DeliveryConfirmationMailNotificationRequest;
import com.quanoria.alystra.cr.volley.requests.PutDeliverTransportOrderRequest;
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.validator.routines.EmailValidator;

public class DeliverOrderGroupActivity extends AppCompatActivity {
    public static String TAG = DeliverOrderGroupActivity.class.getSimpleName();

    /**
     * Views injected by ButterKnife.bind in onCreate; they stay null until that call, which is why
     * every listener is attached after it.
     */
    @BindView(R.id.deliverOrderGroup_tv_fldName)
    EditText fldName;
    @BindView(R.id.deliverOrderGroup_tv_fldId)
    EditText fldId;
    @BindView(R.id.deliverOrderGroup_b_btnSign)
    Button btnSign;
    @BindView(R.id.deliverOrderGroup_iv_image)
    ImageView image;
    @BindView(R.id.deliverOrderGroup_sv_signatureView)
    SignatureView signatureView;
    @BindView(R.id.deliverOrderGroup_b_signatureClear)
    Button signatureClear;
    @BindView(R.id.deliverOrderGroup_b_signatureDone)
    Button signatureDone;
    @BindView(R.id.deliverOrderGroup_ll_signatureLayout)
    LinearLayout signatureLayout;
    @BindView(R.id.deliverOrderGroup_tv_locationList)
    TextView deliverOrderGroup_tv_locationList;
    /**
     * Shows or hides the email entry; switching it off also drops every address already added.
     */
    @BindView(R.id.deliverOrderGroup_s_emailConfirmation)
    SwitchMaterial s_emailConfirmation;
    @BindView(R.id.deliverOrderGroup_ll_emailInputLayout)
    LinearLayout ll_emailInputLayout;
    @BindView(R.id.deliverOrderGroup_et_emailInput)
    EditText et_emailInput;
    @BindView(R.id.deliverOrderGroup_iv_addEmail)
    ImageView iv_addEmail;
    @BindView(R.id.deliverOrderGroup_ll_emailList)
    LinearLayout ll_emailList;
    @BindView(R.id.deliverOrderGroup_ll_confirmation)
    LinearLayout ll_confirmation;
    /**
     * Made visible once a signature has been saved or restored from instance state.
     */
    @BindView(R.id.deliverOrderGroup_ll_EmailsLayout)
    LinearLayout ll_EmailsLayout;
    @BindView(R.id.deliverOrderGroup_rv_emailOptions)
    RecyclerView rv_emailOptions;
    @BindView(R.id.deliverOrderGroup_pb_progress)
    ProgressBar progress;

    //Holds the transport orders of the group
    private ArrayList<TransportOrder> transportOrders;
    //Holds the location chosen for each transport order
    private Map<Long, OrderPort> ports = new HashMap<>();
    private LocationManager locationManager;
    private UpdatedLocation updatedLocation = null;
    /**
     * Addresses the confirmation mail goes to; the add button keeps them free of case-insensitive
     * duplicates, and each entry has exactly one row in ll_emailList.
     */
    private List<String> confirmationEmails = new ArrayList<String>();
    /**
     * Distinct stop contact emails of the whole group, filled once in setupEmailConfirmation; the
     * source the suggestions are filtered from.
     */
    private List<String> emailOptions = new ArrayList<String>();
    /**
     * Backing list of emailAdapter: options matching the current input that are not yet added.
     */
    private List<String> emailOptionsFiltered = new ArrayList<String>();
    private EmailAdapter emailAdapter = new EmailAdapter();
    // True while a delivery chain is running
    private boolean delivering = false;

    /**
     * Path of the saved signature JPEG; null or empty means no signature yet. It survives
     * recreation through onSaveInstanceState.
     */
    String signImagePath;
    /**
     * Set in onCreateOptionsMenu; validateButtons skips all menu work while it is still null.
     */
    private Menu menu;
    /**
     * Matched in onRequestPermissionsResult to resume opening the signature pad.
     */
    public static final int PERMISSION_WRITE_REQUEST_CODE = 101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_deliver_order_group);


        Toolbar toolbar = findViewById(R.id.deliverOrderGroup_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // Must follow setContentView, since the bound views are looked up in the inflated layout.
        ButterKnife.bind(this);

        setTitle(getString(R.string.finish_order_finish_order));
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        OrderController orderController = new OrderController();
        transportOrders = orderController.getGroupedTransportOrders();

        // A missing group ends the screen before any listener is set, so later code can read
        // transportOrders without a null check.
        if (transportOrders == null) {
            finish();
            return;
        }

        // Each keystroke in the name field re-runs validateButtons, because both the sign button
        // and the finish action depend on a non-empty name.
        fldName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateButtons();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable mEdit) {
            }
        });

        // Without write permission, the request is made here and opening the pad continues in
        // onRequestPermissionsResult; with it, the pad opens at once.
        btnSign.setOnClickListener(v -> {
            Utils.hideKeyboard(DeliverOrderGroupActivity.this, btnSign);
            //Try to open the signature
            if (ContextCompat.checkSelfPermission(DeliverOrderGroupActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(DeliverOrderGroupActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_REQUEST_CODE);
            } else {
                signatureLayout.setVisibility(View.VISIBLE);
                // Switching to landscape can recreate the activity; the orientation check further
                // down re-shows the pad on the new instance.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        signatureClear.setOnClickListener(v -> signatureView.clear());

        signatureDone.setOnClickListener(v -> {
            saveSignature();
            // Releases the forced landscape once the signature has been stored.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        });

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        //Keep the visibility in the case of a rotation
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            signatureLayout.setVisibility(View.VISIBLE);
        }

        // setupLocations must fill ports before any delivery runs, because deliverOrder reads the
        // port of each order from it.
        setupLocations();
        setupEmailConfirmation();
    }

    /**
     * For each order, takes the first port whose work type is DELIVER_WORK_TYPE, stores it in
     * ports under the order's oid, and appends its dropdown text wrapped in newlines. For example,
     * two orders with ports A and B give "\nA\n\nB\n". An order without such a port gets no entry,
     * so deliverOrder later sends 0 as its port oid.
     */
    private void setupLocations(){
        StringBuilder portsString = new StringBuilder();
        //Collect the delivery location of each transport order
        for(TransportOrder transportOrder : transportOrders) {
            OrderPort orderPort = null;
            for (OrderPort port : transportOrder.getPorts()) {
                if ("DELIVER_WORK_TYPE".equals(port.getWorkType())) {
                    //Delivery location found
                    orderPort = port;
                    // Keyed by transport order oid; a second order with the same oid would
                    // overwrite the first entry.
                    ports.put(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), port);
                    break;
                }
            }
            if(orderPort != null) {
                portsString.append("\n");
                portsString.append(orderPort.getStringForListsDropdownItem());
                portsString.append("\n");
            }
        }
        deliverOrderGroup_tv_locationList.setText(portsString.toString());
    }

    private void setupEmailConfirmation(){
        //Add all the available emails to the autocomplete
        for(TransportOrder transportOrder : transportOrders){
            for(OrderStop orderStop : transportOrder.getOrder().getStops()){
                if(orderStop != null && orderStop.getContactInformation().getEmail() != null && !emailOptions.contains(orderStop.getContactInformation().getEmail())){
                    emailOptions.add(orderStop.getContactInformation().getEmail());
                }
            }
        }

        s_emailConfirmation.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                ll_emailInputLayout.setVisibility(View.VISIBLE);
                rv_emailOptions.setVisibility(View.VISIBLE);
            } else {
                ll_emailInputLayout.setVisibility(View.GONE);
                rv_emailOptions.setVisibility(View.GONE);
                // Clearing the list together with the rows keeps confirmationEmails and
                // ll_emailList matching.
                confirmationEmails.clear();
                ll_emailList.removeAllViews();
                et_emailInput.setText("");
            }
        });

        iv_addEmail.setOnClickListener(view -> {
            String email = et_emailInput.getText().toString();
            EmailValidator emailValidator = EmailValidator.getInstance();
            // Apache Commons EmailValidator decides validity; an invalid entry only shows a toast
            // and leaves the input untouched.
            if(emailValidator.isValid(email)) {
                //add in email List
                boolean newEmail = true;
                for(String previousMail : confirmationEmails) {
                    if(previousMail.equalsIgnoreCase(email)) {
                        newEmail = false;
                        break;
                    }
                }
                if(newEmail) {
                    confirmationEmails.add(email);
                    // Inflated with attachToRoot false so the row can be wired up before addView
                    // attaches it.
                    LinearLayout line = (LinearLayout)getLayoutInflater().inflate(R.layout.finish_order_email_list_item, ll_emailList, false);
                    TextView text = line.findViewById(R.id.emailText);
                    ImageView delete = line.findViewById(R.id.emailDelete);
                    text.setText(email);
                    // The lambda captures this row and this exact string, so deleting it removes
                    // only its own row and list entry.
                    delete.setOnClickListener((v) -> {
                        ll_emailList.removeView(line);
                        confirmationEmails.remove(email);
                    });
                    ll_emailList.addView(line);
                    // Clearing the input fires the watcher below, which empties the suggestions
                    // because the text is now empty.
                    et_emailInput.setText("");
                } else {
                    //Show warning
                    Toast.makeText(this, getResources().getString(R.string.duplicatedEmail), Toast.LENGTH_SHORT).show();
                }
            } else {
                //Show warning
                Toast.makeText(this, getResources().getString(R.string.invalidEmail), Toast.LENGTH_SHORT).show();
            }
        });

        rv_emailOptions.setLayoutManager(new LinearLayoutManager(this));
        rv_emailOptions.setItemAnimator(new DefaultItemAnimator());
        rv_emailOptions.setAdapter(emailAdapter);

        et_emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailOptionsFiltered.clear();
                if(s.length() > 0) {
                    for (String email : emailOptions) {
                        if (email.toLowerCase().contains(s.toString().toLowerCase()) && !confirmationEmails.contains(email)) {
                            emailOptionsFiltered.add(email);
                        }
                    }
                }
                emailAdapter.notifyDataSetChanged();
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the write-storage request is handled; other codes fall through to the superclass
        // call above.
        switch (requestCode) {
            case PERMISSION_WRITE_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted, open the signature layout
                    signatureLayout.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    // Permission denied, offer to change it in the settings
                    askForChangingPermission();
                }
                return;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_finish_order, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // mutate() gives this menu its own drawable state, so the tint does not spread to other
        // users of the same icon resource.
        Drawable summaryIcon = (Drawable) menu.findItem(R.id.action_summary).getIcon();
        if (summaryIcon != null) {
            summaryIcon.mutate();
            summaryIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        Drawable finishIcon = (Drawable) menu.findItem(R.id.action_finish).getIcon();
        if (finishIcon != null) {
            finishIcon.mutate();
            finishIcon.setColorFilter(getResources().getColor(
                    (signImagePath == null || signImagePath.length() <= 0 || fldName.getText().toString().length() <= 0) ? R.color.light_gray : R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        // Sets the finish action from signature and name alone, but validateButtons runs right
        // after and overwrites it. Its rule, which also enables groups needing no signature, is
        // the one that holds.
        menu.findItem(R.id.action_finish).setEnabled((signImagePath != null && signImagePath.length() > 0 && fldName.getText().toString().length() > 0));
        validateButtons();

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar back arrow behaves like the system back button.
            super.onBackPressed();
        } else if (item.getItemId() == R.id.action_summary) {
            // The statement screen gets the receiver fields only when they are filled in, plus a
            // flag that it is showing a group.
            Intent intent = new Intent(this, ProcessStatementActivity.class);

            //Send the receiver fields to the next activity if they are filled in
            if (fldName.getText() != null && fldName.getText().length() > 0)
                intent.putExtra("receiverName", fldName.getText().toString());

            if (fldId.getText() != null && fldId.getText().length() > 0)
                intent.putExtra("receiverId", fldId.getText().toString());
            intent.putExtra("orderGroup", true);

            startActivity(intent);
        } else if (item.getItemId() == R.id.action_finish) {
            // Ignores further taps while a chain is running, so the same order is not sent twice
            // in parallel.
            if (delivering) {
                return true;
            }
            // With the switch on but no address added, delivery does not start and only a warning
            // is shown.
            if(s_emailConfirmation.isChecked() && confirmationEmails.size() == 0){
                //We throw a warning asking for mandatory email
                Toast.makeText(this, getResources().getString(R.string.mandatory_email_warning), Toast.LENGTH_SHORT).show();

            } else {
                delivering = true;
                deliverOrder();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Delivers the group one order at a time: always sends the order at index 0, and only after
     * its success (and the end of its mail request, when one is made) removes it and calls itself
     * again for the next one. Removing before recursing is what moves the chain forward; without it
     * the same order would be sent again. A delivery error ends the chain, and the orders not yet delivered stay
     * in the list.
     */
    public void deliverOrder() {
        //Show progress view
        progress.setVisibility(View.VISIBLE);

        //Get the transport order and its location
        TransportOrder transportOrder = transportOrders.get(0);
        // Null when setupLocations found no delivery port for this order; 0 is then sent as the
        // port oid.
        OrderPort orderPort = ports.get(transportOrder.getTransportOrderIdentifier().getTransportOrderOid());

        PutDeliverTransportOrderRequest deliverRequest;
        // The same name, ID, signature path and location go with every order of the group; only
        // the order and its port change.
        RequestManager.Companion.getInstance().addToRequestQueue(deliverRequest = new PutDeliverTransportOrderRequest(transportOrder,
                updatedLocation,
                fldName.getText().toString(),
                fldId.getText().toString(),
                signImagePath, orderPort != null? orderPort.getOid(): 0L,
                (Response.Listener<SimpleStatusResponse>) response -> {
                    Log.d(TAG, "Success Response: " + response.toString());
                    // Marks the order as delivered on the shared TransportOrder object before any
                    // mail is sent.
                    transportOrder.setDeliveryExecuted(true);
                    transportOrder.setDeliveryExecutedSuccess(true);
                    //Propagate the email confirmation notification
                    if(s_emailConfirmation.isChecked() && confirmationEmails.size() > 0) {
                        DeliveryConfirmationMailNotificationRequest mailRequest;
                        RequestManager.Companion.getInstance().addToRequestQueue(mailRequest = new DeliveryConfirmationMailNotificationRequest(transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                                orderPort != null ? orderPort.getOid() : 0L,
                                confirmationEmails,
                                (Response.Listener<SimpleStatusResponse>) emailResponse -> {
                                    // The order is removed once the mail request has ended. On a
                                    // mail error it is removed as well, since its delivery already
                                    // succeeded.
                                    deliverNextOrder(transportOrder);
                                },
                                error -> deliverNextOrder(transportOrder)));
                    } else {
                        deliverNextOrder(transportOrder);
                    }
                },
                error -> {
                    // Clearing delivering lets the finish action be tapped again. The failed order
                    // is still at index 0, so a retry starts with it.
                    progress.setVisibility(View.GONE);
                    transportOrder.setDeliveryExecuted(true);
                    transportOrder.setDeliveryExecutedSuccess(false);
                    delivering = false;
                }));
    }

    /**
     * Removes the delivered order, then delivers the next one, or closes the screen when the
     * group is done.
     */
    private void deliverNextOrder(TransportOrder transportOrder) {
        // Removing the order from the list is what makes index 0 point to the next order on the
        // following deliverOrder call.
        transportOrders.remove(transportOrder);
        if(transportOrders.size() == 0) {
            progress.setVisibility(View.GONE);
            // RESULT_OK tells the caller the whole group was delivered before the screen closes.
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            deliverOrder();
        }
    }


    /**
     * The sign button needs a non-empty name. The finish action is enabled when no order has
     * delivery confirmation "SIGNATURE", or when a signature is saved and a name is entered. For
     * example, three orders with one needing a signature and nothing signed yet leave it disabled
     * and light gray.
     */
    public void validateButtons() {
        btnSign.setEnabled(fldName.getText().toString().length() > 0);

        // Only update if there is a menu
        if (menu != null) {
            //We check if there is any order that requires a signature
            boolean noSignature = true;
            // The loop does not stop early; any single order requiring a signature is enough to
            // set noSignature to false.
            for(TransportOrder transportOrder: transportOrders){
                if(transportOrder.getOrder().getServiceRequirements().getDeliveryConfirmation().equals("SIGNATURE")){
                    noSignature = false;
                }
            }
            boolean enableActivateButton = noSignature || ((signImagePath != null && signImagePath.length() > 0) && (fldName.getText().toString().length() > 0));
            menu.findItem(R.id.action_finish).setEnabled(enableActivateButton);
            Drawable finishIcon = (Drawable) menu.findItem(R.id.action_finish).getIcon();
            if (finishIcon != null) {
                finishIcon.mutate();
                // The icon is tinted to match the enabled state, so a disabled action looks gray.
                finishIcon.setColorFilter(getResources().getColor(enableActivateButton ? R.color.white : R.color.light_gray), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Scales the pad's drawing cache and writes it as a JPEG at quality 100 into the app's private
     * "imageDir". It then stores the path, shows it in the preview, re-checks the buttons and
     * reveals the email section.
     */
    public void saveSignature() {
        Bitmap bitmap = signatureView.getDrawingCache();

        //Resize the image
        int desiredWidth = 800;
        // The cap is the bitmap's width, at most 800, but it is applied to whichever side is
        // longer. Integer division truncates the other side. For example, 1600x900 becomes
        // 800x450; 600x1200 gets cap 600 and becomes 300x600; a 500x500 square stays 500x500.
        if(bitmap.getWidth() < desiredWidth){
            desiredWidth = bitmap.getWidth();
        }

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int newWidth = desiredWidth;
        int newHeight = desiredWidth;

        if(originalWidth > originalHeight){
            newHeight = newWidth*originalHeight/originalWidth;
        }else if(originalWidth < originalHeight){
            newWidth = newHeight*originalWidth/originalHeight;
        }

        Bitmap resized = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        // createScaledBitmap can hand back the same bitmap when the size is unchanged, so the
        // source is recycled only when a new one was made.
        if(bitmap != resized){
            bitmap.recycle();
            bitmap = resized;
        }


        int min = 1000;
        int max = 10000;

        Random r = new Random();
        // nextInt(9001) + 1000 gives a name number from 1000 to 10000 inclusive.
        int i1 = r.nextInt(max - min + 1) + min;

        String imagePrefix = Integer.toString(i1);

        ContextWrapper cw = new ContextWrapper(getApplicationContext());

        // Private app directory for the signature images
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, imagePrefix + ".jpg");
        // Pick another name while the chosen one is already taken
        while (mypath.exists()) {
            mypath = new File(directory, Integer.toString(r.nextInt(max - min + 1) + min) + ".jpg");
        }

        // The name chosen above is not in use yet, so the signature is written to a new file.
        if (!mypath.exists()) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mypath);

                // Use the compress method on the BitMap object to write image to the OutputStream
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                fos.flush();
                fos.close();

                Log.e(TAG, "PATH: " + mypath.toString());

                // Assigned only after the file is fully written, so a failed write leaves the
                // previous path in place.
                signImagePath = mypath.toString();

                // Loaded as a file URI so Glide reads the just-written JPEG from disk.
                Glide.with(this).load("file:///" + signImagePath).into(image);
                validateButtons();

                ll_EmailsLayout.setVisibility(View.VISIBLE);

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "The signature could not be saved", Toast.LENGTH_LONG).show();
            }
        }

        bitmap.recycle();

        // The pad is hidden whether or not saving succeeded.
        signatureLayout.setVisibility(View.GONE);
    }

    public void askForChangingPermission() {
        // The snackbar's action leads to openChangePermission, the way back after the write
        // permission was denied.
        Snackbar snackbar = Snackbar.make(btnSign, "Alystra doesn't have permission to save data", Snackbar.LENGTH_LONG)
                .setAction("Change Permission", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openChangePermission();
                    }
                });
        snackbar.show();

    }

    /**
     * Opens this app's system details page, where the user can grant the storage permission by
     * hand.
     */
    public void openChangePermission() {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        final Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (signImagePath != null) {
            // Only a saved path is stored; onRestoreInstanceState then reads null when there was
            // none.
            outState.putString("signImagePath", signImagePath);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restores the preview and the email section for a signature made before recreation; with
        // no path, the preview is hidden.
        signImagePath = savedInstanceState.getString("signImagePath");
        if (signImagePath != null) {
            image.setVisibility(View.VISIBLE);
            Glide.with(this).load("file:///" + signImagePath).into(image);
            ll_EmailsLayout.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /**
     * Suggestion list backed by emailOptionsFiltered. The input's TextWatcher refreshes it with
     * notifyDataSetChanged after each change.
     */
    class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt;

            public ViewHolder(@NonNull View v) {
                super(v);
                // The root of quantity_spinner_item is cast to a TextView, so that layout's root
                // must be a TextView.
                txt = (TextView) v;
            }
        }

        public EmailAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.quantity_spinner_item, parent, false);

            final ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.txt.setText(emailOptionsFiltered.get(position).toString());
            // The click handler reads the filtered list at the position bound here, when the user
            // taps.
            holder.txt.setOnClickListener(v -> selectEmail(emailOptionsFiltered.get(position)));
        }

        @Override
        public int getItemCount() {
            return emailOptionsFiltered.size();
        }

        @Override
        public int getItemViewType(final int position) {
            // Each position gets its own view type, so RecyclerView does not reuse a holder
            // between different rows.
            return position;
        }

        /**
         * setText fires the input's watcher, which refills the list with the chosen address
         * because it matches and is not yet added. The clear that follows empties it again, so no
         * suggestions remain after a pick.
         */
        private void selectEmail(String email){
            et_emailInput.setText(email);
            emailOptionsFiltered.clear();
            notifyDataSetChanged();
        }
    }

}
