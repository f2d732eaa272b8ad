/*
 * Binds the nine views of a load-material row into a
 * TransportOrderViewHolder.LoadMaterialViewHolder: three EditTexts, a Spinner, an ImageView, two
 * TextViews and two LinearLayouts. Construction performs every lookup at once, so the holder's
 * fields are usable as soon as this object exists, and unbind reverses that exactly once.
 */
package com.quanoria.alystra.cr.viewControllers;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class TransportOrderViewHolder$LoadMaterialViewHolder_ViewBinding implements Unbinder {
  private TransportOrderViewHolder.LoadMaterialViewHolder target;

  /**
   * source is the row's root view, and each lookup searches its hierarchy by id. All nine ids must
   * exist under it, or construction stops with IllegalStateException at the first missing one.
   */
  public TransportOrderViewHolder$LoadMaterialViewHolder_ViewBinding(
      TransportOrderViewHolder.LoadMaterialViewHolder target, View source) {
    this.target = target;

    target.loadMaterialItem_ll_root = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_ll_root, "field 'loadMaterialItem_ll_root'", LinearLayout.class);
    target.loadMaterialItem_et_shipperNumber = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_et_shipperNumber, "field 'loadMaterialItem_et_shipperNumber'", EditText.class);
    target.loadMaterialItem_et_consigneeNumber = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_et_consigneeNumber, "field 'loadMaterialItem_et_consigneeNumber'", EditText.class);
    target.loadMaterialItem_et_quantity = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_et_quantity, "field 'loadMaterialItem_et_quantity'", EditText.class);
    // The requested class is checked against the found view, so a layout that uses another widget
    // type for this id fails here rather than at first use.
    target.loadMaterialItem_s_type = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_s_type, "field 'loadMaterialItem_s_type'", Spinner.class);
    target.loadMaterialItem_ll_buttons = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_ll_buttons, "field 'loadMaterialItem_ll_buttons'", LinearLayout.class);
    target.loadMaterialItem_iv_delete = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_iv_delete, "field 'loadMaterialItem_iv_delete'", ImageView.class);
    target.loadMaterialItem_tv_dismiss = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_tv_dismiss, "field 'loadMaterialItem_tv_dismiss'", TextView.class);
    target.loadMaterialItem_tv_save = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_tv_save, "field 'loadMaterialItem_tv_save'", TextView.class);
  }

  @Override
  public void unbind() {
    TransportOrderViewHolder.LoadMaterialViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call hit the check above.
    this.target = null;

    target.loadMaterialItem_ll_root = null;
    target.loadMaterialItem_et_shipperNumber = null;
    target.loadMaterialItem_et_consigneeNumber = null;
    target.loadMaterialItem_et_quantity = null;
    target.loadMaterialItem_s_type = null;
    target.loadMaterialItem_ll_buttons = null;
    target.loadMaterialItem_iv_delete = null;
    target.loadMaterialItem_tv_dismiss = null;
    target.loadMaterialItem_tv_save = null;
  }
}
