/*
 * Implements ButterKnife's Unbinder for PropertyItemViewListAdapter.ViewHolder. The constructor
 * finds the root layout and the five property text views in the inflated card and assigns them to
 * the holder. unbind() sets them to null again, and each instance can be unbound only once.
 */
package com.quanoria.alystra.cr.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class PropertyItemViewListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PropertyItemViewListAdapter.ViewHolder target;

  public PropertyItemViewListAdapter$ViewHolder_ViewBinding(
      PropertyItemViewListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The root is looked up as a LinearLayout. Each lookup fails if its view is missing or of
    // another type, and the error names the quoted field.
    target.ll_propertyDetail_root = Utils.findRequiredViewAsType(source, R.id.ll_propertyDetail_root, "field 'll_propertyDetail_root'", LinearLayout.class);
    target.txtPropertyName = Utils.findRequiredViewAsType(source, R.id.txtPropertyName, "field 'txtPropertyName'", TextView.class);
    target.txtPropertyRole = Utils.findRequiredViewAsType(source, R.id.txtPropertyRole, "field 'txtPropertyRole'", TextView.class);
    target.txtPropertyValueTextType = Utils.findRequiredViewAsType(source, R.id.txtPropertyValueTextType, "field 'txtPropertyValueTextType'", TextView.class);
    target.txtPropertyValueNumericType = Utils.findRequiredViewAsType(source, R.id.txtPropertyValueNumericType, "field 'txtPropertyValueNumericType'", TextView.class);
    target.txtPropertyValueMultipleChoice = Utils.findRequiredViewAsType(source, R.id.txtPropertyValueMultipleChoice, "field 'txtPropertyValueMultipleChoice'", TextView.class);
  }

  @Override
  public void unbind() {
    PropertyItemViewListAdapter.ViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind() throws here instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_propertyDetail_root = null;
    target.txtPropertyName = null;
    target.txtPropertyRole = null;
    target.txtPropertyValueTextType = null;
    target.txtPropertyValueNumericType = null;
    target.txtPropertyValueMultipleChoice = null;
  }
}
