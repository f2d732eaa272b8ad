package com.quanoria.alystra.cr.places;

import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.quanoria.alystra.cr.StandInTest;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers of the places tests: a later looper, a map, the permission prompts, a screen. */
public abstract class PlacesTest extends StandInTest {

    /** Like await, with the main looper's clock moving on (delayed tasks, animations). */
    protected static void awaitLater(BooleanSupplier condition) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    /** The stand-in map of a map fragment, once it is ready. */
    protected static GoogleMap map(FragmentActivity activity, int id) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id))
                .getMapAsync(ready -> map[0] = ready);
        await(() -> map[0] != null);
        return map[0];
    }

    /**
     * Answers the app's own permission dialog with yes and the system prompt with a grant, as the
     * driver does (the system hands the answer to onRequestPermissionsResult).
     */
    protected static void grant(Activity activity) {
        yes();
        Intent request = shadowOf(activity).getNextStartedActivity();
        String[] permissions = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[permissions.length]));
        await(() -> true);
    }

    /** Presses the positive button of the latest platform alert dialog. */
    protected static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
    }

    /** Opens the screen an intent that the app sent names. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("no intent", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
