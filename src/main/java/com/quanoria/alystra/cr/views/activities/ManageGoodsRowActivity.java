/*
 * Lets a user add, edit or delete one goods row of a transport order and sends the change to the
 * server. onCreate reads the mode, order and row from the intent, loads the app configuration,
 * fills the form in edit mode, and builds range checks from the configured measure limits. The
 * toolbar actions copy the form back into the shared goodsRow with setValuesBack, run the range
 * checks, queue a PutUpdateCustomerOrderGoodsItemRequest, and on success refetch the order through
 * updateOrder before the screen finishes. Throughout, spinner position 0 means no package type is
 * chosen, so configuration list index i sits at spinner position i + 1.
 */
package com.quanoria.alystra.cr.views.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.models.GoodsMeasure;
import com.quanoria.alystra.cr.models.GoodsPackageType;
import com.quanoria.alystra.cr.models.GoodsRow;
import com.quanoria.alystra.cr.models.OrderControlTotals;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.utils.DecimalDigitsInputFilter;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.GetTransportOrderRequest;
import com.quanoria.alystra.cr.volley.requests.PutUpdateCustomerOrderGoodsItemRequest;
import com.google.common.collect.Range;
import com.kaopiz.kprogresshud.KProgressHUD;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.List;
import java.util.Locale;

public class ManageGoodsRowActivity extends AppCompatActivity {

    /**
     * The bound views below are null until ButterKnife.bind runs in onCreate, so no code may touch
     * them before that call.
     */
    @BindView(R.id.manageGood_et_quantity)
    EditText et_quantity;

    @BindView(R.id.manageGood_et_weight)
    EditText et_weight;

    @BindView(R.id.manageGood_et_volume)
    EditText et_volume;

    @BindView(R.id.manageGood_et_palletPlaces)
    EditText et_palletPlaces;

    @BindView(R.id.manageGood_et_loadMeters)
    EditText et_loadMeters;

    @BindView(R.id.manageGood_iv_quantityMinus)
    ImageView iv_quantityMinus;

    @BindView(R.id.manageGood_iv_quantityPlus)
    ImageView iv_quantityPlus;

    @BindView(R.id.manageGood_iv_weightMinus)
    ImageView iv_weightMinus;

    @BindView(R.id.manageGood_iv_weightPlus)
    ImageView iv_weightPlus;

    @BindView(R.id.manageGood_iv_loadMetersMinus)
    ImageView iv_loadMetersMinus;

    @BindView(R.id.manageGood_iv_loadMetersPlus)
    ImageView iv_loadMetersPlus;

    @BindView(R.id.manageGood_iv_palletPlacesMinus)
    ImageView iv_palletPlacesMinus;

    @BindView(R.id.manageGood_iv_palletPlacesPlus)
    ImageView iv_palletPlacesPlus;

    @BindView(R.id.manageGood_iv_volumeMinus)
    ImageView iv_volumeMinus;

    @BindView(R.id.manageGood_iv_volumePlus)
    ImageView iv_volumePlus;

    @BindView(R.id.manageGood_et_length)
    EditText et_length;

    @BindView(R.id.manageGood_et_width)
    EditText et_width;

    @BindView(R.id.manageGood_et_height)
    EditText et_height;

    @BindView(R.id.manageGood_tv_lengthUnit)
    TextView tv_lengthUnit;

    @BindView(R.id.manageGood_tv_widthUnit)
    TextView tv_widthUnit;

    @BindView(R.id.manageGood_tv_heightUnit)
    TextView tv_heightUnit;

    @BindView(R.id.manageGood_tv_applyVolume)
    TextView tv_applyVolume;

    @BindView(R.id.manageGood_s_stackable)
    Switch s_stackable;

    /**
     * Holds the configured package types for the spinner; it is created in setupSpinner.
     */
    ArrayAdapter adapter;

    @BindView(R.id.spinnerGoodsType)
    MaterialSpinner spinnerGoodsType;

    /**
     * Stays null until onCreateOptionsMenu runs; updateButtonState returns at once while it is
     * null, so its calls from onCreate and from early text changes do nothing.
     */
    private Menu menu = null;


    public static String TAG = "ManageGoodsRowActivity";

