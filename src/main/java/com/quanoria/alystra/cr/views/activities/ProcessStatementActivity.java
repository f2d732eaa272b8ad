/*
 * Shows a read-only text summary of an order before it is processed, built once in onCreate and
 * set into a single TextView. The intent's orderGroup flag picks the mode. For one order, the
 * transport order and selected port come from the intent, and fillData lists the location,
 * receiver, customer, charges, activities and deviations. For a group, fillGroupData loads the
 * grouped orders from OrderController, merges their locations and customers without repeats, lists
 * every charge and adds summed totals. Receiver name and id come from the intent in both modes.
 */
package com.quanoria.alystra.cr.views.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.OrderController;
import com.quanoria.alystra.cr.models.Activity;
import com.quanoria.alystra.cr.models.CustomerOrder;
import com.quanoria.alystra.cr.models.OrderCustomerId;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.models.SimpleTODeviation;
import com.quanoria.alystra.cr.models.TransportCharge;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.utils.Utils;

import java.util.List;

public class ProcessStatementActivity extends AppCompatActivity {

    /**
     * Set only from the intent in single-order mode; in group mode these two fields stay null.
     */
    private OrderPort selectedPort;
    private TransportOrder transportOrder;
    private String receiverName;
    private String receiverId;

    /**
     * Read from the orderGroup extra; it decides which fill method runs and whether the order
     * extras are read at all.
     */
    private boolean group = false;
    @BindView(R.id.txtSummary) TextView txtSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.updateDefaultLanguage(this.getBaseContext());

        setContentView(R.layout.activity_process_statement);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // Binding runs before fillData or fillGroupData, which both write to txtSummary.
        ButterKnife.bind(this);

        // On Lollipop and later the window draws the status bar and tints it with
        // colorPrimaryDark; the translucent flag is cleared first so the color is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        group = getIntent().getBooleanExtra("orderGroup", false);

        if (!group) {
            transportOrder = getIntent().getParcelableExtra("transportOrder");
            selectedPort = getIntent().getParcelableExtra("selectedPort");
        }
        receiverName = getIntent().getStringExtra("receiverName");
        receiverId = getIntent().getStringExtra("receiverId");

        setTitle(getString(R.string.order_summary));

