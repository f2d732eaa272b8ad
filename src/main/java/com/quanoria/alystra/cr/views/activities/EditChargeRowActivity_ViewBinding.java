/*
 * Connects the views of the charge-row editing layout to the fields of an EditChargeRowActivity,
 * and sends clicks on six of those views to the activity's handler methods. The constructor does
 * every lookup once and fails on the first id that is missing or has the wrong type, so a layout
 * change that drops or retypes a view shows up as soon as the screen binds. unbind undoes both
 * parts: it nulls the activity's view fields and detaches the six listeners. It may be called only
 * once per binding object.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

import fr.ganfra.materialspinner.MaterialSpinner;

/**
 * Holds the activity only between construction and unbind; a null target marks the binding as
 * already cleared.
 */
public class EditChargeRowActivity_ViewBinding implements Unbinder {
  private EditChargeRowActivity target;

  /**
   * References to the six clickable views, kept so unbind can remove their listeners, including
   * the select-file view, which has no field on the activity.
   */
  private View referencesFolderView;
  private View documentsFolderView;
  private View takePhotoView;
  private View selectImageView;
  private View freeTextsFolderView;
  private View attachFileView;

  public EditChargeRowActivity_ViewBinding(EditChargeRowActivity target) {
    // Uses the window's decor view as the search root, so any id inflated into the activity's
    // content can be found; the activity must already have set its content view, or the first
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public EditChargeRowActivity_ViewBinding(final EditChargeRowActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws when the id is absent from source or the view is not
    // of the given class; the quoted text names the field, so the error message points at the one
    // that failed.
    target.editCharge_pb_progress = Utils.findRequiredViewAsType(source, R.id.editCharge_pb_progress, "field 'editCharge_pb_progress'", ProgressBar.class);
    target.articleGroupSpinner = Utils.findRequiredViewAsType(source, R.id.editCharge_ms_articleGroupSpinner, "field 'articleGroupSpinner'", MaterialSpinner.class);
    target.articleSpinner = Utils.findRequiredViewAsType(source, R.id.editCharge_ms_articleSpinner, "field 'articleSpinner'", MaterialSpinner.class);
    target.specification = Utils.findRequiredViewAsType(source, R.id.editCharge_et_specification, "field 'specification'", TextView.class);
    target.quantityLayout = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_quantityLayout, "field 'quantityLayout'", LinearLayout.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.editCharge_et_quantity, "field 'quantity'", EditText.class);
    target.quantityUnit = Utils.findRequiredViewAsType(source, R.id.editCharge_tv_quantityUnit, "field 'quantityUnit'", TextView.class);
    target.removeQuantity = Utils.findRequiredViewAsType(source, R.id.editCharge_iv_removeQuantity, "field 'removeQuantity'", ImageView.class);
    target.matrixLayout = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_matrixLayout, "field 'matrixLayout'", LinearLayout.class);
    target.xValue = Utils.findRequiredViewAsType(source, R.id.editCharge_et_xValue, "field 'xValue'", EditText.class);
    target.xUnit = Utils.findRequiredViewAsType(source, R.id.editCharge_tv_xUnit, "field 'xUnit'", TextView.class);
    target.removeXValue = Utils.findRequiredViewAsType(source, R.id.editCharge_iv_removeXValue, "field 'removeXValue'", ImageView.class);
    target.yValue = Utils.findRequiredViewAsType(source, R.id.editCharge_et_yValue, "field 'yValue'", EditText.class);
    target.yUnit = Utils.findRequiredViewAsType(source, R.id.editCharge_tv_yUnit, "field 'yUnit'", TextView.class);
    target.removeYValue = Utils.findRequiredViewAsType(source, R.id.editCharge_iv_removeYValue, "field 'removeYValue'", ImageView.class);
    target.referencesOuter = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_referencesOuter, "field 'referencesOuter'", LinearLayout.class);
    // The clickable views are fetched as plain View first because the same object is used three
    // ways: cast for the activity's field, stored for unbind, and given the click listener.
    view = Utils.findRequiredView(source, R.id.editCharge_ll_referencesFolder, "field 'referencesFolder' and method 'referencesFolderClick'");
    target.referencesFolder = Utils.castView(view, R.id.editCharge_ll_referencesFolder, "field 'referencesFolder'", LinearLayout.class);
    referencesFolderView = view;
    // DebouncingOnClickListener guards against rapid repeated clicks, so a quick double tap does
    // not run referencesFolderClick twice; the listener captures target, which is why unbind must
    // detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.referencesFolderClick();
      }
    });
    target.referencesLayout = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_referencesLayout, "field 'referencesLayout'", LinearLayout.class);
    target.referenceTypeSpinner = Utils.findRequiredViewAsType(source, R.id.editCharge_ms_referenceTypeSpinner, "field 'referenceTypeSpinner'", MaterialSpinner.class);
    target.referenceValue = Utils.findRequiredViewAsType(source, R.id.editCharge_et_referenceValue, "field 'referenceValue'", EditText.class);
    target.referencesList = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_referencesList, "field 'referencesList'", LinearLayout.class);
    target.documentsOuter = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_documentsOuter, "field 'documentsOuter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.editCharge_ll_documentsFolder, "field 'documentsFolder' and method 'documentsFolderClick'");
    target.documentsFolder = Utils.castView(view, R.id.editCharge_ll_documentsFolder, "field 'documentsFolder'", LinearLayout.class);
    documentsFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.documentsFolderClick();
      }
    });
    target.documentsLayout = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_documentsLayout, "field 'documentsLayout'", LinearLayout.class);
    target.editCharge_s_documentType = Utils.findRequiredViewAsType(source, R.id.editCharge_s_documentType, "field 'editCharge_s_documentType'", Spinner.class);
    target.editCharge_et_identity = Utils.findRequiredViewAsType(source, R.id.editCharge_et_identity, "field 'editCharge_et_identity'", EditText.class);
    target.editCharge_et_description = Utils.findRequiredViewAsType(source, R.id.editCharge_et_description, "field 'editCharge_et_description'", EditText.class);
    // The photo and gallery rows follow the same pattern as the folders: the activity gets the
    // LinearLayout field, and takePhoto or pickPhoto runs on a click.
    view = Utils.findRequiredView(source, R.id.editCharge_ll_takePhoto, "field 'editCharge_ll_takePhoto' and method 'takePhoto'");
    target.editCharge_ll_takePhoto = Utils.castView(view, R.id.editCharge_ll_takePhoto, "field 'editCharge_ll_takePhoto'", LinearLayout.class);
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.editCharge_ll_selectImage, "field 'editCharge_ll_selectImage' and method 'pickPhoto'");
    target.editCharge_ll_selectImage = Utils.castView(view, R.id.editCharge_ll_selectImage, "field 'editCharge_ll_selectImage'", LinearLayout.class);
    selectImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPhoto();
      }
    });
    target.editCharge_iv_imagePreview = Utils.findRequiredViewAsType(source, R.id.editCharge_iv_imagePreview, "field 'editCharge_iv_imagePreview'", ImageView.class);
    target.editCharge_tv_filePreview = Utils.findRequiredViewAsType(source, R.id.editCharge_tv_filePreview, "field 'editCharge_tv_filePreview'", TextView.class);
    target.editCharge_tv_documentOverwriteWarning = Utils.findRequiredViewAsType(source, R.id.editCharge_tv_documentOverwriteWarning, "field 'editCharge_tv_documentOverwriteWarning'", TextView.class);
    target.freeTextsOuter = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_freeTextsOuter, "field 'freeTextsOuter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.editCharge_ll_freeTextsFolder, "field 'freeTextsFolder' and method 'freeTextsFolderClick'");
    target.freeTextsFolder = Utils.castView(view, R.id.editCharge_ll_freeTextsFolder, "field 'freeTextsFolder'", LinearLayout.class);
    freeTextsFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.freeTextsFolderClick();
      }
    });
    target.freeTextsLayout = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_freeTextsLayout, "field 'freeTextsLayout'", LinearLayout.class);
    target.freeText1 = Utils.findRequiredViewAsType(source, R.id.editCharge_et_freeText1, "field 'freeText1'", EditText.class);
    target.freeText2 = Utils.findRequiredViewAsType(source, R.id.editCharge_et_freeText2, "field 'freeText2'", EditText.class);
    target.freeText3 = Utils.findRequiredViewAsType(source, R.id.editCharge_et_freeText3, "field 'freeText3'", EditText.class);
    target.freeText4 = Utils.findRequiredViewAsType(source, R.id.editCharge_et_freeText4, "field 'freeText4'", EditText.class);
    // The description names only a method, so this view is not stored on the activity;
    // attachFileView is its only reference, kept for unbind.
    view = Utils.findRequiredView(source, R.id.editCharge_ll_selectFile, "method 'selectPdf'");
    attachFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPdf();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local lets the null check and the clearing below work on one value
    // after this.target is set to null.
    EditChargeRowActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling this reference makes a second unbind call fail at the check above, and it stops the
    // binding from keeping the activity reachable.
    this.target = null;

    // Every field set in the constructor is nulled, so after unbind the activity holds no views of
    // the old layout; dereferencing any of these fields afterwards throws a NullPointerException.
    target.editCharge_pb_progress = null;
    target.articleGroupSpinner = null;
    target.articleSpinner = null;
    target.specification = null;
    target.quantityLayout = null;
    target.quantity = null;
    target.quantityUnit = null;
    target.removeQuantity = null;
    target.matrixLayout = null;
    target.xValue = null;
    target.xUnit = null;
    target.removeXValue = null;
    target.yValue = null;
    target.yUnit = null;
    target.removeYValue = null;
    target.referencesOuter = null;
    target.referencesFolder = null;
    target.referencesLayout = null;
    target.referenceTypeSpinner = null;
    target.referenceValue = null;
    target.referencesList = null;
    target.documentsOuter = null;
    target.documentsFolder = null;
    target.documentsLayout = null;
    target.editCharge_s_documentType = null;
    target.editCharge_et_identity = null;
    target.editCharge_et_description = null;
    target.editCharge_ll_takePhoto = null;
    target.editCharge_ll_selectImage = null;
    target.editCharge_iv_imagePreview = null;
    target.editCharge_tv_filePreview = null;
    target.editCharge_tv_documentOverwriteWarning = null;
    target.freeTextsOuter = null;
    target.freeTextsFolder = null;
    target.freeTextsLayout = null;
    target.freeText1 = null;
    target.freeText2 = null;
    target.freeText3 = null;
    target.freeText4 = null;

    // Each anonymous listener captured target, so a view that outlives the activity would keep it
    // in memory; removing the listener breaks that link, and nulling the stored view drops the
    // binding's own hold on it.
    referencesFolderView.setOnClickListener(null);
    referencesFolderView = null;
    documentsFolderView.setOnClickListener(null);
    documentsFolderView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    selectImageView.setOnClickListener(null);
    selectImageView = null;
    freeTextsFolderView.setOnClickListener(null);
    freeTextsFolderView = null;
    attachFileView.setOnClickListener(null);
    attachFileView = null;
  }
}
