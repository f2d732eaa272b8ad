/*
 * Binds the recycler view and empty-state text of EquipmentDetailsActivity, failing if either id
 * is missing or of another type, and clears both fields in unbind.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class EquipmentDetailsActivity_ViewBinding implements Unbinder {
  private EquipmentDetailsActivity target;

  public EquipmentDetailsActivity_ViewBinding(EquipmentDetailsActivity target) {
    // Searches the whole window content, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  public EquipmentDetailsActivity_ViewBinding(EquipmentDetailsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.equipmentsRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.equipmentsEmptyState = Utils.findRequiredViewAsType(source, R.id.equipmentsEmptyState, "field 'equipmentsEmptyState'", TextView.class);
  }

  @Override
  public void unbind() {
    EquipmentDetailsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target makes a repeated unbind throw at the check above.
    this.target = null;

    target.recyclerView = null;
    target.equipmentsEmptyState = null;
  }
}
