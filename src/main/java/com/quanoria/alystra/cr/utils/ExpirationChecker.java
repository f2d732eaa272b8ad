/*
 * Gates the caller on two values from the stored mobile app configuration: a cut-off date and a
 * current version. execute parses the date. Once that date has passed, it logs the user out,
 * clears stored transport orders and sends the user to the login screen. Otherwise it compares a
 * built-in version number with the configured one and may offer a download. The SuccessListener
 * tells the caller it may continue: it runs when the user declines the update, when no update is
 * needed, and whenever the check throws; the expired path and the download choice do not call it.
 */
package com.quanoria.alystra.cr.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.controllers.OrderController;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.views.activities.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExpirationChecker {

    public interface SuccessListener {
        void onSuccess();
    }

    private Activity activity;
    private SuccessListener listner;

    public ExpirationChecker(Activity activity, SuccessListener listner) {
        this.activity = activity;
        this.listner = listner;
    }

    public void execute() {
        JsonPersistentController jsonreader = new JsonPersistentController();
        final MobileAppConfiguration mobileAppConfiguration = jsonreader.getMobileAppConfiguration(activity);
        String expirationDateString = mobileAppConfiguration.getGeneralProperties().getCrExpirationDate();
        String pattern = "yyyy-MM-dd";
        // Parsing yields midnight at the start of the configured day in the device's default time
        // zone, so the date counts as passed from the start of that day, not its end.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            Date expDate = format.parse(expirationDateString);
            Date date = new Date();
            // The user is loaded before logout, and stored orders and the lastUpdate preference
            // are reset before the login screen starts; finish() closes this activity so it is not
            // left behind the login screen.
            if (expDate.before(date)) {
                Toast.makeText(activity, activity.getResources().getText(R.string.expiration_date_warning), Toast.LENGTH_LONG).show();
                User userInfo = new User();
                userInfo.loadUser(activity);
                userInfo.setLogout(activity);
                OrderController controller = new OrderController();
                controller.clearTransportOrderTable(activity);
                CPreferenceManager preferences = new CPreferenceManager(activity);
                preferences.setLongValue("lastUpdate", 0L);
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                // Only a configured current version strictly greater than the built-in number
                // shows the update prompt; an equal or lower one goes straight to the listener.
                int buildVersion = 168;
                if (buildVersion < mobileAppConfiguration.getGeneralProperties().getCrCurrentVersion()) {
                    AlertDialog.Builder builer = new AlertDialog.Builder(activity);
                    builer.setMessage(activity.getResources().getString(R.string.new_version_notification));
                    // Yes opens the configured download link with ACTION_VIEW and does not call
                    // the listener, so the caller does not continue from here.
                    builer.setPositiveButton(activity.getResources().getString(R.string.yes), (DialogInterface dialog, int which) -> {
                        dialog.dismiss();
                        String url = mobileAppConfiguration.getGeneralProperties().getCrDownloadLink();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        activity.startActivity(i);
                    });
                    builer.setNegativeButton(activity.getResources().getString(R.string.no), (DialogInterface dialog, int which) -> {
                        dialog.dismiss();
                        if (listner != null) {
                            listner.onSuccess();
                        }
                    });
                    AlertDialog dialog = builer.create();
                    // When the activity is already finishing the dialog is skipped, and on this
                    // path the listener is not called at all.
                    if(!activity.isFinishing())
                        dialog.show();
                } else {
                    if (listner != null) {
                        listner.onSuccess();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listner != null) {
                listner.onSuccess();
            }
        }
    }
}
