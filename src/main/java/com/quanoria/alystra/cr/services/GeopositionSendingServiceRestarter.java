/*
 * Restarts GeopositionSendingService when this receiver gets a broadcast, unless a stored
 * preference flag says to skip. If the flag is set, the service is not started and the flag is
 * cleared instead, so the skip applies to one broadcast only.
 */
package com.quanoria.alystra.cr.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quanoria.alystra.cr.utils.CPreferenceManager;

public class GeopositionSendingServiceRestarter extends BroadcastReceiver {
    public static final String GEO_SERVICE_RESTART_SKIP = "skipRestartingGeopositionService";

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "Service restarted", Toast.LENGTH_SHORT).show();

        CPreferenceManager preferenceManager = new CPreferenceManager(context);
        boolean isLogout = preferenceManager.getBooleanValue(GEO_SERVICE_RESTART_SKIP);
        if (!isLogout) {
            // Android O and later require startForegroundService to start a service from the
            // background. Older releases use plain startService.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, GeopositionSendingService.class));
            } else {
                context.startService(new Intent(context, GeopositionSendingService.class));
            }
        } else {
            // Clearing the flag means the next broadcast restarts the service again.
            preferenceManager.setBooleanValue(GEO_SERVICE_RESTART_SKIP, false);
        }
    }
}
