/*
 * Lets the user attach one image or PDF to the transport order passed in the launching intent, and
 * upload it with a document type, an identity, a date and a description. A photo comes from the
 * gallery or camera picker through the ImagePickerCallback methods, and a PDF comes from a content
 * chooser whose result arrives in onActivityResult. Each path stores the selected path and name
 * and sets the imageSelected/fileSelected pair, then updateUIAfterFileSelected enables submit and
 * shows the matching preview. Submit shows a progress overlay, encodes the chosen content as a
 * string, and sendDocument queues one AddDocumentRequest built from the form fields and the order
 * identifiers. Success finishes the screen a second later; failure only hides the overlay.
 */
package com.quanoria.alystra.cr.views.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.assent.Assent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.models.DocumentType;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.utils.ViewUtil;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.AddDocumentRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.Calendar;
import java.util.List;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.quanoria.alystra.cr.utils.Utils.encodeBitmap;
import static com.quanoria.alystra.cr.utils.Utils.getDateAndTimeFromMiliSecondsByFormat;
import static com.quanoria.alystra.cr.utils.Utils.getEncodedfile;
import static com.quanoria.alystra.cr.utils.Utils.getFileName;
import static com.quanoria.alystra.cr.utils.Utils.isPermissionBlocked;
import static com.quanoria.alystra.cr.utils.Utils.isPermissionGranted;
import static com.quanoria.alystra.cr.utils.Utils.setPermission;
import static com.quanoria.alystra.cr.utils.Utils.updateDefaultLanguage;

/**
 * Implements ImagePickerCallback so that both the gallery and the camera pickers deliver their
 * chosen images to onImagesChosen.
 */
public class AddDocumentActivity extends AppCompatActivity implements ImagePickerCallback {

    private static final String TAG = "PhotoDocuments";
    /**
     * Request code for the PDF chooser; onActivityResult compares against it to tell that result
     * apart from the two picker request codes.
     */
    private static final int SELECT_PDF_CODE = 2345;

    /**
     * Read from the intent extra in onCreate, and the screen closes at once if it is missing, so
     * later methods can use it without a null check.
     */
    TransportOrder transportOrder;
    /**
     * Loaded in onCreate; its document type list feeds the spinner and is indexed again by spinner
     * position when sending, so both reads must see the same list.
     */
    MobileAppConfiguration mobileAppConfiguration;
    /**
     * For images, the original file path, which Glide reloads on submit; for a PDF, the path part
     * of the returned content URI.
     */
    private String selectedFilePath = null;
    private Bitmap selectedBitmap = null;
    private String selectedFileName = null;
    /**
     * Set only by a PDF selection; submit encodes from it when imageSelected is false.
     */
    private Uri selectedFileUri = null;
    /**
     * imageSelected and fileSelected are set as an exclusive pair by each selection path; their OR
     * enables submit, and they choose the format string sent.
     */
    private boolean imageSelected = false;
    private boolean fileSelected = false;
    /**
     * Stays null until the date dialog returns; while null, sendDocument uses the current
     * timestamp as the document date.
     */
    private Calendar selectedDate = null;

    @BindView(R.id.addDocument_s_documentType)
    Spinner addDocument_s_documentType;
    @BindView(R.id.addDocument_et_identity)
    EditText addDocument_et_identity;
    @BindView(R.id.addDocument_ll_dateTime)
    LinearLayout addDocument_ll_dateTime;
    @BindView(R.id.addDocument_tv_dateTimeText)
    TextView addDocument_tv_dateTimeText;
    @BindView(R.id.addDocument_tv_relation)
    TextView addDocument_tv_relation;
    @BindView(R.id.addDocument_et_description)
    EditText addDocument_et_description;
    @BindView(R.id.addDocument_iv_takePhoto)
    ImageView addDocument_iv_takePhoto;
    @BindView(R.id.addDocument_iv_selectImage)
    ImageView addDocument_iv_selectImage;
    @BindView(R.id.addDocument_iv_attachFile)
    ImageView addDocument_iv_attachFile;
    @BindView(R.id.addDocument_iv_imagePreview)
    ImageView addDocument_iv_imagePreview;
    @BindView(R.id.addDocument_tv_filePreview)
    TextView addDocument_tv_filePreview;
    @BindView(R.id.addDocument_b_submit)
    Button addDocument_b_submit;
    @BindView(R.id.addDocument_ll_progressFade)
    LinearLayout addDocument_ll_progressFade;

