/*
 * Acquires one location fix through the LOST fused location client and publishes the result on the
 * app event bus as an UpdatedLocation. start connects the client, and onConnected checks
 * permissions, asks for updates into the inner listener and starts an expiry timer. Two paths can
 * end the request: the first non-null fix, or a timer tick with no fix. Whichever comes first sets
 * finished under the handler's lock and calls disconnect, which stops updates and the timer and
 * posts myLocation. finished is read and written only while holding the handler's monitor, so only
 * one of those two paths acts per start.
 */
package com.quanoria.alystra.cr.handler;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.models.UpdatedLocation;
import com.mapzen.android.lost.api.LocationListener;
import com.mapzen.android.lost.api.LocationRequest;
import com.mapzen.android.lost.api.LocationServices;
import com.mapzen.android.lost.api.LostApiClient;

import java.util.Timer;
import java.util.TimerTask;

public class LocationHandler implements LocationListener, LostApiClient.ConnectionCallbacks {
    public static String TAG = "LocationHandler";
    LostApiClient lostApiClient ;
    LocationRequest request;


    Context context;
    Timer timer;
    /**
     * Holds the value posted by disconnect: the empty constructor's instance until a fix replaces
     * it.
     */
    private UpdatedLocation myLocation;
    boolean isBackgroundService;
    boolean foundLocation;
    private boolean finished;

    /**
     * Timer periods in milliseconds: 5 s for a foreground request, 20 s when started as a
     * background service, used both as first delay and as repeat period.
     */
    public static final int EXPIRATION_TIME_SHORT = 5000;
    public static final int EXPIRATION_TIME_LONG = 20000;


    public LocationHandler(Context context) {
        this.context = context;
        myLocation = new UpdatedLocation();
    }

    public void start(boolean isBackgroundService){
        this.isBackgroundService = isBackgroundService;
        // Resetting finished lets the same instance be started again after an earlier request
        // ended.
        synchronized (this) {
            finished = false;
        }
        // Only connection callbacks are registered here; location updates are requested in
        // onConnected once the client is ready.
        lostApiClient = new LostApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .build();
        lostApiClient.connect();
    }

    /**
     * This listener, not the handler itself, is passed to requestLocationUpdates and
     * removeLocationUpdates, so removal only works with this same instance.
     */
    LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d(TAG, "Listener location changed");

            onUserLocationChanged(location);
        }
    };


    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "Connection location changed");
        onUserLocationChanged(location);
    }

    @Override
    public void onConnected() {
        // Either fine or coarse permission is enough to go on.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "No permission");
            // This path stops the client directly rather than through disconnect, so no timer is
            // started and nothing is posted to the event bus.
            lostApiClient.disconnect();
            lostApiClient.unregisterConnectionCallbacks(this);
            return;
        }
        // Updates are asked for every 1000 ms and only after at least 10 m of movement; the first
        // one accepted ends the request.
        request = LocationRequest.create()
                .setInterval(1000)
                .setSmallestDisplacement(10)
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        LocationServices.FusedLocationApi.requestLocationUpdates(lostApiClient,request,listener);

        timer = new Timer();
        TimerTask checkExpiration = new CheckExpiration();
        // With a background start the first expiry check runs 20000 ms after connecting, otherwise
        // 5000 ms.
        if(isBackgroundService){
            timer.scheduleAtFixedRate(checkExpiration, EXPIRATION_TIME_LONG, EXPIRATION_TIME_LONG);
        }else{
            timer.scheduleAtFixedRate(checkExpiration, EXPIRATION_TIME_SHORT, EXPIRATION_TIME_SHORT);
        }

    }

    class CheckExpiration extends TimerTask {
        @Override
        public void run() {
            Log.e(TAG, "Checking if location expired");
            synchronized (LocationHandler.this) {
                // An accepted fix has already set both flags, so a tick after it does nothing; on
                // the first tick with no fix, disconnect posts the unchanged default myLocation.
                if (!foundLocation && !finished) {
                    finished = true;
                    disconnect();
                }
            }
        }
    }

    @Override
    public void onConnectionSuspended() {

    }

    /**
     * Reached from the timer thread or the location callback, and public as well; it posts
     * myLocation on every call, even when the client is already disconnected.
     */
    public void disconnect() {
        if (lostApiClient != null && lostApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(lostApiClient, listener);
            lostApiClient.disconnect();
            lostApiClient.unregisterConnectionCallbacks(this);
        }
        if(timer != null){
            Log.e(TAG,"Stopping timer at destroy");
            timer.cancel();
        }
        App.getEventBus().post(myLocation);


    }

    /**
     * Null fixes are only logged and leave the request running.
     */
    public void onUserLocationChanged(Location location) {
        if (location != null) {
            synchronized (this) {
                if (finished) {
                    return;
                }
                finished = true;

                Log.e(TAG, "Location Request :" + location.getLatitude() + "," + location.getLongitude());
                foundLocation = true;
                // Stored with true as the third argument and 0f as the fourth before disconnect
                // posts it.
                myLocation = new UpdatedLocation(location.getLatitude(),location.getLongitude(),true,0f);
                // disconnect runs while the lock is held, so an expiry check arriving now waits
                // until the result is posted and then finds finished set.
                disconnect();
            }
        } else {
            Log.e(TAG,"Location Request :null");
        }
    }
}
