/*
 * Builds one card for a customer order template and lets the user turn it into an order request.
 * createViewHolder inflates the card and must run before getRootView or bindViewHolder, because
 * both read the holder it stores. bindViewHolder fills the card from a COTemplate and wires its
 * listeners. Typing in the customer or sub-customer field sends a search request, and the results
 * fill a list shown by one of two CustomerAdapter instances. Tapping a result records the
 * selection. The chosen customer, sub-customer, pickup date and target state live in shared fields
 * and go to the click listener when the create button is pressed.
 */
package com.quanoria.alystra.cr.viewControllers;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.customerOrderTemplate.COTemplate;
import com.quanoria.alystra.cr.models.customerOrderTemplate.Stop;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.SearchCustomersRequestV1;
import com.quanoria.alystra.cr.volley.requests.SearchSubCustomersRequestV1;
import com.quanoria.alystra.cr.volley.responses.SearchCustomersV1Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderTemplateViewController {

    protected Context context;
    protected OrderTemplateViewHolder holder;

    /**
     * Latest search results. Each response replaces the contents, while an error or a selection
     * empties them, and the adapters read them by position.
     */
    private List<SearchCustomersV1Response.Customer> customersLookup = new ArrayList<>();
    private List<SearchCustomersV1Response.Customer> subCustomersLookup = new ArrayList<>();
    /**
     * Set only by tapping a lookup row, and choosing a new customer also clears
     * selectedSubCustomer. Both stay null until then, and the create button falls back to -1.
     */
    private SearchCustomersV1Response.Customer selectedCustomer = null;
    private SearchCustomersV1Response.Customer selectedSubCustomer = null;
    /**
     * Both adapters share this controller's lists; the boolean picks the sub-customer list and
     * display format.
     */
    private CustomerAdapter customerAdapter = new CustomerAdapter(false);
    private CustomerAdapter subCustomerAdapter = new CustomerAdapter(true);

    private SimpleDateFormat dateFormat;
    private OrderTemplateCLickListener clickListener;
    /**
     * Pickup time and order state sent on create. The today, next-workday and picker actions and
     * the send-to spinner keep them in step.
     */
    private Calendar selectedDate = null;
    private String selectedTargetState = "OPERATIVE_AGREED";

    public OrderTemplateViewController(OrderTemplateCLickListener clickListener, Context context) {

        this.clickListener = clickListener;
        this.context = context;
        // Day name, date and 24-hour time in the device locale, used for every text written to the
        // date field.
        this.dateFormat = new SimpleDateFormat("EEE yyyy-MM-dd HH:mm", context.getResources().getConfiguration().locale);
    }

    public OrderTemplateViewHolder createViewHolder(ViewGroup parent) {

        View v = LayoutInflater.from(context)
                .inflate(R.layout.card_co_template_list_item, parent, false);

        // Kept in a field because getRootView, bindViewHolder and the adapters all work on this
        // single holder.
        holder = new OrderTemplateViewHolder(v, this);

        return holder;
    }

    public View getRootView() {
        return holder.root;
    }

    public void bindViewHolder(final COTemplate template) {

        holder.templateName.setText(template.getTemplateName() != null ? template.getTemplateName() : "-");
        // Assumes template.getCustomer() is not null, since this line and the sub-customer lines
        // call it without a check.
        holder.customer.setText(template.getCustomer().getName() != null ? template.getCustomer().getName() + "" : "-");
        holder.rv_customerLookup.setLayoutManager(new LinearLayoutManager(context));
        holder.rv_customerLookup.setItemAnimator(new DefaultItemAnimator());
        holder.rv_customerLookup.setAdapter(customerAdapter);

        holder.customer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String customerName = s.toString();

                // Searches only on non-empty text that differs, ignoring case, from the template's
                // own customer name, so typing that name back does not start a request.
                if (customerName.length() > 0 && !customerName.equalsIgnoreCase(template.getCustomer().getName())) {

                    RequestManager.Companion.getInstance().addToRequestQueue(
                            new SearchCustomersRequestV1(customerName, customersResponse -> {
                                // Each response replaces the previous results rather than adding
                                // to them; a null customer list leaves the lookup empty.
                                customersLookup.clear();

                                if (customersResponse.getCustomers() != null) {

                                    customersLookup.addAll(customersResponse.getCustomers());
                                }

                                customerAdapter.notifyDataSetChanged();

                            }, error -> {
                                // On a failed search the lookup is emptied so stale matches are
                                // not offered.
                                customersLookup.clear();
                                customerAdapter.notifyDataSetChanged();
                            })
                    );
                }
                // Runs on every text change, whether or not a search was sent. The sub-customer
                // field is locked until its edit icon is tapped. Delete shows only for a selected
                // customer whose sub-customer is not mandatory.
                holder.editSubCustomer.setVisibility(selectedCustomer != null ? View.VISIBLE : View.GONE);
                holder.subCustomer.setEnabled(false);
                holder.deleteSubCustomer.setVisibility(selectedCustomer != null && !selectedCustomer.getMandatorySubCustomer() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Reads the stored mobile app configuration; when customer change is not supported, both
        // edit icons are hidden.
        boolean changeCustomerSupport = new JsonPersistentController().getMobileAppConfiguration(context).getGeneralProperties().getChangeCustomerSupport();

        holder.editCustomer.setVisibility(changeCustomerSupport ? View.VISIBLE : View.GONE);
        holder.editSubCustomer.setVisibility(changeCustomerSupport ? View.VISIBLE : View.GONE);
        // Hidden at first; after that the customer watcher decides its visibility.
        holder.deleteSubCustomer.setVisibility(View.GONE);

        // Clearing the text fires the watcher with an empty string, which skips the search but
        // still updates the sub-customer controls.
        holder.editCustomer.setOnClickListener(e -> {
            holder.customer.setText("");
            holder.customer.setEnabled(true);
        });

        holder.editSubCustomer.setOnClickListener(e -> {
            holder.subCustomer.setText("");
            holder.subCustomer.setEnabled(true);
        });

        // Drops the chosen sub-customer, so create falls back to the customer's oid, or -1 if no
        // customer was chosen either.
        holder.deleteSubCustomer.setOnClickListener(e -> {
            holder.subCustomer.setText("");
            selectedSubCustomer = null;
            holder.subCustomer.setEnabled(true);
        });


        holder.subCustomer.setText(template.getCustomer().getSubCustomer() != null ?
                template.getCustomer().getSubCustomer() : "-");
        holder.rv_subCustomerLookup.setLayoutManager(new LinearLayoutManager(context));
        holder.rv_subCustomerLookup.setItemAnimator(new DefaultItemAnimator());
        holder.rv_subCustomerLookup.setAdapter(subCustomerAdapter);

        holder.subCustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String subCustomerName = s.toString();

                // Skips the search for empty text, for the template's sub-customer name and for
                // the name of the sub-customer just chosen. The last check matters because
                // selectCustomer sets selectedSubCustomer first and then writes that name into
                // this field, which fires this watcher again.
                if (subCustomerName.length() > 0 &&
                        !subCustomerName.equalsIgnoreCase(template.getCustomer().getSubCustomer()) &&
                        (selectedSubCustomer == null || !subCustomerName.equalsIgnoreCase(selectedSubCustomer.getSubCustomerName()))) {

                    // Searches under the newly chosen customer if there is one, else under the
                    // template's customer.
                    SearchSubCustomersRequestV1 request = new SearchSubCustomersRequestV1(
                            selectedCustomer != null ? selectedCustomer.getOid() : template.getCustomer().getOid(),
                            subCustomerName, customersResponse -> {
                        subCustomersLookup.clear();

                        if (customersResponse.getCustomers() != null) {

                            subCustomersLookup.addAll(customersResponse.getCustomers());
                        }

                        subCustomerAdapter.notifyDataSetChanged();

                    }, error -> {
                        subCustomersLookup.clear();
                        subCustomerAdapter.notifyDataSetChanged();
                    });

                    RequestManager.Companion.getInstance().addToRequestQueue(request);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        //Stops:
        if (template.getStops() != null && template.getStops().size() > 0) {

            // The first stop fills firstStop when there is at least one stop; a null entry leaves
            // the layout's own text.
            Stop stop = template.getStops().get(0);

            if (stop != null) {
                holder.firstStop.setText(stop.getTemplateString() != null ? stop.getTemplateString() : "-");
            }
        }

        // The last stop is shown only with two or more stops, so a single stop appears only as the
        // first. For example, five stops show index 0 and index 4.
        if (template.getStops() != null && template.getStops().size() > 1) {

            Stop stop = template.getStops().get(template.getStops().size() - 1);

            if (stop != null) {
                holder.lastStop.setText(stop.getTemplateString() != null ? stop.getTemplateString() : "-");
            }
        }

        //Service requirements
        if (template.getServiceRequirements() != null && template.getServiceRequirements().getServiceId() != null) {

            // Shows the service id only when both the requirements and their service id are
            // present, otherwise a dash.
            holder.service.setText(template.getServiceRequirements().getServiceId().getId());
        } else {
            holder.service.setText("-");
        }

        holder.instruction.setText(template.getCarrierInstruction() != null ? template.getCarrierInstruction() : "-");

        // today starts as the current moment and then takes the template's planned hour and
        // minute. Seconds and milliseconds stay those of now.
        Calendar today = Calendar.getInstance();
        int hour = today.get(Calendar.HOUR_OF_DAY);
        int minute = today.get(Calendar.MINUTE);

        try {

            // Expects "HH:mm", so "07:30" gives hour 7 and minute 30. A null time, a missing colon
            // or a non-number is caught and the current time is kept. With "8" the hour becomes 8
            // but the minute stays current, because the hour is set before the second part is
            // read.
            String[] time = template.getPlannedStartTime().split(":");
            hour = Integer.parseInt(time[0]);
            minute = Integer.parseInt(time[1]);
        } catch (Exception ex) {

            ex.printStackTrace();
        }

        today.set(Calendar.HOUR_OF_DAY, hour);
        today.set(Calendar.MINUTE, minute);

        holder.date.setText(dateFormat.format(today.getTime()));

        // The card starts with today at the planned time selected, which matches the initial
        // OPERATIVE_AGREED state.
        selectedDate = today;

        // Restores today's time and the agreed state, and resets send-to to its first entry.
        holder.today.setOnClickListener(v -> {

            holder.date.setText(dateFormat.format(today.getTime()));
            selectedDate = today;
            selectedTargetState = "OPERATIVE_AGREED";
            holder.sendTo.setSelection(0);
        });

        // Next workday skips weekends: Friday adds 3 days and Saturday 2, both landing on Monday,
        // while Sunday to Thursday add 1. The clone keeps the planned time of day.
        final Calendar nextDay = (Calendar) today.clone();

        switch (today.get(Calendar.DAY_OF_WEEK)) {

            case Calendar.FRIDAY:
                nextDay.add(Calendar.DAY_OF_YEAR, 3);
                break;
            case Calendar.SATURDAY:
                nextDay.add(Calendar.DAY_OF_YEAR, 2);
                break;
            case Calendar.SUNDAY:
            case Calendar.MONDAY:
            case Calendar.TUESDAY:
            case Calendar.WEDNESDAY:
            case Calendar.THURSDAY:
                nextDay.add(Calendar.DAY_OF_YEAR, 1);
                break;
            default:
                break;
        }

        // Picking next workday always yields the planned state.
        holder.nextWorkDay.setOnClickListener(v -> {

            holder.date.setText(dateFormat.format(nextDay.getTime()));
            selectedDate = nextDay;
            selectedTargetState = "OPERATIVE_PLANNED";
            holder.sendTo.setSelection(0);
        });

        // Copies for the lambda, since hour and minute are reassigned above and so are not
        // effectively final.
        final int finalHour = hour;
        final int finalMinute = minute;
        holder.pickDate.setOnClickListener(v -> {

            // The date dialog opens on today. Once a date is confirmed, a 24-hour time dialog
            // opens seeded with the planned time. Only after both are confirmed does selectedDate
            // become a new Calendar with the chosen fields, the date text update and the state
            // become planned.
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    context, (view, year, monthOfYear, dayOfMonth) ->
                    new TimePickerDialog(context, (view1, hourOfDay, minute1) -> {
                        selectedDate = Calendar.getInstance();
                        selectedDate.set(Calendar.YEAR, year);
                        selectedDate.set(Calendar.MONTH, monthOfYear);
                        selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        selectedDate.set(Calendar.MINUTE, minute1);

                        holder.date.setText(
                                dateFormat.format(selectedDate.getTime()));
                        selectedTargetState = "OPERATIVE_PLANNED";
                        holder.sendTo.setSelection(0);

                    }, finalHour, finalMinute, true).show(),
                    today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

            DatePicker datePicker = datePickerDialog.getDatePicker();

            // setFirstDayOfWeek exists only from API level 21, so older devices keep their default
            // week start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                datePicker.setFirstDayOfWeek(Calendar.MONDAY);
            }

            // Limits the choice to today through 14 days ahead; from the 3rd of a month, for
            // example, the last selectable day is the 17th.
            final long minDate = ((Calendar) today.clone()).getTimeInMillis(); //Today

            Calendar calendar = (Calendar) today.clone();
            calendar.add(Calendar.DAY_OF_YEAR, 14);

            final long maxDate = calendar.getTimeInMillis(); //2 weeks from today

            datePicker.setMinDate(minDate);
            datePicker.setMaxDate(maxDate);
            datePickerDialog.show();
        });

        List<String> sendToStrings = new ArrayList<>();

        // Loads the stored user to put its unit id into the first send-to label.
        User user = new User();
        user.loadUser(context);

        sendToStrings.add(String.format(context.getResources().getString(R.string.myUnit), user.getUnitId()));
        sendToStrings.add(context.getResources().getString(R.string.myCarrier));
        sendToStrings.add(context.getResources().getString(R.string.dispatchOffice));

        // The three labels map by position to target states in the listener below, so their order
        // must stay in step with that switch.
        holder.sendTo.setAdapter(new ArrayAdapter<>(context, R.layout.quantity_spinner_item, sendToStrings));
        holder.sendTo.setSelection(0);

        holder.sendTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {

                    case 0:
                        // Calendar.equals compares the instant and calendar settings. Position 0
                        // therefore yields agreed while selectedDate is still today. A picked date
                        // is a fresh Calendar whose seconds and milliseconds come from a later
                        // moment, so it normally counts as planned.
                        if (selectedDate.equals(today)) {

                            selectedTargetState = "OPERATIVE_AGREED";
                        } else {

                            selectedTargetState = "OPERATIVE_PLANNED";
                        }
                        break;
                    case 1:
                        selectedTargetState = "OPERATIVE_ASSIGNED";
                        break;
                    case 2:
                        selectedTargetState = "OPERATIVE_PENDING";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        holder.createOrder.setOnClickListener(v -> {

            if (clickListener != null) {

                // Sends the sub-customer's oid if one is chosen, else the chosen customer's, else
                // -1 when no lookup selection was made.
                clickListener.createOrder(template.getOid(), selectedSubCustomer != null ? selectedSubCustomer.getOid() : selectedCustomer != null ? selectedCustomer.getOid() : -1L, selectedDate, selectedTargetState);
            }
        });
    }

    /**
     * Shows one of the controller's lookup lists as plain text rows and turns a tap into a
     * selection; sub chooses the list and the text format.
     */
    class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> {

        private boolean sub;

        public CustomerAdapter(boolean sub) {
            this.sub = sub;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView txt;

            public ViewHolder(View v) {
                super(v);

                this.txt = (TextView) v;
            }
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View contactView = inflater.inflate(R.layout.quantity_spinner_item, parent, false);

            return new ViewHolder(contactView);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Rows read the outer lists by position both when bound and when clicked.
            holder.txt.setText(customerToString(sub ? subCustomersLookup.get(position) : customersLookup.get(position)));
            holder.txt.setOnClickListener(v -> {

                selectCustomer(sub ? subCustomersLookup.get(position) : customersLookup.get(position));
            });
        }

        @Override
        public int getItemViewType(int position) {

            return position;
        }

        // Return the size of the data set (invoked by the layout manager)
        @Override
        public int getItemCount() {

            return sub ? subCustomersLookup.size() : customersLookup.size();
        }

        /**
         * Records the tapped entry, then empties its list, writes its text into the matching
         * field, hides the keyboard and refreshes so the lookup disappears. A new main customer
         * resets the sub-customer, so one found under an earlier customer is not sent.
         */
        private void selectCustomer(SearchCustomersV1Response.Customer customer) {

            if (sub) {

                selectedSubCustomer = customer;
            } else {

                selectedCustomer = customer;
                selectedSubCustomer = null;
            }

            (sub ? subCustomersLookup : customersLookup).clear();
            (sub ? holder.subCustomer : holder.customer).setText(customerToString(customer));

            // Hides the soft keyboard opened by the field that was just filled.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow((sub ? holder.subCustomer : holder.customer).getWindowToken(), 0);

            notifyDataSetChanged();
        }

        /**
         * Sub-customers show only their name. Customers show name, customer number, org number,
         * city, street and street number separated by single spaces. Missing parts become empty
         * but keep their spaces, so a customer with only number 42 yields a space, 42 and four
         * trailing spaces.
         */
        private String customerToString(SearchCustomersV1Response.Customer customer) {

            if (sub) {

                return customer.getSubCustomerName();
            } else {

                return new StringBuilder((customer.getName() != null ? customer.getName() : "") + " ")
                        .append(customer.getCustomerNumber() + " ")
                        .append((customer.getOrgNumber() != null ? customer.getOrgNumber() : "") + " ")
                        .append((customer.getAddress() != null && customer.getAddress().getCityName() != null ? customer.getAddress().getCityName() : "") + " ")
                        .append((customer.getAddress() != null && customer.getAddress().getStreetName() != null ? customer.getAddress().getStreetName() : "") + " ")
                        .append((customer.getAddress() != null && customer.getAddress().getStreetNumber() != null ? customer.getAddress().getStreetNumber() : "")).toString();
            }
        }
    }

    /**
     * Receives the create request: template oid, chosen sub-customer or customer oid (-1 for
     * none), pickup time and target state.
     */
    public interface OrderTemplateCLickListener {

        void createOrder(long templateOid, long customerOid, Calendar pickupTime, String targetState);
    }
}
