/*
 * Looks up the photo ImageView and the loading ProgressBar of DocumentDetailsActivity by resource
 * id, casts each to its field type and stores it on the activity. unbind nulls both fields and the
 * activity reference, and it may run only once.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class DocumentDetailsActivity_ViewBinding implements Unbinder {
  private DocumentDetailsActivity target;

  public DocumentDetailsActivity_ViewBinding(DocumentDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Either lookup throws if its id is missing under source or the view has another type. The
   * message names the affected field.
   */
  public DocumentDetailsActivity_ViewBinding(DocumentDetailsActivity target, View source) {
    this.target = target;

    target.documentDetails_iv_photo = Utils.findRequiredViewAsType(source, R.id.documentDetails_iv_photo, "field 'documentDetails_iv_photo'", ImageView.class);
    target.documentDetails_pb_loading = Utils.findRequiredViewAsType(source, R.id.documentDetails_pb_loading, "field 'documentDetails_pb_loading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DocumentDetailsActivity target = this.target;
    // Only the first unbind succeeds; later calls throw because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.documentDetails_iv_photo = null;
    target.documentDetails_pb_loading = null;
  }
}
