/*
 * Sets FindAddressInMapActivity's progressBar from its view tree and nulls it on unbind. The
 * one-argument constructor searches the window's decor view, so it only works after the activity's
 * content view is set.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

/**
 * Binds the progress bar of FindAddressInMapActivity. It shares activity_stop_map with
 * StopMapActivity.
 */
public class FindAddressInMapActivity_ViewBinding implements Unbinder {
  private FindAddressInMapActivity target;

  public FindAddressInMapActivity_ViewBinding(FindAddressInMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindAddressInMapActivity_ViewBinding(FindAddressInMapActivity target, View source) {
    this.target = target;

    // Throws at bind time if R.id.progressBar is missing or is not a ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FindAddressInMapActivity target = this.target;
    // Clearing target first makes any later unbind call fail at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
