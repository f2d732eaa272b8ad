/*
 * Connects the deviation detail card's TextViews to the fields of
 * TransportOrderDeviationDetailAdapter.ViewHolder and later detaches them. The constructor runs
 * once per holder, inside ButterKnife.bind, and fills all eleven fields from the inflated item
 * view. unbind clears the same eleven fields and may be called only once.
 */
package com.quanoria.alystra.cr.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class TransportOrderDeviationDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TransportOrderDeviationDetailAdapter.ViewHolder target;

  /**
   * Each lookup searches source by id and casts the view to TextView. A missing id, or a view of
   * another type, raises an exception that uses the quoted field text, so the card layout and this
   * list must stay in step.
   */
  public TransportOrderDeviationDetailAdapter$ViewHolder_ViewBinding(
      TransportOrderDeviationDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtDeviationType = Utils.findRequiredViewAsType(source, R.id.txtDeviationType, "field 'txtDeviationType'", TextView.class);
    target.txtDeviationCause = Utils.findRequiredViewAsType(source, R.id.txtDeviationCause, "field 'txtDeviationCause'", TextView.class);
    target.txtDeviationMeasure = Utils.findRequiredViewAsType(source, R.id.txtDeviationMeasure, "field 'txtDeviationMeasure'", TextView.class);
    target.txtDateAndTime = Utils.findRequiredViewAsType(source, R.id.txtDateAndTime, "field 'txtDateAndTime'", TextView.class);
    target.deviationDesciption = Utils.findRequiredViewAsType(source, R.id.deviationDesciption, "field 'deviationDesciption'", TextView.class);
    target.txtTransportOrderNumber = Utils.findRequiredViewAsType(source, R.id.txtTransportOrderNumber, "field 'txtTransportOrderNumber'", TextView.class);
    target.txtStopPlaceName = Utils.findRequiredViewAsType(source, R.id.txtStopPlaceName, "field 'txtStopPlaceName'", TextView.class);
    target.txtUnitId = Utils.findRequiredViewAsType(source, R.id.txtUnitId, "field 'txtUnitId'", TextView.class);
    target.txtVehicleId = Utils.findRequiredViewAsType(source, R.id.txtVehicleId, "field 'txtVehicleId'", TextView.class);
    target.txtStakeholderName = Utils.findRequiredViewAsType(source, R.id.txtStakeholderName, "field 'txtStakeholderName'", TextView.class);
    target.txtStakeholderOrganization = Utils.findRequiredViewAsType(source, R.id.txtStakeholderOrganization, "field 'txtStakeholderOrganization'", TextView.class);
  }

  @Override
  public void unbind() {
    TransportOrderDeviationDetailAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before its fields are cleared, so this binder holds nothing
    // once unbind returns.
    this.target = null;

    target.txtDeviationType = null;
    target.txtDeviationCause = null;
    target.txtDeviationMeasure = null;
    target.txtDateAndTime = null;
    target.deviationDesciption = null;
    target.txtTransportOrderNumber = null;
    target.txtStopPlaceName = null;
    target.txtUnitId = null;
    target.txtVehicleId = null;
    target.txtStakeholderName = null;
    target.txtStakeholderOrganization = null;
  }
}
