/*
 * Fills the view fields of a document card holder from an inflated card, and empties them again
 * later. The constructor looks up each child view by resource id in one pass and assigns it
 * directly into the holder's package-visible fields. Utils.findRequiredViewAsType throws when a
 * view is missing or is not of the requested class, and the description string names the field in
 * that error. unbind must be called exactly once after construction: it drops the target before
 * nulling each field, and a second call throws.
 */
package com.quanoria.alystra.cr.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class DocumentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, which is how a repeated unbind is detected.
   */
  private DocumentsAdapter.ViewHolder target;

  public DocumentsAdapter$ViewHolder_ViewBinding(DocumentsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.documentList_tv_documentType = Utils.findRequiredViewAsType(source, R.id.documentList_tv_documentType, "field 'documentList_tv_documentType'", TextView.class);
    target.documentList_tv_mediaType = Utils.findRequiredViewAsType(source, R.id.documentList_tv_mediaType, "field 'documentList_tv_mediaType'", TextView.class);
    target.documentList_iv_mediaType = Utils.findRequiredViewAsType(source, R.id.documentList_iv_mediaType, "field 'documentList_iv_mediaType'", ImageView.class);
    target.documentList_tv_identity = Utils.findRequiredViewAsType(source, R.id.documentList_tv_identity, "field 'documentList_tv_identity'", TextView.class);
    target.documentList_tv_dateTime = Utils.findRequiredViewAsType(source, R.id.documentList_tv_dateTime, "field 'documentList_tv_dateTime'", TextView.class);
    target.documentList_tv_relation = Utils.findRequiredViewAsType(source, R.id.documentList_tv_relation, "field 'documentList_tv_relation'", TextView.class);
    target.documentList_tv_createdBy = Utils.findRequiredViewAsType(source, R.id.documentList_tv_createdBy, "field 'documentList_tv_createdBy'", TextView.class);
    target.documentList_tv_description = Utils.findRequiredViewAsType(source, R.id.documentList_tv_description, "field 'documentList_tv_description'", TextView.class);
    // The adapter attaches click listeners to these two Buttons on every bind, so both must exist
    // in the card layout.
    target.documentList_b_view = Utils.findRequiredViewAsType(source, R.id.documentList_b_view, "field 'documentList_b_view'", Button.class);
    target.documentList_b_delete = Utils.findRequiredViewAsType(source, R.id.documentList_b_delete, "field 'documentList_b_delete'", Button.class);
  }

  @Override
  public void unbind() {
    DocumentsAdapter.ViewHolder target = this.target;
    // A second unbind reaches this check with a null target and fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.documentList_tv_documentType = null;
    target.documentList_tv_mediaType = null;
    target.documentList_iv_mediaType = null;
    target.documentList_tv_identity = null;
    target.documentList_tv_dateTime = null;
    target.documentList_tv_relation = null;
    target.documentList_tv_createdBy = null;
    target.documentList_tv_description = null;
    target.documentList_b_view = null;
    target.documentList_b_delete = null;
  }
}
