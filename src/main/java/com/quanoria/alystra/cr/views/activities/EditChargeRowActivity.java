/*
 * Lets a user create, edit, duplicate or delete one charge row of a transport order, and
 * optionally attach one photo or PDF to it. onCreate reads the order and an edit mode ("new" or
 * "update") from the launching intent. fillData then fills each form section, either from the
 * existing charge with its spinners locked, or from articles grouped by article group for a new
 * row. The mode becomes "duplicate" after the duplicate dialog, and updateClick, checkInput,
 * addDocument and the menu all branch on it. Saving posts one UpdateTransportChargeRequest holding
 * a create or update row, and only after it succeeds is the chosen document uploaded; deleting
 * posts a request holding one delete row.
 */
package com.quanoria.alystra.cr.views.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.assent.Assent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.bumptech.glide.Glide;
import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.models.Article;
import com.quanoria.alystra.cr.models.ChargeRefType;
import com.quanoria.alystra.cr.models.TransportCharge;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.utils.CPreferenceManager;
import com.quanoria.alystra.cr.utils.DecimalDigitsInputFilter;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.utils.ViewUtil;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.bodies.UpdateTransportChargeBody;
import com.quanoria.alystra.cr.volley.requests.AddDocumentRequest;
import com.quanoria.alystra.cr.volley.requests.UpdateTransportChargeRequest;
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse;
import com.google.common.collect.Range;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import fr.ganfra.materialspinner.MaterialSpinner;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.validator.routines.checkdigit.LuhnCheckDigit;

/**
 * Receives results from both the gallery ImagePicker and the CameraImagePicker through the
 * ImagePickerCallback methods near the end of the class.
 */
public class EditChargeRowActivity extends AppCompatActivity implements ImagePickerCallback {

    private final static String TAG = "editChargeActivity";

    /**
     * Options menu kept from onCreateOptionsMenu so setupButtons can change item visibility later;
     * null until the menu has been created.
     */
    private Menu menu;
    /**
     * Order the charge belongs to; its order and transport order identifiers go into every save,
     * delete and document request.
     */
    private TransportOrder transportOrder;
    /**
     * Charge being edited or duplicated; null in "new" mode, which most fill methods check
     * together with the mode.
     */
    private TransportCharge transportCharge;
    /**
     * Edit mode from the intent, "new" or "update", later set to "duplicate" by duplicateClick;
     * compared with equals throughout the class.
     */
    private String chargeEditType;
    /**
     * Article picked in the article spinner in "new" mode; it supplies the article code and group
     * for the created row.
     */
    private Article selectedArticle = null;

    private JsonPersistentController jsonPersistentController;
    private MobileAppConfiguration mobileAppConfiguration;

    /**
     * Articles by article group, built only in "new" mode by setupArticleMap; the article spinner
     * lists each group in the same order as its list here, which the spinner listener relies on.
     */
    private Map<String, List<Article>> articleMap;
    /**
     * Reference type name mapped to its format mask, a regular expression that checkInput matches
     * the reference value against.
     */
    private Map<String, String> refTypeMap;

    /**
     * Range validator, created once and refilled by setupValidataion whenever the article changes.
     */
    AwesomeValidation mAwesomeValidation = null;

    @BindView(R.id.editCharge_ms_articleGroupSpinner) MaterialSpinner articleGroupSpinner;
    @BindView(R.id.editCharge_ms_articleSpinner) MaterialSpinner articleSpinner;
    @BindView(R.id.editCharge_et_specification) TextView specification;
    @BindView(R.id.editCharge_ll_quantityLayout) LinearLayout quantityLayout;
    @BindView(R.id.editCharge_et_quantity) EditText quantity;
    @BindView(R.id.editCharge_tv_quantityUnit) TextView quantityUnit;
    @BindView(R.id.editCharge_ll_matrixLayout) LinearLayout matrixLayout;
    @BindView(R.id.editCharge_iv_removeXValue) ImageView removeXValue;
    @BindView(R.id.editCharge_et_xValue) EditText xValue;
    @BindView(R.id.editCharge_tv_xUnit) TextView xUnit;
    @BindView(R.id.editCharge_iv_removeYValue) ImageView removeYValue;
    @BindView(R.id.editCharge_et_yValue) EditText yValue;
    @BindView(R.id.editCharge_tv_yUnit) TextView yUnit;
    @BindView(R.id.editCharge_ll_referencesLayout) LinearLayout referencesLayout;
    @BindView(R.id.editCharge_ms_referenceTypeSpinner) MaterialSpinner referenceTypeSpinner;
    @BindView(R.id.editCharge_et_referenceValue) EditText referenceValue;
    @BindView(R.id.editCharge_iv_removeQuantity) ImageView removeQuantity;
    @BindView(R.id.editCharge_ll_freeTextsLayout) LinearLayout freeTextsLayout;
    @BindView(R.id.editCharge_et_freeText1) EditText freeText1;
    @BindView(R.id.editCharge_et_freeText2) EditText freeText2;
    @BindView(R.id.editCharge_et_freeText3) EditText freeText3;
    @BindView(R.id.editCharge_et_freeText4) EditText freeText4;
    @BindView(R.id.editCharge_ll_referencesFolder) LinearLayout referencesFolder;
    @BindView(R.id.editCharge_ll_freeTextsFolder) LinearLayout freeTextsFolder;
    @BindView(R.id.editCharge_ll_referencesOuter) LinearLayout referencesOuter;
    @BindView(R.id.editCharge_ll_referencesList) LinearLayout referencesList;
    @BindView(R.id.editCharge_ll_freeTextsOuter) LinearLayout freeTextsOuter;
    @BindView(R.id.editCharge_ll_documentsFolder) LinearLayout documentsFolder;
    @BindView(R.id.editCharge_et_description) EditText editCharge_et_description;
    @BindView(R.id.editCharge_et_identity) EditText editCharge_et_identity;
    @BindView(R.id.editCharge_ll_documentsLayout) LinearLayout documentsLayout;
    @BindView(R.id.editCharge_ll_selectImage) LinearLayout editCharge_ll_selectImage;
    @BindView(R.id.editCharge_ll_takePhoto) LinearLayout editCharge_ll_takePhoto;
    @BindView(R.id.editCharge_iv_imagePreview) ImageView editCharge_iv_imagePreview;
    @BindView(R.id.editCharge_tv_filePreview) TextView editCharge_tv_filePreview;
    @BindView(R.id.editCharge_tv_documentOverwriteWarning) TextView editCharge_tv_documentOverwriteWarning;
    @BindView(R.id.editCharge_ll_documentsOuter) LinearLayout documentsOuter;
    @BindView(R.id.editCharge_s_documentType) Spinner editCharge_s_documentType;

