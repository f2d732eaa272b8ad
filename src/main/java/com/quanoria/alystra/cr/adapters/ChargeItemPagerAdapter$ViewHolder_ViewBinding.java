/*
 * Looks up each view field of ChargeItemPagerAdapter.ViewHolder by id inside one root view, and
 * later clears those fields again. The constructor does every lookup at once.
 * Utils.findRequiredViewAsType throws if an id is missing, or if the view found is not of the
 * requested class, and it names the quoted field in its message. unbind works only once: it clears
 * the stored target before the view fields, so a second call throws IllegalStateException.
 */
package com.quanoria.alystra.cr.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

/**
 * Implements ButterKnife's Unbinder so the holder's view references can be released through one
 * call.
 */
public class ChargeItemPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled in; unbind sets this to null, and that null is how a repeated
     * unbind is detected.
     */
    private ChargeItemPagerAdapter.ViewHolder target;

    /**
     * Every lookup searches below source, so source must be the inflated item layout that holds
     * all these ids; a missing or wrongly typed view fails here instead of later, when the holder
     * is filled with data.
     */
    public ChargeItemPagerAdapter$ViewHolder_ViewBinding(ChargeItemPagerAdapter.ViewHolder target, View source) {
        this.target = target;

        // The quoted string only labels the field in the failure message; the lookup itself uses
        // the id alone.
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
        // The only Button lookup: a view with this id that is not a Button fails the type check
        // even though it exists.
        target.chargeDetail_b_documents = Utils.findRequiredViewAsType(source, R.id.chargeDetail_b_documents, "field 'chargeDetail_b_documents'", Button.class);
    }

    @Override
    public void unbind() {
        // Local copy, so the fields can still be cleared after this.target has been dropped.
        ChargeItemPagerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset so that any later unbind call hits the check above.
        this.target = null;

        // Nulling each view field drops the holder's references into the view tree, so the holder
        // no longer keeps those views reachable.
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
