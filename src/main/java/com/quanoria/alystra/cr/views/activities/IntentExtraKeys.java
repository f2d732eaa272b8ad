/*
 * Holds the string keys that activities in this package use to put and read Intent extras, so
 * sender and receiver refer to the same extra. As an annotation type its fields are implicitly
 * public static final constants, and source retention keeps the annotation itself out of class
 * files. Each value must stay unique, because two keys with the same string would overwrite each
 * other inside one Intent.
 */
package com.quanoria.alystra.cr.views.activities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IntentExtraKeys {
  String ACTIVITY = "activity";
  String TEMPLATE = "template";
  String VAS_CHARGES = "vasCharges";
  String IS_TEMPLATE_STOPS = "isTemplateStops";
  /**
   * The value differs in form from the constant name, so senders and readers should always use the
   * constant rather than retype the string.
   */
  String UPDATE_GOODS = "isUpdateGoods";
  String STAKEHOLDER_CONFIRMATION = "stakeholderConfirmation";
  String IS_NEW_ACTIVITY_ADDING = "isNewActivityAdding";
  String SELECTED_PORT = "selectedPort";
  String SELECTED_ASSET_TYPE = "selectedAssetType";
  String CURRENT_ASSET_TYPE = "currentAssetType";
  String PRESELECT_ADD_LOCATION = "preselectAddLocation";
  String RECEIVER_ID = "receiverId";
  String RECEIVER_NAME = "receiverName";
  String FINISH_ORDER_ASSETRENTAL = "finishOrderAssetRental";
  String TRANSPORT_ORDER_OID = "transportOrderOid";
  String TRANSPORT_ORDER = "transportOrder";
  /**
   * LocationDetailsActivity sends a single OrderPort under this key to the change-address screen
   * and reads an updated one back under the same key; ORDER_PORTS carries the whole list.
   */
  String ORDER_PORT = "orderPort";
  String ORDER_PORTS = "orderPorts";
  String ORDER_GROUP = "orderGroup";
  String CHARGE_EDIT_TYPE = "chargeEditType";
  String SELECTED_LOCATION_NAME = "selectedLocationName";
  String TRANSPORT_CHARGE = "transportCharge";
  String TRANSPORT_ORDERS = "transportOrders";
  String DEVIATION_CASE_RETURN_TO = "deviationCaseReturnTo";
  String TRANSPORT_ORDER_DEVIATION = "transportOrderDeviation";
  String TRANSPORT_ORDER_DEVIATIONS = "transportOrderDeviations";
  String DEVIATION_PARENT = "deviationParent";
  String NEW_MESSSAGE = "newMessage";
  /**
   * The existing text only goes into InstructionDetailsActivity; the additional text goes in and
   * also comes back out in its result under the same key.
   */
  String INSTRUCTION_TEXT_EXISTING = "instructionTextExisting";
  String INSTRUCTION_TEXT_ADDITIONAL = "instructionTextAdditional";
  String SEARCH_WITH_MAP_COUNTRY = "searchWithMap_country";
  String SEARCH_WITH_MAP_POSTAL_CODE = "searchWithMap_postalCode";
  String SEARCH_WITH_MAP_CITY = "searchWithMap_city";
  String SEARCH_WITH_MAP_STREET_NAME = "searchWithMap_streetName";
  String SEARCH_WITH_MAP_STREET_NUMBER = "searchWithMap_streetNumber";
  String SEARCH_WITH_MAP_LATITUDE = "searchWithMap_latitude";
  String SEARCH_WITH_MAP_LONGITUDE = "searchWithMap_longitude";
}
