/*
 * Looks up each view the finish-order screen uses in a given view tree and stores it in the
 * matching field of a FinishOrderActivity, then clears those same fields again on unbind. The
 * one-argument constructor searches the activity's whole window and hands off to the two-argument
 * one, which does every lookup. unbind may run only once after construction, because it clears the
 * held target and refuses a second call.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.utils.SignatureView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import fr.ganfra.materialspinner.MaterialSpinner;

/**
 * Holds the activity from binding until unbinding; the target field also records whether the
 * bindings are still live.
 */
public class FinishOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, then null; unbind reads it to detect a repeated call.
   */
  private FinishOrderActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, otherwise the first required lookup below fails.
   */
  public FinishOrderActivity_ViewBinding(FinishOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds fields in the order listed. Utils.findRequiredViewAsType throws IllegalStateException if
   * an id is absent from source or the found view is not of the requested class, so a layout
   * lacking any of these ids stops construction part-way, with the earlier fields already
   * assigned. The quoted description only feeds that exception's message.
   */
  public FinishOrderActivity_ViewBinding(FinishOrderActivity target, View source) {
    this.target = target;

    // Each lookup returns the first view in source carrying the id, so an id repeated in the
    // layout binds whichever copy is found first.
    target.ll_headerLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_headerLayout, "field 'll_headerLayout'", LinearLayout.class);
    target.ll_subWorkFlowLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_subWorkFlowLayout, "field 'll_subWorkFlowLayout'", LinearLayout.class);
    target.tv_subWorkFlow = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_subWorkFlow, "field 'tv_subWorkFlow'", TextView.class);
    target.ll_assetTypeLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_assetTypeLayout, "field 'll_assetTypeLayout'", LinearLayout.class);
    target.tv_assetType = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_assetType, "field 'tv_assetType'", TextView.class);
    target.iv_editAssetType = Utils.findRequiredViewAsType(source, R.id.finishOrder_iv_editAssetType, "field 'iv_editAssetType'", ImageView.class);
    target.ll_replacedOrReusedLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_replacedOrReusedLayout, "field 'll_replacedOrReusedLayout'", LinearLayout.class);
    target.s_containerWasReplaced = Utils.findRequiredViewAsType(source, R.id.finishOrder_s_containerWasReplaced, "field 's_containerWasReplaced'", SwitchMaterial.class);
    target.ll_depoyedAssetIndividualLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_deployedAssetIndividualLayout, "field 'll_depoyedAssetIndividualLayout'", LinearLayout.class);
    target.et_depoyedAssetId = Utils.findRequiredViewAsType(source, R.id.finishOrder_et_depoyedAssetId, "field 'et_depoyedAssetId'", EditText.class);
    // Looked up as EditText, so the view behind this id must be an EditText or a subclass, or the
    // type check throws.
    target.tv_depoyedAssetString = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_deployedAssetString, "field 'tv_depoyedAssetString'", EditText.class);
    target.rv_depoyedAssetIndividuals = Utils.findRequiredViewAsType(source, R.id.finishOrder_rv_deployedAssetIndividuals, "field 'rv_depoyedAssetIndividuals'", RecyclerView.class);
    target.ll_returnedAssetIndividualLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_returnedAssetIndividualLayout, "field 'll_returnedAssetIndividualLayout'", LinearLayout.class);
    target.et_returnedAssetId = Utils.findRequiredViewAsType(source, R.id.finishOrder_et_returnedAssetId, "field 'et_returnedAssetId'", EditText.class);
    // Same as above: this id must resolve to an EditText.
    target.tv_returnedAssetString = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_returnedAssetString, "field 'tv_returnedAssetString'", EditText.class);
    target.rv_returnedAssetIndividuals = Utils.findRequiredViewAsType(source, R.id.finishOrder_rv_returnedAssetIndividuals, "field 'rv_returnedAssetIndividuals'", RecyclerView.class);
    target.et_depotLocation = Utils.findRequiredViewAsType(source, R.id.finishOrder_et_depotLocation, "field 'et_depotLocation'", EditText.class);
    target.rv_depotLocations = Utils.findRequiredViewAsType(source, R.id.finishOrder_rv_depotLocations, "field 'rv_depotLocations'", RecyclerView.class);
    target.tv_depotLocationAddress = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_depotLocationAddress, "field 'tv_depotLocationAddress'", TextView.class);
    target.ll_tipLocationLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_tipLocationLayout, "field 'll_tipLocationLayout'", LinearLayout.class);
    target.et_tipLocation = Utils.findRequiredViewAsType(source, R.id.finishOrder_et_tipLocation, "field 'et_tipLocation'", EditText.class);
    target.rv_tipLocations = Utils.findRequiredViewAsType(source, R.id.finishOrder_rv_tipLocations, "field 'rv_tipLocations'", RecyclerView.class);
    target.tv_tipLocationAddress = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_tipLocationAddress, "field 'tv_tipLocationAddress'", TextView.class);
    target.iv_tipLocationClear = Utils.findRequiredViewAsType(source, R.id.finishOrder_iv_tipLocationClear, "field 'iv_tipLocationClear'", ImageView.class);
    target.locationSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_locationSpinnerLayout, "field 'locationSpinnerLayout'", LinearLayout.class);
    // The view with this id must be a MaterialSpinner from the fr.ganfra library, not a platform
    // Spinner.
    target.locationSpinner = Utils.findRequiredViewAsType(source, R.id.finishOrder_locationSpinner, "field 'locationSpinner'", MaterialSpinner.class);
    // From here to btnSign, and in the signature ids after it, the ids carry no finishOrder_
    // prefix, so they must not clash with other views using the same id in the searched window.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.ll_confirmation = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_confirmation, "field 'll_confirmation'", LinearLayout.class);
    target.fldName = Utils.findRequiredViewAsType(source, R.id.fldName, "field 'fldName'", EditText.class);
    target.fldId = Utils.findRequiredViewAsType(source, R.id.fldId, "field 'fldId'", EditText.class);
    target.btnSign = Utils.findRequiredViewAsType(source, R.id.btnSign, "field 'btnSign'", Button.class);
    target.signatureLayout = Utils.findRequiredViewAsType(source, R.id.signatureLayout, "field 'signatureLayout'", LinearLayout.class);
    // Must be the app's own SignatureView class from its utils package.
    target.signatureView = Utils.findRequiredViewAsType(source, R.id.signatureView, "field 'signatureView'", SignatureView.class);
    target.signatureClear = Utils.findRequiredViewAsType(source, R.id.signatureClear, "field 'signatureClear'", Button.class);
    target.signatureDone = Utils.findRequiredViewAsType(source, R.id.signatureDone, "field 'signatureDone'", Button.class);
    target.ll_EmailsLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_EmailsLayout, "field 'll_EmailsLayout'", LinearLayout.class);
    target.s_emailConfirmation = Utils.findRequiredViewAsType(source, R.id.finishOrder_s_emailConfirmation, "field 's_emailConfirmation'", SwitchMaterial.class);
    target.ll_emailList = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_emailList, "field 'll_emailList'", LinearLayout.class);
    target.ll_emailInputLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_emailInputLayout, "field 'll_emailInputLayout'", LinearLayout.class);
    target.et_emailInput = Utils.findRequiredViewAsType(source, R.id.finishOrder_et_emailInput, "field 'et_emailInput'", EditText.class);
    target.rv_emailOptions = Utils.findRequiredViewAsType(source, R.id.finishOrder_rv_emailOptions, "field 'rv_emailOptions'", RecyclerView.class);
    target.iv_addEmail = Utils.findRequiredViewAsType(source, R.id.finishOrder_iv_addEmail, "field 'iv_addEmail'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local before nulling the field, so the rest of the method can still reach
    // the activity's fields.
    FinishOrderActivity target = this.target;
    // A second call throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field drops the activity's references to the views once unbound. Every
    // field assigned in the constructor is cleared here, so a field added there needs a matching
    // line here.
    target.ll_headerLayout = null;
    target.ll_subWorkFlowLayout = null;
    target.tv_subWorkFlow = null;
    target.ll_assetTypeLayout = null;
    target.tv_assetType = null;
    target.iv_editAssetType = null;
    target.ll_replacedOrReusedLayout = null;
    target.s_containerWasReplaced = null;
    target.ll_depoyedAssetIndividualLayout = null;
    target.et_depoyedAssetId = null;
    target.tv_depoyedAssetString = null;
    target.rv_depoyedAssetIndividuals = null;
    target.ll_returnedAssetIndividualLayout = null;
    target.et_returnedAssetId = null;
    target.tv_returnedAssetString = null;
    target.rv_returnedAssetIndividuals = null;
    target.et_depotLocation = null;
    target.rv_depotLocations = null;
    target.tv_depotLocationAddress = null;
    target.ll_tipLocationLayout = null;
    target.et_tipLocation = null;
    target.rv_tipLocations = null;
    target.tv_tipLocationAddress = null;
    target.iv_tipLocationClear = null;
    target.locationSpinnerLayout = null;
    target.locationSpinner = null;
    target.image = null;
    target.ll_confirmation = null;
    target.fldName = null;
    target.fldId = null;
    target.btnSign = null;
    target.signatureLayout = null;
    target.signatureView = null;
    target.signatureClear = null;
    target.signatureDone = null;
    target.ll_EmailsLayout = null;
    target.s_emailConfirmation = null;
    target.ll_emailList = null;
    target.ll_emailInputLayout = null;
    target.et_emailInput = null;
    target.rv_emailOptions = null;
    target.iv_addEmail = null;
  }
}
