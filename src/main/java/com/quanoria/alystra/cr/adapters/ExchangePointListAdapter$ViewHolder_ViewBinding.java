/*
 * Fills the three ExchangePointListAdapter.ViewHolder fields from a row view by resource id, and
 * clears them on unbind. A lookup throws if its id is missing or the view has the wrong type, and
 * a second unbind throws because target is already null.
 */
package com.quanoria.alystra.cr.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class ExchangePointListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExchangePointListAdapter.ViewHolder target;

  public ExchangePointListAdapter$ViewHolder_ViewBinding(ExchangePointListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Field names differ from the ids, which carry the exchangePointItem_ prefix. The quoted text
    // names the field in error messages.
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.exchangePointItem_ll_root, "field 'll_root'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.exchangePointItem_tv_name, "field 'tv_name'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.exchangePointItem_tv_description, "field 'tv_description'", TextView.class);
  }

  @Override
  public void unbind() {
    ExchangePointListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_root = null;
    target.tv_name = null;
    target.tv_description = null;
  }
}
