/*
 * Connects DocumentListActivity's recycler, empty-state text and progress bar fields to views
 * found by id. It also attaches a click listener to the add-document button that calls
 * addDocument. unbind reverses both steps: it nulls the fields, removes the listener and drops its
 * own references, and it may run only once.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class DocumentListActivity_ViewBinding implements Unbinder {
  private DocumentListActivity target;

  /**
   * Kept so that unbind can detach the listener from the same button view.
   */
  private View addDocumentView;

  public DocumentListActivity_ViewBinding(DocumentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DocumentListActivity_ViewBinding(final DocumentListActivity target, View source) {
    this.target = target;

    target.documentList_rv_recycler = Utils.findRequiredViewAsType(source, R.id.documentList_rv_recycler, "field 'documentList_rv_recycler'", RecyclerView.class);
    target.documentList_tv_emptyState = Utils.findRequiredViewAsType(source, R.id.documentList_tv_emptyState, "field 'documentList_tv_emptyState'", TextView.class);
    target.documentList_pb_loading = Utils.findRequiredViewAsType(source, R.id.documentList_pb_loading, "field 'documentList_pb_loading'", ProgressBar.class);
    // The button has no field on the activity. The lookup only checks that the view exists, and
    // its failure message names the method the button triggers.
    View view = Utils.findRequiredView(source, R.id.documentList_b_addDocument, "method 'addDocument'");
    addDocumentView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap opens AddDocumentActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDocument();
      }
    });
  }

  @Override
  public void unbind() {
    DocumentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.documentList_rv_recycler = null;
    target.documentList_tv_emptyState = null;
    target.documentList_pb_loading = null;

    // Removing the listener stops the button from holding the anonymous class and, through it, the
    // activity.
    addDocumentView.setOnClickListener(null);
    addDocumentView = null;
  }
}
