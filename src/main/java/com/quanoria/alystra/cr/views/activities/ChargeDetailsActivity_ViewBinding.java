/*
 * Assigns ChargeDetailsActivity's three view fields by looking up their ids, and sets them back to
 * null on unbind. The one-argument constructor searches the window's decor view, so the content
 * view must be set before binding.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class ChargeDetailsActivity_ViewBinding implements Unbinder {
  private ChargeDetailsActivity target;

  public ChargeDetailsActivity_ViewBinding(ChargeDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChargeDetailsActivity_ViewBinding(ChargeDetailsActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the quoted field name goes into
    // that error message.
    target.chargesCounter = Utils.findRequiredViewAsType(source, R.id.chargesCounter, "field 'chargesCounter'", TextView.class);
    target.chargesPager = Utils.findRequiredViewAsType(source, R.id.chargesPager, "field 'chargesPager'", ViewPager.class);
    target.chargesEmptyState = Utils.findRequiredViewAsType(source, R.id.chargesEmptyState, "field 'chargesEmptyState'", TextView.class);
  }

  @Override
  public void unbind() {
    ChargeDetailsActivity target = this.target;
    // A second unbind throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chargesCounter = null;
    target.chargesPager = null;
    target.chargesEmptyState = null;
  }
}
