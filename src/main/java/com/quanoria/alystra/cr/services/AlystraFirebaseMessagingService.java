/*
 * Receives Firebase Cloud Messaging data messages and turns them into local work: new messages are
 * fetched, saved and shown, and order events show a notification and refresh the order list.
 * onMessageReceived reads the "type" key and dispatches to handleMessageNotification or
 * handleOrderNotification, each of which parses "refId", "info" and "skipNotification" from the
 * data map. Message details come from a GetMessageRequest queued on the shared RequestManager, so
 * saving and notifying happen in its success callback. Both notification builders share the
 * channel NOTIFICATION_CHANNEL_ID, creating it on first use on Android O and newer.
 */
package com.quanoria.alystra.cr.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.UserMessageController;
import com.quanoria.alystra.cr.models.NotificationType;
import com.quanoria.alystra.cr.models.UserMessage;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.GetMessageRequest;
import com.quanoria.alystra.cr.volley.requests.GetTransportOrderListRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class AlystraFirebaseMessagingService extends FirebaseMessagingService {

  private static final String TAG = "FirebaseMessaging";

  /**
   * Shared by message and order notifications; the channel is only created when
   * getNotificationChannel returns null, so its first settings stay in place.
   */
  public static final String NOTIFICATION_CHANNEL_ID = "ALYSTRA_FCM_NOTIFICATIONS";

  /**
   * React to new FCM messages
   *
   * @param remoteMessage The new Firebase message
   */
  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {

    Log.d(
        TAG,
        "FCM Data Message: " + remoteMessage.getData());

    // A missing "type" leaves this empty, which matches no NotificationType name, so the message
    // is only logged.
    String type = "";

    if (remoteMessage.getData().containsKey("type")) {
      type = remoteMessage.getData().get("type");
    }

    Log.d(TAG,"Type: " + type);

    // The comparison is case-sensitive against enum constant names; a value such as "message_new"
    // is ignored.
    if (type.equals(NotificationType.MESSAGE_NEW.name())) {

      handleMessageNotification(remoteMessage.getData());

    }

    // Only these four names reach valueOf, so it cannot throw here.
    if (type.equals(NotificationType.ORDER_NEW.name())
        || type.equals(NotificationType.ORDER_TIMEOUT.name())
        || type.equals(NotificationType.ORDER_DELETE.name())
        || type.equals(NotificationType.ORDER_UPDATE.name())) {

            NotificationType notificationType = NotificationType.valueOf(type);
            handleOrderNotification(remoteMessage.getData(),notificationType);

        }
  }

  /**
   * The "info" title is only logged in this method; the shown text comes from the fetched message.
   */
  private void handleMessageNotification(Map<String, String> data) {
    String infoIdString;
    int messageId = 0;
    String title = null;
    Boolean skipNotification = false;

    if (data.containsKey("refId")) {
      infoIdString= data.get("refId");

      if (infoIdString != null) {
        // Integer.parseInt throws NumberFormatException for a refId that is not a whole number,
        // such as "12a", and the exception leaves onMessageReceived.
        messageId = Integer.parseInt(infoIdString);
      }
    }

    if (data.containsKey("info")) {
      title = data.get("info");
    }

    Log.d(TAG,"info: " + title + " - refId: " + messageId);

    if (data.containsKey("skipNotification")) {
      String skipString= data.get("skipNotification");

      if (skipString != null) {
        // Boolean.parseBoolean is true only for "true" in any letter case; "1" or "yes" leave the
        // notification shown.
        skipNotification = Boolean.parseBoolean(skipString);
      }
    }

        // Copied into effectively final locals so the request lambdas can capture them.
        int messageIg = messageId;
        boolean skip = skipNotification;

        // A missing or zero refId skips the fetch entirely, so nothing is saved or shown.
        if (messageIg != 0) {
            // On success the message is saved as new and then shown unless skipped. On error nothing
            // is saved or shown.
            RequestManager.Companion.getInstance().addToRequestQueue(new GetMessageRequest(messageIg,
                    (UserMessage userMessage) -> {
                        // The push's refId becomes the message id, which sendMessageNotification
                        // later uses as request code and notification id.
                        userMessage.setId(messageIg);
                        userMessage.setNew(true);

                        // Stored in whole seconds: 12345678 ms gives 12345.
                        long timeNow = System.currentTimeMillis() / 1000;
                        userMessage.setAddedAtTime(timeNow);

                        UserMessageController userMessageController =
                                new UserMessageController();
                        userMessageController.save(userMessage);

                        if (!skip) {
                            sendMessageNotification(userMessage);
                        }
                    },
                    (VolleyError volleyError) -> {

                    }));
        }

    }

  /**
   * Orders are not fetched first; the notification text uses "info" directly as the order number.
   */
  private void handleOrderNotification(Map<String, String> data, NotificationType notificationType) {
    String transportOrderIdString;
    int transportOrderId = 0;
    String transportOrderNumber = null;
    Boolean skipNotification = false;

    if (data.containsKey("refId")) {
      transportOrderIdString= data.get("refId");

      if (transportOrderIdString != null) {
        // Same parsing rule as for messages; a missing refId leaves 0, which then serves as
        // request code and notification id.
        transportOrderId = Integer.parseInt(transportOrderIdString);
      }
    }

    if (data.containsKey("info")) {
      transportOrderNumber = data.get("info");
    }

    Log.d(
        TAG,"info: " + transportOrderNumber + " - refId: " + transportOrderId);

    if (data.containsKey("skipNotification")) {
      String skipString= data.get("skipNotification");

      if (skipString != null) {
        skipNotification = Boolean.parseBoolean(skipString);
      }
    }

    // ORDER_TIMEOUT never shows a notification, even with skipNotification false.
    if (!skipNotification && notificationType != NotificationType.ORDER_TIMEOUT) {
        sendTransportOrderNotification(notificationType, transportOrderId, transportOrderNumber);
    }

    // Runs for every order type, whether or not a notification was shown.
    updateTransportOrders();
  }

  /**
   * Queues a list fetch with both constructor arguments null; no result is handled in this class.
   */
  private void updateTransportOrders() {
    RequestManager.Companion.getInstance().addToRequestQueue(
            new GetTransportOrderListRequest(
                    null,
                    null));
  }

  /**
   * Called from the GetMessageRequest success callback with the saved message.
   */
  private void sendMessageNotification(UserMessage userMessage) {
    // Concatenating with "" turns a null message text into the text "null".
    String messageBody = "" + userMessage.getMessage();

    Intent intent = new Intent(this, HomeActivity.class);
    intent.putExtra("newMessage",true);
    intent.putExtra("messageId", userMessage.getId());
    // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing HomeActivity in the task
    // instead of stacking another copy on top.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Each message has its own request code, so a waiting notification keeps its own extras.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, userMessage.getId(), intent,
            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


    Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.alystra_logo);

    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder notificationBuilder;

    // From Android O a notification must name a channel; older versions build without one.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);

      if (channel == null) {
        // High importance lets the notification make sound and show as a heads-up.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                "AlystraFCMNotifications",
                importance);
        channel.setDescription("AlystraFCMNotifications");

        notificationManager.createNotificationChannel(channel);
      }

      notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
    } else {
      notificationBuilder = new NotificationCompat.Builder(this);
    }

    Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    notificationBuilder.setSmallIcon(R.drawable.ic_small_notification_icon)
            .setLargeIcon(largeIcon)
            .setContentTitle(getResources().getString(R.string.new_message))
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultUri)
            .setContentIntent(pendingIntent)
            .setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(messageBody.toString()));

    // The message id is the notification id, so a later notification with that id replaces this
    // one; order notifications draw on the same ids, so an order and a message with equal ids also
    // replace each other.
    notificationManager.notify(userMessage.getId(), notificationBuilder.build());
  }

  /**
   * Fills the order number into a per-type format string; any type other than new, update or
   * delete leaves the body empty.
   */
  public void sendTransportOrderNotification(NotificationType notificationType, int transportOrderOid, String transportOrderNumber) {
    String messageBody = "";

    if (notificationType == NotificationType.ORDER_NEW) {
      messageBody = getResources().getString(R.string.notification_order_new);

      messageBody = String.format(messageBody, transportOrderNumber);

    } else if (notificationType == NotificationType.ORDER_UPDATE) {
      messageBody = getResources().getString(R.string.notification_order_update);

      messageBody = String.format(messageBody, transportOrderNumber);

    } else if (notificationType == NotificationType.ORDER_DELETE) {
      messageBody = getResources().getString(R.string.notification_order_delete);

      messageBody = String.format(messageBody, transportOrderNumber);

    }

    Intent intent = new Intent(this, HomeActivity.class);
    intent.putExtra("transportOrderOid", transportOrderOid);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Each order has its own request code, so a waiting notification keeps its own extras.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, transportOrderOid, intent,
            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


    Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.alystra_logo);

    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder notificationBuilder;

    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);

      if (channel == null) {
        int importance = NotificationManager.IMPORTANCE_HIGH;
        channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                "AlystraFCMNotifications",
                importance);
        channel.setDescription("AlystraFCMNotifications");

        notificationManager.createNotificationChannel(channel);
      }

      notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
    } else {
      notificationBuilder = new NotificationCompat.Builder(this);
    }

    Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    // No content title is set here, unlike message notifications, so only messageBody is shown.
    notificationBuilder.setSmallIcon(R.drawable.ic_small_notification_icon)
            .setLargeIcon(largeIcon)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultUri)
            .setContentIntent(pendingIntent)
            .setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(messageBody.toString()));

    // The order id is the notification id, so a later event for the same order replaces the
    // earlier notification.
    notificationManager.notify(transportOrderOid, notificationBuilder.build());
  }

  private void sendDriverNotification(String messageBody, String unitNumber, String statusIdentifier) {


  }

  private void sendTerminalNotification(String messageBody, String unitNumber, String driverName) {

  }
}
