/*
 * ButterKnife builds this for a StopMapActivity: the constructor resolves R.id.progressBar from
 * the decor view into the activity's progressBar field, throwing if it is absent or not a
 * ProgressBar, and unbind clears that field and the target, so a later unbind throws.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

/**
 * Binds the progress bar of StopMapActivity. The map fragment and toolbar are looked up by
 * the activity.
 */
public class StopMapActivity_ViewBinding implements Unbinder {
  private StopMapActivity target;

  public StopMapActivity_ViewBinding(StopMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StopMapActivity_ViewBinding(StopMapActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    StopMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