    @BindView(R.id.editCharge_pb_progress) ProgressBar editCharge_pb_progress;

    /**
     * Path and display name of the chosen image or PDF; the name is shown in the preview and sent
     * with the document upload.
     */
    private String selectedFilePath = null, selectedFileName = null;
    /**
     * Request code for the PDF chooser, matched in onActivityResult.
     */
    private static final int SELECT_PDF_CODE = 2345;
    /**
     * Content URI of the chosen PDF, read by Utils.getEncodedfile when uploading.
     */
    private Uri selectedFileUri = null;
    /**
     * Exclusive flags telling whether an image or a PDF was chosen last; either one being true
     * makes a successful save go on to addDocument.
     */
    private boolean imageSelected = false, fileSelected = false;
    /**
     * Gallery picker kept so onActivityResult can hand it the returned intent.
     */
    ImagePicker imagePicker;

    /**
     * Camera picker kept so onActivityResult can hand it the returned intent; rebuilt there when
     * it is null.
     */
    CameraImagePicker cameraImagePicker;

    /**
     * Camera output path returned by pickImage, saved across recreation so the camera result can
     * still be resubmitted.
     */
    private String cameraPickerPath = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so onActivityResult can rebuild the camera picker after
        // the screen was recreated.
        if (savedInstanceState != null) {
            cameraPickerPath = savedInstanceState.getString("picker_path");
        }
        // Runs before setContentView, so the layout is inflated after the language update.
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_edit_charge_row);

        final Toolbar toolbar = findViewById(R.id.editChargeRowToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // Binding must follow setContentView, and every fill method below depends on the bound
        // views.
        ButterKnife.bind(this);

        jsonPersistentController = new JsonPersistentController();
        mobileAppConfiguration = jsonPersistentController.getMobileAppConfiguration(EditChargeRowActivity.this);

        // Needs mobileAppConfiguration, loaded on the line above.
        setupRefTypeMap();

        Intent intent = getIntent();
        transportOrder = intent.getParcelableExtra("transportOrder");
        chargeEditType = intent.getStringExtra("chargeEditType");

        // Both "new" and later "duplicate" use the new-charge title; only "update" gets the edit
        // title.
        setTitle(getString(chargeEditType.equals("update") ? R.string.editChargeTitle : R.string.editChargeTitleNew));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = this.getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // Any mode other than "new" is treated as editing an existing charge read from the intent.
        // Validation is set with no article, so quantity keeps the default range of 0 to 10000, or
        // the matrix fields get their own range.
        if (!chargeEditType.equals("new")) {
            transportCharge = intent.getParcelableExtra("transportCharge");
            fillData();
            setupValidataion(null);
        } else {
            // The article map must exist before fillData, since setArticleGroup builds the group
            // spinner from its keys; updateSelectedArticle(null) first puts the form into its
            // no-article state and sets the quantity validation.
            setupArticleMap();
            updateSelectedArticle(null);
            fillData();
        }

        // Quantity gets this filter on top of the two-decimal text watcher that setQuantity
        // attaches.
        quantity.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(7,2)});


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the camera output path so a recreated screen can still receive the photo.
        outState.putString("picker_path", cameraPickerPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_charge_edit, menu);
        // Kept for setupButtons, which changes item visibility after the duplicate dialog.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        // mutate gives each item its own drawable state, so tinting it white does not tint other
        // users of the same icon resource.
        Drawable iconChargeUpdate = menu.findItem(R.id.action_charge_update).getIcon();
        if (iconChargeUpdate != null) {
            iconChargeUpdate.mutate();
            iconChargeUpdate.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        Drawable iconChargeDelete = menu.findItem(R.id.action_charge_delete).getIcon();
        if (iconChargeDelete != null) {
            iconChargeDelete.mutate();
            iconChargeDelete.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        Drawable iconChargeDuplicate = menu.findItem(R.id.action_charge_duplicate).getIcon();
        if (iconChargeDuplicate != null) {
            iconChargeDuplicate.mutate();
            iconChargeDuplicate.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        // Delete and duplicate only apply to an existing row, so they are shown only in "update"
        // mode.
        menu.findItem(R.id.action_charge_delete).setVisible(chargeEditType.equals("update"));
        menu.findItem(R.id.action_charge_duplicate).setVisible(chargeEditType.equals("update"));

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow behaves like the back button; every branch still falls through to the
        // superclass call.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        } else if (item.getItemId() == R.id.action_charge_update) {
            updateClick();
        } else if (item.getItemId() == R.id.action_charge_delete) {
            deleteClick();
        } else if (item.getItemId() == R.id.action_charge_duplicate) {
            duplicateClick();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the validation rules for the given article, or for none. Quantity bounds come from
     * the article only when they are positive, otherwise 0 and 10000 are kept; an article with
     * minimum 0 and maximum 50 gives the range 0 to 50. Existing price-matrix charges validate the
     * x and y fields against 0 to 10000 instead, and the article bounds then go unused.
     */
    public void setupValidataion(Article article) {

        if (mAwesomeValidation == null) {
            mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        }

        // Clearing first stops earlier rules from stacking up when the article changes.
        mAwesomeValidation.clear();

        double minQ = 0;
        if (article != null && article.getMinimumQuantity() > 0) {
            minQ = article.getMinimumQuantity();
        }

        double maxQ = 10000;
        if (article != null && article.getMaximumQuantity() > 0) {
            maxQ = article.getMaximumQuantity();
        }

        // In "new" mode the quantity field is always validated, also for a price-matrix article,
        // because transportCharge is not consulted in that case.
        if (chargeEditType.equals("new") || transportCharge == null || !transportCharge.getPriceMatrix()) {
            mAwesomeValidation.addValidation(quantity, Range.closed(minQ, maxQ), getString(R.string.editCharge_rangeValidationWarning, minQ, maxQ));
        } else {
            mAwesomeValidation.addValidation(xValue, Range.closed(0f, 10000f), getString(R.string.editCharge_rangeValidationWarning, 0f, 10000f));
            mAwesomeValidation.addValidation(yValue, Range.closed(0f, 10000f), getString(R.string.editCharge_rangeValidationWarning, 0f, 10000f));
        }
    }

    /**
     * Called after the mode becomes "duplicate"; it needs the menu from onCreateOptionsMenu and
     * hides delete and duplicate because the mode is no longer "update".
     */
    private void setupButtons() {
        menu.findItem(R.id.action_charge_delete).setVisible(chargeEditType.equals("update"));
        menu.findItem(R.id.action_charge_duplicate).setVisible(chargeEditType.equals("update"));
    }

    /**
     * Loads all articles from Realm as detached copies and groups them by article group. The group
     * order in the spinner follows the HashMap's key order, so it is not sorted.
     */
    private void setupArticleMap() {
        Realm realm = App.getInstance().getRealm();
        List<Article> articles = realm.copyFromRealm(realm.where(Article.class).findAll());

        articleMap = new HashMap<>();
        for (Article article : articles) {
            if (!articleMap.containsKey(article.getArticleGroup())) {
                articleMap.put(article.getArticleGroup(), new ArrayList<>());
            }
            articleMap.get(article.getArticleGroup()).add(article);
        }
    }

    /**
     * Maps each configured reference type name to its format mask; if two types share a name, the
     * later mask wins.
     */
    private void setupRefTypeMap() {
        refTypeMap = new HashMap<>();
        for (ChargeRefType chargeRefType : mobileAppConfiguration.getBasicData().getChargeRefTypes()) {
            refTypeMap.put(chargeRefType.getName(), chargeRefType.getFormatMask());
        }
    }

    /**
     * Fills the sections in this order. setArticleGroup and setArticle branch on the mode.
     * setReference and setDocuments also set up their spinners for a new row. The others fill only
     * from an existing charge.
     */
    private void fillData() {
        setArticleGroup();
        setArticle();
        setSpecification();
        setQuantity();
        setMatrixValues();
        setReference();
        setFreeTexts();
        setDocuments();
    }

    /**
     * New rows get every group name and a listener that refills the article spinner. Existing rows
     * get a one-item adapter holding the charge's group, selected and disabled so the group can't
     * change.
     */
    private void setArticleGroup() {
        if (chargeEditType.equals("new") || transportCharge == null) {
            List<String> articleGroups = new ArrayList<>(articleMap.keySet());
            articleGroupSpinner.setAdapter(new ArrayAdapter(this, R.layout.quantity_spinner_item, articleGroups));
            articleGroupSpinner.setSelection(0);
            articleGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Listener positions index articleGroups directly; a negative position means
                    // nothing is chosen and empties the article spinner.
                    if (position >= 0) {
                        fillArticlesSpinner(articleGroups.get(position));
                    } else {
                        fillArticlesSpinner(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    fillArticlesSpinner(null);
                }
            });
        } else {
            String articleGroup = transportCharge.getArticleGroup();
            articleGroupSpinner.setAdapter(new ArrayAdapter(this, R.layout.quantity_spinner_item, new String[] {articleGroup}));
            // Index 1 selects the single entry, matching the one-ahead selection index used in
            // setReference and in checkInput, which treats 0 as nothing chosen.
            articleGroupSpinner.setSelection(1);
            articleGroupSpinner.setEnabled(false);
        }
    }

    /**
     * Same pattern as setArticleGroup: a new row starts with an empty article list until a group
     * is chosen, and an existing row shows only its article code, locked.
     */
    private void setArticle() {
        if (chargeEditType.equals("new") || transportCharge == null) {
            fillArticlesSpinner(null);
        } else {
            String article = transportCharge.getArticleCode();
            articleSpinner.setAdapter(new ArrayAdapter(this, R.layout.quantity_spinner_item, new String[] {article}));
            articleSpinner.setSelection(1);
            articleSpinner.setEnabled(false);
        }
    }

    /**
     * Fills the article spinner with the list text of each article in the group; null gives an
     * empty list. The listener maps a position back through
     * articleMap.get(articleGroup).get(position), which works because articleStrings was built in
     * the same order from that same list.
     */
    private void fillArticlesSpinner(String articleGroup) {
        List<String> articleStrings = new ArrayList<>();

        if (articleGroup != null) {
            for (Article article : articleMap.get(articleGroup)) {
                articleStrings.add(article.getListString());
            }
        }

        articleSpinner.setAdapter(new ArrayAdapter(this, R.layout.quantity_spinner_item, articleStrings));
        articleSpinner.setSelection(0);

        // With no articles the listener is removed, so no listener from an earlier group stays
        // attached.
        if (articleStrings.size() > 0) {
            articleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position >= 0) {
                        updateSelectedArticle(articleMap.get(articleGroup).get(position));
                    } else {
                        updateSelectedArticle(null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    updateSelectedArticle(null);
                }
            });
        } else {
            articleSpinner.setOnItemSelectedListener(null);
        }
    }

    private void setSpecification() {
        if (!chargeEditType.equals("new") && transportCharge != null) {
            specification.setText(transportCharge.getSpecification());
        }
    }

    /**
     * For an existing non-matrix charge, shows the quantity and unit and decides whether they can
     * be edited. The field is enabled when the charge allows quantity edits, or when it is a main
     * article that may be edited on mobile. Example: editable false, main article true and mobile
     * edit true give an enabled field with its clear icon. Matrix charges hide the quantity block.
     */
    private void setQuantity() {
        if (!chargeEditType.equals("new") && transportCharge != null) {
            if (!transportCharge.getPriceMatrix()) {
                quantityLayout.setVisibility(View.VISIBLE);
                quantity.setText("" + transportCharge.getQuantity());
                quantityUnit.setText(transportCharge.getQuantityUnit());

                if (!transportCharge.getEditableQuantity() &&
                        (!transportCharge.getMainArticle() || !transportCharge.getEditMainArticleMobile())) {
                    quantity.setEnabled(false);
                    removeQuantity.setVisibility(View.GONE);
                } else {
                    quantity.setEnabled(true);
                    removeQuantity.setVisibility(View.VISIBLE);
                    removeQuantity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            quantity.setText("");
                        }
                    });
                }
            } else {
                quantityLayout.setVisibility(View.GONE);
            }
        }

        // The two-decimal watcher is attached in every mode, including "new".
        limitDecimals(quantity);
    }

    /**
     * Trims the field to two digits after the point while typing. Text that does not parse as a
     * double, such as an empty field or a lone minus sign, throws and is left as it is. For
     * "12.345" the decimals are "345", so 6 - 3 + 2 = 5 characters are kept, giving "12.34". The
     * setText call fires this watcher again, but the text then has two decimals and is left alone.
     */
    private void limitDecimals(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String text = editText.getText().toString();
                    Double.parseDouble(text);
                    // A trailing point, as in "12.", is skipped so the user can go on typing.
                    if (text.contains(".") && !text.endsWith(".")) {
                        String [] splitStr = text.split("\\.");

                        String numDecimalsStr = splitStr[1];
                        if (numDecimalsStr != null && numDecimalsStr.length() > 2) {
                            int sublength = text.length() - numDecimalsStr.length() + 2;
                            text = text.substring(0, sublength);
                            editText.setText(text);
                            // Moves the cursor back to the end, since setText on an EditText
                            // places it at the start.
                            editText.setSelection(editText.getText().length());
                        }
                    }

                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * For an existing price-matrix charge, shows both axis values and their units and wires the
     * clear icons; -1 marks an axis without a value and shows an empty field. Non-matrix charges
     * hide the block, and in "new" mode the block is left to updateSelectedArticle.
     */
    private void setMatrixValues() {
        if (!chargeEditType.equals("new") && transportCharge != null) {
            if (transportCharge.getPriceMatrix()) {
                matrixLayout.setVisibility(View.VISIBLE);

                xValue.setText(transportCharge.getXValue() != -1 ? "" + transportCharge.getXValue() : null);
                limitDecimals(xValue);
                xUnit.setText(transportCharge.getXSort());
                removeXValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        xValue.setText("");
                    }
                });

                yValue.setText(transportCharge.getYValue() != -1 ? "" + transportCharge.getYValue() : null);
                limitDecimals(yValue);
                yUnit.setText(transportCharge.getYSort());
                removeYValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yValue.setText("");
                    }
                });
            } else {
                matrixLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Offers every configured reference type, plus the charge's own type when configuration
     * doesn't list it, so an existing value still shows. The existing type is selected at its list
     * index plus one. The listener enables the value field once a type is chosen, and clears and
     * disables it when none is.
     */
    private void setReference() {
        List<String> referenceTypes = new ArrayList<>();
        for (ChargeRefType chargeRefType : mobileAppConfiguration.getBasicData().getChargeRefTypes()) {
            referenceTypes.add(chargeRefType.getName());
        }

        String existingReferenceTypeString = null;
        if (!chargeEditType.equals("new") && transportCharge != null) {
            existingReferenceTypeString = transportCharge.getReferenceName();
        }

        if (existingReferenceTypeString != null && !referenceTypes.contains(existingReferenceTypeString)) {
            referenceTypes.add(existingReferenceTypeString);
        }

        referenceTypeSpinner.setAdapter(new ArrayAdapter(this, R.layout.quantity_spinner_item, referenceTypes));

        if (existingReferenceTypeString != null) {
            referenceTypeSpinner.setSelection(referenceTypes.indexOf(existingReferenceTypeString) + 1);
        }

        referenceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > -1) {
                    referenceValue.setEnabled(true);
                } else {
                    referenceValue.setText(null);
                    referenceValue.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                referenceValue.setText(null);
                referenceValue.setEnabled(false);
            }
        });

        // The stored value is filled in after the listener has been set.
        if (!chargeEditType.equals("new") && transportCharge != null && transportCharge.getReferenceValue() != null) {
            referenceValue.setText(transportCharge.getReferenceValue());
        }
    }

    private void setFreeTexts() {
        if (!chargeEditType.equals("new") && transportCharge != null) {
            freeText1.setText(transportCharge.getFreeText1());
            freeText2.setText(transportCharge.getFreeText2());
            freeText3.setText(transportCharge.getFreeText3());
            freeText4.setText(transportCharge.getFreeText4());
        }
    }

    /**
     * Shows the document block only when configuration enables document management. The overwrite
     * warning appears only when the charge reports an attached document. updateUIAfterFileSelected
     * hides both previews here, because nothing has been picked yet.
     */
    private void setDocuments() {
        if(mobileAppConfiguration.getGeneralProperties().getDocumentManagementSupport() ){

            documentsOuter.setVisibility(View.VISIBLE);

            editCharge_s_documentType.setAdapter(new ArrayAdapter(this, R.layout.quantity_spinner_item, mobileAppConfiguration.getBasicData().getDocumentTypes()));
            editCharge_s_documentType.setSelection(0);
            editCharge_tv_documentOverwriteWarning.setVisibility(((transportCharge != null && transportCharge.getDocumentAttached()) ? View.VISIBLE : View.GONE));
            updateUIAfterFileSelected();
        }
        else{
            documentsOuter.setVisibility(View.GONE);
        }
    }

    /**
     * Each folder header toggles its section between visible and gone; updateSelectedArticle
     * disables the reference and free-text headers while no article is chosen.
     */
    @OnClick(R.id.editCharge_ll_referencesFolder)
    public void referencesFolderClick() {
        referencesLayout.setVisibility(referencesLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.editCharge_ll_documentsFolder)
    public void documentsFolderClick() {
        documentsLayout.setVisibility(documentsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.editCharge_ll_freeTextsFolder)
    public void freeTextsFolderClick() {
        freeTextsLayout.setVisibility(freeTextsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Validates the form, builds the request body for the current mode and posts it. "new" and
     * "duplicate" send one create row, and "update" sends one update row that carries the charge's
     * debit row id; the other lists stay null. On success the result is set to OK. If a photo or
     * PDF was chosen, the document upload follows and closes the screen; otherwise the screen
     * closes here. On failure the progress bar hides and the form stays open.
     */
    public void updateClick() {

        if(checkInput() ) {

            List<UpdateTransportChargeBody.UpdateChargeRow> updateChargeRows = null;
            List<UpdateTransportChargeBody.CreateChargeRow> createChargeRows = null;
            List<UpdateTransportChargeBody.DeleteChargeRow> deleteChargeRows = null;

            UpdateTransportChargeBody.QuantitySpecification quantitySpecification = null;
            // Left null when the quantity text doesn't parse, as with the empty field of a
            // price-matrix charge, so the row is sent without a quantity.
            try {
                quantitySpecification = new UpdateTransportChargeBody.QuantitySpecification(Double.parseDouble(quantity.getText().toString()), quantityUnit.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            UpdateTransportChargeBody.Reference reference = null;
            // A reference is sent whenever a type is selected, even with an empty value.
            if (referenceTypeSpinner.getSelectedItem() != null) {
                reference = new UpdateTransportChargeBody.Reference((String)referenceTypeSpinner.getSelectedItem(), referenceValue.getText().toString());
            }

            if (chargeEditType.equals("new") || chargeEditType.equals("duplicate")) {
                List<UpdateTransportChargeBody.DebitFreightObject> debitFreightObjects = null;
                // Axis values are copied only for a duplicated matrix charge, so a new row never
                // sends them. Each value goes in under its fixed code, 6 for x and 7 for y, only
                // when it parses; a cleared field is left out rather than sent as zero.
                if (chargeEditType.equals("duplicate") && matrixLayout.getVisibility() == View.VISIBLE) {
                    debitFreightObjects = new ArrayList<>();

                    try {
                        double valueX = Double.parseDouble(xValue.getText().toString());
                        debitFreightObjects.add(new UpdateTransportChargeBody.DebitFreightObject(6, valueX));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    try {
                        double valueY = Double.parseDouble(yValue.getText().toString());
                        debitFreightObjects.add(new UpdateTransportChargeBody.DebitFreightObject(7, valueY));

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                createChargeRows = new ArrayList<>();

                // A new row takes its article from the spinner choice and a duplicate takes it
                // from the source charge, so selectedArticle must be set in "new" mode.
                UpdateTransportChargeBody.ArticleIdentifier articleIdentifier = chargeEditType.equals("new") ?
                        new UpdateTransportChargeBody.ArticleIdentifier(null, selectedArticle.getArticleCode(), selectedArticle.getArticleGroup()) :
                        new UpdateTransportChargeBody.ArticleIdentifier( null, transportCharge.getArticleCode(), transportCharge.getArticleGroup());

                createChargeRows.add(new UpdateTransportChargeBody.CreateChargeRow(articleIdentifier,
                        specification.getText().toString(), quantitySpecification, debitFreightObjects,
                        null, reference, freeText1.getText().toString(),
                        freeText2.getText().toString(), freeText3.getText().toString(), freeText4.getText().toString()));
            } else if (chargeEditType.equals("update")) {
                updateChargeRows = new ArrayList<>();

                List<UpdateTransportChargeBody.DebitFreightObject> debitFreightObjects = null;
                // Same axis handling as for a duplicate: the values that parse are sent whenever
                // the matrix block is shown.
                if (matrixLayout.getVisibility() == View.VISIBLE) {
                    debitFreightObjects = new ArrayList<>();

                    try {
                        double valueX = Double.parseDouble(xValue.getText().toString());
                        debitFreightObjects.add(new UpdateTransportChargeBody.DebitFreightObject(6, valueX));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    try {
                        double valueY = Double.parseDouble(yValue.getText().toString());
                        debitFreightObjects.add(new UpdateTransportChargeBody.DebitFreightObject(7, valueY));

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                updateChargeRows.add(new UpdateTransportChargeBody.UpdateChargeRow(new UpdateTransportChargeBody.ArticleIdentifier(null, transportCharge.getArticleCode(), transportCharge.getArticleGroup()),
                        specification.getText().toString(), quantitySpecification, debitFreightObjects,
                        null, reference, freeText1.getText().toString(),
                        freeText2.getText().toString(), freeText3.getText().toString(),
                        freeText4.getText().toString(), new UpdateTransportChargeBody.DebitRowIdentifier(transportCharge.getDebitRowOid())));
            }

            // On success the progress bar stays visible while addDocument runs; each later path
            // hides it.
            editCharge_pb_progress.setVisibility(View.VISIBLE);
            RequestManager.Companion.getInstance().addToRequestQueue(new UpdateTransportChargeRequest(null,
                    transportOrder.getOrder().getOrderIdentifier().getOid(), transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                    transportOrder.getTransportOrderIdentifier().getOid(), transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                    updateChargeRows, createChargeRows, deleteChargeRows, new Response.Listener<SimpleStatusResponse>() {
                @Override
                public void onResponse(SimpleStatusResponse response) {
                    setResult(RESULT_OK);
                    if (imageSelected || fileSelected) {
                        addDocument();

                    } else {
                        editCharge_pb_progress.setVisibility(View.GONE);
                        finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    editCharge_pb_progress.setVisibility(View.GONE);
                    error.printStackTrace();
                    Log.v("updateZZ", "error = " + error.getMessage());
                }
            }));

        }
    }
    /**
     * Uploads the chosen image or PDF for this charge row (for the order when the row is new, as
     * there is no row to name), then closes the screen whatever the outcome.
     */
    private void addDocument(){

        // One timestamp fills both time fields and, together with the device's ANDROID_ID, serves
        // as the identity when the identity field is empty.
        long miliSeconds = System.currentTimeMillis();
        String pattern = "yyyy-MM-dd HH:mm:ss";
        String currentTimeStamp = Utils.getDateAndTimeFromMiliSecondsByFormat(miliSeconds, pattern);
        String androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The document type is taken from the configuration list at the spinner's position, which
        // lines up because setDocuments built the spinner from that same list. A photo is encoded
        // from its file path and a PDF from its content URI. The debit row id is sent only for an
        // updated row.
        RequestManager.Companion.getInstance().addToRequestQueue(
                new AddDocumentRequest(0L, selectedFileName,
                        mobileAppConfiguration.getBasicData().getDocumentTypes().get(editCharge_s_documentType.getSelectedItemPosition()).getValue(),
                        editCharge_et_identity.getText()!= null && editCharge_et_identity.getText().toString().length() >= 1 ?
                                editCharge_et_identity.getText().toString() :
                                androidId+" "+currentTimeStamp,
                        imageSelected ? "JPG" : fileSelected ? "PDF" : "OTHER",
                        currentTimeStamp,
                        currentTimeStamp,
                        pattern,
                        editCharge_et_description.getText()== null ?
                                null :
                                editCharge_et_description.getText().toString(),
                        imageSelected ? Utils.getEncodedPhoto(selectedFilePath) : Utils.getEncodedfile(selectedFileUri, this),
                        transportOrder.getOrder().getOrderIdentifier().getOid(),
                        transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                        transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
                        transportCharge != null && !chargeEditType.equals("duplicate") ? transportCharge.getDebitRowOid() : null,
                        response -> {
                            editCharge_pb_progress.setVisibility(View.GONE);
                            Toast.makeText(this, getResources().getString(R.string.addDocument_done), Toast.LENGTH_SHORT).show();
                            // Closing is delayed by one second, posted on a view, so the toast
                            // appears while the screen is still open.
                            editCharge_et_description.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000L);
                        }, error -> {
                    // A failed upload still closes the screen; the charge was already saved and
                    // RESULT_OK set.
                    editCharge_pb_progress.setVisibility(View.GONE);
                    finish();
                }));
    }

    /**
     * Asks for confirmation only when the row holds data. It checks in this order: any quantity,
     * or any axis value other than 0 or -1; then a reference with both a name and a value; then
     * any non-empty free text. Each case has its own warning. Example: quantity 0, x -1, y 0, a
     * reference name with an empty value and no free texts deletes at once with no dialog. Does
     * nothing outside "update" mode.
     */
    public void deleteClick() {
        if (chargeEditType.equals("update") && transportCharge != null) {
            if (transportCharge.getQuantity() != 0 || (transportCharge.getXValue() != 0 && transportCharge.getXValue() != -1) || (transportCharge.getYValue() != 0 && transportCharge.getYValue() != -1)) {
                showDeleteRowDialog(getResources().getString(R.string.charge_details_delete_warning_quantity));
            } else if (transportCharge.getReferenceName() != null && transportCharge.getReferenceName().length() > 0 &&
                    transportCharge.getReferenceValue() != null && transportCharge.getReferenceValue().length() > 0) {
                showDeleteRowDialog(getResources().getString(R.string.charge_details_delete_warning_reference));
            } else if ((transportCharge.getFreeText1() != null && transportCharge.getFreeText1().length() > 0) ||
                    (transportCharge.getFreeText2() != null && transportCharge.getFreeText2().length() > 0) ||
                    (transportCharge.getFreeText3() != null && transportCharge.getFreeText3().length() > 0) ||
                    (transportCharge.getFreeText4() != null && transportCharge.getFreeText4().length() > 0)) {
                showDeleteRowDialog(getResources().getString(R.string.charge_details_delete_warning_free_texts));
            } else {
                executeDeleteChargeRow();
            }
        }
    }

    private void showDeleteRowDialog(String question) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditChargeRowActivity.this);
        builder.setMessage(question);
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                executeDeleteChargeRow();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        // Not shown once the activity is finishing, since a dialog needs a live activity window.
        if(!isFinishing())
            dialog.show();
    }

    /**
     * Sends a body holding only one delete row, identified by the charge's debit row id. On
     * success the result is OK and the screen closes; on failure it stays open.
     */
    private void executeDeleteChargeRow() {
        List<UpdateTransportChargeBody.UpdateChargeRow> updateChargeRows = null;
        List<UpdateTransportChargeBody.CreateChargeRow> createChargeRows = null;
        List<UpdateTransportChargeBody.DeleteChargeRow> deleteChargeRows = new ArrayList<>();

        deleteChargeRows.add(new UpdateTransportChargeBody.DeleteChargeRow(new UpdateTransportChargeBody.DebitRowIdentifier(transportCharge.getDebitRowOid())));

        editCharge_pb_progress.setVisibility(View.VISIBLE);
        RequestManager.Companion.getInstance().addToRequestQueue(new UpdateTransportChargeRequest(null,
                transportOrder.getOrder().getOrderIdentifier().getOid(), transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                transportOrder.getTransportOrderIdentifier().getOid(), transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(), updateChargeRows, createChargeRows, deleteChargeRows, new Response.Listener<SimpleStatusResponse>() {
            @Override
            public void onResponse(SimpleStatusResponse response) {
                editCharge_pb_progress.setVisibility(View.GONE);
                setResult(RESULT_OK);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                editCharge_pb_progress.setVisibility(View.GONE);
                error.printStackTrace();
                Log.v("deleteZZ", "error = " + error.getMessage());
            }
        }));
    }

    /**
     * Asks whether to copy quantities, with the last answer stored in preferences checked in
     * advance. Confirming switches the screen to "duplicate" mode in place, so the title, the menu
     * and later updateClick treat the loaded charge as the source for a new row. Cancel leaves the
     * mode unchanged. Nothing is sent until the user saves.
     */
    public void duplicateClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.editChargeDuplicateDialogTitle);
        builder.setMessage(R.string.editChargeDuplicateDialogText);

        final CPreferenceManager pref = new CPreferenceManager(this);
        boolean copyQuantities = pref.getBooleanValue("COPY_QUANTITIES_CHARGE_DUPLICATION");

        LayoutInflater inflater = LayoutInflater.from(this);
        RadioGroup radioGroup = (RadioGroup) inflater.inflate(R.layout.charge_duplication_quantity_copy, null);
        final RadioButton radioYes = radioGroup.findViewById(R.id.radio_yes);
        final RadioButton radioNo = radioGroup.findViewById(R.id.radio_no);
        radioYes.setChecked(copyQuantities);
        radioNo.setChecked(!copyQuantities);
        builder.setView(radioGroup);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The article spinners stay locked, and validation keeps the rules that were set
                // for the source charge.
                chargeEditType = "duplicate";
                setTitle(getString(R.string.editChargeTitleNew));
                setupButtons();

                // The answer is remembered for next time. "No" also empties the quantity and both
                // axis values, which updateClick then leaves out because they no longer parse.
                if (radioYes.isChecked()) {
                    pref.setBooleanValue("COPY_QUANTITIES_CHARGE_DUPLICATION", true);
                } else if (radioNo.isChecked()) {
                    pref.setBooleanValue("COPY_QUANTITIES_CHARGE_DUPLICATION", false);
                    quantity.setText(null);
                    xValue.setText(null);
                    yValue.setText(null);
                }
            }
        });

        builder.show();
    }

    /**
     * Returns true only when the form may be sent. In "new" mode, selection index 0 means no group
     * or no article was chosen, and the check stops with a warning. A selected reference type's
     * mask, when one is known, must match the whole value, so an empty value must match too.
     */
    private boolean checkInput() {
        if (chargeEditType.equals("new")) {
            if (articleGroupSpinner.getSelectedItemPosition() == 0) {
                showWarning(R.string.editChargeSelectArticleGroupHint);
                return false;
            } else if (articleSpinner.getSelectedItemPosition() == 0) {
                showWarning(R.string.editChargeSelectArticleHint);
                return false;
            }
        }

        // validate runs here, so field errors are shown even when a reference check below returns
        // false; its result is returned only after those checks pass.
        boolean awesomValidated = mAwesomeValidation.validate();

        if (referenceTypeSpinner.getSelectedItem() != null) {

            // Null when the type came only from the existing charge and is not configured; the
            // mask check is then skipped.
            String patternString =  refTypeMap.get(referenceTypeSpinner.getSelectedItem());
            String referenceString = referenceValue.getText().toString();

            if (patternString != null && !referenceString.matches(patternString)) {
                showWarning(R.string.editChargeIncorrectReferenceFormat);
                return false;
            }

            // A value made only of digits, optionally with a leading minus, must also pass the
            // Luhn check. For "18", doubling 1 gives 2, and 2 + 8 = 10 is a multiple of ten, so it
            // passes; "17" gives 9 and fails.
            if(referenceString.matches("-?\\d+")){
                LuhnCheckDigit luhnCheckDigit = new LuhnCheckDigit();
                if(!luhnCheckDigit.isValid(referenceString)){
                    showWarning(R.string.editChargeIncorrectReferenceNumber);
                    return false;

                }

            }
        }

        return awesomValidated;
    }

    /**
     * Resolves the string resource and shows it in the same single-button dialog.
     */
    private void showWarning(int textId) {
        showWarning(getText(textId).toString());
    }

    private void showWarning(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(text);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Stores the chosen article, rebuilds validation for it and sets the form to match. With no
     * article, quantity is disabled, the matrix is hidden, and the reference and free-text
     * sections collapse with disabled headers and the uneditable background. With an article, the
     * description and units come from it, and quantity is editable only for an editable non-matrix
     * article. The sections become expandable but start collapsed.
     */
    private void updateSelectedArticle(Article article) {
        selectedArticle = article;

        setupValidataion(article);

        if (selectedArticle == null) {
            specification.setText(null);
            quantity.setEnabled(false);
            quantityUnit.setText(null);
            matrixLayout.setVisibility(View.GONE);

            referencesLayout.setVisibility(View.GONE);
            referencesFolder.setEnabled(false);
            referencesOuter.setBackgroundResource(R.drawable.order_block_item_uneditable);
            int standardPadding = Utils.dipToPixel(15f, this);
            // Padding is set after the background, because a background resource can replace the
            // view's padding.
            referencesOuter.setPadding(standardPadding, standardPadding, standardPadding, standardPadding);

            freeTextsLayout.setVisibility(View.GONE);
            freeTextsFolder.setEnabled(false);
            freeTextsOuter.setBackgroundResource(R.drawable.order_block_item_uneditable);
            freeTextsOuter.setPadding(standardPadding, standardPadding, standardPadding, standardPadding);

        } else {
            specification.setText(selectedArticle.getDescription());
            quantity.setEnabled(selectedArticle.getEditableQuantity() && !selectedArticle.getPriceMatrix());
            quantityUnit.setText(selectedArticle.getQuantityUnit());
            matrixLayout.setVisibility(selectedArticle.getPriceMatrix() ? View.VISIBLE : View.GONE);

            xValue.setEnabled(selectedArticle.getEditableX());
            yValue.setEnabled(selectedArticle.getEditableY());

            xUnit.setText(selectedArticle.getXSort());
            yUnit.setText(selectedArticle.getYSort());

            referencesLayout.setVisibility(View.GONE);
            referencesFolder.setEnabled(true);
            referencesOuter.setBackgroundResource(R.drawable.order_block_item_editable);
            int standardPadding = Utils.dipToPixel(15f, this);
            referencesOuter.setPadding(standardPadding, standardPadding, standardPadding, standardPadding);

            freeTextsLayout.setVisibility(View.GONE);
            freeTextsFolder.setEnabled(true);
            freeTextsOuter.setBackgroundResource(R.drawable.order_block_item_editable);
            freeTextsOuter.setPadding(standardPadding, standardPadding, standardPadding, standardPadding);
        }
    }

    /**
     * Fills the document type spinner from configuration using the spinner_item layout;
     * setDocuments fills the same spinner with a different item layout.
     */
    private void setupDocumentTypeSpinner(){
        editCharge_s_documentType.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, mobileAppConfiguration.getBasicData().getDocumentTypes()));
        editCharge_s_documentType.setSelection(0);
    }

    /**
     * Shows the image preview or the PDF file name, depending on which was picked last; with
     * nothing picked, both stay hidden.
     */
    private void updateUIAfterFileSelected() {
        editCharge_iv_imagePreview.setVisibility(imageSelected ? View.VISIBLE : View.GONE);
        editCharge_tv_filePreview.setVisibility(fileSelected ? View.VISIBLE : View.GONE);

        editCharge_tv_filePreview.setText(selectedFileName == null ? "" : selectedFileName);
    }

    /**
     * A gallery pick needs storage permission. If it is granted, the picker opens at once; if it
     * is blocked, a snackbar is shown; otherwise the permission is requested first.
     */
    @OnClick(R.id.editCharge_ll_selectImage)
    public void pickPhoto() {
        if (Utils.isPermissionGranted(this, this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickPhotoPostPermission();
        } else if (Utils.isPermissionBlocked(EditChargeRowActivity.this, this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Log.d(TAG, "Native: Location permission Blocked");
            ViewUtil.showSnakBarPermission(EditChargeRowActivity.this,
                    ((View) editCharge_ll_selectImage.getParent()),
                    getString(R.string.storage_permission_blocked),
                    4);
        } else {
            askPickPhotoPermission();
        }
    }

    /**
     * Same three-way permission handling as pickPhoto, for the camera permission.
     */
    @OnClick(R.id.editCharge_ll_takePhoto)
    public void takePhoto() {
        if (Utils.isPermissionGranted(this, this, Manifest.permission.CAMERA)) {
            Log.d(TAG, "Native: Camera permission Granted");
            takePhotoPostPermission();
        } else if (Utils.isPermissionBlocked(EditChargeRowActivity.this, this, Manifest.permission.CAMERA)) {
            Log.d(TAG, "Native: Camera permission Blocked");
            ViewUtil.showSnakBarPermission(EditChargeRowActivity.this,
                    ((View) editCharge_ll_takePhoto.getParent()),
                    getString(R.string.camera_permission_blocked),
                    4);
        } else {
            askTakePhotoPermission();
        }
    }

    /**
     * Opens a chooser for one PDF, whose result returns to onActivityResult under SELECT_PDF_CODE;
     * a toast is shown when no app can handle it.
     */
    @OnClick(R.id.editCharge_ll_selectFile)
    public void selectPdf() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select Your .pdf File"), SELECT_PDF_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please Install a File Manager", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * A new picker is made for every pick. Its result returns through onActivityResult and, after
     * submit, reaches onImagesChosen; errors while starting are only printed.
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
     * The returned path is kept in cameraPickerPath, which onSaveInstanceState saves for a rebuilt
     * picker.
     */
    public void takePhotoPostPermission() {
        try {
            cameraImagePicker = new CameraImagePicker(this);
            cameraImagePicker.setImagePickerCallback(this);
            cameraPickerPath = cameraImagePicker.pickImage();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Records the picked image and previews it from its file path. Setting imageSelected clears
     * fileSelected, so a photo replaces an earlier PDF choice.
     */
    public void updatePhoto(ChosenImage image) {
        selectedFilePath = image.getOriginalPath();
        selectedFileName = image.getDisplayName();
        Log.e(TAG, "PATH: file:///" + selectedFilePath);

        editCharge_iv_imagePreview.setVisibility(View.VISIBLE);
        Glide.with(this).load("file:///" + selectedFilePath).into(editCharge_iv_imagePreview);
        imageSelected = true;
        fileSelected = false;
        updateUIAfterFileSelected();
    }

    /**
     * Utils.setPermission is called before the system request. The picker starts only if the
     * permission is granted; a refusal is only logged.
     */
    public void askPickPhotoPermission() {
        if (!Assent.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Utils.setPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Assent.requestPermissions(result -> {
                if (result.allPermissionsGranted()) {
                    Log.d(TAG, "Permission granted");
                    pickPhotoPostPermission();
                } else {
                    Log.d(TAG, "Permission not granted");
                }
            }, 69, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            Log.d(TAG, "Permission already granted");
            pickPhotoPostPermission();
        }
    }

    /**
     * Same flow as askPickPhotoPermission, for the camera permission and the camera picker.
     */
    public void askTakePhotoPermission() {
        if (!Assent.isPermissionGranted(Manifest.permission.CAMERA)) {
            Utils.setPermission(this, Manifest.permission.CAMERA);
            Assent.requestPermissions(result -> {
                if (result.allPermissionsGranted()) {
                    Log.d(TAG, "Permission granted");
                    takePhotoPostPermission();
                } else {
                    Log.d(TAG, "Permission not granted");
                }
            }, 70, Manifest.permission.CAMERA);
        } else {
            Log.d(TAG, "Permission already granted");
            takePhotoPostPermission();
        }
    }

    /**
     * Only the first image is used; an empty list changes nothing.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        if (images.size() > 0) {
            updatePhoto(images.get(0));
        }
    }

    /**
     * Picker errors are ignored, and the earlier selection stays.
     */
    @Override
    public void onError(String s) {
    }


    /**
     * Routes results by request code. For the PDF chooser, a null intent, as after cancelling,
     * keeps the earlier selection; otherwise the URI, its path and its display name are stored,
     * and the PDF replaces any photo. The two picker cases pass the intent to the matching picker,
     * which reports through onImagesChosen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case SELECT_PDF_CODE:
                if (intent != null) {
                    Uri uri = intent.getData();
                    selectedFileUri = uri;
                    selectedFilePath = selectedFileUri.getPath();
                    selectedFileName = Utils.getFileName(uri, this);
                    imageSelected = false;
                    fileSelected = true;
                    updateUIAfterFileSelected();

                }

                break;

            // camera picker result
            case 4222:
                // The activity can be recreated while the camera app is open, which leaves this
                // field null. The picker is rebuilt with this callback and the saved output path so
                // submit can still deliver the photo.
                if (cameraImagePicker == null) {
                    cameraImagePicker = new CameraImagePicker(this);
                    cameraImagePicker.setImagePickerCallback(this);
                    cameraImagePicker.reinitialize(cameraPickerPath);
                }
                cameraImagePicker.submit(intent);
                break;

            // gallery picker result
            case 3111:
                // Rebuilt with this callback when the field is null, as in the camera case, but
                // with no reinitialize call, since no path is saved for gallery picks.
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(intent);
                break;
        }
    }
}
