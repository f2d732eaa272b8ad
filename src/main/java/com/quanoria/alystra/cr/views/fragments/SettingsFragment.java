/*
 * Shows a settings list whose rows are integer option ids and turns each tap into a preference
 * change, a choice dialog, a slider dialog, a location service start or stop, or a configuration
 * refresh. onCreateView must run before any tap, because it fills options, loads
 * mobileAppConfiguration and builds the adapter that the click handler reads. The options list
 * maps each list position to an id, and onListItemClick switches on that id. The two slider
 * dialogs share tempTime: it is seeded with the stored value, updated by the slider and saved on
 * Ok. The refresh runs a configuration request, then ExpirationChecker, then a deviation-structure
 * request, and a progress HUD stays up until the last step ends.
 */
package com.quanoria.alystra.cr.views.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.ListFragment;

import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.Variable;
import com.quanoria.alystra.cr.adapters.SettingsArrayAdapter;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.services.GeopositionSendingService;
import com.quanoria.alystra.cr.utils.CPreferenceManager;
import com.quanoria.alystra.cr.utils.ExpirationChecker;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.GetDeviationStructureRequest;
import com.quanoria.alystra.cr.volley.requests.GetMobileAppConfigurationRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

public class SettingsFragment extends ListFragment {

    /**
     * Row order is the order of the add calls, and list positions index into this list. The same
     * instance goes to the adapter, so row n and options.get(n) always refer to the same id.
     */
    ArrayList<Integer> options;
    /**
     * Loaded once in onCreateView; the click handler re-checks its map flag on this snapshot, and
     * updateConfiguration never replaces it.
     */
    MobileAppConfiguration mobileAppConfiguration;
    /**
     * Assigned by showProgress and dismissed by hideProgress; calling showProgress again replaces
     * the reference to the earlier HUD.
     */
    KProgressHUD hud;
    SettingsArrayAdapter adapter;
    /**
     * Each dialog field is assigned after builder.create() and is read only inside its own item
     * listener, which can fire only after show(), so the field is set by then.
     */
    AlertDialog languageDialog;
    AlertDialog orderListViewTypeDialog;
    AlertDialog templateListViewTypeDialog;
    AlertDialog terminalsDialog;
    AlertDialog searchTypeDialog;

    public static String TAG = "SettingsFragment";
    ListView list;
    /**
     * Shared by setSeekBar and setConformitySeekBar. Each dialog seeds it with its stored value
     * and then lets its slider overwrite it.
     */
    int tempTime = 0;
    JsonPersistentController jsonPersistentController;

    /**
     * Ignores num and sets no arguments, so every instance starts the same.
     */
    static SettingsFragment newInstance(int num) {
        SettingsFragment f = new SettingsFragment();

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.settings_list, container, false);
        options = new ArrayList<>();

        jsonPersistentController = new JsonPersistentController();
        mobileAppConfiguration = jsonPersistentController.getMobileAppConfiguration(getActivity());
        // The row for id 10 is added first and only when the map flag is set, so the other
        // positions shift. With the flag set, position 0 is 10 and position 1 is 14; without it,
        // position 0 is 14.
        if (mobileAppConfiguration.getGeneralProperties().getAlystraMap()) {
            options.add(10);
        }

        options.add(14);
        options.add(19);
        options.add(21);
        options.add(22);

        // Gets the same options list and configuration, so the rows it draws match the ids that
        // onListItemClick looks up.
        adapter = new SettingsArrayAdapter(getActivity().getBaseContext(),
                options, mobileAppConfiguration);
        setListAdapter(adapter);

        getActivity().setTitle(getResources().getString(R.string.settings));

        // Paired with the unregister call in onDestroy.
        App.getEventBus().register(this);
        return v;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Preferences are read fresh on every tap. The two conformity flags default to true when
        // unset, and the other two flags use the single-argument getter.
        CPreferenceManager preferences = new CPreferenceManager(getActivity());

        boolean isLocReporting = preferences
                .getBooleanValue("isLocationReporting");
        boolean isEasyUsage = preferences.getBooleanValue("isEasyUsage");
        boolean conformityPickup = preferences. getBooleanValue(Variable.GET_CONFORMITY_CHECK_PICKUP_ATTRIBUTE, true);
        boolean conformityDelivery = preferences. getBooleanValue(Variable.GET_CONFORMITY_CHECK_DELIVERY_ATTRIBUTE, true);

