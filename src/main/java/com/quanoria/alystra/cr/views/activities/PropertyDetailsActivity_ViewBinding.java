/*
 * Resolves the two views of a PropertyDetailsActivity from its decor view when ButterKnife binds
 * it, and clears them on unbind; the one-argument constructor simply uses the activity's own
 * window as the source.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

/**
 * Binds the list and empty-state text of PropertyDetailsActivity.
 */
public class PropertyDetailsActivity_ViewBinding implements Unbinder {
  private PropertyDetailsActivity target;

  public PropertyDetailsActivity_ViewBinding(PropertyDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PropertyDetailsActivity_ViewBinding(PropertyDetailsActivity target, View source) {
    this.target = target;

    // Both lookups throw, naming the field, if the id is missing or the view has the wrong type.
    target.propertiesEmptyState = Utils.findRequiredViewAsType(source, R.id.propertiesEmptyState, "field 'propertiesEmptyState'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.propertiesRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PropertyDetailsActivity target = this.target;
    // Guards against a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.propertiesEmptyState = null;
    target.recyclerView = null;
  }
}