    KProgressHUD hud;

    /**
     * Both pickers are kept in fields because onActivityResult must hand the returned data to a
     * picker, and it creates a new one when the field is null.
     */
    ImagePicker imagePicker;
    CameraImagePicker cameraImagePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so any language change it makes is in place when the layout
        // is inflated.
        updateDefaultLanguage(getBaseContext());

        setContentView(R.layout.activity_add_document);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        setTitle(getResources().getString(R.string.addDocument_button));

        // Set statuBar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // Binding views to object
        ButterKnife.bind(this);
        // Bind the Activity.
        Assent.setActivity(this, this);

        // Without a transport order there is nothing to attach the document to, so the activity
        // finishes and returns before any view is filled.
        transportOrder = getIntent().getParcelableExtra("transportOrder");
        if (transportOrder == null) {
            finish();
            return;
        }

        addDocument_tv_relation.setText(String.format(getResources().getString(R.string.addDocument_transportOrderNumber), transportOrder.getTransportOrderIdentifier().getTransportOrderNumber()));

        JsonPersistentController jsonPersistentController = new JsonPersistentController();
        mobileAppConfiguration = jsonPersistentController.getMobileAppConfiguration(this);

        // Must come after the configuration is loaded, since the adapter is built from its
        // document types.
        setupDocumentTypeSpinner();

        // Both selection flags are still false here, so submit starts disabled and both previews
        // start hidden.
        updateUIAfterFileSelected();

        // Shows the current time as the default document date; selectedDate stays null until the
        // user picks one.
        addDocument_tv_dateTimeText.setText(getDateAndTimeFromMiliSecondsByFormat(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));

