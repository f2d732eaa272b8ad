/*
 * ButterKnife creates this for a PostMessageActivity and fills its progressBar from the window's
 * decor view, failing at once if R.id.progressBar is missing or not a ProgressBar; unbind nulls
 * the field and the target, so only the first unbind succeeds and a second throws
 * IllegalStateException.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

/**
 * Binds the progress bar of PostMessageActivity; the other views are looked up by the activity.
 */
public class PostMessageActivity_ViewBinding implements Unbinder {
  private PostMessageActivity target;

  public PostMessageActivity_ViewBinding(PostMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PostMessageActivity_ViewBinding(PostMessageActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PostMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
