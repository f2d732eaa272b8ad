/*
 * Binds PickupOrderGroupActivity's location list text view and progress bar to their layout ids,
 * failing at bind time if either view is absent or has another type, and clears both fields on
 * unbind.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class PickupOrderGroupActivity_ViewBinding implements Unbinder {
  private PickupOrderGroupActivity target;

  @UiThread
  public PickupOrderGroupActivity_ViewBinding(PickupOrderGroupActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickupOrderGroupActivity_ViewBinding(PickupOrderGroupActivity target, View source) {
    this.target = target;

    target.pickupOrderGroup_tv_locationList = Utils.findRequiredViewAsType(source, R.id.pickupOrderGroup_tv_locationList, "field 'pickupOrderGroup_tv_locationList'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pickupOrderGroup_pb_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupOrderGroupActivity target = this.target;
    // Throws on a second unbind, since the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickupOrderGroup_tv_locationList = null;
    target.progressBar = null;
  }
}
