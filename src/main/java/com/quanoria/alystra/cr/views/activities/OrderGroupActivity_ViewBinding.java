/*
 * Looks up each view that OrderGroupActivity declares as a field and stores it in that field, then
 * clears the fields again on unbind. The one-argument constructor searches the activity's decor
 * view, so it must run after the content view is set. The two-argument form lets any view tree be
 * the search root. Every lookup is required, so a layout that lacks one of these ids fails at bind
 * time instead of leaving a null field.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class OrderGroupActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. Unbind sets this to null so that a second unbind can be
   * detected.
   */
  private OrderGroupActivity target;

  @UiThread
  public OrderGroupActivity_ViewBinding(OrderGroupActivity target) {
    // Uses the window's decor view as the search root, since it holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderGroupActivity_ViewBinding(OrderGroupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent under source, and it fails with a cast error if the view has another type.
    target.root = Utils.findRequiredViewAsType(source, R.id.orderGroup_ll_root, "field 'root'", LinearLayout.class);
    target.orderGroup_fl_map = Utils.findRequiredViewAsType(source, R.id.orderGroup_fl_map, "field 'orderGroup_fl_map'", FrameLayout.class);
    target.orderGroup_tv_totalsLabels = Utils.findRequiredViewAsType(source, R.id.orderGroup_tv_totalsLabels, "field 'orderGroup_tv_totalsLabels'", TextView.class);
    target.orderGroup_tv_totalsValues = Utils.findRequiredViewAsType(source, R.id.orderGroup_tv_totalsValues, "field 'orderGroup_tv_totalsValues'", TextView.class);
    target.orderGroup_tv_palletLabels = Utils.findRequiredViewAsType(source, R.id.orderGroup_tv_palletLabels, "field 'orderGroup_tv_palletLabels'", TextView.class);
    target.orderGroup_tv_palletValues = Utils.findRequiredViewAsType(source, R.id.orderGroup_tv_palletValues, "field 'orderGroup_tv_palletValues'", TextView.class);
    target.orderPager = Utils.findRequiredViewAsType(source, R.id.orderGroup_vp_orderPager, "field 'orderPager'", ViewPager.class);
    target.orderList = Utils.findRequiredViewAsType(source, R.id.orderGroup_rv_orderList, "field 'orderList'", RecyclerView.class);
    target.orderGroup_tv_pagerCounter = Utils.findRequiredViewAsType(source, R.id.orderGroup_tv_pagerCounter, "field 'orderGroup_tv_pagerCounter'", TextView.class);
    target.orderGroup_tv_pickup = Utils.findRequiredViewAsType(source, R.id.orderGroup_tv_pickup, "field 'orderGroup_tv_pickup'", TextView.class);
    target.orderGroup_tv_delivery = Utils.findRequiredViewAsType(source, R.id.orderGroup_tv_delivery, "field 'orderGroup_tv_delivery'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderGroupActivity target = this.target;
    // Guards against a second call. The target is nulled just below, so unbinding twice throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views so they are not used after
    // unbinding.
    target.root = null;
    target.orderGroup_fl_map = null;
    target.orderGroup_tv_totalsLabels = null;
    target.orderGroup_tv_totalsValues = null;
    target.orderGroup_tv_palletLabels = null;
    target.orderGroup_tv_palletValues = null;
    target.orderPager = null;
    target.orderList = null;
    target.orderGroup_tv_pagerCounter = null;
    target.orderGroup_tv_pickup = null;
    target.orderGroup_tv_delivery = null;
  }
}
