/*
 * Holds the views of one order template card, looked up by id when the holder is built, together
 * with the controller that created it. The controller reads and writes these package-visible
 * fields directly.
 */
package com.quanoria.alystra.cr.viewControllers;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.volley.responses.SearchCustomersResponse;

import java.util.List;

public class OrderTemplateViewHolder extends RecyclerView.ViewHolder {

    /**
     * The scrolling card container that the controller's getRootView returns.
     */
    @BindView(R.id.template_pager_item)
    ScrollView root;

    @BindView(R.id.templateItem_templateName)
    TextView templateName;

    @BindView(R.id.templateItem_customer)
    EditText customer;

    @BindView(R.id.templateItem_editCustomer)
    ImageView editCustomer;

    @BindView(R.id.templateItem_rv_customerLookup)
    RecyclerView rv_customerLookup;

    @BindView(R.id.templateItem_subCustomer)
    EditText subCustomer;

    @BindView(R.id.templateItem_editSubCustomer)
    ImageView editSubCustomer;

    @BindView(R.id.templateItem_deleteSubCustomer)
    ImageView deleteSubCustomer;

    @BindView(R.id.templateItem_rv_subCustomerLookup)
    RecyclerView rv_subCustomerLookup;

    @BindView(R.id.templateItem_firstStop)
    TextView firstStop;

    @BindView(R.id.templateItem_lastStop)
    TextView lastStop;

    @BindView(R.id.templateItem_transportMeansType)
    TextView transportMeansType;

    @BindView(R.id.templateItem_service)
    TextView service;

    @BindView(R.id.templateItem_instruction)
    TextView instruction;

    @BindView(R.id.templateItem_today)
    TextView today;

    @BindView(R.id.templateItem_nextWorkDay)
    TextView nextWorkDay;

    @BindView(R.id.templateItem_pickDate)
    ImageView pickDate;

    @BindView(R.id.templateItem_date)
    TextView date;

    @BindView(R.id.templateItem_sendTo)
    Spinner sendTo;

    @BindView(R.id.templateItem_createOrder)
    TextView createOrder;

    private OrderTemplateViewController viewController;

    List<SearchCustomersResponse.Customer> filteredCustomers;

    /**
     * The controller passes itself in, so code holding only the holder can reach it through
     * getViewController.
     */
    public OrderTemplateViewHolder(View v, OrderTemplateViewController viewController) {
        super(v);

        // Must run before the controller touches any field. It fills every annotated field from v
        // and fails if a view is absent.
        ButterKnife.bind(this, v);
        this.viewController = viewController;
    }

    public OrderTemplateViewController getViewController() {
        return viewController;
    }
}
