/*
 * Gets a single location fix through the LOST fused location client and hands the result to the
 * LocationCallback given to the constructor. start connects the client, and onConnected checks
 * permissions, asks for high-accuracy updates into the inner listener and starts an expiry timer.
 * The first non-null fix and the first timer tick without a fix race through claimFinish, and only
 * the winner calls disconnect. disconnect stops updates and the timer, then reports myLocation to
 * updatedLocation or updatedLocationFailed depending on myLocation.isStatus().
 */
package com.quanoria.alystra.cr.handler;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.quanoria.alystra.cr.models.UpdatedLocation;
import com.mapzen.android.lost.api.LocationListener;
import com.mapzen.android.lost.api.LocationRequest;
import com.mapzen.android.lost.api.LocationServices;
import com.mapzen.android.lost.api.LostApiClient;

import java.util.Timer;
import java.util.TimerTask;

public class LocationHandlerCallback implements LocationListener, LostApiClient.ConnectionCallbacks{
    public static String TAG = "LocationHandlerCallback";
    private LostApiClient lostApiClient ;
    private LocationRequest request;


    /**
     * Receives the result of disconnect: updatedLocation when myLocation.isStatus() is true,
     * otherwise updatedLocationFailed, both with the same UpdatedLocation object.
     */
    public interface LocationCallback{
        void updatedLocation(UpdatedLocation updatedLocation);
        void updatedLocationFailed(UpdatedLocation updatedLocation);
    }

    Context context;
    private LocationCallback locationCallback;
    private Timer timer;
    private UpdatedLocation myLocation;
    private boolean isBackgroundService;
    private boolean foundLocation;
    /**
     * Set once by claimFinish and never cleared, so after one result a second start on this
     * instance can neither accept a fix nor time out.
     */
    private boolean finished;

    /**
     * Timer periods in milliseconds, used both as first delay and as repeat period: 5 s in the
     * foreground, 20 s for a background start.
     */
    public static final int EXPIRATION_TIME_SHORT = 5000;
    public static final int EXPIRATION_TIME_LONG = 20000;

    public LocationHandlerCallback(Context context, LocationCallback locationCallback) {
        this.context = context;
        myLocation = new UpdatedLocation();
        this.locationCallback = locationCallback;
    }

    /**
     * Unlike the event-bus handler this does not reset finished, so each request needs a new
     * instance.
     */
    public void start(boolean isBackgroundService){
        this.isBackgroundService = isBackgroundService;

        lostApiClient = new LostApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .build();

        lostApiClient.connect();
    }

    @Override
    public void onConnected() {
        Log.d(TAG,"onConnected");

        // Only refresh location if we have permission to
        if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {

            Log.e(TAG,"Location permissions are not granted");
            // Goes through disconnect, so the callback is still told, with myLocation still the
            // constructor's instance; finished is left unset and no timer exists yet.
            disconnect();
            return;
        }

        // Updates every 1000 ms after at least 10 m of movement, at high accuracy.
        request = LocationRequest.create()
                .setInterval(1000)
                .setSmallestDisplacement(10)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationServices.FusedLocationApi.requestLocationUpdates(lostApiClient,request,listener );
        // Keep track of how long location requests are made
        timer = new Timer();
        TimerTask checkExpiration = new CheckExpiration();
        // A background start checks every 20000 ms, a foreground one every 5000 ms, the first
        // check after one full period.
        if(isBackgroundService){
            timer.scheduleAtFixedRate(checkExpiration, EXPIRATION_TIME_LONG, EXPIRATION_TIME_LONG);
        }else{
            timer.scheduleAtFixedRate(checkExpiration, EXPIRATION_TIME_SHORT, EXPIRATION_TIME_SHORT);
        }

    }

    @Override
    public void onConnectionSuspended() {
        Log.d(TAG,"onConnectionSuspended");
    }

    public void onUserLocationChanged(Location location){
        if (location != null) {

            Log.d(TAG,"Location Request :" + location.getLatitude() + "," + location.getLongitude() );
            // Losing the claim means a result was already reported, so this fix is dropped.
            if (!claimFinish()) {
                return;
            }
            foundLocation = true;
            // Built with true as its third argument and 0f as its fourth; disconnect then reads
            // isStatus on it to choose the callback.
            myLocation = new UpdatedLocation(location.getLatitude(),location.getLongitude(),true,0f);
            disconnect();
        } else {
            Log.e(TAG,"Location Request :null");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        onUserLocationChanged(location);
    }

    /**
     * This listener, not the handler itself, is registered and later removed, so removal needs
     * this same instance.
     */
    LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d(TAG,"onLocationChanged");
            onUserLocationChanged(location);


        }
    };

    class CheckExpiration extends TimerTask {
        @Override
        public void run() {
            Log.e(TAG,"Checking if location expired");
            // claimFinish is what decides: if a fix claimed first it returns false here and
            // nothing is reported twice.
            if (!foundLocation && claimFinish()) {
                disconnect();
            }
        }
    }

    /**
     * Returns true to exactly one caller per instance, the first; synchronized because the timer
     * thread and the location callback can call it at the same time.
     */
    private synchronized boolean claimFinish() {
        if (finished) {
            return false;
        }
        finished = true;
        return true;
    }

    /**
     * Public and unguarded: each call reports to the callback again, including calls after a
     * result was already delivered.
     */
    public void disconnect() {
        if (lostApiClient != null && lostApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(lostApiClient, listener);
            lostApiClient.disconnect();
            lostApiClient.unregisterConnectionCallbacks(this);
        }
        if(timer != null){
            Log.e(TAG,"Stopping timer at destroy"     );
            timer.cancel();
        }
        // Runs on whichever thread called disconnect, which for an expiry is the Timer's thread,
        // so callback code cannot assume the main thread.
        if(myLocation.isStatus()){
            locationCallback.updatedLocation(myLocation);
        }else{
            locationCallback.updatedLocationFailed(myLocation);
        }



    }


}
