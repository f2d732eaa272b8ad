package com.quanoria.alystra.cr.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.quanoria.alystra.cr.R;

/**
 * Snackbars shown by the screens. The type picks the background: 1 success, 2 error, 3 info,
 * 4 warning.
 */
public class ViewUtil {

    private static final int TYPE_SUCCESS = 1;
    private static final int TYPE_ERROR = 2;
    private static final int TYPE_WARNING = 4;

    public static void showSnackBar(Context context, View view, String message, int type) {
        Snackbar snackbar = makeSnackBar(view, message, type);
        if (snackbar != null) {
            snackbar.show();
        }
    }

    public static void showNoNetworkError(Context context, View view) {
        if (context == null) {
            return;
        }
        showSnackBar(context, view, context.getString(R.string.network_problem), TYPE_ERROR);
    }

    /**
     * A blocked permission can only be allowed in the system settings, so the snackbar's action
     * opens the app's details page there.
     */
    public static void showSnakBarPermission(final Context context, View view, String message, int type) {
        Snackbar snackbar = makeSnackBar(view, message, type);
        if (snackbar == null) {
            return;
        }
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setAction(context.getString(R.string.settings),
                v -> PermissionsManager.startInstalledAppDetailsActivity((Activity) context));
        snackbar.show();
    }

    private static Snackbar makeSnackBar(View view, String message, int type) {
        // A fragment's view is null once it is detached; there is then nowhere to show the message.
        if (view == null) {
            return null;
        }
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(getColor(type));
        snackbar.setTextColor(Color.WHITE);
        return snackbar;
    }

    private static int getColor(int type) {
        switch (type) {
            case TYPE_SUCCESS:
                return Color.rgb(0x2E, 0x7D, 0x32);
            case TYPE_ERROR:
                return Color.rgb(0xC6, 0x28, 0x28);
            case TYPE_WARNING:
                return Color.rgb(0xE6, 0x51, 0x00);
            default:
                return Color.rgb(0x32, 0x32, 0x32);
        }
    }
}