        // Maps the tapped position to its option id; any id without a case falls to default and
        // does nothing.
        switch (options.get(position)) {
            case 10:
                // Toggles location reporting. It writes the inverted flag first and then stops or
                // starts the service, and notifyDataSetChanged redraws the row with the new state.
                if (mobileAppConfiguration.getGeneralProperties().getAlystraMap()) {
                    if (isLocReporting) {
                        preferences.setBooleanValue("isLocationReporting", false);
                        stopLocService();
                    } else {
                        preferences.setBooleanValue("isLocationReporting", true);
                        startLocService();
                    }
                    adapter.notifyDataSetChanged();
                    Log.d(TAG, "Map is true");
                } else {
                    Log.d(TAG, "Map is false");
                }
                break;
            case 11:
                // Opens the interval dialog only while the map flag is set and reporting is
                // already on.
                if (mobileAppConfiguration.getGeneralProperties().getAlystraMap()) {
                    if (isLocReporting) {
                        setSeekBar();
                    }
                }
                break;
            case 12:
                // Flips the stored easy-usage flag and redraws the list.
                if (isEasyUsage) {
                    preferences.setBooleanValue("isEasyUsage", false);
                } else {
                    preferences.setBooleanValue("isEasyUsage", true);
                }
                adapter.notifyDataSetChanged();
                break;
            case 13:
                searchSetting();
                break;
            case 14:
                updateConfiguration();
                break;
            case 16:
                // Inverts the stored pickup conformity flag, which defaults to true, and redraws
                // the list.
                if(conformityPickup){
                    preferences.setBooleanValue(Variable.GET_CONFORMITY_CHECK_PICKUP_ATTRIBUTE,false);
                    stopLocService();
                } else {
                    preferences.setBooleanValue(Variable.GET_CONFORMITY_CHECK_PICKUP_ATTRIBUTE,true);
                }
                adapter.notifyDataSetChanged();
                break;
            case 17:
                if(conformityDelivery) {
                    preferences.setBooleanValue(Variable.GET_CONFORMITY_CHECK_DELIVERY_ATTRIBUTE,false);
                    stopLocService();
                } else {
                    preferences.setBooleanValue(Variable.GET_CONFORMITY_CHECK_DELIVERY_ATTRIBUTE,true);
                }
                adapter.notifyDataSetChanged();
                break;
            case 18:
                setConformitySeekBar();
                break;
            case 19:
                showLanguageDialog();
                break;
            case 21:
                showOrderListViewTypeDialog();
                break;
            case 22:
                showTemplateListViewTypeDialog();
                break;
            default:
                break;
        }

    }

    private void showLanguageDialog() {
        CPreferenceManager pref = new CPreferenceManager(getActivity());
        // The stored int is used as an index into R.array.languages, so it stays valid only while
        // the array keeps its order.
        int selectedItem = pref.getIntValue(Variable.GET_LANGUAGE_ID_ATTRIBUTE);
        String[] languages = getResources().getStringArray(R.array.languages);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(languages, selectedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                // Dismissed before updateLanguage recreates the activity.
                languageDialog.dismiss();
                CPreferenceManager pref = new CPreferenceManager(getActivity());
                pref.setIntValue(Variable.GET_LANGUAGE_ID_ATTRIBUTE, item);
                adapter.notifyDataSetChanged();

                updateLanguage();
            }
        });
        languageDialog = builder.create();
        languageDialog.show();
    }

    private void showOrderListViewTypeDialog() {
        CPreferenceManager pref = new CPreferenceManager(getActivity());
        String viewType = pref.getStringValue(Variable.ORDER_LIST_VIEW_TYPE_ATTRIBUTE);
        // Any value other than "PAGER", including an unset or null one, selects index 1.
        // "PAGER".equals tolerates null.
        int selectedViewType = "PAGER".equals(viewType) ? 0 : 1;

        String[] viewTypes = getResources().getStringArray(R.array.order_list_view_types);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(viewTypes, selectedViewType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                orderListViewTypeDialog.dismiss();
                CPreferenceManager pref = new CPreferenceManager(getActivity());
                // Index 0 is stored as "PAGER" and every other index as "LIST", the reverse of the
                // mapping used to preselect.
                pref.setStringValue(Variable.ORDER_LIST_VIEW_TYPE_ATTRIBUTE, item == 0 ? "PAGER" : "LIST");
                adapter.notifyDataSetChanged();

                // Recreating the activity rebuilds its screens, which then read the newly stored
                // view type.
                updateLanguage();
            }
        });
        orderListViewTypeDialog = builder.create();
        orderListViewTypeDialog.show();
    }

    private void showTemplateListViewTypeDialog() {
        CPreferenceManager pref = new CPreferenceManager(getActivity());
        String viewType = pref.getStringValue(Variable.TEMPLATE_LIST_VIEW_TYPE_ATTRIBUTE);
        int selectedViewType = "PAGER".equals(viewType) ? 0 : 1;

        String[] viewTypes = getResources().getStringArray(R.array.order_list_view_types);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(viewTypes, selectedViewType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                templateListViewTypeDialog.dismiss();
                CPreferenceManager pref = new CPreferenceManager(getActivity());
                pref.setStringValue(Variable.TEMPLATE_LIST_VIEW_TYPE_ATTRIBUTE, item == 0 ? "PAGER" : "LIST");
                adapter.notifyDataSetChanged();

                updateLanguage();
            }
        });
        templateListViewTypeDialog = builder.create();
        templateListViewTypeDialog.show();
    }

    /**
     * Passes all four contexts to Utils.updateDefaultLanguage before calling recreate(), so the
     * activity is rebuilt only after every context has been handled.
     */
    private void updateLanguage() {
        Utils.updateDefaultLanguage(getActivity().getBaseContext());
        Utils.updateDefaultLanguage(getActivity());
        Utils.updateDefaultLanguage(App.getInstance().getApplicationContext());
        Utils.updateDefaultLanguage(App.getInstance().getBaseContext());

        getActivity().recreate();
    }

    public void searchSetting(){
        CPreferenceManager pref = new CPreferenceManager(getActivity());
        // Defaults to false, which maps to index 0; true maps to index 1.
        boolean searchScanOrder = pref.getBooleanValue(Variable.GET_SEARCH_SCAN_ORDER_ATTRIBUTE, false);
        int selectedItem =  searchScanOrder ? 1 : 0;
        String[] languages = getResources().getStringArray(R.array.search_types);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(languages, selectedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                searchTypeDialog.dismiss();
                Log.d("TAG", "item: " + item);
                // Index 1 stores true and any other index stores false, matching the preselection
                // above.
                boolean selectedValue = false;
                if( item == 1){
                    selectedValue = true;
                }
                CPreferenceManager pref = new CPreferenceManager(getActivity());
                pref.setBooleanValue(Variable.GET_SEARCH_SCAN_ORDER_ATTRIBUTE, selectedValue);
                adapter.notifyDataSetChanged();

            }
        });
        searchTypeDialog = builder.create();
        searchTypeDialog.show();
    }

    public void startLocService() {

        // Loads the stored user and starts the service only when there is a non-empty session id;
        // otherwise the call does nothing.
        User user = new User();
        user.loadUser(getContext());
        if (user.getSessionId() != null && user.getSessionId().length() > 0) {
            // From API 26 a service started this way must be started with startForegroundService,
            // and it must then call startForeground promptly or the system stops it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getContext().startForegroundService(new Intent(getContext(), GeopositionSendingService.class));
            } else {
                getContext().startService(new Intent(getContext(), GeopositionSendingService.class));
            }
        }
    }

    public void stopLocService() {
        CPreferenceManager preferenceManager = new CPreferenceManager(getContext());
        // The flag is written before stopService is called, and nothing in this class clears it,
        // including startLocService.
        preferenceManager.setBooleanValue("skipRestartingGeopositionService", true);
        getContext().stopService(new Intent(getContext(), GeopositionSendingService.class));
    }

    /**
     * Ignores v and opens the same interval dialog.
     */
    public void setSeekBar(View v) {
        setSeekBar();
    }

    public void setSeekBar() {

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.seek_bar,
                (ViewGroup) getActivity().findViewById(R.id.root_layout));

        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity()).setView(layout);

        CPreferenceManager preferences = new CPreferenceManager(getActivity()
                .getBaseContext());
        // The interval is read through the service-specific getter and labelled in minutes.
        int reportingInterval = preferences.getIntValueForService(
                "reportingInterval");
        // start from the stored value so "Ok" without moving the bar keeps it
        tempTime = reportingInterval;
        // Captured when the dialog opens, so Ok restarts the service according to the reporting
        // state at that moment.
        final boolean isLocReporting = preferences
                .getBooleanValue("isLocationReporting");

        final TextView textValue = (TextView) layout
                .findViewById(R.id.textValue);
        textValue.setText("" + reportingInterval + " "
                + getResources().getString(R.string.minute));

        SeekBar sb = (SeekBar) layout.findViewById(R.id.seekBar);
        // Called before the change listener is attached, so this initial value does not run
        // through the clamping below.
        sb.setProgress(reportingInterval);

        builder.setTitle(getResources().getString(R.string.set_time));
        final CPreferenceManager finalPreferences = preferences;
        // Ok saves tempTime, stops the service, and starts it again only if reporting was on. For
        // example, with reporting on and the slider at 15, it stores 15 and restarts the service.
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finalPreferences.setIntValueForService(
                                "reportingInterval", tempTime);
                        adapter.notifyDataSetChanged();
                        Log.d(TAG, "isLocReporting : " + isLocReporting);
                        stopLocService();
                        Log.d(TAG, "isLocReporting : " + isLocReporting);
                        if (isLocReporting) {
                            startLocService();
                        }
                    }
                });
        // Cancel saves nothing. The stale tempTime is harmless because every dialog reseeds it
        // when it opens.
        builder.setNegativeButton(
                getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                            boolean fromUser) {
                // A slider value of 0 is clamped to 1, so a stored interval set by the slider is
                // at least 1. Dragging to 0 shows "1 minute" and sets tempTime to 1.
                if (progress == 0) {
                    progress = 1;
                }
                // Uses the singular unit only for exactly 1 and the plural for every other value,
                // for example "5 minutes".
                if (progress == 1) {
                    textValue.setText("" + progress + " "
                            + getResources().getString(R.string.minute));
                } else {
                    textValue.setText("" + progress + " "
                            + getResources().getString(R.string.minutes));
                }
                tempTime = progress;
            }
        });
    }

    public void setConformitySeekBar() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.seek_bar, (ViewGroup) getActivity().findViewById(R.id.root_layout));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(layout);
        CPreferenceManager preferences = new CPreferenceManager(getActivity().getBaseContext());

        // Falls back to the default constant when no length has been stored.
        int conformityLength = preferences.getIntValue(Variable.GET_CONFORMITY_CHECK_LENGTH_ATTRIBUTE, Variable.GET_CONFORMITY_CHECK_LENGTH_DEFAULT);
        // start from the stored value so "Ok" without moving the bar keeps it
        tempTime = conformityLength;

        final TextView textValue = (TextView) layout.findViewById(R.id.textValue);
        textValue.setText(getString(R.string.first) + " " + conformityLength + " " + getString(R.string.characters));
        SeekBar sb = (SeekBar) layout.findViewById(R.id.seekBar);
        // Limits the selectable conformity length to 0..30 characters.
        sb.setMax(30);
        sb.setProgress(conformityLength);

        builder.setTitle(R.string.conformity_check_length);
        final CPreferenceManager finalPreferences = preferences;
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saves the length for the conformity check and redraws the list.
                finalPreferences.setIntValue(Variable.GET_CONFORMITY_CHECK_LENGTH_ATTRIBUTE, tempTime);
                adapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any value from 0 to 5 is replaced by the default constant in both the label and
                // tempTime, although the bar itself stays where it was dragged. For example,
                // dragging to 3 saves the default, while dragging to 12 saves 12.
                if (progress <= 5) {
                    progress = Variable.GET_CONFORMITY_CHECK_LENGTH_DEFAULT;
                }
                textValue.setText(getString(R.string.first) + " " + progress + " " + getString(R.string.characters));
                tempTime = progress;
            }
        });
    }

    public void showProgress(String message) {
        // setCancellable(true) lets the user dismiss the HUD; dismissing it does not cancel the
        // queued requests.
        hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(message).setCancellable(true).show();
    }

    public void hideProgress() {
        // Guards against hideProgress being called before showProgress has ever run.
        if (hud != null)
            hud.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getEventBus().unregister(this);
    }

    public void updateConfiguration() {
        // The HUD shown here stays up through the whole request chain and is hidden only when the
        // deviation-structure request ends.
        showProgress(getString(R.string.updating_configuration));
        // On success, ExpirationChecker runs and is given updateDeviationStructure as its
        // callback. On error, updateDeviationStructure is called directly, so a failed
        // configuration fetch still refreshes the deviation structure.
        RequestManager.Companion.getInstance().addToRequestQueue(new GetMobileAppConfigurationRequest(
                response -> new ExpirationChecker(getActivity(), this::updateDeviationStructure).execute(),
                error -> updateDeviationStructure()));

    }

    public void updateDeviationStructure() {
        RequestManager.Companion.getInstance().addToRequestQueue(new GetDeviationStructureRequest(response -> {
            // The response can arrive after the fragment is detached. The isAdded check skips
            // hideProgress and updateLastUpdatedConfig in that case, because both of them use
            // getActivity.
            if (isAdded()) {
                hideProgress();
                // The timestamp is written only when the deviation-structure request succeeds, so
                // a failed refresh leaves the previous time in place.
                updateLastUpdatedConfig();
            }
        }, error -> hideProgress()));
    }

    public void updateLastUpdatedConfig() {
        CPreferenceManager preferences = new CPreferenceManager(getActivity());
        // Stores wall-clock epoch milliseconds, so a change to the device clock changes this value
        // too.
        long currentTime = System.currentTimeMillis();
        preferences.setLongValue(Variable.GET_LAST_UPDATED_CONFIG_ATTRIBUTE, currentTime);
    }
}
