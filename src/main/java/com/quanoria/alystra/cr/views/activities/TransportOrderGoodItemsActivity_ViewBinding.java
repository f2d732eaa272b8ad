/*
 * When ButterKnife binds a TransportOrderGoodItemsActivity, both fields are filled from the
 * activity's decor view; unbind nulls them and the target, after which a second unbind throws.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

/**
 * Binds the goods row list and its empty-state text.
 */
public class TransportOrderGoodItemsActivity_ViewBinding implements Unbinder {
  private TransportOrderGoodItemsActivity target;

  public TransportOrderGoodItemsActivity_ViewBinding(TransportOrderGoodItemsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransportOrderGoodItemsActivity_ViewBinding(TransportOrderGoodItemsActivity target, View source) {
    this.target = target;

    // The ids are the generic recyclerView and txtEmptyState, so the layout must use exactly
    // these; a missing one throws with the field name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
  }

  @Override
  public void unbind() {
    TransportOrderGoodItemsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txtEmptyState = null;
  }
}
