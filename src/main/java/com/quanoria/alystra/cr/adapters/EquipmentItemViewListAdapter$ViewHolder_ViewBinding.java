/*
 * Binds the equipment row's ViewHolder fields to the views inside an inflated row, and later
 * clears them. The constructor looks up each view by its resource id in the source view and stores
 * it in the matching holder field, so the holder can be used as soon as construction returns.
 * unbind drops those references and the holder itself, and it works only once per binding object:
 * a second call throws. The fields form three groups: the equipment summary texts, one wrapper for
 * the limiting-value block, and five repeated slots, each holding a container plus name, type,
 * from and to texts.
 */
package com.quanoria.alystra.cr.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class EquipmentItemViewListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, and that null is how a second unbind call is
   * detected.
   */
  private EquipmentItemViewListAdapter.ViewHolder target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType. It fails with an exception if the id is
   * absent under source or the view is not of the requested class, and it names the field using
   * the quoted text in the third argument. A layout that lacks any of these ids therefore fails
   * here, at bind time, instead of leaving a null field for onBindViewHolder to hit later.
   */
  public EquipmentItemViewListAdapter$ViewHolder_ViewBinding(
      EquipmentItemViewListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ll_equipmentDetail_root = Utils.findRequiredViewAsType(source, R.id.ll_equipmentDetail_root, "field 'll_equipmentDetail_root'", LinearLayout.class);
    target.txtEquipmentName = Utils.findRequiredViewAsType(source, R.id.txtEquipmentName, "field 'txtEquipmentName'", TextView.class);
    target.txtEquipmentDescription = Utils.findRequiredViewAsType(source, R.id.txtEquipmentDescription, "field 'txtEquipmentDescription'", TextView.class);
    target.txtEquipmentLength = Utils.findRequiredViewAsType(source, R.id.txtEquipmentLength, "field 'txtEquipmentLength'", TextView.class);
    target.txtEquipmentWidth = Utils.findRequiredViewAsType(source, R.id.txtEquipmentWidth, "field 'txtEquipmentWidth'", TextView.class);
    target.txtEquipmentHeight = Utils.findRequiredViewAsType(source, R.id.txtEquipmentHeight, "field 'txtEquipmentHeight'", TextView.class);
    target.txtEquipmentCurbWeight = Utils.findRequiredViewAsType(source, R.id.txtEquipmentCurbWeight, "field 'txtEquipmentCurbWeight'", TextView.class);
    target.txtEquipmentTotalWeight = Utils.findRequiredViewAsType(source, R.id.txtEquipmentTotalWeight, "field 'txtEquipmentTotalWeight'", TextView.class);
    // Wrapper around all five limiting-value slots. The adapter hides it as a whole when an
    // equipment has no usable limiting values.
    target.equipmentLimitingValues = Utils.findRequiredViewAsType(source, R.id.equipmentLimitingValues, "field 'equipmentLimitingValues'", LinearLayout.class);
    // Slot 1 of 5: a container plus its name, type, from and to texts. Slots 2 to 5 repeat this
    // shape. The adapter indexes them as parallel arrays in this order, so a new slot needs a
    // field here, a field in the holder and an entry in each of the adapter's five arrays.
    target.equipmentLimitingValue1 = Utils.findRequiredViewAsType(source, R.id.equipmentLimitingValue1, "field 'equipmentLimitingValue1'", LinearLayout.class);
    target.txtequipmentLimitingValue1Name = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue1Name, "field 'txtequipmentLimitingValue1Name'", TextView.class);
    target.txtequipmentLimitingValue1Type = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue1Type, "field 'txtequipmentLimitingValue1Type'", TextView.class);
    target.txtequipmentLimitingValue1From = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue1From, "field 'txtequipmentLimitingValue1From'", TextView.class);
    target.txtequipmentLimitingValue1To = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue1To, "field 'txtequipmentLimitingValue1To'", TextView.class);
    target.equipmentLimitingValue2 = Utils.findRequiredViewAsType(source, R.id.equipmentLimitingValue2, "field 'equipmentLimitingValue2'", LinearLayout.class);
    target.txtequipmentLimitingValue2Name = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue2Name, "field 'txtequipmentLimitingValue2Name'", TextView.class);
    target.txtequipmentLimitingValue2Type = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue2Type, "field 'txtequipmentLimitingValue2Type'", TextView.class);
    target.txtequipmentLimitingValue2From = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue2From, "field 'txtequipmentLimitingValue2From'", TextView.class);
    target.txtequipmentLimitingValue2To = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue2To, "field 'txtequipmentLimitingValue2To'", TextView.class);
    target.equipmentLimitingValue3 = Utils.findRequiredViewAsType(source, R.id.equipmentLimitingValue3, "field 'equipmentLimitingValue3'", LinearLayout.class);
    target.txtequipmentLimitingValue3Name = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue3Name, "field 'txtequipmentLimitingValue3Name'", TextView.class);
    target.txtequipmentLimitingValue3Type = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue3Type, "field 'txtequipmentLimitingValue3Type'", TextView.class);
    target.txtequipmentLimitingValue3From = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue3From, "field 'txtequipmentLimitingValue3From'", TextView.class);
    target.txtequipmentLimitingValue3To = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue3To, "field 'txtequipmentLimitingValue3To'", TextView.class);
    target.equipmentLimitingValue4 = Utils.findRequiredViewAsType(source, R.id.equipmentLimitingValue4, "field 'equipmentLimitingValue4'", LinearLayout.class);
    target.txtequipmentLimitingValue4Name = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue4Name, "field 'txtequipmentLimitingValue4Name'", TextView.class);
    target.txtequipmentLimitingValue4Type = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue4Type, "field 'txtequipmentLimitingValue4Type'", TextView.class);
    target.txtequipmentLimitingValue4From = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue4From, "field 'txtequipmentLimitingValue4From'", TextView.class);
    target.txtequipmentLimitingValue4To = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue4To, "field 'txtequipmentLimitingValue4To'", TextView.class);
    target.equipmentLimitingValue5 = Utils.findRequiredViewAsType(source, R.id.equipmentLimitingValue5, "field 'equipmentLimitingValue5'", LinearLayout.class);
    target.txtequipmentLimitingValue5Name = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue5Name, "field 'txtequipmentLimitingValue5Name'", TextView.class);
    target.txtequipmentLimitingValue5Type = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue5Type, "field 'txtequipmentLimitingValue5Type'", TextView.class);
    target.txtequipmentLimitingValue5From = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue5From, "field 'txtequipmentLimitingValue5From'", TextView.class);
    target.txtequipmentLimitingValue5To = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue5To, "field 'txtequipmentLimitingValue5To'", TextView.class);
  }

  @Override
  public void unbind() {
    EquipmentItemViewListAdapter.ViewHolder target = this.target;
    // Guards against a double unbind. The exception message is the only signal a caller gets.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing follows the constructor's order. A field added to the binding must also be cleared
    // here, or it keeps its view reference.
    target.ll_equipmentDetail_root = null;
    target.txtEquipmentName = null;
    target.txtEquipmentDescription = null;
    target.txtEquipmentLength = null;
    target.txtEquipmentWidth = null;
    target.txtEquipmentHeight = null;
    target.txtEquipmentCurbWeight = null;
    target.txtEquipmentTotalWeight = null;
    target.equipmentLimitingValues = null;
    target.equipmentLimitingValue1 = null;
    target.txtequipmentLimitingValue1Name = null;
    target.txtequipmentLimitingValue1Type = null;
    target.txtequipmentLimitingValue1From = null;
    target.txtequipmentLimitingValue1To = null;
    target.equipmentLimitingValue2 = null;
    target.txtequipmentLimitingValue2Name = null;
    target.txtequipmentLimitingValue2Type = null;
    target.txtequipmentLimitingValue2From = null;
    target.txtequipmentLimitingValue2To = null;
    target.equipmentLimitingValue3 = null;
    target.txtequipmentLimitingValue3Name = null;
    target.txtequipmentLimitingValue3Type = null;
    target.txtequipmentLimitingValue3From = null;
    target.txtequipmentLimitingValue3To = null;
    target.equipmentLimitingValue4 = null;
    target.txtequipmentLimitingValue4Name = null;
    target.txtequipmentLimitingValue4Type = null;
    target.txtequipmentLimitingValue4From = null;
    target.txtequipmentLimitingValue4To = null;
    target.equipmentLimitingValue5 = null;
    target.txtequipmentLimitingValue5Name = null;
    target.txtequipmentLimitingValue5Type = null;
    target.txtequipmentLimitingValue5From = null;
    target.txtequipmentLimitingValue5To = null;
  }
}
