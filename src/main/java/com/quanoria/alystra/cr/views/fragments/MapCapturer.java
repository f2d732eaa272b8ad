/*
 * Produces map snapshots for a queue of locations, one at a time, and puts each bitmap into the
 * ImageView queued with that location. requestCapturing appends an entry and starts work only when
 * idle. capture moves the camera to the head location at zoom 10, waits 500 ms after the move
 * finishes, and then requests a snapshot. The snapshot callback fills the head entry's view, and
 * captureNext removes that entry. It then continues with the next entry, or goes idle when the
 * queue is empty.
 */
package com.quanoria.alystra.cr.views.fragments;

import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MapCapturer {
    private GoogleMap googleMap;
    private View root;
    /**
     * Set when a capture starts and cleared when the queue empties; it is checked under the queue
     * lock, so a new request never starts a second capture alongside a running one.
     */
    private AtomicBoolean busy = new AtomicBoolean(false);
    private final List<Pair<LatLng, ImageView>> queue = new ArrayList<>();
    private final GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
        @Override
        public void onSnapshotReady(Bitmap bitmap) {
            queue.get(0).second.setImageBitmap(bitmap);
            captureNext();
        }
    };

    /**
     * Drops the head entry. An empty queue returns to idle. Otherwise the next entry is captured
     * from the calling callback.
     */
    private void captureNext() {
        synchronized (queue) {
            queue.remove(0);
            if (queue.size() == 0) {
                busy.set(false);
            } else {
                capture();
            }
        }
    }

    public MapCapturer(GoogleMap googleMap, View root) {
        this.googleMap = googleMap;
        this.root = root;
    }

    public void setGoogleMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    public void requestCapturing(LatLng location, ImageView targetView) {
        // Requests made while no map is set are dropped, not queued.
        if (googleMap != null) {
            synchronized (queue) {
                queue.add(new Pair<>(location, targetView));
                if (!busy.get()) capture();
            }
        }
    }

    private void capture() {
        busy.set(true);
        // The move lasts 1000 ms; the head entry stays queued until its snapshot arrives or the
        // move is cancelled.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(queue.get(0).first, 10), 1000, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                root.postDelayed(() -> googleMap.snapshot(callback), 500);
            }

            @Override
            public void onCancel() {
                // A cancelled move drops the head entry so the rest of the queue still proceeds.
                captureNext();
            }
        });
    }
}
