/*
 * Fills the view fields of a dangerous-substance row holder from an inflated row, and empties them
 * again later. The constructor looks up each child view by resource id in one pass and assigns it
 * directly into the holder's package-visible fields. Utils.findRequiredViewAsType throws when a
 * view is missing or is not of the requested class, and the description string names the field in
 * that error. unbind must be called exactly once after construction: it drops the target before
 * nulling each field, and a second call throws.
 */
package com.quanoria.alystra.cr.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class DangerousSubstanceItemViewListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, which is how a repeated unbind is detected.
   */
  private DangerousSubstanceItemViewListAdapter.ViewHolder target;

  public DangerousSubstanceItemViewListAdapter$ViewHolder_ViewBinding(
      DangerousSubstanceItemViewListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup must succeed in order, so one missing id in the card layout stops construction
    // before the later fields are assigned.
    target.txtSubstanceType = Utils.findRequiredViewAsType(source, R.id.txtSubstanceType, "field 'txtSubstanceType'", TextView.class);
    target.txtSubstanceSpecification = Utils.findRequiredViewAsType(source, R.id.txtSubstanceSpecification, "field 'txtSubstanceSpecification'", TextView.class);
    // The adapter toggles the two LinearLayout sections between visible and gone as whole groups,
    // and sets text only on the TextViews.
    target.ll_substanceGoodsOrBoth = Utils.findRequiredViewAsType(source, R.id.ll_substanceGoodsOrBoth, "field 'll_substanceGoodsOrBoth'", LinearLayout.class);
    target.txtSubstanceUnNumber = Utils.findRequiredViewAsType(source, R.id.txtSubstanceUnNumber, "field 'txtSubstanceUnNumber'", TextView.class);
    target.txtSubstanceADRClass = Utils.findRequiredViewAsType(source, R.id.txtSubstanceADRClass, "field 'txtSubstanceADRClass'", TextView.class);
    target.ll_substanceWasteOrBoth = Utils.findRequiredViewAsType(source, R.id.ll_substanceWasteOrBoth, "field 'll_substanceWasteOrBoth'", LinearLayout.class);
    target.txtSubstanceWasteCode = Utils.findRequiredViewAsType(source, R.id.txtSubstanceWasteCode, "field 'txtSubstanceWasteCode'", TextView.class);
    target.txtSubstanceQuantity = Utils.findRequiredViewAsType(source, R.id.txtSubstanceQuantity, "field 'txtSubstanceQuantity'", TextView.class);
    target.txtSubstancePackageType = Utils.findRequiredViewAsType(source, R.id.txtSubstancePackageType, "field 'txtSubstancePackageType'", TextView.class);
    target.txtSubstancePackageQuantity = Utils.findRequiredViewAsType(source, R.id.txtSubstancePackageQuantity, "field 'txtSubstancePackageQuantity'", TextView.class);
  }

  @Override
  public void unbind() {
    DangerousSubstanceItemViewListAdapter.ViewHolder target = this.target;
    // A second unbind reaches this check with a null target and fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSubstanceType = null;
    target.txtSubstanceSpecification = null;
    target.ll_substanceGoodsOrBoth = null;
    target.txtSubstanceUnNumber = null;
    target.txtSubstanceADRClass = null;
    target.ll_substanceWasteOrBoth = null;
    target.txtSubstanceWasteCode = null;
    target.txtSubstanceQuantity = null;
    target.txtSubstancePackageType = null;
    target.txtSubstancePackageQuantity = null;
  }
}
