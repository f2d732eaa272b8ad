/*
 * Lets the user move a transport order to a different sub customer of the same customer,
 * optionally with a booking contact and customer reference. onCreate reads the "transportOrder"
 * extra and shows its current customer and sub customer, and onResume disables every input. The
 * list button then searches the customer by code, fetches that customer's sub customers (minus the
 * current one) into the spinner, and unlocks the new-sub-customer button when allowed. Choosing a
 * sub customer sets which fields are mandatory, a text watcher keeps the update button in step,
 * and update sends the change and finishes with RESULT_OK. The fields customer, subCustomers,
 * subCustomer and newSubCustomerFormatMask are filled by these responses and read by the click
 * handlers, so the list must be loaded before the other buttons are used.
 */
package com.quanoria.alystra.cr.views.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.OrderCustomerId;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.GetSubCustomersRequest;
import com.quanoria.alystra.cr.volley.requests.SearchCustomersRequest;
import com.quanoria.alystra.cr.volley.requests.UpdateCOSubCustomerRequest;
import com.quanoria.alystra.cr.volley.responses.GetSubCustomersResponse;
import com.quanoria.alystra.cr.volley.responses.SearchCustomersResponse;
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ChangeSubCustomerActivity extends AppCompatActivity {
    /**
     * Intent extra keys under which newSubCustomer hands the customer, the name format mask and
     * the taken names to AddSubCustomerActivity.
     */
    public static final String EXTRA_CUSTOMER_ID = "customerId";
    public static final String EXTRA_REGEXP = "regexp";
    public static final String EXTRA_EXISTING_SUBCUSTOMERS = "existingSubCustomers";

    @BindView(R.id.changeSubCustomer_customer) TextView labelCustomer;
    @BindView(R.id.changeSubCustomer_subCustomer) TextView labelSubCustomer;
    @BindView(R.id.changeSubCustomer_b_getSubCustomerList) Button getSubCustomerList;

    @BindView(R.id.changeSubCustomer_s_selectSubCustomer) MaterialSpinner selectSubCustomer;
    @BindView(R.id.changeSubCustomer_b_newSubCustomer) Button newSubCustomer;
    @BindView(R.id.changeSubCustomer_tv_contactNameLabel) TextView contactNameLabel;
    @BindView(R.id.changeSubCustomer_et_contactName) EditText contactName;
    @BindView(R.id.changeSubCustomer_et_contactPhone) EditText contactPhone;
    @BindView(R.id.changeSubCustomer_et_contactEmail) EditText contactEmail;
    @BindView(R.id.changeSubCustomer_tv_customerReferenceLabel) TextView customerReferenceLabel;
    @BindView(R.id.changeSubCustomer_et_customerReference) EditText customerReference;

    @BindView(R.id.changeSubCustomer_b_update) Button update;

    /**
     * First match of the customer search in getList; newSubCustomer reads its oid and name, so it
     * must be set before that button is pressed.
     */
    private SearchCustomersResponse.Customer customer = null;
    /**
     * Sub customer chosen in the spinner, or null when none is; its forced flags decide which
     * fields the update button requires.
     */
    private GetSubCustomersResponse.SubCustomer subCustomer = null;
    private TransportOrder transportOrder;
    /**
     * Regex for new sub customer names from the sub-customer response; null keeps the
     * new-sub-customer button disabled.
     */
    private String newSubCustomerFormatMask = null;
    /**
     * Sub customers offered in the spinner, with the order's current sub customer removed in
     * getList.
     */
    private List<GetSubCustomersResponse.SubCustomer> subCustomers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(this.getBaseContext());
        setContentView(R.layout.activity_change_sub_customer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.changeSubCustomerToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        setTitle(getString(R.string.changeSubCustomer_title));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(ChangeSubCustomerActivity.this, R.color.colorPrimaryDark));
        }

        ButterKnife.bind(this);

        // Every later request reads from this order, so the activity depends on the caller passing
        // it under this key.
        transportOrder = getIntent().getParcelableExtra("transportOrder");

        if (transportOrder != null) {
            if (transportOrder.getOrder().getCustomerId().getName() != null) {
                labelCustomer.setText(transportOrder.getOrder().getCustomerId().getName());
            }
            if (transportOrder.getOrder().getCustomerId().getSubCustomer() != null) {
                labelSubCustomer.setText(transportOrder.getOrder().getCustomerId().getSubCustomer());
            }

        }
        // Re-validates on every edit of contact name, phone, e-mail and reference, so the update
        // button follows the current input.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkInputAndRefreshUpdateButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        contactName.addTextChangedListener(textWatcher);
        contactPhone.addTextChangedListener(textWatcher);
        contactEmail.addTextChangedListener(textWatcher);
        customerReference.addTextChangedListener(textWatcher);

    }

    /**
     * Sets the update button from the current input: a non-empty e-mail must be well formed, and
     * the contact name or the reference must be non-empty when the selected sub customer forces
     * them. With no sub customer selected only the e-mail check applies.
     */
    private void checkInputAndRefreshUpdateButton() {
        try {
            // A non-empty e-mail must look like local@domain.tld
            String emailString = contactEmail.getText().toString();
            if (emailString != null && emailString.length() > 0) {
                String[] byAt = emailString.split("@");
                String[] byDot = byAt[1].split("\\.");

                if (byAt.length != 2 || byAt[0].length() == 0 || byDot.length < 2 || Arrays.asList(byDot).contains("")) {
                    update.setEnabled(false);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            update.setEnabled(false);
            return;
        }

        // Each forced flag makes its field mandatory, and the first empty one ends the check with
        // the button disabled.
        if (subCustomer != null) {
            if (subCustomer.getForcedBookingContact()) {
                if (contactName.getText().toString() == null || contactName.getText().toString().length() == 0) {
                    update.setEnabled(false);
                    return;
                }
            }
            if (subCustomer.getForcedCustomerReference()) {
                String refString = customerReference.getText().toString();
                if (refString == null || refString.length() == 0) {
                    update.setEnabled(false);
                    return;
                }
            }
        }

        update.setEnabled(true);
    }

    /**
     * Fills the spinner from subCustomers and makes every selection go through selectSubCustomer,
     * so the selection, field states and labels stay in step.
     */
    private void setupSpinner() {
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, subCustomers);
        selectSubCustomer.setAdapter(spinnerArrayAdapter);
        selectSubCustomer.setSelection(0);
        selectSubCustomer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A negative position is treated like having no selection.
                if (i >= 0) {
                    selectSubCustomer(subCustomers.get(i));
                } else {
                    selectSubCustomer(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectSubCustomer(null);
            }
        });
    }

    /**
     * Applies a spinner choice: clears the four inputs, enables them only for a real sub customer,
     * and stars the labels of the fields it forces.
     */
    private void selectSubCustomer(GetSubCustomersResponse.SubCustomer subCustomer) {
        // Assigned before the fields are cleared, because each setText("") fires the text watcher,
        // which must already see the new selection. The setEnabled calls further down then
        // override what the watcher decided.
        this.subCustomer = subCustomer;
        contactName.setText("");
        contactPhone.setText("");
        contactEmail.setText("");
        customerReference.setText("");
        String nameString = getResources().getText(R.string.changeSubCustomer_contactName).toString();
        String refString = getResources().getText(R.string.changeSubCustomer_customerReference).toString();

        if (subCustomer == null) {
            contactName.setEnabled(false);
            contactPhone.setEnabled(false);
            contactEmail.setEnabled(false);
            customerReference.setEnabled(false);
            update.setEnabled(false);
        } else {
            contactName.setEnabled(true);
            contactPhone.setEnabled(true);
            contactEmail.setEnabled(true);
            customerReference.setEnabled(true);

            if (subCustomer.getForcedBookingContact()) {
                nameString += " *";
            }
            if (subCustomer.getForcedCustomerReference()) {
                refString += " *";
            }

            // Right after selection the fields are empty, so update can only start enabled when
            // neither field is forced. For example, a forced reference keeps it off until the user
            // types one.
            update.setEnabled(true && !subCustomer.getForcedCustomerReference() && !subCustomer.getForcedBookingContact());
        }

        contactNameLabel.setText(nameString);
        customerReferenceLabel.setText(refString);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow finishes without setting a result, so the caller gets the
        // default RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from AddSubCustomerActivity, so the list has to
        // be fetched again before anything else is enabled.
        deactivateViewsBeforeListGot();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The list button itself is not disabled here, since it is the only way to load the data the
     * other controls depend on.
     */
    private void deactivateViewsBeforeListGot() {
        selectSubCustomer.setEnabled(false);
        contactName.setEnabled(false);
        contactPhone.setEnabled(false);
        contactEmail.setEnabled(false);
        customerReference.setEnabled(false);
        newSubCustomer.setEnabled(false);
        update.setEnabled(false);
    }

    @OnClick(R.id.changeSubCustomer_b_getSubCustomerList)
    public void getList() {
        RequestManager.Companion.getInstance().addToRequestQueue(new SearchCustomersRequest(transportOrder.getOrder().getCustomerId().getCustomerCode(),
                new Response.Listener<SearchCustomersResponse>() {
                    @Override
                    public void onResponse(SearchCustomersResponse response) {
                        // Only the first customer of the result is used, and the sub-customer
                        // request is sent only when it exists.
                        if (response != null && response.getCustomers() != null && response.getCustomers().size() > 0 && response.getCustomers().get(0) != null) {
                            customer = response.getCustomers().get(0);

                            RequestManager.Companion.getInstance().addToRequestQueue(new GetSubCustomersRequest(customer.getCustomerOid(), false,
                                    new Response.Listener<GetSubCustomersResponse>() {
                                        @Override
                                        public void onResponse(GetSubCustomersResponse response) {
                                            // Removes the order's current sub customer so the user
                                            // cannot pick it again. The loop breaks right after
                                            // the remove, before the iterator moves on, and only
                                            // the first name match is dropped.
                                            subCustomers = response.getSubCustomers();
                                            for (GetSubCustomersResponse.SubCustomer sc : subCustomers) {
                                                if (sc.getName().equals(transportOrder.getOrder().getCustomerId().getSubCustomer())) {
                                                    subCustomers.remove(sc);
                                                    break;
                                                }
                                            }
                                            newSubCustomerFormatMask = response.getNewSubCustomerFormatMask();

                                            selectSubCustomer.setEnabled(true);
                                            // The new-sub-customer button is checked here, while
                                            // the mask and customer are fresh. setupSpinner runs
                                            // last so selection callbacks see the filtered list.
                                            checkRegexAndEnableNewSubcustomerButton();
                                            setupSpinner();
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    error.printStackTrace();
                                    try {
                                        // The try guards errors that carry no network response
                                        // body; a missing body is logged as a stack trace instead.
                                        Log.e(GetSubCustomersRequest.class.getSimpleName(), new String(error.networkResponse.data));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                try {
                    Log.e(SearchCustomersRequest.class.getSimpleName(), new String(error.networkResponse.data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Enables the new-sub-customer button only if the stored user may create sub customers and the
     * mask is a valid regex; in every other case it is disabled.
     */
    private void checkRegexAndEnableNewSubcustomerButton() {
        User user = new User();
        user.loadUser(this);
        if (user.getAllowedToCreateSubCustomer() && newSubCustomerFormatMask != null) {
            try {
                // Compiling only proves the mask is valid; the pattern itself is handed on as a
                // string in newSubCustomer.
                Pattern p = Pattern.compile(newSubCustomerFormatMask);
                newSubCustomer.setEnabled(true);
                return;
            } catch (PatternSyntaxException pe) {
                pe.printStackTrace();
            }
        }
        newSubCustomer.setEnabled(false);
    }

    @OnClick(R.id.changeSubCustomer_b_newSubCustomer)
    public void newSubCustomer() {
        Intent newIntent = new Intent(ChangeSubCustomerActivity.this, AddSubCustomerActivity.class);

        OrderCustomerId orderCustomerId = new OrderCustomerId();
        orderCustomerId.setOid(customer.getCustomerOid());
        orderCustomerId.setName(customer.getCustomerName());
        orderCustomerId.setSubCustomer(transportOrder.getOrder().getCustomerId().getSubCustomer());

        newIntent.putExtra(EXTRA_CUSTOMER_ID, orderCustomerId);
        newIntent.putExtra(EXTRA_REGEXP, newSubCustomerFormatMask);

        ArrayList<String> subCustomerNames = new ArrayList<>();
        for (GetSubCustomersResponse.SubCustomer sc : subCustomers) {
            subCustomerNames.add(sc.getName());
        }
        // The current sub customer was removed from the list, so add it back as an existing name
        String currentSubCustomer = transportOrder.getOrder().getCustomerId().getSubCustomer();
        if (currentSubCustomer != null && !subCustomerNames.contains(currentSubCustomer)) subCustomerNames.add(currentSubCustomer);
        newIntent.putStringArrayListExtra(EXTRA_EXISTING_SUBCUSTOMERS, subCustomerNames);

        startActivity(newIntent);
    }

    @OnClick(R.id.changeSubCustomer_b_update)
    public void updateSubCustomer() {
        RequestManager.Companion.getInstance().addToRequestQueue(new UpdateCOSubCustomerRequest(contactEmail.getText().toString(), contactName.getText().toString(), contactPhone.getText().toString(),
                customerReference.getText().toString(), transportOrder.getOrder().getOrderIdentifier().getOrderNumber(), transportOrder.getOrder().getOrderIdentifier().getOrderOid(),
                subCustomer.getName(), transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(), transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
                new Response.Listener<SimpleStatusResponse>() {
                    @Override
                    public void onResponse(SimpleStatusResponse response) {
                        Log.v("UpdateCOSubC", response.toString());
                        // On success the caller receives RESULT_OK. On failure the activity stays
                        // open with its input, so the user can retry.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                try {
                    Log.e("UpdateCOSubC", new String(error.networkResponse.data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(ChangeSubCustomerActivity.this, "Updating sub customer failed", Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
