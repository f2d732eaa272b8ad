/*
 * Finds the single summary TextView of DeviationStatementActivity by resource id, stores it on the
 * activity, and nulls it again when unbind is called.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class DeviationStatementActivity_ViewBinding implements Unbinder {
  private DeviationStatementActivity target;

  /**
   * Searches the window's decor view, so setContentView must have run before this constructor.
   */
  public DeviationStatementActivity_ViewBinding(DeviationStatementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviationStatementActivity_ViewBinding(DeviationStatementActivity target, View source) {
    this.target = target;

    target.tv_summary = Utils.findRequiredViewAsType(source, R.id.deviationStatement_tv_summary, "field 'tv_summary'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviationStatementActivity target = this.target;
    // Only the first unbind succeeds; a later call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_summary = null;
  }
}
