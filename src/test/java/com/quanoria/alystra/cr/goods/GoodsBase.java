package com.quanoria.alystra.cr.goods;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.StandInTest;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.GetDeviationStructureRequest;

import org.robolectric.android.controller.ActivityController;

/** Helpers of this package's tests: an order's card in the home pager, the cached deviation catalogue. */
public abstract class GoodsBase extends StandInTest {

    /**
     * Home after a login, reopened: the order list reads the layout configuration when its view
     * is made, and the first login only stores it while the list is already up.
     */
    protected HomeActivity home() {
        ActivityController<HomeActivity> home = loginWithOrders();
        home.recreate();
        return home.get();
    }

    /** The card of the order with this number, brought into the pager as a driver swipes to it. */
    protected View card(HomeActivity home, long number) {
        ViewPager pager = home.findViewById(R.id.ordersPager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                TextView header = page.findViewById(R.id.valOrderHeader);
                if (header != null && header.getText().toString().equals(String.valueOf(number))) {
                    return page;
                }
            }
        }
        throw new AssertionError("no card for " + number);
    }

    /** The deviation catalogue as the app caches it from the server (Settings' update does the same). */
    protected void loadDeviationStructure() {
        boolean[] done = {false};
        RequestManager.Companion.getInstance().addToRequestQueue(new GetDeviationStructureRequest(r -> done[0] = true, null));
        await(() -> done[0]);
        assertNotNull(new JsonPersistentController().getJsonObject(context, JsonPersistentController.DEVIATION_STRUCTURE_ID));
    }

    protected Intent next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** The text of the snackbar the activity shows, or null. */
    protected static String snackbar(android.app.Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** A small solid image, as a camera or gallery hands it over. */
    protected static java.io.File jpeg(java.io.File file, int color) throws java.io.IOException {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A tap, then the main looper runs as between two taps (ButterKnife lets one click through per loop). */
    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