        if (!group)
            fillData();
        else
            fillGroupData();
    }

    /**
     * Builds the single-order summary in a fixed order: location, receiver, customer and
     * sub-customer, charges, activities, deviations. Each section is added only when its data is
     * present and non-empty, and blank lines separate the sections.
     */
    public void fillData(){
        StringBuilder summary = new StringBuilder();
        if (selectedPort != null) {
            summary.append(getText(R.string.exchange_location)).append('\n').append(selectedPort.getStringForListsDropdownItem()).append('\n');
        }
        // Tracks whether a receiver name or id was written, so that one blank line closes the
        // receiver block; with neither present, no extra line is added.
        boolean receriverAppended = false;
        if (receiverName != null && receiverName.length() > 0) {
            receriverAppended = true;
            summary.append(getText(R.string.name_of_receiver)).append('\n').append(receiverName).append('\n');
        }
        if (receiverId != null && receiverId.length() > 0) {
            receriverAppended = true;
            summary.append(getText(R.string.receiver_id)).append('\n').append(receiverId).append('\n');
        }

        if (receriverAppended)
            summary.append('\n');

        // All order-based sections, activities and deviations included, are skipped when no
        // transport order was passed.
        if (transportOrder != null) {
            CustomerOrder co = transportOrder.getOrder();
            if (co != null) {
                boolean customerAppended = false;
                OrderCustomerId customerId = co.getCustomerId();
                if (customerId != null) {
                    if (customerId.getName() != null && customerId.getName().length() > 0) {
                        summary.append(getText(R.string.customer)).append('\n').append(customerId.getName()).append('\n');
                        customerAppended = true;
                    }

                    if (customerAppended)
                        summary.append('\n');

                    // The sub-customer line ends with two newlines, which leaves its own blank
                    // line after it.
                    if (customerId.getSubCustomer() != null && customerId.getSubCustomer().length() > 0) {
                        summary.append(getText(R.string.CO_subCustomer)).append('\n').append(customerId.getSubCustomer()).append("\n\n");
                    }
                }

                // Each charge becomes a block of labeled lines in which a null field prints as
                // "-", and a blank line ends each block.
                if (co.getTransportCharges() != null && co.getTransportCharges().size() > 0){
                    summary.append(getText(R.string.charge_row)).append("\n\n");

                    for(TransportCharge tc:co.getTransportCharges()){
                        if (tc != null){
                            summary.append(getText(R.string.charge_details_article_group)).append(" : ").append(tc.getArticleGroup() != null ? tc.getArticleGroup() : "-").append("\n");
                            summary.append(getText(R.string.charge_details_article_code)).append(" : ").append(tc.getArticleCode() != null ? tc.getArticleCode() : "-").append("\n");
                            summary.append(getText(R.string.charge_details_article_specification)).append(" : ").append(tc.getSpecification() != null ? tc.getSpecification() : "-").append("\n");
                            // Prints the quantity value, a space, then the unit, or "-" in place
                            // of the unit when it is null.
                            summary.append(getText(R.string.charge_details_quantity)).append(" : ").append(tc.getQuantity()).append(" ").append(tc.getQuantityUnit() != null ? tc.getQuantityUnit() : "-").append("\n");
                            // The reference line needs both name and value non-empty; if either is
                            // missing, the whole line is left out.
                            if (tc.getReferenceName() != null && tc.getReferenceName().length() > 0 && tc.getReferenceValue() != null && tc.getReferenceValue().length() > 0){
                                summary.append(getText(R.string.charge_details_referenceValue)).append(" : ").append(tc.getReferenceName()).append(" ").append(tc.getReferenceValue()).append("\n");
                            }
                            // Free texts carry no label and are written as plain lines, each one
                            // only when non-empty.
                            if (tc.getFreeText1() != null && tc.getFreeText1().length() > 0){
                                summary.append(tc.getFreeText1()).append("\n");
                            }
                            if (tc.getFreeText2() != null && tc.getFreeText2().length() > 0){
                                summary.append(tc.getFreeText2()).append("\n");
                            }
                            if (tc.getFreeText3() != null && tc.getFreeText3().length() > 0){
                                summary.append(tc.getFreeText3()).append("\n");
                            }
                            if (tc.getFreeText4() != null && tc.getFreeText4().length() > 0){
                                summary.append(tc.getFreeText4()).append("\n");
                            }
                            summary.append('\n');
                        }

                    }
                }

            }

            // activity

            if (transportOrder.getActivities() != null && transportOrder.getActivities().size() > 0){
                summary.append(getText(R.string.orderDetails_activities)).append('\n');
                for(Activity a:transportOrder.getActivities()){
                    if (a != null){
                        summary.append(a.getActivity()).append("\n");
                    }
                }
                summary.append('\n');
            }

            // deviations

            if (transportOrder.getDeviations() != null && transportOrder.getDeviations().size() > 0){
                summary.append(getText(R.string.summary_deviations)).append('\n');

                // Each deviation adds three labeled lines: cause, type and measure.
                for(SimpleTODeviation a:transportOrder.getDeviations()){
                    if (a != null){
                        summary.append(getText(R.string.summary_deviation_cause)).append(" : ").append(a.getCause()).append("\n");
                        summary.append(getText(R.string.summary_deviation_type)).append(" : ").append(a.getType()).append("\n");
                        summary.append(getText(R.string.summary_deviation_measure)).append(" : ").append(a.getMeasure()).append("\n");
                    }
                }

                summary.append('\n');
            }
        }

        txtSummary.setText(summary.toString());
    }

    /**
     * Builds the group summary from OrderController's grouped orders. It collects locations,
     * customers and charges in three separate builders while summing control totals, then joins
     * them after the receiver block, so locations come first and totals last.
     */
    public void fillGroupData(){
        List<TransportOrder> to = new OrderController().getGroupedTransportOrders();

        // portsString starts with the label and no trailing newline; each new location is added as
        // "\n" plus its text, so every entry sits on its own line.
        StringBuilder portsString = new StringBuilder(getResources().getText(R.string.exchange_location));
        StringBuilder customersString = new StringBuilder(getResources().getText(R.string.customer)).append('\n');
        StringBuilder chargeString = new StringBuilder();

        chargeString.append(getText(R.string.charge_row)).append("\n\n");
        // Running totals over all orders; weightUnit keeps the last non-null unit seen, or stays
        // empty if none is found.
        double weight = 0.0;
        String weightUnit = "";
        double palletPlaces = 0.0;
        double loadMeters = 0.0;

        for(TransportOrder transportOrder : to){
            // This local shadows the field. An order's location is its first port with work type
            // DELIVER_WORK_TYPE, and an order with no such port adds no location.
            OrderPort selectedPort = null;
            for(OrderPort port:transportOrder.getPorts()){
                if ("DELIVER_WORK_TYPE".equals(port.getWorkType())) {
                    selectedPort = port;
                    break;
                }
            }

            if (selectedPort != null) {
                // A location already listed as a whole line in portsString is not added again.
                if ((portsString + "\n").indexOf("\n" + selectedPort.getStringForListsDropdownItem() + "\n") == -1) {
                    portsString.append("\n").append(selectedPort.getStringForListsDropdownItem());
                }
            }
            CustomerOrder co = transportOrder.getOrder();
            if (co != null) {
                OrderCustomerId customerId = co.getCustomerId();
                if (customerId != null) {
                    // A name already listed as a whole line in customersString is not added again.
                    if (customerId.getName() != null && customerId.getName().length() > 0 && customersString.indexOf("\n" + customerId.getName() + "\n") == -1) {
                        // Each name is followed by '\n', and the builder began with the label and
                        // '\n', so every listed name is framed by newlines, which the check above
                        // depends on.
                        customersString.append(customerId.getName()).append('\n');
                    }
                }

                if (co.getTransportCharges() != null && co.getTransportCharges().size() > 0){

                    // Charges are listed per order in the same block format as fillData, all under
                    // one charge heading, and equal charges are not merged.
                    for(TransportCharge tc:co.getTransportCharges()){
                        if (tc != null){
                            chargeString.append(getText(R.string.charge_details_article_group)).append(" : ").append(tc.getArticleGroup() != null ? tc.getArticleGroup() : "-").append("\n");
                            chargeString.append(getText(R.string.charge_details_article_code)).append(" : ").append(tc.getArticleCode() != null ? tc.getArticleCode() : "-").append("\n");
                            chargeString.append(getText(R.string.charge_details_article_specification)).append(" : ").append(tc.getSpecification() != null ? tc.getSpecification() : "-").append("\n");
                            chargeString.append(getText(R.string.charge_details_quantity)).append(" : ").append(tc.getQuantity()).append(" ").append(tc.getQuantityUnit() != null ? tc.getQuantityUnit() : "-").append("\n");
                            if (tc.getReferenceName() != null && tc.getReferenceName().length() > 0 && tc.getReferenceValue() != null && tc.getReferenceValue().length() > 0){
                                chargeString.append(getText(R.string.charge_details_referenceValue)).append(" : ").append(tc.getReferenceName()).append(" ").append(tc.getReferenceValue()).append("\n");
                            }

                            if (tc.getFreeText1() != null && tc.getFreeText1().length() > 0){
                                chargeString.append(tc.getFreeText1()).append("\n");
                            }
                            if (tc.getFreeText2() != null && tc.getFreeText2().length() > 0){
                                chargeString.append(tc.getFreeText2()).append("\n");
                            }
                            if (tc.getFreeText3() != null && tc.getFreeText3().length() > 0){
                                chargeString.append(tc.getFreeText3()).append("\n");
                            }
                            if (tc.getFreeText4() != null && tc.getFreeText4().length() > 0){
                                chargeString.append(tc.getFreeText4()).append("\n");
                            }
                            chargeString.append('\n');
                        }
                    }
                }
            }

            // Orders without an order or control totals add nothing to the totals.
            if (co != null && co.getControlTotals() != null) {
                // Example: two orders with gross weights 100 and 50 and pallet places 2 and 1 give
                // weight 150.0 and palletPlaces 3.0.
                weight += transportOrder.getOrder().getControlTotals().getGrossWeight();
                if (transportOrder.getOrder().getControlTotals().getWeightUnit() != null) {
                    weightUnit = transportOrder.getOrder().getControlTotals().getWeightUnit();
                }
                palletPlaces += transportOrder.getOrder().getControlTotals().getPalletPlaces();
                loadMeters += transportOrder.getOrder().getControlTotals().getLoadingMetres();
            }

        }

        StringBuilder summary = new StringBuilder();

        summary.append(portsString.toString()).append("\n\n");


        boolean receriverAppended = false;
        if (receiverName != null && receiverName.length() > 0) {
            receriverAppended = true;
            summary.append(getText(R.string.name_of_receiver)).append('\n').append(receiverName).append('\n');
        }
        if (receiverId != null && receiverId.length() > 0) {
            receriverAppended = true;
            summary.append(getText(R.string.receiver_id)).append('\n').append(receiverId).append('\n');
        }

        if (receriverAppended)
            summary.append('\n');

        // The customer list is followed by a blank line, and the charge blocks run straight into
        // the totals line.
        summary.append(customersString.toString()).append('\n');
        summary.append(chargeString.toString());

        // Totals become strings by concatenation, so doubles print in Java's default form, e.g.
        // 150.0; the format string receives weight, unit, pallet places and loading metres in that
        // order.
        summary.append(String.format(getResources().getString(R.string.groupTotalsForSummary), "" + weight, weightUnit, "" + palletPlaces, "" + loadMeters));

        txtSummary.setText(summary.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