        // Filters the identity field as it is typed, so only letters, digits and the characters in
        // signs remain.
        addDocument_et_identity.addTextChangedListener(new TextWatcher() {
            private final String signs = ".-_ ";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks only when text was added or replaced by at least as much (before <=
                // count). The setText below re-enters this watcher with before greater than count,
                // so the removal is not checked again.
                if (s.length() > 0 && before <= count) {
                    char c = s.charAt(start);
                    boolean contain = Character.isLetterOrDigit(c) || (signs.contains("" + c));
                    if (!contain) { // Only letters, digits and the allowed signs are kept
                        // Rebuilds the text without the character at start and puts the cursor
                        // where it was. Example: typing '#' after "AB" gives s = "AB#" with start
                        // = 2; '#' fails the check, so the text becomes "AB" and the cursor goes
                        // to 2.
                        addDocument_et_identity.setText(s.subSequence(0, start).toString() + s.subSequence(start + 1, s.length()));
                        addDocument_et_identity.setSelection(start);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Uses the configuration's document type list as it is and preselects index 0; sendDocument
     * maps the selected position back into the same list.
     */
    private void setupDocumentTypeSpinner() {
        ArrayAdapter<DocumentType> documentTypeArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, mobileAppConfiguration.getBasicData().getDocumentTypes());
        addDocument_s_documentType.setAdapter(documentTypeArrayAdapter);
        addDocument_s_documentType.setSelection(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Sends the toolbar back arrow through onBackPressed so it gets the same confirmation
        // dialog.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When dataEntered reports input, the base back handling runs only after the user confirms
        // with Yes; No just closes the dialog.
        if (dataEntered()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(getResources().getString(R.string.back_out_warning));
            alert.setPositiveButton(R.string.yes, (dialog, whichButton) -> super.onBackPressed());
            alert.setNegativeButton(R.string.no, (dialog, whichButton) -> dialog.dismiss());
            alert.show();
        } else {
            super.onBackPressed();
        }
    }

    private boolean dataEntered() {
        return true;
    }

    /**
     * Gallery button. It opens the picker directly when storage permission is granted, shows a
     * snackbar when the permission is blocked, and otherwise goes through the runtime request in
     * askPickPhotoPermission.
     */
    @OnClick(R.id.addDocument_iv_selectImage)
    public void pickPhoto() {
        if (isPermissionGranted(this, this, WRITE_EXTERNAL_STORAGE)) {
            pickPhotoPostPermission();
        } else {
            if (isPermissionBlocked(this, this, WRITE_EXTERNAL_STORAGE)) {
                Log.d(TAG, "Native: Location permission Blocked");
                ViewUtil.showSnakBarPermission(this, (View) addDocument_iv_selectImage.getParent(),
                        getString(R.string.storage_permission_blocked), 4);
            } else {
                askPickPhotoPermission();
            }
        }
    }

    /**
     * Camera button. It follows the same three-way permission flow as pickPhoto, for the camera
     * permission and the camera picker.
     */
    @OnClick(R.id.addDocument_iv_takePhoto)
    public void takePhoto() {
        if (isPermissionGranted(this, this, CAMERA)) {
            Log.d(TAG, "Native: Camera permission Granted");
            takePhotoPostPermission();
        } else {
            if (isPermissionBlocked(this, this, CAMERA)) {
                Log.d(TAG, "Native: Camera permission Blocked");
                ViewUtil.showSnakBarPermission(this, (View) addDocument_iv_takePhoto.getParent(),
                        getString(R.string.camera_permission_blocked), 4);
            } else {
                askTakePhotoPermission();
            }
        }
    }

    /**
     * Opens a system chooser for a single PDF, whose result returns to onActivityResult under
     * SELECT_PDF_CODE. If no app can handle the intent, a toast is shown instead.
     */
    @OnClick(R.id.addDocument_iv_attachFile)
    public void selectPdf() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.setFlags(4194304);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select Your .pdf File"), SELECT_PDF_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please Install a File Manager", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a new gallery picker on each call and keeps it in imagePicker so onActivityResult
     * can pass it the returned data; a failure to start is only printed.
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
     * Camera counterpart of pickPhotoPostPermission, keeping the picker in cameraImagePicker for
     * onActivityResult.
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
     * Records the chosen image's path and display name, previews the file with Glide, and switches
     * the selection to image mode by clearing fileSelected.
     */
    public void updatePhoto(ChosenImage chosenImage) {

        selectedFilePath = chosenImage.getOriginalPath();
        selectedFileName = chosenImage.getDisplayName();
        Log.e(TAG, "PATH: " + selectedFilePath);

        addDocument_iv_imagePreview.setVisibility(View.VISIBLE);

        Glide.with(this)
                .load(selectedFilePath)
                .into(addDocument_iv_imagePreview);

        // Half a second later, if the preview then holds a BitmapDrawable, its bitmap is stored in
        // selectedBitmap; otherwise the field keeps its previous value.
        addDocument_iv_imagePreview.postDelayed(() -> {
            if (addDocument_iv_imagePreview.getDrawable() instanceof BitmapDrawable) {
                selectedBitmap = ((BitmapDrawable) addDocument_iv_imagePreview.getDrawable()).getBitmap();
            }
        }, 500);

        imageSelected = true;
        fileSelected = false;

        updateUIAfterFileSelected();
    }

    /**
     * Derives the screen from the selection flags. Submit is enabled and activated when either
     * flag is set, the image preview shows only for images, and the file name text shows only for
     * PDFs. Example: after a PDF pick, imageSelected is false and fileSelected is true, so submit
     * is enabled, the image view is gone and the file name is shown.
     */
    private void updateUIAfterFileSelected() {
        addDocument_b_submit.setEnabled(imageSelected || fileSelected);
        addDocument_b_submit.setActivated(imageSelected || fileSelected);

        addDocument_iv_imagePreview.setVisibility(imageSelected ? View.VISIBLE : View.GONE);
        addDocument_tv_filePreview.setVisibility(fileSelected ? View.VISIBLE : View.GONE);

        addDocument_tv_filePreview.setText(selectedFileName == null ? "" : selectedFileName);
    }

    /**
     * Calls setPermission, then requests storage permission at runtime and opens the gallery
     * picker only if it is granted; a refusal is logged and nothing opens.
     */
    public void askPickPhotoPermission() {
        // First we check if the permission has been granted
        if (!Assent.isPermissionGranted(WRITE_EXTERNAL_STORAGE)) {
            setPermission(this, WRITE_EXTERNAL_STORAGE);
            Assent.requestPermissions(result -> {
                if (result.allPermissionsGranted()) {
                    // Permission granted!
                    Log.d(TAG, "Permission granted");
                    pickPhotoPostPermission();
                } else {
                    // Permission not granted
                    Log.d(TAG, "Permission not granted");
                }
            }, 69, WRITE_EXTERNAL_STORAGE);
        } else {
            Log.d(TAG, "Permission already granted");
            pickPhotoPostPermission();
        }
    }

    /**
     * Camera counterpart of askPickPhotoPermission: it opens the camera picker only after the
     * camera permission is granted.
     */
    public void askTakePhotoPermission() {
        // First we check if the permission has been granted
        if (!Assent.isPermissionGranted(CAMERA)) {
            setPermission(this, CAMERA);
            Assent.requestPermissions(result -> {
                if (result.allPermissionsGranted()) {
                    // Permission granted!
                    Log.d(TAG, "Permission granted");
                    takePhotoPostPermission();
                } else {
                    // Permission not granted
                    Log.d(TAG, "Permission not granted");
                }
            }, 70, CAMERA);
        } else {
            Log.d(TAG, "Permission already granted");
            takePhotoPostPermission();
        }
    }

    /**
     * Uses only the first chosen image; an empty list changes nothing.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        if (list.size() > 0) {
            updatePhoto(list.get(0));
        }
    }

    @Override
    public void onError(String s) {

    }

    /**
     * Routes results by request code. The two picker codes go to the matching picker, which is
     * recreated with this callback if the field is null, and its submit ends in onImagesChosen.
     * The PDF code stores the returned URI, its path and its file name, then switches to file
     * mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Picker.PICK_IMAGE_DEVICE:
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(data);
                break;
            case Picker.PICK_IMAGE_CAMERA:
                if (cameraImagePicker == null) {
                    cameraImagePicker = new CameraImagePicker(this);
                    cameraImagePicker.setImagePickerCallback(this);
                }
                cameraImagePicker.submit(data);
                break;
            case SELECT_PDF_CODE:
                // A null result intent leaves the previous selection and the UI unchanged.
                if (data != null) {
                    selectedFileUri = data.getData();
                    selectedFilePath = selectedFileUri.getPath();
                    selectedFileName = getFileName(selectedFileUri, this);

                    imageSelected = false;
                    fileSelected = true;

                    updateUIAfterFileSelected();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The button is enabled only while a selection flag is set, so the else branch below handles
     * the PDF case.
     */
    @OnClick(R.id.addDocument_b_submit)
    public void submit() {
        // The overlay is hidden by the response or error listener in sendDocument, or when the
        // image cannot be loaded.
        addDocument_ll_progressFade.setVisibility(View.VISIBLE);

        // Images are reloaded from the stored path as a Bitmap and encoded with quality argument
        // 30 before sending. The PDF branch encodes the content at selectedFileUri directly and
        // sends at once.
        if (imageSelected) {
            Glide.with(AddDocumentActivity.this)
                    .asBitmap()
                    .load(selectedFilePath)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            sendDocument(encodeBitmap(bitmap, 30));
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            addDocument_ll_progressFade.setVisibility(View.GONE);
                        }
                    });
        } else {
            sendDocument(getEncodedfile(selectedFileUri, this));
        }

    }

    /**
     * Builds and queues the upload request. The same date pattern is used for the created time and
     * the document time and is also sent as the format field.
     */
    private void sendDocument(String encodedString) {
        long miliSeconds = System.currentTimeMillis();
        String format = "yyyy-MM-dd HH:mm:ss";

        String currentTimeStamp = getDateAndTimeFromMiliSecondsByFormat(miliSeconds, format);

        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String identity = addDocument_et_identity.getText().toString();
        // A blank identity is replaced by the device ANDROID_ID, a space and the current
        // timestamp. Example: "   " has length 3 but trims to length 0, so it is replaced; " AB-1
        // " is sent as "AB-1".
        if (identity.length() < 1 || identity.trim().length() == 0) {
            identity = android_id + " " + currentTimeStamp;
        } else {
            identity = identity.trim();
            if (identity.startsWith(" ")) {
                identity = identity.substring(1);
            }
            if (identity.endsWith(" ")) {
                identity = identity.substring(0, identity.length() - 1);
            }
        }

        // The document type is looked up by the spinner's selected position in the configuration
        // list. The format is "JPG" for images and "PDF" for files, and the document time is
        // selectedDate when it is set, otherwise the current time.
        RequestManager.Companion.getInstance().addToRequestQueue(
                new AddDocumentRequest(
                        0L,
                        selectedFileName,
                        mobileAppConfiguration.getBasicData().getDocumentTypes().get(addDocument_s_documentType.getSelectedItemPosition()).getValue(),
                        identity,
                        imageSelected ? "JPG" : (fileSelected ? "PDF" : "OTHER"),
                        currentTimeStamp,
                        selectedDate == null ? currentTimeStamp : getDateAndTimeFromMiliSecondsByFormat(selectedDate.getTimeInMillis(), format),
                        format,
                        addDocument_et_description.getText() == null ? null : addDocument_et_description.getText().toString(),
                        encodedString,
                        transportOrder.getOrder().getOrderIdentifier().getOid(),
                        transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                        transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
                        0L,
                        response -> {
                            // On success the overlay is hidden and a toast is shown, and the
                            // activity finishes one second later. The delay is posted on a view,
                            // so it runs on the UI thread.
                            addDocument_ll_progressFade.setVisibility(View.GONE);
                            Toast.makeText(this, getResources().getString(R.string.addDocument_done), Toast.LENGTH_SHORT).show();
                            addDocument_ll_dateTime.postDelayed(
                                    this::finish,
                                    1000
                            );
                        },
                        error -> addDocument_ll_progressFade.setVisibility(View.GONE)
                )
        );
    }

    /**
     * Runs a date dialog, then a time dialog, both starting at the current moment. The first sets
     * selectedDate to the picked day; the second sets hour and minute, with seconds at 0.
     */
    @OnClick(R.id.addDocument_ll_dateTime)
    public void showDatePicker() {

        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, year1, monthOfYear, dayOfMonth) -> {
                    // Only year, month and day are set here, so until a time is chosen
                    // selectedDate keeps the current hour, minute and second. The label changes
                    // only in the time callback.
                    selectedDate = Calendar.getInstance();
                    selectedDate.set(year1, monthOfYear, dayOfMonth);

                    TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                            (view1, hourOfDay, minute) -> {
                                // Seconds are forced to 0, so picking 14:05 makes the label end in
                                // "14:05:00".
                                selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE), hourOfDay, minute, 0);
                                addDocument_tv_dateTimeText.setText(getDateAndTimeFromMiliSecondsByFormat(selectedDate.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
                            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
                    timePickerDialog.show();
                }, year, month, day);
        datePickerDialog.show();
    }
}
