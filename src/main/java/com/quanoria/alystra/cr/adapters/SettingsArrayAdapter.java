/*
 * Builds the rows of a settings list from a list of integer option codes, choosing a layout and
 * content per code in getView. Each getView call reads the current stored values from
 * CPreferenceManager, including defaults for pickup/delivery checks and scan search. It inflates a
 * check, field, description or plain row, and shows those values along with the map flag from the
 * mobile app configuration. Rows only display state; no listeners are attached here. Codes without
 * a case get an empty plain row.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.Variable;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.utils.CPreferenceManager;

import java.util.ArrayList;

public class SettingsArrayAdapter extends ArrayAdapter<Integer> {

    public static String TAG = "SettingsArrayAdapter";
    Context context;
    /**
     * The option codes in display order; the same list is passed to the superclass, so the row
     * count follows it.
     */
    ArrayList<Integer> options;
    MobileAppConfiguration mobileAppConfiguration;

    public SettingsArrayAdapter(Context context, ArrayList<Integer> options, MobileAppConfiguration mobileAppConfiguration) {
        // getView below inflates its own layout for every row, so this resource is not what
        // renders these rows.
        super(context, R.layout.settings_list_plan_item, options);

        this.context = context;
        this.options = options;
        this.mobileAppConfiguration = mobileAppConfiguration;
    }

    @Override
    public boolean isEnabled(int position) {

        // The stored value is read but not used for the result; every row reports enabled.
        CPreferenceManager cfg = new CPreferenceManager(context);
        cfg.getBooleanValue("isLocationReporting");

        return true;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; each call inflates a fresh row.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CPreferenceManager cfg = new CPreferenceManager(context);

        // All preferences are read on every call, including ones the chosen case does not use.
        boolean isLocReporting = cfg.getBooleanValue("isLocationReporting");
        int reportingInterval = cfg.getIntValueForService("reportingInterval");
        cfg.getStringValue(Variable.GET_TERMINAL_NAME_ATTRIBUTE);
        // Defaults when nothing is stored: scan search off, pickup and delivery conformity checks
        // on, and length from the constant default.
        boolean searchScanOrder = cfg.getBooleanValue(Variable.GET_SEARCH_SCAN_ORDER_ATTRIBUTE, false);
        boolean conformityCheckPickup = cfg.getBooleanValue(Variable.GET_CONFORMITY_CHECK_PICKUP_ATTRIBUTE, true);
        boolean conformityCheckDelivery = cfg.getBooleanValue(Variable.GET_CONFORMITY_CHECK_DELIVERY_ATTRIBUTE, true);
        int conformityCheckLength = cfg.getIntValue(Variable.GET_CONFORMITY_CHECK_LENGTH_ATTRIBUTE, Variable.GET_CONFORMITY_CHECK_LENGTH_DEFAULT);
        int languageId = cfg.getIntValue(Variable.GET_LANGUAGE_ID_ATTRIBUTE);

        // Either view-type value may be null when never stored; cases 21 and 22 treat null as
        // PAGER.
        String selectedOrderListViewType = cfg.getStringValue(Variable.ORDER_LIST_VIEW_TYPE_ATTRIBUTE);
        String selectedTemplateViewType = cfg.getStringValue(Variable.TEMPLATE_LIST_VIEW_TYPE_ATTRIBUTE);

        // Switches on the option code stored at this position, not on the position itself. A code
        // with no case, such as 20, reaches the default row.
        switch (options.get(position)) {

            // Uses the check layout's own label text; only the check state is set.
            case 10:
                // location reporting
                View rowView = layoutInflater.inflate(R.layout.settings_list_check_item, parent, false);
                CheckBox chkLocation = (CheckBox) rowView.findViewById(R.id.chkNotification);

                if (isLocReporting) {
                    chkLocation.setChecked(true);
                } else {
                    chkLocation.setChecked(false);
                }

                // Logs the configuration's map flag at error level each time this row is drawn.
                Log.e(TAG, "Map: " + mobileAppConfiguration.getGeneralProperties().getAlystraMap());

                return rowView;
            case 11:
                // location reporting interval
                rowView = layoutInflater.inflate(R.layout.settings_list_field_item, parent, false);
                TextView txtMinutes = (TextView) rowView.findViewById(R.id.txtMinutes);

                // A stored 0 counts as unset. The row shows 15 and writes 15 back to the
                // preferences, so drawing this row changes stored state.
                if (reportingInterval == 0) {
                    txtMinutes.setText("15");
                    reportingInterval = 15;
                    cfg.setIntValueForService("reportingInterval", 15);
                }
                else
                    txtMinutes.setText("" + reportingInterval);

                // The interval field is enabled only when location reporting is on and the
                // configuration's map flag is true. A false map flag disables it even with
                // reporting on.
                if (isLocReporting)
                    txtMinutes.setEnabled(true);
                else
                    txtMinutes.setEnabled(false);


                if(!mobileAppConfiguration.getGeneralProperties().getAlystraMap())
                    txtMinutes.setEnabled(false);

                return rowView;
            case 12:
                // easy usage
                View easyNotificationView = layoutInflater.inflate(R.layout.settings_list_check_item, parent, false);

                TextView txtEasyUsage = (TextView) easyNotificationView.findViewById(R.id.txtSetting);
                CheckBox chkEasyUsage = (CheckBox) easyNotificationView.findViewById(R.id.chkNotification);

                txtEasyUsage.setText(context.getResources().getString(R.string.easy_usage));

                // Read only here, because no other row needs this flag.
                boolean isEasyUsage = cfg.getBooleanValue("isEasyUsage");

                if (isEasyUsage) {
                    chkEasyUsage.setChecked(true);
                } else {
                    chkEasyUsage.setChecked(false);
                }

                return easyNotificationView;
            case 13:
                // order scan search
                rowView = layoutInflater.inflate(R.layout.settings_list_description_item, parent, false);
                TextView txtSearchSetting = (TextView) rowView.findViewById(R.id.txtSetting);
                TextView txtDescription = (TextView) rowView.findViewById(R.id.txtDescription);

                // The label is a fixed literal rather than a string resource, and the description
                // is one of two fixed texts chosen by the stored flag.
                txtSearchSetting.setText("Search order Scan");

                if (searchScanOrder) {
                    txtDescription.setText("Sändningsnummer");
                } else {
                    txtDescription.setText("Platsidentitet");
                }

                return rowView;
            case 14:
                // update configuration
                rowView = layoutInflater.inflate(R.layout.settings_list_plan_item, parent, false);
                TextView txtUpdateConfig = (TextView) rowView.findViewById(R.id.txtSetting);
                txtUpdateConfig.setText(context.getResources().getString(R.string.setting_update_configuration));
                return rowView;
            case 15:
                // sign out
                rowView = layoutInflater.inflate(R.layout.settings_list_plan_item, parent, false);
                TextView txtSignout = (TextView) rowView.findViewById(R.id.txtSetting);
                txtSignout.setText(context.getResources().getString(R.string.signout));
                return rowView;
            case 16:
                // conformity check pickup
                rowView = layoutInflater.inflate(R.layout.settings_list_check_item, parent, false);
                TextView txtConformity = (TextView) rowView.findViewById(R.id.txtSetting);
                CheckBox chkConformity = (CheckBox) rowView.findViewById(R.id.chkNotification);
                if (conformityCheckPickup) {
                    chkConformity.setChecked(true);
                } else {
                    chkConformity.setChecked(false);
                }
                txtConformity.setText(R.string.conformity_check_pickup);
                return rowView;

            case 17:
                //Conf delivery
                rowView = layoutInflater.inflate(R.layout.settings_list_check_item, parent, false);
                TextView txtConformity2 = (TextView) rowView.findViewById(R.id.txtSetting);
                CheckBox chkConformity2 = (CheckBox) rowView.findViewById(R.id.chkNotification);

                if (conformityCheckDelivery) {
                    chkConformity2.setChecked(true);
                } else {
                    chkConformity2.setChecked(false);
                }

                txtConformity2.setText(R.string.conformity_check_delivery);

                return rowView;

            case 18:
                // conformity check length
                rowView = layoutInflater.inflate(R.layout.settings_list_description_item, parent, false);
                TextView txtConformityLengthCount = (TextView) rowView.findViewById(R.id.txtSetting);
                TextView txtConformityLengthDesc = (TextView) rowView.findViewById(R.id.txtDescription);

                txtConformityLengthCount.setText(context.getString(R.string.conformity_check_length));
                // With a stored length of 10 the description reads the "first" string, then 10,
                // then the "characters" string, joined by spaces.
                txtConformityLengthDesc.setText(context.getString(R.string.first) + " " + conformityCheckLength + " " + context.getString(R.string.characters));
                return rowView;
            case 19:
                // language
                rowView = layoutInflater.inflate(R.layout.settings_list_description_item, parent, false);
                TextView txtLanguage = (TextView) rowView.findViewById(R.id.txtSetting);
                TextView txtLanguageSelected = (TextView) rowView.findViewById(R.id.txtDescription);

                txtLanguage.setText(R.string.language);

                // Only id 0 maps to Swedish; any other stored id shows English.
                if (languageId == 0) {
                    txtLanguageSelected.setText(R.string.lang_swedish);
                } else {
                    txtLanguageSelected.setText(R.string.lang_english);
                }

                return rowView;
            case 21:
                // order list view type
                rowView = layoutInflater.inflate(R.layout.settings_list_description_item, parent, false);
                TextView txtOrderListViewType = (TextView) rowView.findViewById(R.id.txtSetting);
                TextView txtOrderListViewTypeValue = (TextView) rowView.findViewById(R.id.txtDescription);

                txtOrderListViewType.setText(R.string.settings_orderList_viewType);

                // No stored value means PAGER. Any stored value other than PAGER shows the list
                // label.
                if(selectedOrderListViewType == null) {
                    selectedOrderListViewType = "PAGER";
                }

                if("PAGER".equals(selectedOrderListViewType)) {
                    txtOrderListViewTypeValue.setText(R.string.settings_orderList_pager);
                } else {
                    txtOrderListViewTypeValue.setText(R.string.settings_orderList_list);
                }

                return rowView;
            case 22:
                // template list view type
                rowView = layoutInflater.inflate(R.layout.settings_list_description_item, parent, false);
                TextView txtTemplateViewType = (TextView) rowView.findViewById(R.id.txtSetting);
                TextView txtTemplateViewTypeValue = (TextView) rowView.findViewById(R.id.txtDescription);

                txtTemplateViewType.setText(R.string.settings_templateList_viewType);

                // Same rule as the order list: null becomes PAGER, anything other than PAGER shows
                // the list label.
                if(selectedTemplateViewType == null) {
                    selectedTemplateViewType = "PAGER";
                }

                if("PAGER".equals(selectedTemplateViewType)) {
                    txtTemplateViewTypeValue.setText(R.string.settings_orderList_pager);
                } else {
                    txtTemplateViewTypeValue.setText(R.string.settings_orderList_list);
                }

                return rowView;
            // Unknown codes still produce a row, with an empty label.
            default:
                rowView = layoutInflater.inflate(R.layout.settings_list_plan_item, parent, false);
                TextView tempTxt = (TextView) rowView.findViewById(R.id.txtSetting);
                tempTxt.setText("");
                return rowView;
        }

    }
}
