/*
 * Binds the twelve views of a quantity row into a TransportOrderViewHolder.QuantityViewHolder. The
 * constructor fills every field from the source view in declaration order, and unbind sets the
 * same twelve fields to null. The row has an editable group with an EditText and an uneditable
 * group with plain text, each with its own unit label. Both groups are bound together, and nothing
 * here chooses between them.
 */
package com.quanoria.alystra.cr.viewControllers;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class TransportOrderViewHolder$QuantityViewHolder_ViewBinding implements Unbinder {
  private TransportOrderViewHolder.QuantityViewHolder target;

  /**
   * Lookups run one by one. If, for example, the eighth id is missing, the first seven fields are
   * already assigned when IllegalStateException is thrown, and the binding is left half done.
   */
  public TransportOrderViewHolder$QuantityViewHolder_ViewBinding(
      TransportOrderViewHolder.QuantityViewHolder target, View source) {
    this.target = target;

    target.quantityItem_ll_root = Utils.findRequiredViewAsType(source, R.id.quantityItem_ll_root, "field 'quantityItem_ll_root'", LinearLayout.class);
    target.quantityItem_ll_editable = Utils.findRequiredViewAsType(source, R.id.quantityItem_ll_editable, "field 'quantityItem_ll_editable'", LinearLayout.class);
    target.quantityItem_ll_uneditable = Utils.findRequiredViewAsType(source, R.id.quantityItem_ll_uneditable, "field 'quantityItem_ll_uneditable'", LinearLayout.class);
    target.quantityItem_tv_articleGroup = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_articleGroup, "field 'quantityItem_tv_articleGroup'", TextView.class);
    target.quantityItem_tv_article = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_article, "field 'quantityItem_tv_article'", TextView.class);
    target.quantityItem_tv_quantity = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_quantity, "field 'quantityItem_tv_quantity'", TextView.class);
    target.quantityItem_tv_unitUneditable = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_unitUneditable, "field 'quantityItem_tv_unitUneditable'", TextView.class);
    target.quantityItem_et_quantity = Utils.findRequiredViewAsType(source, R.id.quantityItem_et_quantity, "field 'quantityItem_et_quantity'", EditText.class);
    target.quantityItem_tv_unitEditable = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_unitEditable, "field 'quantityItem_tv_unitEditable'", TextView.class);
    target.quantityItem_ll_buttons = Utils.findRequiredViewAsType(source, R.id.quantityItem_ll_buttons, "field 'quantityItem_ll_buttons'", LinearLayout.class);
    target.quantityItem_tv_dismiss = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_dismiss, "field 'quantityItem_tv_dismiss'", TextView.class);
    target.quantityItem_tv_save = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_save, "field 'quantityItem_tv_save'", TextView.class);
  }

  @Override
  public void unbind() {
    TransportOrderViewHolder.QuantityViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind throws at the check above instead of nulling
    // the holder twice.
    this.target = null;

    // Every field set in the constructor is cleared here, so the holder no longer references the
    // row's views after unbinding.
    target.quantityItem_ll_root = null;
    target.quantityItem_ll_editable = null;
    target.quantityItem_ll_uneditable = null;
    target.quantityItem_tv_articleGroup = null;
    target.quantityItem_tv_article = null;
    target.quantityItem_tv_quantity = null;
    target.quantityItem_tv_unitUneditable = null;
    target.quantityItem_et_quantity = null;
    target.quantityItem_tv_unitEditable = null;
    target.quantityItem_ll_buttons = null;
    target.quantityItem_tv_dismiss = null;
    target.quantityItem_tv_save = null;
  }
}
