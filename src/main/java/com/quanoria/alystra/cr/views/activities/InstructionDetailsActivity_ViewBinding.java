/*
 * Connects the two view fields of InstructionDetailsActivity to views in its layout and clears
 * them again on unbind. The one-argument constructor searches the activity's whole window; the
 * second constructor takes any root view to search from.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class InstructionDetailsActivity_ViewBinding implements Unbinder {
  private InstructionDetailsActivity target;

  public InstructionDetailsActivity_ViewBinding(InstructionDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InstructionDetailsActivity_ViewBinding(InstructionDetailsActivity target, View source) {
    this.target = target;

    // A view missing from the layout or of another type raises an error naming this field.
    target.existing = Utils.findRequiredViewAsType(source, R.id.instructionDetails_tv_existing, "field 'existing'", TextView.class);
    target.additional = Utils.findRequiredViewAsType(source, R.id.instructionDetails_et_additional, "field 'additional'", EditText.class);
  }

  @Override
  public void unbind() {
    InstructionDetailsActivity target = this.target;
    // Once target is cleared, a second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.existing = null;
    target.additional = null;
  }
}
