/*
 * Binds the six text views of a template list card to a COTemplateListAdapter.ViewHolder and later
 * releases them. The constructor looks up each view by id in the inflated item view and assigns it
 * to the holder's package-private fields. unbind nulls those fields again and can run only once
 * per binding.
 */
package com.quanoria.alystra.cr.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class COTemplateListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private COTemplateListAdapter.ViewHolder target;

  public COTemplateListAdapter$ViewHolder_ViewBinding(COTemplateListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when source has no view with that id
    // or the view is not a TextView.
    target.templateName = Utils.findRequiredViewAsType(source, R.id.templateItem_templateName, "field 'templateName'", TextView.class);
    target.customer = Utils.findRequiredViewAsType(source, R.id.templateItem_customer, "field 'customer'", TextView.class);
    target.subCustomer = Utils.findRequiredViewAsType(source, R.id.templateItem_subCustomer, "field 'subCustomer'", TextView.class);
    target.firstStop = Utils.findRequiredViewAsType(source, R.id.templateItem_firstStop, "field 'firstStop'", TextView.class);
    target.lastStop = Utils.findRequiredViewAsType(source, R.id.templateItem_lastStop, "field 'lastStop'", TextView.class);
    target.instruction = Utils.findRequiredViewAsType(source, R.id.templateItem_instruction, "field 'instruction'", TextView.class);
  }

  @Override
  public void unbind() {
    COTemplateListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the check above and
    // throws.
    this.target = null;

    target.templateName = null;
    target.customer = null;
    target.subCustomer = null;
    target.firstStop = null;
    target.lastStop = null;
    target.instruction = null;
  }
}
