package com.quanoria.alystra.cr.places;

import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.quanoria.alystra.cr.StandInTest;
import com.quanoria.alystra.cr.views.activities.HomeActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers of the places tests: the card of an order in the list, texts of a view, a screen. */
public abstract class PlacesTest extends StandInTest {

    /** Home after a login, with the orders downloaded. */
    protected HomeActivity home() {
        return loginWithOrders().get();
    }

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

    /** All texts shown in the view and its children, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** A recycler view laid out so that its rows are bound. */
    protected static RecyclerView rows(Activity activity, int id) {
        return rows((RecyclerView) activity.findViewById(id));
    }

    protected static RecyclerView rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** Opens the screen an intent that the app sent names. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("no intent", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
