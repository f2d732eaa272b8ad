/*
 * Connects each @BindView field of a charge-row ViewHolder to its view inside an inflated card,
 * and releases those references again. The constructor looks up every id under the source view
 * with Utils.findRequiredViewAsType, so a layout that lacks one of these ids, or has one with
 * another view type, fails while the holder is built rather than later in onBindViewHolder. unbind
 * clears the stored target first and then nulls each field. The lists in the constructor and in
 * unbind must stay in step with the holder's annotated fields.
 */
package com.quanoria.alystra.cr.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class ChargeItemViewListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it is set to null by unbind, and that null is what
   * marks the bindings as already cleared.
   */
  private ChargeItemViewListAdapter.ViewHolder target;

  /**
   * source is the root of the inflated card, and every id is resolved only inside it, so views
   * from other rows can never be picked up.
   */
  public ChargeItemViewListAdapter$ViewHolder_ViewBinding(ChargeItemViewListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field description is used only in the error message that the lookup throws when
    // the id is missing or the view has the wrong type.
    target.ll_chargeDetail_root = Utils.findRequiredViewAsType(source, R.id.ll_chargeDetail_root, "field 'll_chargeDetail_root'", LinearLayout.class);
    target.txtArticleGroup = Utils.findRequiredViewAsType(source, R.id.txtArticleGroup, "field 'txtArticleGroup'", TextView.class);
    target.txtArticle = Utils.findRequiredViewAsType(source, R.id.txtArticle, "field 'txtArticle'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", TextView.class);
    target.txtSpecification = Utils.findRequiredViewAsType(source, R.id.txtSpecification, "field 'txtSpecification'", TextView.class);
    target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txtQuantity, "field 'txtQuantity'", TextView.class);
    target.layoutMatrixValues = Utils.findRequiredViewAsType(source, R.id.layoutMatrixValues, "field 'layoutMatrixValues'", LinearLayout.class);
    target.txtMatrixValuesXValue = Utils.findRequiredViewAsType(source, R.id.txtMatrixValuesXValue, "field 'txtMatrixValuesXValue'", TextView.class);
    target.txtMatrixValuesXUnit = Utils.findRequiredViewAsType(source, R.id.txtMatrixValuesXUnit, "field 'txtMatrixValuesXUnit'", TextView.class);
    target.txtMatrixValuesYValue = Utils.findRequiredViewAsType(source, R.id.txtMatrixValuesYValue, "field 'txtMatrixValuesYValue'", TextView.class);
    target.txtMatrixValuesYUnit = Utils.findRequiredViewAsType(source, R.id.txtMatrixValuesYUnit, "field 'txtMatrixValuesYUnit'", TextView.class);
    target.layoutPrices = Utils.findRequiredViewAsType(source, R.id.layoutPrices, "field 'layoutPrices'", LinearLayout.class);
    target.layoutCustomerPrice = Utils.findRequiredViewAsType(source, R.id.layoutCustomerPrice, "field 'layoutCustomerPrice'", LinearLayout.class);
    target.txtCustomerPrice = Utils.findRequiredViewAsType(source, R.id.txtCustomerPrice, "field 'txtCustomerPrice'", TextView.class);
    target.layoutCarrierPrice = Utils.findRequiredViewAsType(source, R.id.layoutCarrierPrice, "field 'layoutCarrierPrice'", LinearLayout.class);
    target.txtCarrierPrice = Utils.findRequiredViewAsType(source, R.id.txtCarrierPrice, "field 'txtCarrierPrice'", TextView.class);
    target.txtReferenceType = Utils.findRequiredViewAsType(source, R.id.txtReferenceType, "field 'txtReferenceType'", TextView.class);
    target.txtReferenceValue = Utils.findRequiredViewAsType(source, R.id.txtReferenceValue, "field 'txtReferenceValue'", TextView.class);
    target.layoutNotes = Utils.findRequiredViewAsType(source, R.id.layoutNotes, "field 'layoutNotes'", LinearLayout.class);
    target.txtNotes1 = Utils.findRequiredViewAsType(source, R.id.txtNotes1, "field 'txtNotes1'", TextView.class);
    target.txtNotes2 = Utils.findRequiredViewAsType(source, R.id.txtNotes2, "field 'txtNotes2'", TextView.class);
    target.txtNotes3 = Utils.findRequiredViewAsType(source, R.id.txtNotes3, "field 'txtNotes3'", TextView.class);
    target.txtNotes4 = Utils.findRequiredViewAsType(source, R.id.txtNotes4, "field 'txtNotes4'", TextView.class);
    // The documents button is the last of the 24 lookups; onBindViewHolder later toggles its
    // visibility and click handler per charge.
    target.chargeDetail_b_documents = Utils.findRequiredViewAsType(source, R.id.chargeDetail_b_documents, "field 'chargeDetail_b_documents'", Button.class);
  }

  @Override
  public void unbind() {
    ChargeItemViewListAdapter.ViewHolder target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so even a partly completed unbind counts
    // as done.
    this.target = null;

    // Nulling each field drops the holder's references into the view tree, so the holder no longer
    // keeps those views reachable.
    target.ll_chargeDetail_root = null;
    target.txtArticleGroup = null;
    target.txtArticle = null;
    target.txtDescription = null;
    target.txtSpecification = null;
    target.txtQuantity = null;
    target.layoutMatrixValues = null;
    target.txtMatrixValuesXValue = null;
    target.txtMatrixValuesXUnit = null;
    target.txtMatrixValuesYValue = null;
    target.txtMatrixValuesYUnit = null;
    target.layoutPrices = null;
    target.layoutCustomerPrice = null;
    target.txtCustomerPrice = null;
    target.layoutCarrierPrice = null;
    target.txtCarrierPrice = null;
    target.txtReferenceType = null;
    target.txtReferenceValue = null;
    target.layoutNotes = null;
    target.txtNotes1 = null;
    target.txtNotes2 = null;
    target.txtNotes3 = null;
    target.txtNotes4 = null;
    target.chargeDetail_b_documents = null;
  }
}