    /**
     * Only the most recent progress dialog is kept; showProgress overwrites this reference, so
     * hideProgress dismisses just the latest one.
     */
    KProgressHUD hud;

    /**
     * The row being added or edited; setValuesBack writes the form into this object and every
     * request sends it.
     */
    GoodsRow goodsRow;

    /**
     * Compared with "ADD" and "EDIT", and with "UPDATE" in dataEntered; some of these checks
     * ignore case and some do not.
     */
    String manageGoodsType; //ADD, EDIT

    /**
     * Supplies the order number for the goods requests and the order oid for the refetch in
     * updateOrder.
     */
    TransportOrder transportOrder;

    MobileAppConfiguration mobileAppConfiguration;

    /**
     * Built in onCreate from the configured measure ranges; validate() must pass before an add or
     * update request is queued.
     */
    AwesomeValidation mAwesomeValidation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_goods_row);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setTitle(getString(R.string.manage_goods_row));
        // Binding has to come before every view access below, including setGoodsRow and the
        // listeners.
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        manageGoodsType = getIntent().getStringExtra("manageGoodsType");
        transportOrder = getIntent().getParcelableExtra("transportOrder");

        // In ADD mode a fresh row is created and the goodsRow extra is not read; any other mode
        // takes the row from the intent.
        if ("ADD".equalsIgnoreCase(manageGoodsType)) {
            goodsRow = new GoodsRow();
            goodsRow.setManageGoodsType("ADD");

        } else {
            goodsRow = getIntent().getParcelableExtra("goodsRow");
        }

        JsonPersistentController gjp = new JsonPersistentController();
        // Loaded before setGoodsRow and setupSpinner because both read the package type list from
        // it.
        mobileAppConfiguration = gjp.getMobileAppConfiguration(ManageGoodsRowActivity.this);

        // Here updateButtonState returns at once because the menu does not exist yet;
        // onPrepareOptionsMenu runs it again once the menu is built.
        setGoodsRow();
        updateButtonState();

        // Weight, length, width and height get no digit filter here.
        et_quantity.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(6, 2)});
        et_volume.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(6, 8)});
        et_palletPlaces.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(6, 2)});
        et_loadMeters.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(6, 2)});

        // All three callbacks reevaluate the update action, so each edit of weight or quantity can
        // enable or disable it.
        et_weight.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateButtonState();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });

        et_quantity.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateButtonState();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();


            }
        });

        // Weight is stepped as a whole number and the other four measures as decimals; see
        // crementValue for the clamping at zero.
        iv_quantityMinus.setOnClickListener(v -> {
            crementValue(et_quantity, true, true);
        });

        iv_quantityPlus.setOnClickListener(v -> {
            crementValue(et_quantity, true, false);
        });

        iv_weightMinus.setOnClickListener(v -> {
            crementValue(et_weight, false, true);
        });

        iv_weightPlus.setOnClickListener(v -> {
            crementValue(et_weight, false, false);
        });

        iv_loadMetersMinus.setOnClickListener(v -> {
            crementValue(et_loadMeters, true, true);
        });

        iv_loadMetersPlus.setOnClickListener(v -> {
            crementValue(et_loadMeters, true, false);
        });

        iv_palletPlacesMinus.setOnClickListener(v -> {
            crementValue(et_palletPlaces, true, true);
        });

        iv_palletPlacesPlus.setOnClickListener(v -> {
            crementValue(et_palletPlaces, true, false);
        });

        iv_volumeMinus.setOnClickListener(v -> {
            crementValue(et_volume, true, true);
        });

        iv_volumePlus.setOnClickListener(v -> {
            crementValue(et_volume, true, false);
        });

        // Choosing or clearing a package type also decides whether the update action may be
        // enabled.
        spinnerGoodsType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                updateButtonState();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                updateButtonState();
            }

        });

        // setupSpinner attaches the package type list and selects the row's current type by oid,
        // after setGoodsRow has already tried the same selection by id.
        setupSpinner();


        GoodsMeasure gm_quantity = null;
        GoodsMeasure gm_weight = null;
        GoodsMeasure gm_loadmeters = null;
        GoodsMeasure gm_pallet_places = null;
        GoodsMeasure gm_volume = null;

        // When several ranges share a type, the later one wins; length, width, height and unknown
        // types get no range check.
        for (GoodsMeasure gm : this.mobileAppConfiguration.getBasicData().getGoodsMeasureRanges()) {


            switch (gm.getGoodsMeasureType()) {
                case "QUANTITY":
                    gm_quantity = gm;
                    break;
                case "GROSS_WEIGHT":
                    gm_weight = gm;
                    break;
                case "VOLUME":
                    gm_volume = gm;
                    break;
                case "LOAD_METERS":
                    gm_loadmeters = gm;
                    break;
                case "PALLETPLACES":
                    gm_pallet_places = gm;
                    break;
                case "GOODS_LENGTH":
                    break;
                case "GOODS_WIDTH":
                    break;
                case "GOODS_HEIGHT":
                    break;
                default:
                    break;
            }

        }

        // A measure with no configured range gets no check, so its field takes any value its input
        // filter lets through.
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);


        // Each check is a closed range, so both limits pass: with min 1 and max 99, entries 1 and
        // 99 are accepted and 100 is rejected.
        if (gm_quantity != null) {
            mAwesomeValidation.addValidation(et_quantity, Range.closed(Float.valueOf(gm_quantity.getMinValue()), Float.valueOf(gm_quantity.getMaxValue())), getString(R.string.validation_err_quantity, gm_quantity.getMinValue(), gm_quantity.getMaxValue()));
        }

        if (gm_weight != null) {
            mAwesomeValidation.addValidation(et_weight, Range.closed(Float.valueOf(gm_weight.getMinValue()), Float.valueOf(gm_weight.getMaxValue())), getString(R.string.validation_err_quantity, gm_weight.getMinValue(), gm_weight.getMaxValue()));
        }

        if (gm_volume != null) {
            mAwesomeValidation.addValidation(et_volume, Range.closed(Float.valueOf(gm_volume.getMinValue()), Float.valueOf(gm_volume.getMaxValue())), getString(R.string.validation_err_volume, gm_volume.getMinValue(), gm_volume.getMaxValue()));
        }

        if (gm_loadmeters != null) {
            mAwesomeValidation.addValidation(et_loadMeters, Range.closed(Float.valueOf(gm_loadmeters.getMinValue()), Float.valueOf(gm_loadmeters.getMaxValue())), getString(R.string.validation_err_load_meters, gm_loadmeters.getMinValue(), gm_loadmeters.getMaxValue()));
        }

        if (gm_pallet_places != null) {
            mAwesomeValidation.addValidation(et_palletPlaces, Range.closed(Float.valueOf(gm_pallet_places.getMinValue()), Float.valueOf(gm_pallet_places.getMaxValue())), getString(R.string.validation_err_pallet_places, gm_pallet_places.getMinValue(), gm_pallet_places.getMaxValue()));
        }

        if (gm_pallet_places != null) {
            mAwesomeValidation.addValidation(et_palletPlaces, Range.closed(Float.valueOf(gm_pallet_places.getMinValue()), Float.valueOf(gm_pallet_places.getMaxValue())), getString(R.string.validation_err_pallet_places, gm_pallet_places.getMinValue(), gm_pallet_places.getMaxValue()));
        }

    }

    /**
     * Fills the spinner from the configuration and, when the row already has a packaging type,
     * selects it by comparing oids.
     */
    private void setupSpinner() {
        List<GoodsPackageType> list_package_types = mobileAppConfiguration.getBasicData().getPackageTypes();
        adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list_package_types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGoodsType.setAdapter(adapter);

        // The match is shifted by one for the spinner's position 0, so a row whose type is third
        // in the list (index 2) selects position 3.
        if (goodsRow != null && goodsRow.getPackagingType() != null) {
            for (GoodsPackageType obj : list_package_types) {
                if (obj.getOid() == goodsRow.getPackagingType().getOid()) {
                    spinnerGoodsType.setSelection((list_package_types.indexOf(obj) + 1));
                    break;
                }
            }
        }
    }


    /**
     * Fills the form only when the mode is exactly "EDIT"; in ADD mode every field stays empty.
     * Values below zero stay blank, matching the -1 that setValuesBack uses for no value.
     */
    public void setGoodsRow() {

        if ("EDIT".equals(manageGoodsType)) {


            if (goodsRow.getPlannedDimension().getNumberOfPackages() >= 0) {
                et_quantity.setText(goodsRow.getPlannedDimension().getNumberOfPackages() + "");
            }


            if (goodsRow.getPlannedDimension().getGrossWeight() >= 0) {
                // Locale.US keeps a decimal point on any device language, and two decimals turn
                // 12.5 into "12.50"; dataEntered compares the fields against this same format.
                et_weight.setText(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getGrossWeight()));
            }


            if (goodsRow.getPlannedDimension().getVolume() >= 0) {
                et_volume.setText(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getVolume()));
            }


            if (goodsRow.getPlannedDimension().getPalletPlaces() >= 0) {
                et_palletPlaces.setText(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getPalletPlaces()));
            }


            if (goodsRow.getPlannedDimension().getLoadingMetres() >= 0) {
                et_loadMeters.setText(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getLoadingMetres()));
            }

            // Length, width and height are whole centimetres, as the update reads them back.
            if (goodsRow.getPlannedDimension().getLength() >= 0) {
                et_length.setText(Math.round(goodsRow.getPlannedDimension().getLength()) + "");
            }
            if (goodsRow.getPlannedDimension().getWidth() >= 0) {
                et_width.setText(Math.round(goodsRow.getPlannedDimension().getWidth()) + "");
            }
            if (goodsRow.getPlannedDimension().getHeight() >= 0) {
                et_height.setText(Math.round(goodsRow.getPlannedDimension().getHeight()) + "");
            }
            // Boolean.TRUE.equals leaves the switch off when the stored stackable flag is null.
            s_stackable.setChecked(Boolean.TRUE.equals(goodsRow.getPlannedDimension().getStackable()));


            if (goodsRow.getPackagingType() != null) {

                // The match here is by id; list index 0 maps to spinner position 1.
                int packageTypeId = findGoodsPackageTypeId();

                if (packageTypeId != -1) {
                    spinnerGoodsType.setSelection(packageTypeId + 1);
                }
            }

            tv_lengthUnit.setText("cm");
            tv_widthUnit.setText("cm");
            tv_heightUnit.setText("cm");

        }
    }

    /**
     * Returns the index of the row's packaging type in the configured list, matched by id, or -1
     * when none matches; the caller adds one for the spinner. The row must have a packaging type,
     * which the caller checks first.
     */
    private int findGoodsPackageTypeId() {
        for (int y = 0; y < mobileAppConfiguration.getBasicData().getPackageTypes().size(); y++) {
            if (goodsRow.getPackagingType().getId().equals(mobileAppConfiguration.getBasicData().getPackageTypes().get(y).getId())) {
                return y;
            }
        }

        return -1;
    }

    /**
     * Keeps the menu so updateButtonState can enable or disable the update item later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manage_goods, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // EDIT shows update and remove, ADD shows only new, and any other mode shows none of the
        // three.
        menu.findItem(R.id.action_goods_update).setVisible("EDIT".equalsIgnoreCase(manageGoodsType) ? true : false);
        menu.findItem(R.id.action_goods_new).setVisible("ADD".equalsIgnoreCase(manageGoodsType) ? true : false);
        menu.findItem(R.id.action_goods_remove).setVisible("EDIT".equalsIgnoreCase(manageGoodsType) ? true : false);

        // mutate gives the icon its own state, so the white tint does not carry over to other uses
        // of the same drawable resource.
        Drawable wrapDrawable = menu.findItem(R.id.action_goods_update).getIcon();

        if (wrapDrawable != null) {
            wrapDrawable.mutate();
            wrapDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        wrapDrawable = menu.findItem(R.id.action_goods_new).getIcon();

        if (wrapDrawable != null) {
            wrapDrawable.mutate();
            wrapDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        wrapDrawable = menu.findItem(R.id.action_goods_remove).getIcon();

        if (wrapDrawable != null) {
            wrapDrawable.mutate();
            wrapDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        // Runs after the white tint, so a disabled update item ends up in the field title colour
        // instead.
        updateButtonState();

        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The checks are independent ifs, and every item still reaches the superclass call at the
        // end.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        if (item.getItemId() == R.id.action_goods_update) {
            actionUpdateGoods();
        }

        if (item.getItemId() == R.id.action_goods_new) {
            actionAddGoods();
        }

        if (item.getItemId() == R.id.action_goods_remove) {
            deleteRow();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {

        // Asks for confirmation only when dataEntered reports values; otherwise the screen closes
        // at once.
        if (dataEntered()) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(getResources().getString(R.string.back_out_warning));
            alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Calls the superclass directly, so answering yes closes the screen instead of
                    // running this check and opening the dialog again.
                    ManageGoodsRowActivity.super.onBackPressed();
                }
            });

            alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });

            alert.show();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * In ADD mode any text in the five measure fields or any chosen package type counts as data,
     * even a typed "0". In EDIT or UPDATE mode the five fields are compared with the stored values
     * in setGoodsRow's format, so a stored weight of 12.5 with the field reading "12.5" counts as
     * a change because it differs from "12.50". Length, width, height, stackable and package type
     * are not compared, and any other mode returns false.
     */
    private boolean dataEntered() {

        //if user changed values , confirm before back
        //if no values then go back without question

        if ("ADD".equals(manageGoodsType)) {
            if (spinnerGoodsType.getSelectedItemPosition() == 0 && !notEmpty(et_quantity) && !notEmpty(et_weight) && !notEmpty(et_volume) && !notEmpty(et_loadMeters) && !notEmpty(et_palletPlaces)) {
                return false;
            } else {
                return true;
            }
        } else if ("UPDATE".equals(manageGoodsType) || "EDIT".equals(manageGoodsType)) {

            if (et_quantity.getText() != null && et_quantity.getText().toString().equals(goodsRow.getPlannedDimension().getNumberOfPackages() + "")
                    && et_weight.getText() != null && et_weight.getText().toString().equals(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getGrossWeight()))
                    && et_volume.getText() != null && et_volume.getText().toString().equals(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getVolume()))
                    && et_loadMeters.getText() != null && et_loadMeters.getText().toString().equals(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getLoadingMetres()))
                    && et_palletPlaces.getText() != null && et_palletPlaces.getText().toString().equals(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getPalletPlaces()))
            ) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }


    /**
     * Any text, whitespace included, counts as not empty.
     */
    private boolean notEmpty(TextView txtView) {
        if (txtView.getText() != null && txtView.getText().toString().length() > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Enables the update action only when quantity and weight hold text and a package type is
     * chosen, tinting it white when enabled and grey when disabled. Only whether the two fields
     * are empty is checked. In ADD mode nothing changes here, so the new action keeps its state.
     */
    public void updateButtonState() {


        //called on user input changes
        // enable disable action items depending on number of amount selected or not

        if (menu == null) {
            return;
        }
        boolean requiredAmountSelected = false;
        boolean packageTypeSelected = false;
        boolean requiredWeightSelected = false;


        if (et_quantity.getText().toString().length() > 0) {

            requiredAmountSelected = true;
            String str = et_quantity.getText().toString();

            try {
                Integer.parseInt(str);
            } catch (NumberFormatException e) {

            }
        }


        if (et_weight.getText().toString().length() > 0) {
            requiredWeightSelected = true;
        }

        if (spinnerGoodsType.getSelectedItemPosition() > 0) {
            packageTypeSelected = true;
        }


        if (requiredAmountSelected && packageTypeSelected && requiredWeightSelected) {

            if ("EDIT".equals(manageGoodsType)) {
                menu.findItem(R.id.action_goods_update).setEnabled(true);
                Drawable wrappedDrawable = menu.findItem(R.id.action_goods_update).getIcon();
                if (wrappedDrawable != null) {
                    wrappedDrawable.mutate();
                    wrappedDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                }
            }


        } else {

            if ("EDIT".equals(manageGoodsType)) {
                menu.findItem(R.id.action_goods_update).setEnabled(false);
                Drawable wrappedDrawable = menu.findItem(R.id.action_goods_update).getIcon();
                if (wrappedDrawable != null) {
                    wrappedDrawable.mutate();
                    wrappedDrawable.setColorFilter(getResources().getColor(R.color.colorFieldTitle), PorterDuff.Mode.SRC_ATOP);
                }
            }

        }


        return;
    }


    /**
     * Copies the form into goodsRow before validating, so the row holds the new values even when
     * validation fails and nothing is sent. On success the progress closes and updateOrder
     * refetches the order and finishes; on error only the progress closes and the form stays open.
     */
    public void actionUpdateGoods() {

        setValuesBack("UPDATE");
        if (mAwesomeValidation.validate()) {
            PutUpdateCustomerOrderGoodsItemRequest request = new PutUpdateCustomerOrderGoodsItemRequest("UPDATE", goodsRow, transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(), response -> {
                hideProgress();
                showToast("Goods Row is updated");
                updateOrder();
            }, error -> {
                hideProgress();
            });

            RequestManager.Companion.getInstance().addToRequestQueue(request);
            showProgress("Updating Goods Row");

        }

    }


    /**
     * Same flow as the update, but in ADD mode setValuesBack writes every measure as entered and
     * never turns one into -1.
     */
    public void actionAddGoods() {

        setValuesBack("ADD");

        if (mAwesomeValidation.validate()) {
            PutUpdateCustomerOrderGoodsItemRequest request = new PutUpdateCustomerOrderGoodsItemRequest("ADD", goodsRow, transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(), response -> {
                hideProgress();
                showToast("New Goods Row is added");
                updateOrder();
            }, error -> {
                hideProgress();
            });
            RequestManager.Companion.getInstance().addToRequestQueue(request);
            showProgress("Adding New Goods Row");

        }

    }


    /**
     * Asks first; yes sends a DELETE for goodsRow as it stands, without setValuesBack, so form
     * edits are not copied into it. No progress is shown for the delete, and hideProgress then
     * acts on whatever dialog hud still refers to, if any.
     */
    public void deleteRow() {


        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
        alert.setMessage(R.string.remove_goods_question);
        alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                PutUpdateCustomerOrderGoodsItemRequest request = new PutUpdateCustomerOrderGoodsItemRequest("DELETE", goodsRow, transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(), response -> {
                    hideProgress();
                    showToast("Goods Row is deleted");
                    updateOrder();
                }, error -> {
                    hideProgress();
                });
                RequestManager.Companion.getInstance().addToRequestQueue(request);
            }
        });

        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }


    /**
     * Replaces the hud reference with a new dialog; an earlier dialog that is still open is no
     * longer reachable through hud.
     */
    public void showProgress(String message) {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDetailsLabel(message)
                .show();
    }

    /**
     * Does nothing before the first showProgress, when hud is still null.
     */
    public void hideProgress() {
        if (hud != null) {
            hud.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * In UPDATE mode each of the four measures equal to its stored value is replaced by -1, so
     * only changed measures carry numbers: with a stored weight of 120.0, a field reading "120.00"
     * gives -1 and "130" gives 130.0. Number of packages, length, width, height and stackable are
     * always written. The row changes in place, so a second update on this screen compares against
     * the -1 markers left by the first.
     */
    public void setValuesBack(String type) {


        //set values back from textFields
        // double values  = -1  - no value - default

        if (goodsRow.getPlannedDimension() == null) {
            goodsRow.setPlannedDimension(new OrderControlTotals());
        }


        goodsRow.getPlannedDimension().setNumberOfPackages(Utils.parseDouble(et_quantity.getText().toString()));

        double newWeight = Utils.parseDouble(et_weight.getText().toString());
        if ("UPDATE".equalsIgnoreCase(type) && goodsRow.getPlannedDimension().getGrossWeight() == newWeight) {
            goodsRow.getPlannedDimension().setGrossWeight(-1);
        } else {
            goodsRow.getPlannedDimension().setGrossWeight(newWeight);
        }


        double newVolume = Utils.parseDouble(et_volume.getText().toString());
        if ("UPDATE".equalsIgnoreCase(type) && goodsRow.getPlannedDimension().getVolume() == newVolume) {
            goodsRow.getPlannedDimension().setVolume(-1);
        } else {
            goodsRow.getPlannedDimension().setVolume(newVolume);
        }


        double newPalletPlaces = Utils.parseDouble(et_palletPlaces.getText().toString());
        if ("UPDATE".equalsIgnoreCase(type) && goodsRow.getPlannedDimension().getPalletPlaces() == newPalletPlaces) {
            goodsRow.getPlannedDimension().setPalletPlaces(-1);
        } else {
            goodsRow.getPlannedDimension().setPalletPlaces(newPalletPlaces);
        }


        double newLoadMeters = Utils.parseDouble(et_loadMeters.getText().toString());
        if ("UPDATE".equalsIgnoreCase(type) && goodsRow.getPlannedDimension().getLoadingMetres() == newLoadMeters) {
            goodsRow.getPlannedDimension().setLoadingMetres(-1);
        } else {
            goodsRow.getPlannedDimension().setLoadingMetres(newLoadMeters);

        }

        // Spinner position 0 yields null, and the row then keeps its earlier packaging type.
        GoodsPackageType goodsPackageType = getGoodsPackageType();


        if (goodsPackageType != null) {


            goodsRow.setPackagingType(goodsPackageType);


        }


        // Read back as whole centimetres, the same form that setGoodsRow shows.
        goodsRow.getPlannedDimension().setLength(Utils.parseInt(et_length.getText().toString()));
        goodsRow.getPlannedDimension().setWidth(Utils.parseInt(et_width.getText().toString()));
        goodsRow.getPlannedDimension().setHeight(Utils.parseInt(et_height.getText().toString()));
        goodsRow.getPlannedDimension().setStackable(s_stackable.isChecked());
    }


    /**
     * Refetches the order by its oid; success and failure both close the progress and finish the
     * screen, and the response is not read here.
     */
    public void updateOrder() {
        GetTransportOrderRequest getOrderRequest = new GetTransportOrderRequest(transportOrder.getTransportOrderIdentifier().getOid(), response -> {
            hideProgress();
            finish();
        }, error -> {
            hideProgress();
            finish();
        });

        RequestManager.Companion.getInstance().addToRequestQueue(getOrderRequest);
        showProgress("Updating Transport Order");
    }

    /**
     * Spinner position p above 0 maps to list index p - 1: position 3 gives index 2. Position 0,
     * or an index past the end of the list, gives null.
     */
    public GoodsPackageType getGoodsPackageType() {

        GoodsPackageType ggt = null;

        int index = spinnerGoodsType.getSelectedItemPosition();

        if (index > 0) {

            index--;
            if (mobileAppConfiguration.getBasicData().getPackageTypes().size() > index) {
                ggt = mobileAppConfiguration.getBasicData().getPackageTypes().get(index);
            }

        }


        return ggt;

    }


    /**
     * Steps the field by one and clamps the result at zero; text that fails to parse counts as 0
     * before the step. In the decimal branch "2.5" minus gives "1.5", and "0.4" minus gives -0.6,
     * which is clamped and written as "0.0".
     */
    private void crementValue(EditText et, boolean isDouble, boolean minus) {

        if (isDouble) {
            double amount = 0;

            try {
                amount = Double.parseDouble(et.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            amount = amount + (minus ? -1 : 1);

            if (amount < 0) {
                amount = 0;
            }

            // Concatenating a double always writes a decimal part, so stepping "2" up writes
            // "3.0".
            et.setText(amount + "");

        } else {
            int amount = 0;

            try {
                amount = Integer.parseInt(et.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            amount = amount + (minus ? -1 : 1);

            if (amount < 0) {
                amount = 0;
            }

            et.setText(amount + "");


        }
    }


    /**
     * Computes the volume from the three whole-centimetre fields and overwrites the volume field.
     * A blank or non-integer field counts as 0, which makes the volume 0. For example 200 × 100 ×
     * 50 cm is 1,000,000 cm³, written as "1.000000".
     */
    @OnClick(R.id.manageGood_tv_applyVolume)
    public void applyVolume() {


        int length = 0;
        int width = 0;
        int height = 0;

        try {
            length = Integer.parseInt(et_length.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            width = Integer.parseInt(et_width.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            height = Integer.parseInt(et_height.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // cm³ to m³
        double volume = (double) length * (double) width * (double) height / 1000000.0;

        // "%f" gives six decimals, so 0.96 is written as 0.960000, with Locale.US as in setGoodsRow.
        et_volume.setText(String.format(Locale.US, "%f", volume));

    }


}
