/*
 * Holds app-wide constants: setting keys, default values, timing values and the request codes
 * passed between activities. Fields declared without final are ordinary static variables, so an
 * assignment anywhere changes the value for every reader.
 */
package com.quanoria.alystra.cr;

public class Variable {
    public static int DATABASE_VERSION = 3;

    public static String TC55_MODEL = "GIGABYTE TC55";

    public static int VOLLEY_TIME_OUT = 10000;

    public static int LAST_UPDATED_ORDERS_DIFFERENCE = 300000; // 5 * 60 * 1000ms = 5 minutes

    /**
     * Each *_ATTRIBUTE value is the literal key text; App.chatLogin uses
     * GET_CHAT_BASE_URL_ATTRIBUTE as a CPreferenceManager key, so changing the text of such a key
     * stops reading values saved under the old one.
     */
    public static String GET_SERVER_URL_ATTRIBUTE = "serverUrl";

    public static String GET_MAP_BASE_URL_ATTRIBUTE = "mapBaseUrl";

    public static String GET_CHAT_BASE_URL_ATTRIBUTE = "chatBaseUrl";

    public static String GET_COMPANY_NAME_ATTRIBUTE = "companyName";

    public static String GET_COMPANY_LOGO_ATTRIBUTE = "companyLogo";

    public static String GET_SESSION_ID_ATTRIBUTE = "sessionId";

    public static String GET_CONFORMITY_CHECK_PICKUP_ATTRIBUTE = "conformityCheckPickup";

    public static String GET_CONFORMITY_CHECK_DELIVERY_ATTRIBUTE = "conformityCheckDelivery";

    public static String GET_CONFORMITY_CHECK_LENGTH_ATTRIBUTE = "conformityCheckLength";

    public static String GET_LANGUAGE_ID_ATTRIBUTE = "languageId";

    public static String GET_TERMINAL_NAME_ATTRIBUTE = "terminalName";

    public static String GET_SEARCH_SCAN_ORDER_ATTRIBUTE = "searchScanOrder";

    public static int GET_CONFORMITY_CHECK_LENGTH_DEFAULT = 5;

    public static String GET_LAST_UPDATED_CONFIG_ATTRIBUTE = "lastUpdatedConfig";

    public static int DEFAULT_GEOPOSITION_INTERVAL = 5;

    public static int DEFAULT_GEOPOSITION_INTERVAL_SEC = 60; //60*1 sec = 1 min

    public static float DEFAULT_GEO_MAX_ACCURACY = 1000f;

    /**
     * These final constants cannot be reassigned at run time, unlike the plain static fields above
     * them.
     */
    public static final String ATTR_FCM_TOKEN = "fcmToken";

    public static final String LOOKUP_ORDER = "lookupOrder";

    /**
     * The int request codes from here down all differ from each other (2012 to 2017, 2020 to 2023,
     * 3023, 3024, 6001 to 6004, 5001 to 5003 and 4001), so a new code should take a value not
     * already in this list.
     */
    public static final int GET_VERIFICATION = 2012;

    public static final int FINISH_ORDER_ACTIVITY_REUEST_CODE = 2013;

    public static final int GET_MANAGE_GOODS = 2014;

    public static final int PICKUP_ORDER_ACTIVITY_REUEST_CODE = 2015;

    public static final int PICKUP_ORDER_GROUP_ACTIVITY_REUEST_CODE = 2016;

    public static final int DELIVER_ORDER_GROUP_ACTIVITY_REUEST_CODE = 2017;

    public static final int EDIT_CHARGE_ROW = 2020;

    public static final int CHARGE_DETAILS = 2021;

    public static final int EDIT_SUBCUSTOMER = 2022;

    public static final int RETURN_ORDER_ACTIVITY_REUEST_CODE = 2023;

    public static final int CHANGE_ADDRESS_ACTIVITY_REUEST_CODE = 3023;

    public static final int SEARCH_WITH_MAP_ACTIVITY_REUEST_CODE = 3024;

    public static final int STAKEHOLDER_CONFITMATION_ACTIVITY_REUEST_CODE = 6001;

    public static final int ADD_LOCATION_ACTIVITY_REUEST_CODE = 6002;

    public static final int SELECT_ASSET_TYPE_ACTIVITY_REQUEST_CODE = 6003;

    public static final int GROUP_ACTIVITY_REQUEST_CODE = 6004;

    public static final int EDIT_ACTIVITY = 5001;

    public static final int SELECT_LOCATION_FROM_ACTIVITY = 5002;

    public static final int SELECT_LOCATION_TO_ACTIVITY = 5003;

    /**
     * These are string names, mixed in among the int codes; they are not interchangeable with
     * them.
     */
    public static final String DEVIATION_INTENT = "deviation";

    public static final String DEVIATION_PARENT_INTENT = "deviationParent";

    public static final String REFERENCE_ID = "referenceId";

    public static final int CO_TEMPLATE_INSTRUCTION_DETAILS = 4001;

    /**
     * This field, the one after it and CHANGE_LANGUAGE_FROM_SETTINGS are mutable static fields
     * again. If they are used as storage keys, the exact text, spelling included, is what a saved
     * value is matched against.
     */
    public static String ORDER_LIST_VIEW_TYPE_ATTRIBUTE = "orderListVewType";

    public static String TEMPLATE_LIST_VIEW_TYPE_ATTRIBUTE = "templateListVewType";

    /**
     * Setting keys of the support account. The account is held in the settings, not in the app,
     * and there is none until one is stored.
     */
    public final static String BACKDOOR_USERNAME = "backdoorUsername";
    public final static String BACKDOOR_PASSWORD = "backdoorPassword";

    public static String CHANGE_LANGUAGE_FROM_SETTINGS = "changeLanguageFromSettings";
}
