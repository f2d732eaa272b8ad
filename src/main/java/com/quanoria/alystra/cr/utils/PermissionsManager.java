/*
 * Drives runtime permission requests through static methods and static state, so only one pending
 * callback is held at a time across the app. requestPermission first shows an in-app explanation
 * dialog whose Yes button asks the system using REQUEST_PERMISSION_CODE. The hosting activity has
 * to forward its onRequestPermissionsResult here, or the stored callback never runs. On a grant
 * the callback runs once; on a denial the system will no longer prompt for, a second dialog offers
 * the app's settings page.
 */
package com.quanoria.alystra.cr.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quanoria.alystra.cr.R;

public class PermissionsManager {
    /**
     * Results that arrive with any other request code are ignored by onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_CODE = 48;

    /**
     * True when no rationale was due before the request. After a denial it is combined with a
     * fresh rationale check to decide whether the settings dialog appears.
     */
    private static boolean systemPermissionRequestShowing = true;
    /**
     * Replaced only by the three-argument requestPermission; the two-argument overload leaves it
     * as is, so a callback left from an earlier denied request runs if a later two-argument
     * request is granted.
     */
    private static PermissionGrantedCallback callback = null;

    /**
     * Checks the current grant state only; it shows no UI and does not touch the stored callback.
     */
    public static boolean permissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context,
                permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission) {
        // Should we show an explanation?
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            systemPermissionRequestShowing = false;
            showRequestPermissionDialog(activity, permission);
        } else {
            systemPermissionRequestShowing = true;
            showRequestPermissionDialog(activity, permission);
        }
    }

    /**
     * The callback is stored before delegating, replacing any callback from an earlier request.
     */
    public static void requestPermission(Activity activity, String permission, PermissionGrantedCallback permissionGrantedCallback) {
        callback = permissionGrantedCallback;
        requestPermission(activity, permission);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the first entry of each array is read, matching the single permission that
            // showRequestPermissionDialog asks for.
            case REQUEST_PERMISSION_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (callback != null) {
                        // Cleared before running so it fires once and a request made inside it
                        // keeps its own callback. On denial or cancel it stays set until the next
                        // request replaces it.
                        PermissionGrantedCallback granted = callback;
                        callback = null;
                        granted.onPermissionGranted();
                    }
                } else if (permissions.length > 0) {
                    boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                            activity, permissions[0]);
                    // The system will not ask again, so point the user to the app settings
                    if (!shouldShowRationale && systemPermissionRequestShowing) {
                        showGoToSettingsDialog(activity, permissions[0]);
                    }
                }
                return;
        }
    }

    /**
     * Opens this app's system details page, where the user can grant the permission by hand;
     * NO_HISTORY finishes that page once the user leaves it.
     */
    public static void startInstalledAppDetailsActivity(Activity activity) {
        final Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("package:" + activity.getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(i);
    }

    /**
     * The raw permission name fills the message resource's format specifier. Yes hands off to the
     * system prompt, whose answer comes back through onRequestPermissionsResult. Cancel only
     * closes the dialog, so no result arrives and any stored callback stays in place.
     */
    protected static void showRequestPermissionDialog(final Activity activity, final String permission) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(String.format(activity.getString(R.string.popupPermissionAskMessage), permission))
                .setPositiveButton(R.string.popupPermissionAskYes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(activity,
                                new String[]{permission},
                                REQUEST_PERMISSION_CODE);
                    }
                })
                .setNegativeButton(R.string.popupPermissionAskCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Reached only from onRequestPermissionsResult after a denial the system will not ask about
     * again; Settings opens the app details page.
     */
    protected static void showGoToSettingsDialog(final Activity activity, final String permission) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(String.format(activity.getString(R.string.popupPermissionGoToSettingsMessage), permission))
                .setPositiveButton(R.string.popupPermissionGoToSettingsSettings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startInstalledAppDetailsActivity(activity);
                    }
                })
                .setNegativeButton(R.string.popupPermissionGoToSettingsCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
