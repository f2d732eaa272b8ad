/*
 * Foreground service that periodically reports the device's position for the logged-in user's
 * unit. onCreate reads the interval from the stored mobile app configuration and schedules a Timer
 * task. While a session exists, that task asks the fused location provider for one high-accuracy
 * fix and posts it with PostUpdateUnitGeoPositionRequest. The service puts itself in the
 * foreground on creation. When destroyed, it broadcasts a restart request to
 * GeopositionSendingServiceRestarter unless a preference flag asks to skip that once.
 */
package com.quanoria.alystra.cr.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.afollestad.assent.Assent;
import com.afollestad.assent.AssentCallback;
import com.afollestad.assent.PermissionResultSet;
import com.quanoria.alystra.cr.Variable;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.models.UnitGeoPosition;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.utils.CPreferenceManager;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.PostUpdateUnitGeoPositionRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Timer;
import java.util.TimerTask;

public class GeopositionSendingService extends Service {

  private static String TAG = "GeopositionSendingService";

  /**
   * Created in the constructor and cancelled in onDestroy; a cancelled Timer takes no new tasks,
   * so each service instance schedules only once.
   */
  private Timer timer;

  private FusedLocationProviderClient fusedLocationClient;

  /**
   * Loaded in onCreate and reloaded in each location success callback before the unit id is read.
   */
  private User user;

  public GeopositionSendingService() {
    timer = new Timer();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    Log.d(TAG,"onCreate");

    fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    user = new User();
    user.loadUser(this);


    JsonPersistentController jsonPersistentController = new JsonPersistentController();
    MobileAppConfiguration mobileAppConfiguration =
        jsonPersistentController.getMobileAppConfiguration(this);

    // The interval is in seconds; 0 falls back to the default.
    int intervalSec = mobileAppConfiguration.getGeneralProperties().getGeoPositionIntervalSec();

    if (intervalSec == 0) {
      intervalSec = Variable.DEFAULT_GEOPOSITION_INTERVAL_SEC;
    }

    // The first run is immediate, then every intervalSec * 1000 ms on the Timer's own thread; for
    // example 60 s gives 60000 ms.
    timer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run() {
        // A fresh User is loaded on each tick so a login or logout since the last tick is seen; a
        // null or empty session id skips the tick.
        User user = new User();
        user.loadUser(GeopositionSendingService.this);

        if (user.getSessionId() != null && user.getSessionId().length() > 0) {
          sendGeoposition();
        }
      }
    }, 0, intervalSec * 1000);

    // API 26 and above take the channel path. Below that a plain Notification with id 1 is
    // posted.
    if (Build.VERSION.SDK_INT >= 26) {
      startMyOwnForeground();
    } else {
      startForeground(1, new Notification());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Stops further ticks; a task already running finishes.
    timer.cancel();

    CPreferenceManager preferenceManager = new CPreferenceManager(this);
    // When the flag is true the service ends without a restart, and the flag is cleared so only
    // this one stop is skipped.
    boolean skipRestartingService = preferenceManager.getBooleanValue("skipRestartingGeopositionService");

    if (!skipRestartingService) {
      // An explicit broadcast with action "restartservice" aimed at
      // GeopositionSendingServiceRestarter.
      Intent broadcastIntent = new Intent();
      broadcastIntent.setAction("restartservice");
      broadcastIntent.setClass(this, GeopositionSendingServiceRestarter.class);

      sendBroadcast(broadcastIntent);
    } else {
      preferenceManager.setBooleanValue("skipRestartingGeopositionService", false);
    }
  }

  /**
   * Called only on API 26 and newer, where NotificationChannel exists.
   */
  private void startMyOwnForeground(){
    // The request is made only when both permissions are missing; coarse location alone skips it.
    if (ActivityCompat.checkSelfPermission(this,
        Manifest.permission.FOREGROUND_SERVICE) != PackageManager.PERMISSION_GRANTED
    && ActivityCompat.checkSelfPermission(this,
        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

      // A permission is missing, ask for it
      Assent.requestPermissions(new AssentCallback() {
        @Override
        public void onPermissionResult(PermissionResultSet result) {

          // Re-enters this method once FOREGROUND_SERVICE is reported granted; the request itself
          // names ACCESS_FINE_LOCATION with request code 69.
          if (result.isGranted(Manifest.permission.FOREGROUND_SERVICE)) {
            startMyOwnForeground();
          }
        }
      }, 69, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // Runs whether or not a permission request was made above, since that request does not block.
    String NOTIFICATION_CHANNEL_ID = "com.quanoria.alystra.service.geopositionservice";
    String channelName = "Geopoition Service";
    // Importance NONE keeps the ongoing service notification quiet; creating a channel id that
    // already exists adds no new channel, so repeated calls leave one channel.
    NotificationChannel chan = new NotificationChannel(
        NOTIFICATION_CHANNEL_ID,
        channelName,
        NotificationManager.IMPORTANCE_NONE);
    chan.setLightColor(Color.BLUE);
    chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (manager == null) {
      // getSystemService may return null, and the code stops with AssertionError rather than go on
      // without a manager.
      throw new AssertionError();
    }
    manager.createNotificationChannel(chan);

    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,
        NOTIFICATION_CHANNEL_ID);
    Notification notification = notificationBuilder.setOngoing(true)
        .setContentTitle("Alystra is running in background")
        .setPriority(NotificationCompat.PRIORITY_MIN)
        .setCategory(Notification.CATEGORY_SERVICE)
        .build();
    // Id 2 here versus 1 on older versions; startForeground needs a non-zero id.
    startForeground(2, notification);
  }

  private void sendGeoposition() {
    Log.d(TAG,"sendGeoposition");

    // Fine location, or background location on Android 10 and newer, allows sending; coarse
    // location alone does not.
    boolean hasLocationAccess = false;

    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

      hasLocationAccess = true;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {

      hasLocationAccess = true;
    }

    if (!hasLocationAccess) {
      return;
    }

    LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
    // With the GPS provider disabled this tick sends nothing.
    boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    if (!isGpsEnabled) {
      return;
    }

    // Requests one fresh fix, with a null cancellation token; with no executor given, the success
    // listener runs on the main thread.
    fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, null)
            .addOnSuccessListener(new OnSuccessListener<Location>() {
      @Override
      public void onSuccess(Location location) {
        Log.d(TAG,"onSuccess");

        if (location != null) {
          Log.d(TAG,"location != null");

          final UnitGeoPosition unitGeoPosition = new UnitGeoPosition();
          unitGeoPosition.setUpdatecCoordinate(true);
          unitGeoPosition.setLat(location.getLatitude());
          unitGeoPosition.setLng(location.getLongitude());
          unitGeoPosition.setAccuracy(location.getAccuracy());

          // The unit id comes from the user reloaded when the position arrives.
          user.loadUser(GeopositionSendingService.this);
          // A user without a unit id sends nothing, and the fix is dropped.
          if (user == null || user.getUnitId() == null) {
            return;
          }

          // Success and failure are only logged; a failed send is not retried, and the next tick
          // sends a new fix.
          RequestManager.Companion.getInstance().addToRequestQueue(
            new PostUpdateUnitGeoPositionRequest(
              user.getUnitId(),
              unitGeoPosition,
              response -> {
                Log.d(TAG,"onUpdateGeoPosition");
              },
              volleyError -> {
                Log.d(TAG,"onUpdateGeoPositionFailed");
              }
            )
          );
        } else {
          Log.d(TAG,"location == null");
        }
      }
    });
  }
}
