/*
 * Opens the settings list in HomeActivity and clicks its rows to check what each one changes:
 * location reporting, configuration update, language, order list layout and template list layout.
 * openSettings() waits for the stored mobile app configuration, opens drawer entry 5 and returns
 * the ListFragment's ListView. click() presses a row by position and choose() picks an item in the
 * latest AlertDialog. Each is followed by a constant-true await before the result is read.
 */
package com.quanoria.alystra.cr.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.ListFragment;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.services.GeopositionSendingService;
import com.quanoria.alystra.cr.views.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The settings rows (10 location reporting, 14 configuration, 19 language, 21/22 layouts). */
public class SettingsTest extends SessionBase {

    /**
     * The Robolectric application, whose shadow records started and stopped services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the settings once the configuration downloaded at login is stored: its rows are built from it. */
    private ListView openSettings(HomeActivity home) {
        await(() -> new JsonPersistentController().isJsonObjectExist(context, JsonPersistentController.MOBILE_APP_CONFIGURATION_ID));
        drawer(home, 5);
        return ((ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame)).getListView();
    }

    private static void click(ListView list, int row) {
        // Clicks through the list shadow, so the fragment's item click handling runs for that row
        // position.
        shadowOf(list).performItemClick(row);
        await(() -> true);
    }

    private static void choose(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Passes a null view, with the item index used as both position and id.
        dialog.getListView().performItemClick(null, item, item);
        await(() -> true);
    }

    @Test
    public void locationReportingStartsAndStopsTheService() {
        HomeActivity home = login().get();
        ListView list = openSettings(home); // ALYSTRA_MAP is on: row 0 is location reporting
        // Drains the services started earlier, so the next started service read comes from this
        // click.
        drainStartedServices();
        // The first click turns reporting on, starts the location service and checks the row's
        // box. The second click turns it off, sets skipRestartingGeopositionService and stops the
        // service.
        click(list, 0);
        assertTrue(prefs().getBooleanValue("isLocationReporting"));
        assertEquals(GeopositionSendingService.class.getName(), started(shadowOf(app).getNextStartedService()));
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.chkNotification)).isChecked());
        click(list, 0);
        assertFalse(prefs().getBooleanValue("isLocationReporting"));
        assertTrue(prefs().getBooleanValue("skipRestartingGeopositionService"));
        assertEquals(GeopositionSendingService.class.getName(), started(shadowOf(app).getNextStoppedService()));
    }

    @Test
    public void updateConfigurationStoresConfigurationAndDeviationStructure() {
        HomeActivity home = loginWithOrders().get();
        // Resets lastUpdatedConfig to 0 and empties the deviation types, so a positive timestamp
        // and a non-empty type list afterwards show that both came from the row 1 update.
        prefs().setLongValue("lastUpdatedConfig", 0L);
        new JsonPersistentController().updateDeviationStructure(context, "{\"deviationTypes\":[]}");
        click(openSettings(home), 1);
        await(() -> prefs().getLongValue("lastUpdatedConfig") > 0
                && !new JsonPersistentController().getDeviationStructure(context).getDeviationTypes().isEmpty());
        JsonPersistentController stored = new JsonPersistentController();
        assertEquals("Return to dispatch", stored.getDeviationStructure(context).getDeviationTypes().get(0).getName());
        assertEquals("2099-12-31", stored.getMobileAppConfiguration(context).getGeneralProperties().getCrExpirationDate());
        // The configuration stored by the update keeps the session open, and the activity does not
        // finish.
        assertFalse(home.isFinishing());
    }

    @Test
    public void languageChoiceRelabelsTheScreen() {
        ActivityController<HomeActivity> controller = login();
        openSettings(controller.get());
        // Reads the title before the change, to compare it with the relabelled one.
        String settingsSv = controller.get().getTitle().toString();
        // Row 2 opens the language dialog. Item 1 stores languageId 1, and the title becomes
        // Settings, different from before.
        click(controller.get().findViewById(android.R.id.list), 2);
        choose(1); // English
        assertEquals(1, prefs().getIntValue("languageId"));
        HomeActivity home = controller.get();
        assertEquals("Settings", home.getTitle().toString());
        assertNotEquals(settingsSv, home.getTitle().toString());
    }

    @Test
    public void orderListLayoutSwitchesToTheList() {
        ActivityController<HomeActivity> controller = loginWithOrders();
        // Row 3 sets the order list layout. Item 1 stores LIST under orderListVewType, and drawer
        // entry 0 then shows orderList instead of the pager.
        click(openSettings(controller.get()), 3);
        choose(1); // list
        assertEquals("LIST", prefs().getStringValue("orderListVewType"));
        HomeActivity home = controller.get();
        drawer(home, 0);
        await(() -> home.findViewById(R.id.orderList) != null && home.findViewById(R.id.orderList).isShown());
        assertFalse(home.findViewById(R.id.ordersPager).isShown());
    }

    @Test
    public void templateListLayoutSwitchesToTheList() {
        ActivityController<HomeActivity> controller = login();
        // Row 4 does the same for templates, storing LIST under templateListVewType.
        click(openSettings(controller.get()), 4);
        choose(1); // list
        assertEquals("LIST", prefs().getStringValue("templateListVewType"));
        HomeActivity home = controller.get();
        drawer(home, 1);
        assertTrue(home.findViewById(R.id.templatesList).isShown());
        assertFalse(home.findViewById(R.id.templatesPager).isShown());
    }
}
