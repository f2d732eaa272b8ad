/*
 * Looks up the seven views of a location row by id and stores them in a
 * TransportOrderViewHolder.LocationViewHolder, then nulls them on unbind. Between those two steps
 * the binding keeps the holder in target. The holder's fields are only written here, never read
 * back.
 */
package com.quanoria.alystra.cr.viewControllers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class TransportOrderViewHolder$LocationViewHolder_ViewBinding implements Unbinder {
  private TransportOrderViewHolder.LocationViewHolder target;

  public TransportOrderViewHolder$LocationViewHolder_ViewBinding(
      TransportOrderViewHolder.LocationViewHolder target, View source) {
    this.target = target;

    target.locationItem_ll_root = Utils.findRequiredViewAsType(source, R.id.locationItem_ll_root, "field 'locationItem_ll_root'", LinearLayout.class);
    target.locationItem_tv_name = Utils.findRequiredViewAsType(source, R.id.locationItem_tv_name, "field 'locationItem_tv_name'", TextView.class);
    target.locationItem_iv_fullscreen = Utils.findRequiredViewAsType(source, R.id.locationItem_iv_fullscreen, "field 'locationItem_iv_fullscreen'", ImageView.class);
    target.locationItem_tv_contactName = Utils.findRequiredViewAsType(source, R.id.locationItem_tv_contactName, "field 'locationItem_tv_contactName'", TextView.class);
    target.locationItem_tv_contactPhone = Utils.findRequiredViewAsType(source, R.id.locationItem_tv_contactPhone, "field 'locationItem_tv_contactPhone'", TextView.class);
    target.locationItem_iv_call = Utils.findRequiredViewAsType(source, R.id.locationItem_iv_call, "field 'locationItem_iv_call'", ImageView.class);
    // The field and this lookup both use ImageView, so the view at this id must be an ImageView
    // for the type check to pass.
    target.locationItem_fl_map = Utils.findRequiredViewAsType(source, R.id.locationItem_fl_map, "field 'locationItem_fl_map'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local lets the field be cleared first, while the holder's fields are
    // still nulled through the local.
    TransportOrderViewHolder.LocationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationItem_ll_root = null;
    target.locationItem_tv_name = null;
    target.locationItem_iv_fullscreen = null;
    target.locationItem_tv_contactName = null;
    target.locationItem_tv_contactPhone = null;
    target.locationItem_iv_call = null;
    target.locationItem_fl_map = null;
  }
}
