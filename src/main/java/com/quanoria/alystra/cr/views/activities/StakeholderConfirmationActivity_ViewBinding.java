/*
 * Connects each @BindView field of StakeholderConfirmationActivity to its view by id when
 * ButterKnife.bind is called, and clears those fields again on unbind.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.utils.SignatureView;

public class StakeholderConfirmationActivity_ViewBinding implements Unbinder {
  private StakeholderConfirmationActivity target;

  /**
   * Uses the window's decor view as the root, so each id is searched for across the whole activity
   * layout.
   */
  public StakeholderConfirmationActivity_ViewBinding(StakeholderConfirmationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StakeholderConfirmationActivity_ViewBinding(StakeholderConfirmationActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or the view is
    // of another type. A layout that drops one of these ids therefore breaks binding as soon as
    // bind runs.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.stakeholder_et_name, "field 'et_name'", EditText.class);
    target.et_organization = Utils.findRequiredViewAsType(source, R.id.stakeholder_et_organization, "field 'et_organization'", EditText.class);
    target.et_identity = Utils.findRequiredViewAsType(source, R.id.stakeholder_et_identity, "field 'et_identity'", EditText.class);
    target.btnSign = Utils.findRequiredViewAsType(source, R.id.btnSign, "field 'btnSign'", Button.class);
    target.signatureLayout = Utils.findRequiredViewAsType(source, R.id.signatureLayout, "field 'signatureLayout'", LinearLayout.class);
    target.signatureView = Utils.findRequiredViewAsType(source, R.id.signatureView, "field 'signatureView'", SignatureView.class);
    target.signatureClear = Utils.findRequiredViewAsType(source, R.id.signatureClear, "field 'signatureClear'", Button.class);
    target.signatureDone = Utils.findRequiredViewAsType(source, R.id.signatureDone, "field 'signatureDone'", Button.class);
  }

  @Override
  public void unbind() {
    StakeholderConfirmationActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.et_name = null;
    target.et_organization = null;
    target.et_identity = null;
    target.btnSign = null;
    target.signatureLayout = null;
    target.signatureView = null;
    target.signatureClear = null;
    target.signatureDone = null;
  }
}
