/*
 * Lookups and listener setup run once, in the constructor. Unbind reverses both: it nulls the
 * activity's fields and removes the listeners from the two buttons kept here, and it may run only
 * once.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

import fr.ganfra.materialspinner.MaterialSpinner;

/**
 * Binds the deviation screen's fields and wires two buttons to call pickPhoto() and
 * takePhoto() on the activity.
 */
public class TransportOrderDeviationActivity_ViewBinding implements Unbinder {
  private TransportOrderDeviationActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity has no field for this button.
   */
  private View addDeviationSelectImageView;
  private View addDeviationTakePhotoView;

  public TransportOrderDeviationActivity_ViewBinding(TransportOrderDeviationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it.
   */
  public TransportOrderDeviationActivity_ViewBinding(final TransportOrderDeviationActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.textCommentFixed = Utils.findRequiredViewAsType(source, R.id.textCommentFixed, "field 'textCommentFixed'", TextView.class);
    target.spinnerTransportOrders = Utils.findRequiredViewAsType(source, R.id.spinnerTransportOrders, "field 'spinnerTransportOrders'", Spinner.class);
    target.btnStakeholder = Utils.findRequiredViewAsType(source, R.id.btnStakeholder, "field 'btnStakeholder'", Button.class);
    target.btnDeviation = Utils.findRequiredViewAsType(source, R.id.btnDeviation, "field 'btnDeviation'", Button.class);
    target.fldComment = Utils.findRequiredViewAsType(source, R.id.fldComment, "field 'fldComment'", EditText.class);
    target.materialSpinnerDeviationTypes = Utils.findRequiredViewAsType(source, R.id.materialSpinnerDeviationTypes, "field 'materialSpinnerDeviationTypes'", MaterialSpinner.class);
    target.materialSpinnerDeviationCauses = Utils.findRequiredViewAsType(source, R.id.materialSpinnerDeviationCauses, "field 'materialSpinnerDeviationCauses'", MaterialSpinner.class);
    target.materialSpinnerDeviationActions = Utils.findRequiredViewAsType(source, R.id.materialSpinnerDeviationActions, "field 'materialSpinnerDeviationActions'", MaterialSpinner.class);
    // findRequiredView checks only that the id exists, not the view's type, since any View can
    // take a click listener; the label names the method in the failure message.
    View view = Utils.findRequiredView(source, R.id.btnPickPhoto, "method 'pickPhoto'");
    addDeviationSelectImageView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances, so after a click
    // on either photo button, further clicks on both are ignored until the view's posted re-enable
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTakePhoto, "method 'takePhoto'");
    addDeviationTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
  }

  @Override
  public void unbind() {
    TransportOrderDeviationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.textCommentFixed = null;
    target.spinnerTransportOrders = null;
    target.btnStakeholder = null;
    target.btnDeviation = null;
    target.fldComment = null;
    target.materialSpinnerDeviationTypes = null;
    target.materialSpinnerDeviationCauses = null;
    target.materialSpinnerDeviationActions = null;

    // Removing the listeners drops the buttons' reference to the anonymous classes and, through
    // them, to target.
    addDeviationSelectImageView.setOnClickListener(null);
    addDeviationSelectImageView = null;
    addDeviationTakePhotoView.setOnClickListener(null);
    addDeviationTakePhotoView = null;
  }
}
