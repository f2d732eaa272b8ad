/*
 * Feeds data-only push messages straight into the app's Firebase messaging service, then checks
 * the notifications, the local refreshes and the screen a notification tap opens. push() builds a
 * RemoteMessage from alternating key and value strings and hands it to a freshly created service,
 * so each push goes through onMessageReceived on its own. Tests read posted notifications from the
 * NotificationManager shadow and build HomeActivity from the saved content intent to see where a
 * tap leads.
 */
package com.quanoria.alystra.cr.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.OrderController;
import com.quanoria.alystra.cr.controllers.UserMessageController;
import com.quanoria.alystra.cr.models.UserMessage;
import com.quanoria.alystra.cr.services.AlystraFirebaseMessagingService;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.fragments.ChatFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The push host hands the service an order or a dispatch-message event. */
public class PushTest extends SessionBase {

    private static void push(String... data) {
        // Arguments pair up as key, value, key, value, and an odd count makes data[i + 1] throw
        // ArrayIndexOutOfBoundsException. A new service instance is built and created for every
        // message.
        RemoteMessage.Builder message = new RemoteMessage.Builder("x");
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        Robolectric.buildService(AlystraFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void orderPushNotifiesRefreshesAndOpensTheOrder() {
        loginWithOrders();
        OrderController orders = new OrderController();
        // Empties the order table first, so reaching 6 stored orders shows that the push reloaded
        // them from the server.
        orders.clearTransportOrderTable(context);
        push("type", "ORDER_NEW", "refId", "1021", "info", "500021");   // still waiting when the next one comes
        push("type", "ORDER_NEW", "refId", "1005", "info", "500005");
        // The notification id is the pushed refId, 1005, and its text puts the order info 500005
        // into the new-order string.
        Notification notification = shadowOf(notifications()).getNotification(1005);
        assertEquals(String.format(context.getString(R.string.notification_order_new), "500005"),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        await(() -> orders.getTransportOrders(context).size() == 6);

        // The tap's saved intent must start HomeActivity. Built from that intent, the orders pager
        // moves off page 0 to the pushed order, and the counter reads 6/6.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), started(tap));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        ViewPager pager = home.findViewById(R.id.ordersPager);
        await(() -> pager.getCurrentItem() > 0);
        // the page the pager now shows, as its adapter builds it
        View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(home), pager.getCurrentItem());
        assertTrue(texts(page).contains("500005"));
        assertEquals("6/6", text(home, R.id.ordersCounter));
    }

    @Test
    public void skippedAndTimeoutPushesOnlyRefresh() {
        loginWithOrders();
        OrderController orders = new OrderController();
        orders.clearTransportOrderTable(context);
        push("type", "ORDER_UPDATE", "refId", "1001", "info", "500001", "skipNotification", "true");
        push("type", "ORDER_TIMEOUT", "refId", "1002", "info", "500002");
        // An update with skipNotification set to true and a timeout push both reload the orders,
        // but neither posts a notification.
        await(() -> !orders.getTransportOrders(context).isEmpty());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void messagePushStoresNotifiesAndOpensTheChat() {
        login();
        bindChatService();   // the host binds the chat service the chat screen asks for
        push("type", "MESSAGE_NEW", "refId", "2");   // still waiting when the next one comes
        // The first message must be stored before the second is pushed. Message 1 is then notified
        // under id 1.
        await(() -> new UserMessageController().getUserMessages(context).size() == 1);
        push("type", "MESSAGE_NEW", "refId", "1");
        await(() -> shadowOf(notifications()).getNotification(1) != null);
        // Finds message 1 among the stored messages. If it is absent, stored stays null and
        // getMessage throws NullPointerException.
        UserMessage stored = null;
        for (UserMessage m : new UserMessageController().getUserMessages(context)) {
            if (m.getId() == 1) stored = m;
        }
        assertEquals("Road works on E6 north of Tingstad, expect delays.", stored.getMessage());
        // The message is stored as new, and its text is also the notification body under the
        // new-message title.
        assertTrue(stored.isNew());
        Notification notification = shadowOf(notifications()).getNotification(1);
        assertEquals(context.getString(R.string.new_message), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(stored.getMessage(), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap carries messageId 1, and HomeActivity built from it shows ChatFragment in the
        // main frame.
        assertEquals(1, tap.getIntExtra("messageId", 0));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof ChatFragment);
    }
}
