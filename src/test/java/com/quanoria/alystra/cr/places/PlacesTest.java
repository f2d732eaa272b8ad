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
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.StandInTest;
import com.quanoria.alystra.cr.views.activities.HomeActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers of the places tests: the card of an order in the list, texts of a view, a screen. */
public abstract class PlacesTest extends StandInTest {

    /**
     * Logs in, then opens Home again as on the app's next start: the order list reads the
     * configuration (card blocks) once, when it is made, and the first login downloads it later.
     */
    protected HomeActivity home() {
        loginWithOrders();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The order list's card of the order with this number (pages through the pager). */
    protected static View card(HomeActivity home, long number) {
        ViewPager pager = home.findViewById(R.id.ordersPager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            await(() -> true);
            for (int c = 0; c < pager.getChildCount(); c++) {
                TextView header = pager.getChildAt(c).findViewById(R.id.valOrderHeader);
                if (header != null && header.getText().toString().equals("" + number)) {
                    return pager.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no card " + number);
    }

    /**
     * Clicks and runs the main looper: ButterKnife's click listeners ignore further clicks until
     * a task they post has run.
     */
    protected static void click(View view) {
        view.performClick();
        await(() -> true);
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
