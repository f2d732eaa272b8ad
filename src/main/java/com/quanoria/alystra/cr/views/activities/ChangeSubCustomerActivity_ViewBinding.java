/*
 * Wires ChangeSubCustomerActivity to its layout: the constructor looks up each annotated view by
 * id under a source view, casts it and stores it in the activity's field, and gives the three
 * buttons click listeners that call getList, newSubCustomer and updateSubCustomer. unbind undoes
 * this by clearing the fields and listeners, and may be called only once.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

import fr.ganfra.materialspinner.MaterialSpinner;

public class ChangeSubCustomerActivity_ViewBinding implements Unbinder {
  private ChangeSubCustomerActivity target;

  /**
   * These fields keep the three buttons so unbind can detach their click listeners after the
   * activity's fields are cleared.
   */
  private View view7f0900d0;

  private View view7f0900d1;

  private View view7f0900d2;

  /**
   * Uses the window's decor view as the root, so every id is searched in the activity's whole view
   * tree.
   */
  public ChangeSubCustomerActivity_ViewBinding(ChangeSubCustomerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeSubCustomerActivity_ViewBinding(final ChangeSubCustomerActivity target,
      View source) {
    this.target = target;

    View view;
    target.labelCustomer = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_customer, "field 'labelCustomer'", TextView.class);
    target.labelSubCustomer = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_subCustomer, "field 'labelSubCustomer'", TextView.class);
    // A view that both fills a field and gets a listener is first looked up as a plain View, then
    // cast, and the same reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.changeSubCustomer_b_getSubCustomerList, "field 'getSubCustomerList' and method 'getList'");
    target.getSubCustomerList = Utils.castView(view, R.id.changeSubCustomer_b_getSubCustomerList, "field 'getSubCustomerList'", Button.class);
    view7f0900d0 = view;
    // The debouncing listener forwards the click to the activity method named in the description
    // string above.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getList();
      }
    });
    target.selectSubCustomer = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_s_selectSubCustomer, "field 'selectSubCustomer'", MaterialSpinner.class);
    view = Utils.findRequiredView(source, R.id.changeSubCustomer_b_newSubCustomer, "field 'newSubCustomer' and method 'newSubCustomer'");
    target.newSubCustomer = Utils.castView(view, R.id.changeSubCustomer_b_newSubCustomer, "field 'newSubCustomer'", Button.class);
    view7f0900d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newSubCustomer();
      }
    });
    target.contactNameLabel = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_tv_contactNameLabel, "field 'contactNameLabel'", TextView.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_et_contactName, "field 'contactName'", EditText.class);
    target.contactPhone = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_et_contactPhone, "field 'contactPhone'", EditText.class);
    target.contactEmail = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_et_contactEmail, "field 'contactEmail'", EditText.class);
    target.customerReferenceLabel = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_tv_customerReferenceLabel, "field 'customerReferenceLabel'", TextView.class);
    target.customerReference = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_et_customerReference, "field 'customerReference'", EditText.class);
    view = Utils.findRequiredView(source, R.id.changeSubCustomer_b_update, "field 'update' and method 'updateSubCustomer'");
    target.update = Utils.castView(view, R.id.changeSubCustomer_b_update, "field 'update'", Button.class);
    view7f0900d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateSubCustomer();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeSubCustomerActivity target = this.target;
    // A second unbind fails fast, because the target has already been set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelCustomer = null;
    target.labelSubCustomer = null;
    target.getSubCustomerList = null;
    target.selectSubCustomer = null;
    target.newSubCustomer = null;
    target.contactNameLabel = null;
    target.contactName = null;
    target.contactPhone = null;
    target.contactEmail = null;
    target.customerReferenceLabel = null;
    target.customerReference = null;
    target.update = null;

    // Detaching the listeners drops their references to the activity along with the stored view
    // references.
    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
    view7f0900d1.setOnClickListener(null);
    view7f0900d1 = null;
    view7f0900d2.setOnClickListener(null);
    view7f0900d2 = null;
  }
}
