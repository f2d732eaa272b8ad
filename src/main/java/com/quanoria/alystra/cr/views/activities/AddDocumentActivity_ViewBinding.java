/*
 * Binds AddDocumentActivity's views and click handlers. The constructor looks up each required
 * view by id and writes it into the activity's field. For the five clickable views it also keeps
 * the view in its own field and attaches a DebouncingOnClickListener that calls the matching
 * activity method. unbind clears the activity fields and those listeners, and it can run only
 * once, because it nulls target and throws on a second call.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

/**
 * Holds the target and the five clicked views so that unbind can detach exactly the listeners
 * attached here.
 */
public class AddDocumentActivity_ViewBinding implements Unbinder {
  private AddDocumentActivity target;

  private View view7f090060;

  private View view7f090066;

  private View view7f090065;

  private View view7f090067;

  private View view7f090063;

  /**
   * Uses the activity's window decor view as the root to search for the bound ids.
   */
  public AddDocumentActivity_ViewBinding(AddDocumentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with an exception when source holds no view with that id, so the
   * layout must contain every bound view.
   */
  public AddDocumentActivity_ViewBinding(final AddDocumentActivity target, View source) {
    this.target = target;

    View view;
    target.addDocument_s_documentType = Utils.findRequiredViewAsType(source, R.id.addDocument_s_documentType, "field 'addDocument_s_documentType'", Spinner.class);
    target.addDocument_et_identity = Utils.findRequiredViewAsType(source, R.id.addDocument_et_identity, "field 'addDocument_et_identity'", EditText.class);
    // A view with a click handler is found untyped first, cast for the field, and saved in
    // view7f090067 so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.addDocument_ll_dateTime, "field 'addDocument_ll_dateTime' and method 'showDatePicker'");
    target.addDocument_ll_dateTime = Utils.castView(view, R.id.addDocument_ll_dateTime, "field 'addDocument_ll_dateTime'", LinearLayout.class);
    view7f090067 = view;
    // The debouncing listener keeps a burst of taps from being delivered as several showDatePicker
    // calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePicker();
      }
    });
    target.addDocument_tv_dateTimeText = Utils.findRequiredViewAsType(source, R.id.addDocument_tv_dateTimeText, "field 'addDocument_tv_dateTimeText'", TextView.class);
    target.addDocument_tv_relation = Utils.findRequiredViewAsType(source, R.id.addDocument_tv_relation, "field 'addDocument_tv_relation'", TextView.class);
    target.addDocument_et_description = Utils.findRequiredViewAsType(source, R.id.addDocument_et_description, "field 'addDocument_et_description'", EditText.class);
    // Same pattern for the camera button: the field, the view7f090066 reference and a listener
    // that calls takePhoto.
    view = Utils.findRequiredView(source, R.id.addDocument_iv_takePhoto, "field 'addDocument_iv_takePhoto' and method 'takePhoto'");
    target.addDocument_iv_takePhoto = Utils.castView(view, R.id.addDocument_iv_takePhoto, "field 'addDocument_iv_takePhoto'", ImageView.class);
    view7f090066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    // Gallery button bound the same way, kept in view7f090065 and calling pickPhoto.
    view = Utils.findRequiredView(source, R.id.addDocument_iv_selectImage, "field 'addDocument_iv_selectImage' and method 'pickPhoto'");
    target.addDocument_iv_selectImage = Utils.castView(view, R.id.addDocument_iv_selectImage, "field 'addDocument_iv_selectImage'", ImageView.class);
    view7f090065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPhoto();
      }
    });
    // Attach button bound the same way, kept in view7f090063 and calling selectPdf.
    view = Utils.findRequiredView(source, R.id.addDocument_iv_attachFile, "field 'addDocument_iv_attachFile' and method 'selectPdf'");
    target.addDocument_iv_attachFile = Utils.castView(view, R.id.addDocument_iv_attachFile, "field 'addDocument_iv_attachFile'", ImageView.class);
    view7f090063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPdf();
      }
    });
    target.addDocument_iv_imagePreview = Utils.findRequiredViewAsType(source, R.id.addDocument_iv_imagePreview, "field 'addDocument_iv_imagePreview'", ImageView.class);
    target.addDocument_tv_filePreview = Utils.findRequiredViewAsType(source, R.id.addDocument_tv_filePreview, "field 'addDocument_tv_filePreview'", TextView.class);
    // Submit button bound the same way, kept in view7f090060; its listener calls submit.
    view = Utils.findRequiredView(source, R.id.addDocument_b_submit, "field 'addDocument_b_submit' and method 'submit'");
    target.addDocument_b_submit = Utils.castView(view, R.id.addDocument_b_submit, "field 'addDocument_b_submit'", Button.class);
    view7f090060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.addDocument_ll_progressFade = Utils.findRequiredViewAsType(source, R.id.addDocument_ll_progressFade, "field 'addDocument_ll_progressFade'", LinearLayout.class);
  }

  /**
   * Clears target first, so a repeated call throws instead of running again. It then nulls each
   * activity field and removes each listener, so the views no longer call back into the activity.
   */
  @Override
  public void unbind() {
    AddDocumentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addDocument_s_documentType = null;
    target.addDocument_et_identity = null;
    target.addDocument_ll_dateTime = null;
    target.addDocument_tv_dateTimeText = null;
    target.addDocument_tv_relation = null;
    target.addDocument_et_description = null;
    target.addDocument_iv_takePhoto = null;
    target.addDocument_iv_selectImage = null;
    target.addDocument_iv_attachFile = null;
    target.addDocument_iv_imagePreview = null;
    target.addDocument_tv_filePreview = null;
    target.addDocument_b_submit = null;
    target.addDocument_ll_progressFade = null;

    view7f090067.setOnClickListener(null);
    view7f090067 = null;
    view7f090066.setOnClickListener(null);
    view7f090066 = null;
    view7f090065.setOnClickListener(null);
    view7f090065 = null;
    view7f090063.setOnClickListener(null);
    view7f090063 = null;
    view7f090060.setOnClickListener(null);
    view7f090060 = null;
  }
}
