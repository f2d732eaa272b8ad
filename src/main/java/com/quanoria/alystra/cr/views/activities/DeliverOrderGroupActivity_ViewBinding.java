/*
 * Connects views from the activity's layout to fields of DeliverOrderGroupActivity, and later
 * disconnects them. The constructor finds each view by resource id under a root view, casts it to
 * the field's declared type and stores it on the activity. unbind nulls the same fields and drops
 * the activity reference. Construction must come first, and unbind may run only once per instance,
 * because a second call finds no target and throws.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.utils.SignatureView;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class DeliverOrderGroupActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set in the constructor and cleared by unbind, and
   * a null value is how a repeated unbind is detected.
   */
  private DeliverOrderGroupActivity target;

  /**
   * The search root is the window's decor view, so the activity's content view must already be set
   * or the required lookups fail.
   */
  public DeliverOrderGroupActivity_ViewBinding(DeliverOrderGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception naming the quoted field if the id is absent under source
   * or the view is not of the given class. Binding stops at the first such failure, leaving later
   * fields unset.
   */
  public DeliverOrderGroupActivity_ViewBinding(DeliverOrderGroupActivity target, View source) {
    this.target = target;

    target.deliverOrderGroup_tv_locationList = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_tv_locationList, "field 'deliverOrderGroup_tv_locationList'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_iv_image, "field 'image'", ImageView.class);
    target.ll_confirmation = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_ll_confirmation, "field 'll_confirmation'", LinearLayout.class);
    target.fldName = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_tv_fldName, "field 'fldName'", EditText.class);
    target.fldId = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_tv_fldId, "field 'fldId'", EditText.class);
    target.btnSign = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_b_btnSign, "field 'btnSign'", Button.class);
    target.signatureLayout = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_ll_signatureLayout, "field 'signatureLayout'", LinearLayout.class);
    target.signatureView = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_sv_signatureView, "field 'signatureView'", SignatureView.class);
    target.signatureClear = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_b_signatureClear, "field 'signatureClear'", Button.class);
    target.signatureDone = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_b_signatureDone, "field 'signatureDone'", Button.class);
    target.ll_EmailsLayout = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_ll_EmailsLayout, "field 'll_EmailsLayout'", LinearLayout.class);
    target.s_emailConfirmation = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_s_emailConfirmation, "field 's_emailConfirmation'", SwitchMaterial.class);
    target.ll_emailList = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_ll_emailList, "field 'll_emailList'", LinearLayout.class);
    target.ll_emailInputLayout = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_ll_emailInputLayout, "field 'll_emailInputLayout'", LinearLayout.class);
    target.et_emailInput = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_et_emailInput, "field 'et_emailInput'", EditText.class);
    target.rv_emailOptions = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_rv_emailOptions, "field 'rv_emailOptions'", RecyclerView.class);
    target.iv_addEmail = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_iv_addEmail, "field 'iv_addEmail'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_pb_progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // Copies the member to a local so that its fields can still be cleared after the member itself
    // is nulled.
    DeliverOrderGroupActivity target = this.target;
    // After the first unbind the member is null, so a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The cleared fields mirror the constructor's assignments one for one, so any view added there
    // must also be nulled here, or the activity keeps a reference to it.
    target.deliverOrderGroup_tv_locationList = null;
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
    target.progress = null;
  }
}
