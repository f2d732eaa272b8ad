/*
 * Fills EditActivityActivity's view fields from the layout: the constructor looks up each view by
 * id under a root view and assigns it to the matching field. The field-name string given with each
 * lookup describes the failure when a required view is absent or of the wrong type. unbind later
 * nulls every field and the stored target.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class EditActivityActivity_ViewBinding implements Unbinder {
  private EditActivityActivity target;

  /**
   * Uses the window's decor view as the root, so every view in the activity's content can be found
   * by id.
   */
  public EditActivityActivity_ViewBinding(EditActivityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required, so a single id missing from the layout stops the binding instead of
   * leaving a null field behind.
   */
  public EditActivityActivity_ViewBinding(EditActivityActivity target, View source) {
    this.target = target;

    target.tv_dateFrom = Utils.findRequiredViewAsType(source, R.id.editActivity_tv_dateFrom, "field 'tv_dateFrom'", TextView.class);
    target.iv_dateFromPicker = Utils.findRequiredViewAsType(source, R.id.editActivity_iv_dateFromPicker, "field 'iv_dateFromPicker'", ImageView.class);
    target.tv_dateTo = Utils.findRequiredViewAsType(source, R.id.editActivity_tv_dateTo, "field 'tv_dateTo'", TextView.class);
    target.iv_dateToPicker = Utils.findRequiredViewAsType(source, R.id.editActivity_iv_dateToPicker, "field 'iv_dateToPicker'", ImageView.class);
    target.et_locationFrom = Utils.findRequiredViewAsType(source, R.id.editActivity_et_locationFrom, "field 'et_locationFrom'", EditText.class);
    target.iv_locationFromPicker = Utils.findRequiredViewAsType(source, R.id.editActivity_iv_locationFromPicker, "field 'iv_locationFromPicker'", ImageView.class);
    target.et_locationTo = Utils.findRequiredViewAsType(source, R.id.editActivity_et_locationTo, "field 'et_locationTo'", EditText.class);
    target.iv_locationToPicker = Utils.findRequiredViewAsType(source, R.id.editActivity_iv_locationToPicker, "field 'iv_locationToPicker'", ImageView.class);
    target.et_runs = Utils.findRequiredViewAsType(source, R.id.editActivity_et_runs, "field 'et_runs'", EditText.class);
    target.iv_runsMinus = Utils.findRequiredViewAsType(source, R.id.editActivity_iv_runsMinus, "field 'iv_runsMinus'", ImageView.class);
    target.iv_runsPlus = Utils.findRequiredViewAsType(source, R.id.editActivity_iv_runsPlus, "field 'iv_runsPlus'", ImageView.class);
    target.et_hours = Utils.findRequiredViewAsType(source, R.id.editActivity_et_hours, "field 'et_hours'", EditText.class);
    target.iv_hoursMinus = Utils.findRequiredViewAsType(source, R.id.editActivity_iv_hoursMinus, "field 'iv_hoursMinus'", ImageView.class);
    target.iv_hoursPlus = Utils.findRequiredViewAsType(source, R.id.editActivity_iv_hoursPlus, "field 'iv_hoursPlus'", ImageView.class);
    target.et_quantity = Utils.findRequiredViewAsType(source, R.id.editActivity_et_quantity, "field 'et_quantity'", EditText.class);
    target.s_quantityUnit = Utils.findRequiredViewAsType(source, R.id.editActivity_s_quantityUnit, "field 's_quantityUnit'", Spinner.class);
    target.et_activity = Utils.findRequiredViewAsType(source, R.id.editActivity_et_activity, "field 'et_activity'", EditText.class);
  }

  /**
   * A second unbind throws, because the first one already cleared target; clearing the fields
   * drops the activity's references to its views.
   */
  @Override
  public void unbind() {
    EditActivityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_dateFrom = null;
    target.iv_dateFromPicker = null;
    target.tv_dateTo = null;
    target.iv_dateToPicker = null;
    target.et_locationFrom = null;
    target.iv_locationFromPicker = null;
    target.et_locationTo = null;
    target.iv_locationToPicker = null;
    target.et_runs = null;
    target.iv_runsMinus = null;
    target.iv_runsPlus = null;
    target.et_hours = null;
    target.iv_hoursMinus = null;
    target.iv_hoursPlus = null;
    target.et_quantity = null;
    target.s_quantityUnit = null;
    target.et_activity = null;
  }
}
