/*
 * Fills the list, progress bar and empty-state fields of a SelectAssetTypeActivity from its decor
 * view when ButterKnife binds it, and nulls them on unbind; a missing or wrongly typed view fails
 * at bind time with the field named in the message.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class SelectAssetTypeActivity_ViewBinding implements Unbinder {
  private SelectAssetTypeActivity target;

  public SelectAssetTypeActivity_ViewBinding(SelectAssetTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectAssetTypeActivity_ViewBinding(SelectAssetTypeActivity target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.selectAssetType_lv_list, "field 'list'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.selectAssetType_pb_loading, "field 'progressBar'", ProgressBar.class);
    target.emptyState = Utils.findRequiredViewAsType(source, R.id.selectAssetType_tv_emptyState, "field 'emptyState'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectAssetTypeActivity target = this.target;
    // target is cleared on the first unbind, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.progressBar = null;
    target.emptyState = null;
  }
}
