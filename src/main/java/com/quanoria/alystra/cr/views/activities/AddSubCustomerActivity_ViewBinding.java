/*
 * Copies the six views AddSubCustomerActivity shows into its fields and clears them again. The
 * one-argument constructor searches the activity window's decor view, and each lookup throws at
 * once if the id is missing or the view has another class, naming the field in the message.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class AddSubCustomerActivity_ViewBinding implements Unbinder {
  private AddSubCustomerActivity target;

  public AddSubCustomerActivity_ViewBinding(AddSubCustomerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddSubCustomerActivity_ViewBinding(AddSubCustomerActivity target, View source) {
    this.target = target;

    // All six views are required and none gets a click listener, so unbind only has to null
    // fields.
    target.labelCustomer = Utils.findRequiredViewAsType(source, R.id.addSubCustomer_customer, "field 'labelCustomer'", TextView.class);
    target.labelSubCustomer = Utils.findRequiredViewAsType(source, R.id.addSubCustomer_subCustomer, "field 'labelSubCustomer'", TextView.class);
    target.subCustomerName = Utils.findRequiredViewAsType(source, R.id.addSubCustomer_et_subCustomerName, "field 'subCustomerName'", EditText.class);
    target.incorrect = Utils.findRequiredViewAsType(source, R.id.addSubCustomer_tv_incorrect, "field 'incorrect'", TextView.class);
    target.format = Utils.findRequiredViewAsType(source, R.id.addSubCustomer_tv_format, "field 'format'", TextView.class);
    target.length = Utils.findRequiredViewAsType(source, R.id.addSubCustomer_tv_length, "field 'length'", TextView.class);
  }

  @Override
  public void unbind() {
    AddSubCustomerActivity target = this.target;
    // Because target is cleared before the fields, a second unbind fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelCustomer = null;
    target.labelSubCustomer = null;
    target.subCustomerName = null;
    target.incorrect = null;
    target.format = null;
    target.length = null;
  }
}
