/*
 * Finds the list, the empty-state text and the progress bar by id under a root view and assigns
 * them to the activity's own fields. unbind sets all three back to null and throws on a second
 * call.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

/**
 * Binds the value added service list, its empty-state text and the progress bar.
 */
public class VasChargesActivity_ViewBinding implements Unbinder {
  private VasChargesActivity target;

  public VasChargesActivity_ViewBinding(VasChargesActivity target) {
    // This searches the whole window, so the activity's layout must be set before it runs.
    this(target, target.getWindow().getDecorView());
  }

  public VasChargesActivity_ViewBinding(VasChargesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or its view is not of the given class, and
    // the quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    VasChargesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txtEmptyState = null;
    target.progressBar = null;
  }
}
