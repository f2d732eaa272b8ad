/*
 * Connects TransportOrderNoteActivity's two EditText fields, edit and append, to the views
 * notes_et_edit and notes_et_append, and clears them again on unbind.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class TransportOrderNoteActivity_ViewBinding implements Unbinder {
  private TransportOrderNoteActivity target;

  public TransportOrderNoteActivity_ViewBinding(TransportOrderNoteActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public TransportOrderNoteActivity_ViewBinding(TransportOrderNoteActivity target, View source) {
    this.target = target;

    target.edit = Utils.findRequiredViewAsType(source, R.id.notes_et_edit, "field 'edit'", EditText.class);
    target.append = Utils.findRequiredViewAsType(source, R.id.notes_et_append, "field 'append'", EditText.class);
  }

  @Override
  public void unbind() {
    TransportOrderNoteActivity target = this.target;
    // Unbinding works once: target is cleared right after, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.append = null;
  }
}
