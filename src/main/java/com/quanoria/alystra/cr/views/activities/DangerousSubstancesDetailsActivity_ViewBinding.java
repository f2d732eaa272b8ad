/*
 * Looks up DangerousSubstancesDetailsActivity's list and empty-state label by id and assigns them
 * to its fields, and sets them back to null on unbind. The one-argument constructor searches the
 * window's decor view, so the content view must be set before binding.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class DangerousSubstancesDetailsActivity_ViewBinding implements Unbinder {
  private DangerousSubstancesDetailsActivity target;

  public DangerousSubstancesDetailsActivity_ViewBinding(
      DangerousSubstancesDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DangerousSubstancesDetailsActivity_ViewBinding(DangerousSubstancesDetailsActivity target,
                                                        View source) {
    this.target = target;

    // Fails with an error naming the quoted field if the id is missing or the view is not of the
    // given type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dangerousSubstancesRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.dangerousSubstancesEmptyState = Utils.findRequiredViewAsType(source, R.id.dangerousSubstancesEmptyState, "field 'dangerousSubstancesEmptyState'", TextView.class);
  }

  @Override
  public void unbind() {
    DangerousSubstancesDetailsActivity target = this.target;
    // Unbinding twice throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.recyclerView = null;
    target.dangerousSubstancesEmptyState = null;
  }
}
