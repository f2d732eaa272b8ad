/*
 * Connects an OrderTemplateViewHolder to its layout. The constructor finds each view by id in the
 * source view, casts it to the field's type and stores it, and unbind later drops those
 * references. Each quoted field name appears in the error raised when a required view is absent or
 * of the wrong type. Each binding can be unbound only once.
 */
package com.quanoria.alystra.cr.viewControllers;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class OrderTemplateViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the binding as cleared.
   */
  private OrderTemplateViewHolder target;

  /**
   * Fills all twenty view fields of target at once, so the holder is usable as soon as this
   * returns.
   */
  public OrderTemplateViewHolder_ViewBinding(OrderTemplateViewHolder target, View source) {
    this.target = target;

    // R.id.template_pager_item feeds root; the other ids carry the templateItem_ prefix and match
    // the field names one to one.
    target.root = Utils.findRequiredViewAsType(source, R.id.template_pager_item, "field 'root'", ScrollView.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.templateItem_templateName, "field 'templateName'", TextView.class);
    target.customer = Utils.findRequiredViewAsType(source, R.id.templateItem_customer, "field 'customer'", EditText.class);
    target.editCustomer = Utils.findRequiredViewAsType(source, R.id.templateItem_editCustomer, "field 'editCustomer'", ImageView.class);
    target.rv_customerLookup = Utils.findRequiredViewAsType(source, R.id.templateItem_rv_customerLookup, "field 'rv_customerLookup'", RecyclerView.class);
    target.subCustomer = Utils.findRequiredViewAsType(source, R.id.templateItem_subCustomer, "field 'subCustomer'", EditText.class);
    target.editSubCustomer = Utils.findRequiredViewAsType(source, R.id.templateItem_editSubCustomer, "field 'editSubCustomer'", ImageView.class);
    target.deleteSubCustomer = Utils.findRequiredViewAsType(source, R.id.templateItem_deleteSubCustomer, "field 'deleteSubCustomer'", ImageView.class);
    target.rv_subCustomerLookup = Utils.findRequiredViewAsType(source, R.id.templateItem_rv_subCustomerLookup, "field 'rv_subCustomerLookup'", RecyclerView.class);
    target.firstStop = Utils.findRequiredViewAsType(source, R.id.templateItem_firstStop, "field 'firstStop'", TextView.class);
    target.lastStop = Utils.findRequiredViewAsType(source, R.id.templateItem_lastStop, "field 'lastStop'", TextView.class);
    target.transportMeansType = Utils.findRequiredViewAsType(source, R.id.templateItem_transportMeansType, "field 'transportMeansType'", TextView.class);
    target.service = Utils.findRequiredViewAsType(source, R.id.templateItem_service, "field 'service'", TextView.class);
    target.instruction = Utils.findRequiredViewAsType(source, R.id.templateItem_instruction, "field 'instruction'", TextView.class);
    target.today = Utils.findRequiredViewAsType(source, R.id.templateItem_today, "field 'today'", TextView.class);
    target.nextWorkDay = Utils.findRequiredViewAsType(source, R.id.templateItem_nextWorkDay, "field 'nextWorkDay'", TextView.class);
    target.pickDate = Utils.findRequiredViewAsType(source, R.id.templateItem_pickDate, "field 'pickDate'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.templateItem_date, "field 'date'", TextView.class);
    target.sendTo = Utils.findRequiredViewAsType(source, R.id.templateItem_sendTo, "field 'sendTo'", Spinner.class);
    // The field name in the quoted string must match the holder's field, otherwise a lookup
    // failure reports the wrong field.
    target.createOrder = Utils.findRequiredViewAsType(source, R.id.templateItem_createOrder, "field 'createOrder'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields can still be cleared after the member is nulled.
    OrderTemplateViewHolder target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as released once this point is reached.
    this.target = null;

    // Nulling each view reference lets the card's views be garbage collected while the holder
    // object itself may live on.
    target.root = null;
    target.templateName = null;
    target.customer = null;
    target.editCustomer = null;
    target.rv_customerLookup = null;
    target.subCustomer = null;
    target.editSubCustomer = null;
    target.deleteSubCustomer = null;
    target.rv_subCustomerLookup = null;
    target.firstStop = null;
    target.lastStop = null;
    target.transportMeansType = null;
    target.service = null;
    target.instruction = null;
    target.today = null;
    target.nextWorkDay = null;
    target.pickDate = null;
    target.date = null;
    target.sendTo = null;
    target.createOrder = null;
  }
}
