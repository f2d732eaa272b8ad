// Stand-in for the Maps SDK's map (the renderer lives in Google Play services). It keeps the camera,
// the markers and the flags the app sets, and draws them plainly: a light ground, each marker at
// its Web-Mercator offset from the camera target, and a dot at the centre for the target.
// Test hooks: performLongClick, getCameraTarget, getCameraZoom, getMarkers.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** Size of a snapshot taken while the map's view has not been laid out. */
    private static final int UNLAID_SIZE = 256;

    final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private OnMapLongClickListener onMapLongClickListener;

    GoogleMap(Context context) {
        view = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                render(canvas, getWidth(), getHeight());
            }
        };
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /** The camera is at its goal at once; the callback finishes after durationMs. */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        view.invalidate();
        if (callback != null) {
            handler.postDelayed(callback::onFinish, durationMs);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.put(marker, options);
        view.invalidate();
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    /** Draws the map at its view's size and hands the bitmap over on the main thread. */
    public void snapshot(final SnapshotReadyCallback callback) {
        int width = view.getWidth() > 0 ? view.getWidth() : UNLAID_SIZE;
        int height = view.getHeight() > 0 ? view.getHeight() : UNLAID_SIZE;
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        render(new Canvas(bitmap), width, height);
        handler.post(() -> callback.onSnapshotReady(bitmap));
    }

    /** Test hook: a long press on the map at the given point. */
    public void performLongClick(LatLng point) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(point);
        }
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers.keySet());
    }

    private void render(Canvas canvas, int width, int height) {
        canvas.drawColor(0xFFE6ECE4);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        double worldSize = 256 * Math.pow(2, cameraZoom) * view.getResources().getDisplayMetrics().density;
        for (MarkerOptions options : markers.values()) {
            float x = width / 2f + (float) ((worldX(options.getPosition()) - worldX(cameraTarget)) * worldSize);
            float y = height / 2f + (float) ((worldY(options.getPosition()) - worldY(cameraTarget)) * worldSize);
            Bitmap icon = options.getIcon() == null ? null : options.getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(x, y, 12, paint);
            }
        }
        paint.setColor(0xFF1A73E8);
        canvas.drawCircle(width / 2f, height / 2f, 8, paint);
    }

    private static double worldX(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    private static double worldY(LatLng point) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(point.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
