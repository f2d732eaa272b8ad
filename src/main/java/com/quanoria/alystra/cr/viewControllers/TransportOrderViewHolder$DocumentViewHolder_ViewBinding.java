/*
 * Wires the four views of a document row into a TransportOrderViewHolder.DocumentViewHolder and
 * clears them again. The constructor looks up each view by id in the given source view and assigns
 * it to the holder, and unbind nulls the same fields exactly once.
 */
package com.quanoria.alystra.cr.viewControllers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class TransportOrderViewHolder$DocumentViewHolder_ViewBinding implements Unbinder {
  private TransportOrderViewHolder.DocumentViewHolder target;

  public TransportOrderViewHolder$DocumentViewHolder_ViewBinding(
      TransportOrderViewHolder.DocumentViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is absent or is not a LinearLayout; the quoted text
    // names the field in that message.
    target.documentItem_ll_root = Utils.findRequiredViewAsType(source, R.id.documentItem_ll_root, "field 'documentItem_ll_root'", LinearLayout.class);
    target.documentItem_tv_identity = Utils.findRequiredViewAsType(source, R.id.documentItem_tv_identity, "field 'documentItem_tv_identity'", TextView.class);
    target.documentItem_tv_type = Utils.findRequiredViewAsType(source, R.id.documentItem_tv_type, "field 'documentItem_tv_type'", TextView.class);
    target.documentItem_tv_date = Utils.findRequiredViewAsType(source, R.id.documentItem_tv_date, "field 'documentItem_tv_date'", TextView.class);
  }

  @Override
  public void unbind() {
    TransportOrderViewHolder.DocumentViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.documentItem_ll_root = null;
    target.documentItem_tv_identity = null;
    target.documentItem_tv_type = null;
    target.documentItem_tv_date = null;
  }
}
