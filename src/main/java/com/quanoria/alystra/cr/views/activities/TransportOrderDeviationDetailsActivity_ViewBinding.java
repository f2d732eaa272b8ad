/*
 * Binds the single RecyclerView of TransportOrderDeviationDetailsActivity from the decor view when
 * ButterKnife binds the activity, throwing with the field name if it is absent, and nulls it on
 * unbind; target doubles as the marker that makes a second unbind throw.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class TransportOrderDeviationDetailsActivity_ViewBinding implements Unbinder {
  private TransportOrderDeviationDetailsActivity target;

  public TransportOrderDeviationDetailsActivity_ViewBinding(TransportOrderDeviationDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransportOrderDeviationDetailsActivity_ViewBinding(TransportOrderDeviationDetailsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.deviationDetails_rv_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TransportOrderDeviationDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
