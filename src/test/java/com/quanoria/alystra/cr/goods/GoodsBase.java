package com.quanoria.alystra.cr.goods;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;


import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.StandInTest;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.GetDeviationStructureRequest;


/** Helpers of this package's tests: an order's card in the home pager, the cached deviation catalogue. */
public abstract class GoodsBase extends StandInTest {

    /** Home after a login, with the orders downloaded. */
    protected HomeActivity home() {
        return loginWithOrders().get();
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
}
