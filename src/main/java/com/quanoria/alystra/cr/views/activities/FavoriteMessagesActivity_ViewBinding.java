/*
 * Fills FavoriteMessagesActivity's list and emptyState fields from its layout and clears them on
 * unbind. The one-argument constructor searches the window's decor view. Each lookup throws if its
 * id is missing or belongs to a view of another class.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class FavoriteMessagesActivity_ViewBinding implements Unbinder {
  private FavoriteMessagesActivity target;

  public FavoriteMessagesActivity_ViewBinding(FavoriteMessagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FavoriteMessagesActivity_ViewBinding(FavoriteMessagesActivity target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.favoriteMessages_lv_list, "field 'list'", ListView.class);
    target.emptyState = Utils.findRequiredViewAsType(source, R.id.favoriteMessages_tv_emptyState, "field 'emptyState'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoriteMessagesActivity target = this.target;
    // Because target is cleared below, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.emptyState = null;
  }
}
