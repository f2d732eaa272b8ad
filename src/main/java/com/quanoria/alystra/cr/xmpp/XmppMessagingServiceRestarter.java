/*
 * Restarts the messaging service when it broadcasts from onDestroy, but only for a stored user
 * with a non-empty session id. Calling skip() suppresses exactly one restart: the next broadcast
 * clears the flag and does nothing. Before API 26 a plain service start is used instead of a
 * foreground start.
 */
package com.quanoria.alystra.cr.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.quanoria.alystra.cr.models.User;

public class XmppMessagingServiceRestarter extends BroadcastReceiver {
    /**
     * A one-shot flag held in a static field, so it lasts only as long as the process.
     */
    private static boolean SKIP = false;

    public static void skip() {
        SKIP = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (SKIP) {
            SKIP = false;
        } else {
            Toast.makeText(context, "Service restarted", Toast.LENGTH_SHORT).show();

            User user = new User();
            user.loadUser(context.getApplicationContext());

            if (user.getSessionId() != null && user.getSessionId().length() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, XmppMessagingService.class));
                } else {
                    context.startService(new Intent(context, XmppMessagingService.class));
                }
            }
        }
    }
}
