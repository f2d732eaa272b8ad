/*
 * Binds PickupOrderActivity's location spinner to the view with id pickupOrder_locationSpinner,
 * failing at bind time if that view is absent or is not a MaterialSpinner, and clears the field on
 * unbind.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

import fr.ganfra.materialspinner.MaterialSpinner;

public class PickupOrderActivity_ViewBinding implements Unbinder {
  private PickupOrderActivity target;

  @UiThread
  public PickupOrderActivity_ViewBinding(PickupOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickupOrderActivity_ViewBinding(PickupOrderActivity target, View source) {
    this.target = target;

    target.locationSpinner = Utils.findRequiredViewAsType(source, R.id.pickupOrder_locationSpinner, "field 'locationSpinner'", MaterialSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupOrderActivity target = this.target;
    // A second unbind throws, because the first one already nulled the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationSpinner = null;
  }
}
