/*
 * Implements ButterKnife's Unbinder for PackagesViewListAdapter.ViewHolder. The constructor finds
 * the sequence, package id and shipping mark text views in the item view and stores them in the
 * holder, and unbind() clears them once.
 */
package com.quanoria.alystra.cr.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class PackagesViewListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PackagesViewListAdapter.ViewHolder target;

  public PackagesViewListAdapter$ViewHolder_ViewBinding(PackagesViewListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not a TextView.
    target.txtSequenceNumber = Utils.findRequiredViewAsType(source, R.id.txtSequenceNumber, "field 'txtSequenceNumber'", TextView.class);
    target.txtPackageId = Utils.findRequiredViewAsType(source, R.id.txtPackageId, "field 'txtPackageId'", TextView.class);
    target.txtShippingMark = Utils.findRequiredViewAsType(source, R.id.txtShippingMark, "field 'txtShippingMark'", TextView.class);
  }

  @Override
  public void unbind() {
    PackagesViewListAdapter.ViewHolder target = this.target;
    // A second unbind() finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSequenceNumber = null;
    target.txtPackageId = null;
    target.txtShippingMark = null;
  }
}
