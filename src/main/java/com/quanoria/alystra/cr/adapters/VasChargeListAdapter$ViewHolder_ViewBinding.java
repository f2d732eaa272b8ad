/*
 * Binds the five view fields of VasChargeListAdapter.ViewHolder from an item view and clears them
 * again; the constructor does every lookup, and unbind() resets the fields and may run only once
 * per binding.
 */
package com.quanoria.alystra.cr.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class VasChargeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VasChargeListAdapter.ViewHolder target;

  public VasChargeListAdapter$ViewHolder_ViewBinding(VasChargeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at once, naming the field, if the layout lacks the id or the view has
    // another type, so a bound field is never left null.
    target.txtVasId = Utils.findRequiredViewAsType(source, R.id.txtVasId, "field 'txtVasId'", TextView.class);
    target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txtQuantity, "field 'txtQuantity'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", TextView.class);
    target.layoutButton = Utils.findRequiredView(source, R.id.layoutButton, "field 'layoutButton'");
    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
  }

  @Override
  public void unbind() {
    VasChargeListAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind() throw instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtVasId = null;
    target.txtQuantity = null;
    target.txtDescription = null;
    target.layoutButton = null;
    target.btnUpdate = null;
  }
}
