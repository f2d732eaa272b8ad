/*
 * Connects ManageGoodsRowActivity's goods-row inputs, their step icons, the dimension inputs with
 * unit labels, a switch and a spinner to the views of its layout. Only the apply-volume text gets
 * a listener, which calls applyVolume(); every other view is only stored in a field. unbind
 * reverses the constructor: it nulls each field it set and detaches that one listener.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

import fr.ganfra.materialspinner.MaterialSpinner;

/**
 * Binds the goods row fields of ManageGoodsRowActivity and wires the apply-volume text to
 * applyVolume(). Every id must exist in activity_manage_goods_row with a matching type.
 */
public class ManageGoodsRowActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private ManageGoodsRowActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View applyVolumeView;

  /**
   * The lookup starts from the decor view, so this must run after setContentView has put the
   * layout in the window.
   */
  public ManageGoodsRowActivity_ViewBinding(ManageGoodsRowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManageGoodsRowActivity_ViewBinding(final ManageGoodsRowActivity target, View source) {
    this.target = target;

    // Used only for the one view that is both a field and a click source.
    View view;
    // Each lookup throws at bind time if the id is missing or the view has another class, naming
    // the field in the message. A mismatched layout therefore fails here, not on first use.
    target.et_quantity = Utils.findRequiredViewAsType(source, R.id.manageGood_et_quantity, "field 'et_quantity'", EditText.class);
    target.et_weight = Utils.findRequiredViewAsType(source, R.id.manageGood_et_weight, "field 'et_weight'", EditText.class);
    target.et_volume = Utils.findRequiredViewAsType(source, R.id.manageGood_et_volume, "field 'et_volume'", EditText.class);
    target.et_palletPlaces = Utils.findRequiredViewAsType(source, R.id.manageGood_et_palletPlaces, "field 'et_palletPlaces'", EditText.class);
    target.et_loadMeters = Utils.findRequiredViewAsType(source, R.id.manageGood_et_loadMeters, "field 'et_loadMeters'", EditText.class);
    // The minus and plus icons are only stored here; this class sets no listeners on them.
    target.iv_quantityMinus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_quantityMinus, "field 'iv_quantityMinus'", ImageView.class);
    target.iv_quantityPlus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_quantityPlus, "field 'iv_quantityPlus'", ImageView.class);
    target.iv_weightMinus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_weightMinus, "field 'iv_weightMinus'", ImageView.class);
    target.iv_weightPlus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_weightPlus, "field 'iv_weightPlus'", ImageView.class);
    target.iv_loadMetersMinus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_loadMetersMinus, "field 'iv_loadMetersMinus'", ImageView.class);
    target.iv_loadMetersPlus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_loadMetersPlus, "field 'iv_loadMetersPlus'", ImageView.class);
    target.iv_palletPlacesMinus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_palletPlacesMinus, "field 'iv_palletPlacesMinus'", ImageView.class);
    target.iv_palletPlacesPlus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_palletPlacesPlus, "field 'iv_palletPlacesPlus'", ImageView.class);
    target.iv_volumeMinus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_volumeMinus, "field 'iv_volumeMinus'", ImageView.class);
    target.iv_volumePlus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_volumePlus, "field 'iv_volumePlus'", ImageView.class);
    target.et_length = Utils.findRequiredViewAsType(source, R.id.manageGood_et_length, "field 'et_length'", EditText.class);
    target.et_width = Utils.findRequiredViewAsType(source, R.id.manageGood_et_width, "field 'et_width'", EditText.class);
    target.et_height = Utils.findRequiredViewAsType(source, R.id.manageGood_et_height, "field 'et_height'", EditText.class);
    target.tv_lengthUnit = Utils.findRequiredViewAsType(source, R.id.manageGood_tv_lengthUnit, "field 'tv_lengthUnit'", TextView.class);
    target.tv_widthUnit = Utils.findRequiredViewAsType(source, R.id.manageGood_tv_widthUnit, "field 'tv_widthUnit'", TextView.class);
    target.tv_heightUnit = Utils.findRequiredViewAsType(source, R.id.manageGood_tv_heightUnit, "field 'tv_heightUnit'", TextView.class);
    // The view is fetched untyped first so it can take the listener, and castView then checks that
    // it is a TextView.
    view = Utils.findRequiredView(source, R.id.manageGood_tv_applyVolume, "field 'tv_applyVolume' and method 'applyVolume'");
    target.tv_applyVolume = Utils.castView(view, R.id.manageGood_tv_applyVolume, "field 'tv_applyVolume'", TextView.class);
    applyVolumeView = view;
    // Debounced, so a quick double tap calls applyVolume once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyVolume();
      }
    });
    // The field's type is the platform android.widget.Switch, so the view with this id must be a
    // Switch or a subclass of it.
    target.s_stackable = Utils.findRequiredViewAsType(source, R.id.manageGood_s_stackable, "field 's_stackable'", Switch.class);
    // This id lacks the manageGood_ prefix the other ids share, so the layout must use exactly
    // spinnerGoodsType.
    target.spinnerGoodsType = Utils.findRequiredViewAsType(source, R.id.spinnerGoodsType, "field 'spinnerGoodsType'", MaterialSpinner.class);
  }

  @Override
  public void unbind() {
    ManageGoodsRowActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity no longer holds these views
    // after unbind.
    target.et_quantity = null;
    target.et_weight = null;
    target.et_volume = null;
    target.et_palletPlaces = null;
    target.et_loadMeters = null;
    target.iv_quantityMinus = null;
    target.iv_quantityPlus = null;
    target.iv_weightMinus = null;
    target.iv_weightPlus = null;
    target.iv_loadMetersMinus = null;
    target.iv_loadMetersPlus = null;
    target.iv_palletPlacesMinus = null;
    target.iv_palletPlacesPlus = null;
    target.iv_volumeMinus = null;
    target.iv_volumePlus = null;
    target.et_length = null;
    target.et_width = null;
    target.et_height = null;
    target.tv_lengthUnit = null;
    target.tv_widthUnit = null;
    target.tv_heightUnit = null;
    target.tv_applyVolume = null;
    target.s_stackable = null;
    target.spinnerGoodsType = null;

    // Detaching the listener breaks the path from the view through the anonymous class to target.
    applyVolumeView.setOnClickListener(null);
    applyVolumeView = null;
  }
}
