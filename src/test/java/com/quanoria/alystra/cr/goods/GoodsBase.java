package com.quanoria.alystra.cr.goods;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import com.quanoria.alystra.cr.StandInTest;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.GetTransportOrderRequest;


/** Helpers of this package's tests: an order downloaded again, a photo. */
public abstract class GoodsBase extends StandInTest {

    /** Downloads the order again, as the app does after a change, and answers it as the server sent it. */
    protected static TransportOrder refetch(long oid) {
        TransportOrder[] downloaded = {null};
        RequestManager.Companion.getInstance().addToRequestQueue(
                new GetTransportOrderRequest(oid, response -> downloaded[0] = response.getTransportOrder(), null));
        await(() -> downloaded[0] != null);
        return downloaded[0];
    }

    protected Intent next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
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
