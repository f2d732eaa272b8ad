/*
 * Screen that either edits an existing activity of a transport order or adds a new one. onCreate
 * reads the order, the add-mode flag and, in edit mode, the activity from the launching intent,
 * binds the views and calls setData, which fills the unit spinner from stored configuration and
 * prefills the fields from the activity. Picker icons open a date dialog or the address screen,
 * and the chosen value lands in the matching field; plus and minus icons step runs and hours. The
 * menu shows save and copy in edit mode or add in add mode, and copy switches to add mode. Save
 * and add queue an UpdateActivitiesRequest built from the raw field texts and close the screen on
 * success, while back asks for confirmation whenever dataEntered finds changed fields.
 */
package com.quanoria.alystra.cr.views.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.models.Activity;
import com.quanoria.alystra.cr.models.QuantityUnit;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.bodies.UpdateActivitiesBody;
import com.quanoria.alystra.cr.volley.requests.UpdateActivitiesRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditActivityActivity extends AppCompatActivity{

    /**
     * showDatePicker and its callback use these codes to pick which text field and which stored
     * millisecond value a chosen date belongs to.
     */
    private static final int DATE_FROM = 0;
    private static final int DATE_TO = DATE_FROM+1;

    @BindView(R.id.editActivity_tv_dateFrom)
    TextView tv_dateFrom;
    @BindView(R.id.editActivity_iv_dateFromPicker)
    ImageView iv_dateFromPicker;
    @BindView(R.id.editActivity_tv_dateTo)
    TextView tv_dateTo;
    @BindView(R.id.editActivity_iv_dateToPicker)
    ImageView iv_dateToPicker;
    @BindView(R.id.editActivity_et_locationFrom)
    EditText et_locationFrom;
    @BindView(R.id.editActivity_iv_locationFromPicker)
    ImageView iv_locationFromPicker;
    @BindView(R.id.editActivity_et_locationTo)
    EditText et_locationTo;
    @BindView(R.id.editActivity_iv_locationToPicker)
    ImageView iv_locationToPicker;
    @BindView(R.id.editActivity_et_runs)
    EditText et_runs;
    @BindView(R.id.editActivity_iv_runsMinus)
    ImageView iv_runsMinus;
    @BindView(R.id.editActivity_iv_runsPlus)
    ImageView iv_runsPlus;
    @BindView(R.id.editActivity_et_hours)
    EditText et_hours;
    @BindView(R.id.editActivity_iv_hoursMinus)
    ImageView iv_hoursMinus;
    @BindView(R.id.editActivity_iv_hoursPlus)
    ImageView iv_hoursPlus;
    @BindView(R.id.editActivity_et_quantity)
    EditText et_quantity;
    @BindView(R.id.editActivity_s_quantityUnit)
    Spinner s_quantityUnit;
    @BindView(R.id.editActivity_et_activity)
    EditText et_activity;

    /**
     * transportOrder supplies the order identifiers for requests and the earliest pickable date;
     * activity stays null in add mode, and setData and dataEntered use that to choose between
     * comparing with the activity and treating every field as empty.
     */
    private TransportOrder transportOrder = null;
    private Activity activity = null;
    private boolean isNewActivityAdding = false;
    /**
     * Milliseconds of the last dates chosen in the pickers, -1 until chosen; dates prefilled from
     * the activity do not set them. Each one bounds the other picker's range.
     */
    private long selectedFromDate = -1, selectedToDate = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_edit_activity);
        Toolbar toolbar = findViewById(R.id.editActivity_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        Intent intent = getIntent();
        transportOrder = intent.getParcelableExtra("transportOrder");
        isNewActivityAdding = intent.getBooleanExtra("isNewActivityAdding",false);
        // In add mode any activity extra is ignored, so activity remains null.
        if(!isNewActivityAdding){
            activity = intent.getParcelableExtra("activity");
        }
        // finish only requests closing; the rest of onCreate still runs, and setData does not read
        // transportOrder.
        if(transportOrder==null){
            finish();
        }
        setTitle(getResources().getString((isNewActivityAdding?R.string.editActivity_title_add:R.string.editActivity_title_edit)));
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // Binding must come after setContentView so the views exist, and before setData, which
        // dereferences every bound field.
        ButterKnife.bind(this);

        setData();
    }

    public void setData(){
        JsonPersistentController jsonPersistentController = new JsonPersistentController();
        MobileAppConfiguration mobileAppConfiguration = jsonPersistentController.getMobileAppConfiguration(this);

        // Spinner positions follow the configuration's unit order, and the selected item is the
        // unit name string that save and add send.
        List<String> unitNames = new ArrayList<>();
        for(QuantityUnit unit : mobileAppConfiguration.getBasicData().getQuantityUnits()){
            unitNames.add(unit.getName());
        }
        s_quantityUnit.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, unitNames));


        // These request codes come back in onActivityResult to choose which location field
        // receives the picked name.
        iv_locationFromPicker.setOnClickListener(v -> selectLocation(5002));
        iv_locationToPicker.setOnClickListener(v -> selectLocation(5003));
        iv_dateFromPicker.setOnClickListener(v -> showDatePicker(DATE_FROM));
        iv_dateToPicker.setOnClickListener(v -> showDatePicker(DATE_TO));
        // Runs are stepped as integers and hours as doubles; the last argument true means
        // decrement.
        iv_runsMinus.setOnClickListener(v -> crementValue(et_runs, false,true));
        iv_runsPlus.setOnClickListener(v -> crementValue(et_runs, false,false));
        iv_hoursMinus.setOnClickListener(v -> crementValue(et_hours, true,true));
        iv_hoursPlus.setOnClickListener(v -> crementValue(et_hours, true,false));

        if(activity != null){
            tv_dateFrom.setText(activity.getLoadingDate());
            tv_dateTo.setText(activity.getUnloadingDate());
            et_locationFrom.setText(activity.getLoadingExchangePointName());
            et_locationTo.setText(activity.getUnloadingExchangePointName());
            // Numbers are turned into text with ""+ so that dataEntered, which compares with the
            // same conversion, sees unchanged prefilled values as equal.
            et_runs.setText(""+activity.getExecutions());
            et_hours.setText(""+activity.getHours());
            et_quantity.setText(""+activity.getQuantity());

            // indexOf returns -1 when the activity's unit name is missing from the configured
            // names, so the spinner falls back to the first unit.
            int index = 0;
            try {
                index = unitNames.indexOf(activity.getQuantityUnit());
            } catch (Exception e) {
                e.printStackTrace();
            }
            s_quantityUnit.setSelection((index!=-1?index:0));
            et_activity.setText(activity.getActivity());
        } else {
            s_quantityUnit.setSelection(0);
        }

    }

    /**
     * Parses the field, adds or subtracts one, clamps at zero and writes it back; unparsable or
     * empty text counts as 0. Integer path: "0" minus gives -1, clamped to "0"; empty plus gives
     * "1". Double path: "2.5" plus gives "3.5", and empty plus gives "1.0" because a double is
     * printed with a decimal part.
     */
    private void crementValue(EditText editText, boolean isDouble, boolean minus){
        if(isDouble) {
            double value = 0;
            try {
                value = Double.parseDouble(editText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            value += (minus ? -1 : 1);
            if(value<0)value = 0;
            editText.setText("" + value);
        } else {
            int value = 0;
            try {
                value = Integer.parseInt(editText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            value += (minus ? -1 : 1);
            if(value<0)value = 0;
            editText.setText("" + value);

        }
    }

    /**
     * whichLocation doubles as the request code, so onActivityResult can tell the two location
     * fields apart.
     */
    private void selectLocation(int whichLocation){
        Intent intent = new Intent(this, SelectAddressActivity.class);
        startActivityForResult(intent, whichLocation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_activity, menu);
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                // mutate gives this icon its own drawable state, so the white tint does not spread
                // to other uses of the same resource.
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        }
        return true;
    }

    /**
     * Runs at first display and again after invalidateOptionsMenu, so switching to add mode via
     * copy swaps save and copy for add.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if(isNewActivityAdding) {
            menu.findItem(R.id.action_copy).setVisible(false);
            menu.findItem(R.id.action_save).setVisible(false);
        } else {
            menu.findItem(R.id.action_add).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if(item.getItemId() == R.id.action_copy){
            // Copy keeps every field value and the loaded activity but flips to add mode, so the
            // next submission creates a new activity from the current values; dataEntered still
            // compares against the original activity.
            isNewActivityAdding = true;
            setTitle(getResources().getString((isNewActivityAdding?R.string.editActivity_title_add:R.string.editActivity_title_edit)));
            invalidateOptionsMenu();
        } else if(item.getItemId() == R.id.action_save){

            // Builds one update entry keyed by the activity's oid and external id, with the field
            // texts sent as typed and not parsed or validated here.
            List<UpdateActivitiesBody.UpdateOrderActivity> updateOrderActivities = new ArrayList<>();
            updateOrderActivities.add(new UpdateActivitiesBody.UpdateOrderActivity(activity.getOid(),
                    activity.getExternalId(),
                    tv_dateFrom.getText().toString(),
                    et_locationFrom.getText().toString(),
                    tv_dateTo.getText().toString(),
                    et_locationTo.getText().toString(),
                    et_activity.getText().toString(),
                    et_quantity.getText().toString(),
                    new UpdateActivitiesBody.QuantityUnit((String) s_quantityUnit.getSelectedItem()),
                    et_runs.getText().toString(),
                    et_hours.getText().toString()));
            // The update list goes in the fifth argument, with the create list null; on success
            // the screen closes, and on error a toast is shown and the screen stays open for
            // another try.
            RequestManager.Companion.getInstance().addToRequestQueue(new UpdateActivitiesRequest(
                    null,
                    transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                    transportOrder.getTransportOrderIdentifier().getOid(),
                    null,
                    updateOrderActivities,
                    null,
                    response -> {
                        finish();
                    }, error -> {
                Toast.makeText(EditActivityActivity.this,getString(R.string.editActivity_update_failed),Toast.LENGTH_SHORT).show();
                Log.v("EditActivityActivity",""+error.getMessage());
                    }));
        } else if(item.getItemId() == R.id.action_add){

            // The create entry has a null first argument, and it takes runs before the quantity
            // unit, unlike the update entry, where the unit precedes runs.
            List<UpdateActivitiesBody.CreateOrderActivity> createOrderActivities = new ArrayList<>();
            createOrderActivities.add(new UpdateActivitiesBody.CreateOrderActivity(null,
                    tv_dateFrom.getText().toString(),
                    et_locationFrom.getText().toString(),
                    tv_dateTo.getText().toString(),
                    et_locationTo.getText().toString(),
                    et_activity.getText().toString(),
                    et_quantity.getText().toString(),
                    et_runs.getText().toString(),
                    new UpdateActivitiesBody.QuantityUnit((String) s_quantityUnit.getSelectedItem()),
                    et_hours.getText().toString()));
            RequestManager.Companion.getInstance().addToRequestQueue(new UpdateActivitiesRequest(
                    null,
                    transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                    transportOrder.getTransportOrderIdentifier().getOid(),
                    createOrderActivities,
                    null,
                    null,
                    response -> {
                        finish();
                    }, error -> {
                Toast.makeText(EditActivityActivity.this,getString(R.string.editActivity_creation_failed),Toast.LENGTH_SHORT).show();
                Log.v("EditActivityActivity",""+error.getMessage());
            }));
        }
        // Every item, including copy, save and add, also falls through to the superclass handler,
        // whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Also reached from the toolbar home button; with edits present, leaving happens only when the
     * user confirms with yes.
     */
    @Override
    public void onBackPressed() {
        if(dataEntered()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(getResources().getString(R.string.back_out_warning));
            alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    EditActivityActivity.super.onBackPressed();
                }
            });
            alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alert.show();
        } else
            super.onBackPressed();
    }

    /**
     * Edit mode: true if any of the eight text fields differs from the activity's value; the unit
     * spinner is not compared, so changing only the unit leaves without a prompt. Add mode: true
     * if any field is non-empty, so pressing runs plus once on a blank form ("1") already triggers
     * the prompt.
     */
    private boolean dataEntered(){
        if(activity != null){
            return !(tv_dateFrom.getText().toString().equals(activity.getLoadingDate())
            && tv_dateTo.getText().toString().equals(activity.getUnloadingDate())
            && et_locationFrom.getText().toString().equals(activity.getLoadingExchangePointName())
            && et_locationTo.getText().toString().equals(activity.getUnloadingExchangePointName())
            && et_runs.getText().toString().equals("" + activity.getExecutions())
            && et_hours.getText().toString().equals("" + activity.getHours())
            && et_quantity.getText().toString().equals("" + activity.getQuantity())
            && et_activity.getText().toString().equals(activity.getActivity()));
        } else {
            return !(tv_dateFrom.getText().toString().length() == 0
                && tv_dateTo.getText().toString().length() == 0
                && et_locationFrom.getText().toString().length() == 0
                && et_locationTo.getText().toString().length() == 0
                && et_runs.getText().toString().length() == 0
                && et_hours.getText().toString().length() == 0
                && et_quantity.getText().toString().length() == 0
                && et_activity.getText().toString().length() == 0);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK updates a field, so a cancelled address screen leaves the location
        // unchanged.
        switch (requestCode) {
            case 5002:
                if (resultCode == RESULT_OK) {
                    et_locationFrom.setText(data.getStringExtra("selectedLocationName"));
                }
                break;
            case 5003:
                if (resultCode == RESULT_OK) {
                    et_locationTo.setText(data.getStringExtra("selectedLocationName"));
                }
        }
    }


    /**
     * The dialog opens on today's date, stores the chosen date in milliseconds and shows it as
     * yyyy-MM-dd in the matching text field.
     */
    public void showDatePicker(int whichDate){
        final Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpDiag = new DatePickerDialog(this, (view, year1, month1, dayOfMonth) -> {
            Calendar selectedDate = Calendar.getInstance();
            // Only the year, month and day are replaced, so the stored milliseconds keep the
            // current time of day; the picker's month is zero-based, as Calendar expects.
            selectedDate.set(year1, month1, dayOfMonth);
            if(whichDate == DATE_FROM)
                selectedFromDate = selectedDate.getTimeInMillis();
            else
                selectedToDate = selectedDate.getTimeInMillis();

            TextView textView = whichDate==DATE_FROM?tv_dateFrom:tv_dateTo;
            textView.setText(Utils.getDateAndTimeFromMiliSecondsByFormat(selectedDate.getTimeInMillis(), "yyyy-MM-dd"));

        }, year, month, day);

        // The from-date can't fall before the order's planned start or after an already chosen
        // to-date.
        if(whichDate == DATE_FROM){
            dpDiag.getDatePicker().setMinDate(transportOrder.getPlannedStartTimeMilliSec());
            if(selectedToDate > -1){
                dpDiag.getDatePicker().setMaxDate(selectedToDate);
            }
        } else {
            // The to-date minimum is the later of the planned start and the chosen from-date; with
            // no from-date (-1), a planned start of 1000 wins and the minimum is 1000.
            dpDiag.getDatePicker().setMinDate(transportOrder.getPlannedStartTimeMilliSec()>selectedFromDate?transportOrder.getPlannedStartTimeMilliSec():selectedFromDate);
        }

        dpDiag.show();
    }

}
