/*
 * Connects each view field of a QuantitiesPagerAdapter.ViewHolder to its view in one inflated
 * quantity card, and later clears those fields again. The constructor looks up every view by its
 * resource id under the given root view and stores it on the holder. unbind() drops the holder
 * reference first and then nulls each field.
 */
package com.quanoria.alystra.cr.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class QuantitiesPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only while the bindings are live; unbind() uses it as the guard that allows clearing
   * just once.
   */
  private QuantitiesPagerAdapter.ViewHolder target;

  public QuantitiesPagerAdapter$ViewHolder_ViewBinding(QuantitiesPagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist and to have the given type, otherwise Butter Knife
    // throws, and the quoted field description names the field in the error message. Every id
    // listed here must therefore be present in the card layout.
    target.quantityItem_ll_root = Utils.findRequiredViewAsType(source, R.id.quantityItem_ll_root, "field 'quantityItem_ll_root'", LinearLayout.class);
    target.quantityItem_ll_editable = Utils.findRequiredViewAsType(source, R.id.quantityItem_ll_editable, "field 'quantityItem_ll_editable'", LinearLayout.class);
    target.quantityItem_ll_uneditable = Utils.findRequiredViewAsType(source, R.id.quantityItem_ll_uneditable, "field 'quantityItem_ll_uneditable'", LinearLayout.class);
    target.quantityItem_tv_articleGroup = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_articleGroup, "field 'quantityItem_tv_articleGroup'", TextView.class);
    target.quantityItem_tv_article = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_article, "field 'quantityItem_tv_article'", TextView.class);
    target.quantityItem_tv_quantity = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_quantity, "field 'quantityItem_tv_quantity'", TextView.class);
    target.quantityItem_tv_unitUneditable = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_unitUneditable, "field 'quantityItem_tv_unitUneditable'", TextView.class);
    target.quantityItem_et_quantity = Utils.findRequiredViewAsType(source, R.id.quantityItem_et_quantity, "field 'quantityItem_et_quantity'", EditText.class);
    target.quantityItem_tv_unitEditable = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_unitEditable, "field 'quantityItem_tv_unitEditable'", TextView.class);
    target.quantityItem_ll_buttons = Utils.findRequiredViewAsType(source, R.id.quantityItem_ll_buttons, "field 'quantityItem_ll_buttons'", LinearLayout.class);
    target.quantityItem_tv_dismiss = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_dismiss, "field 'quantityItem_tv_dismiss'", TextView.class);
    target.quantityItem_tv_save = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_save, "field 'quantityItem_tv_save'", TextView.class);
  }

  @Override
  public void unbind() {
    QuantitiesPagerAdapter.ViewHolder target = this.target;
    // A second call to unbind(), after the reference was cleared, fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer reaches the holder even
    // though the holder's own fields are nulled afterwards.
    this.target = null;

    target.quantityItem_ll_root = null;
    target.quantityItem_ll_editable = null;
    target.quantityItem_ll_uneditable = null;
    target.quantityItem_tv_articleGroup = null;
    target.quantityItem_tv_article = null;
    target.quantityItem_tv_quantity = null;
    target.quantityItem_tv_unitUneditable = null;
    target.quantityItem_et_quantity = null;
    target.quantityItem_tv_unitEditable = null;
    target.quantityItem_ll_buttons = null;
    target.quantityItem_tv_dismiss = null;
    target.quantityItem_tv_save = null;
  }
}
