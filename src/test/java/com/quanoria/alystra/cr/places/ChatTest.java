/*
 * Runs the team chat against a live prosody server, logged in as driver2. openChat logs in, starts
 * XmppMessagingService, opens ChatFragment from the drawer, and waits until the service's
 * connection, read by reflection, is authenticated. dispatchJoins registers a dispatch account and
 * joins the driver's room with a second Smack client over WebSocket, recording every message it
 * hears. Every message carries a per-test token, so text left over from earlier runs on the same
 * server is never matched. closeChat disconnects dispatch, destroys the service and sets the
 * driver's chat password to the token.
 */
package com.quanoria.alystra.cr.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.XmppMessageRead;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.fragments.ChatFragment;
import com.quanoria.alystra.cr.xmpp.XMPP;
import com.quanoria.alystra.cr.xmpp.XmppMessagingService;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.c2s.ModularXmppClientToServerConnection;
import org.jivesoftware.smack.c2s.ModularXmppClientToServerConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smack.websocket.XmppWebSocketTransportModuleDescriptor;
import org.junit.After;
import org.junit.Test;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The team chat against the running prosody, as driver2: other runs on the same prosody
 * log in as driver1 and may re-register its chat password meanwhile. Dispatch is a Smack client of
 * the test in the room.
 */
public class ChatTest extends PlacesTest {

    private static final String DRIVER = "driver2";
    /**
     * The room's local part is the driver's user name on the conference host, and dispatch joins
     * that same room.
     */
    private static final String ROOM = DRIVER + "@conference.localhost";

    /**
     * The token is System.nanoTime in base 36 and is fresh for each test instance. It is appended
     * to messages and becomes the driver's password at teardown.
     */
    private final String token = Long.toString(System.nanoTime(), 36);
    /**
     * The controller is kept so closeChat can destroy the service that openChat started.
     */
    private ServiceController<XmppMessagingService> service;
    private ModularXmppClientToServerConnection dispatch;
    private MultiUserChat dispatchRoom;
    /**
     * The listener adds entries from Smack's threads while the test thread reads them, so a
     * copy-on-write list is used.
     */
    private final List<String> heardByDispatch = new CopyOnWriteArrayList<>();

    /** Only the chat tests have the stand-in register each login's chat account. */
    @Override
    protected String prosodyConfig() {
        // prosodyctl is run with the same config path, so accounts are registered on the server
        // the tests talk to.
        return "stubs/prosody/prosody.cfg.lua";
    }

    @After
    public void closeChat() throws Exception {
        // Both checks are needed because a test can fail before dispatch joins or before the
        // service starts.
        if (dispatch != null) dispatch.disconnect();
        if (service != null) service.destroy();
        // The service's reconnect schedule outlives it (XmppMessagingService.initConnectLogin):
        // a new chat password keeps it from logging in again while later tests run.
        register(DRIVER, token);
    }

    private void register(String user, String password) throws Exception {
        // prosodyctl register creates the account or resets its password, and stderr is merged
        // into stdout.
        Process register = new ProcessBuilder("prosodyctl", "--config", prosodyConfig(),
                "register", user, "localhost", password).redirectErrorStream(true).start();
        // The output is read to the end so the process cannot stall on a full pipe before waitFor
        // returns its exit code.
        register.getInputStream().readAllBytes();
        // A nonzero exit means the account was not set, so the test fails here rather than at
        // login.
        assertEquals(0, register.waitFor());
    }

    /** Logs in, starts the chat service (the system's part) and opens the chat from the drawer; waits until it is in the room. */
    private HomeActivity openChat() {
        HomeActivity home = login(DRIVER).get();
        // startCommand(0, 1) hands the service flags 0 and start id 1, as the system would when it
        // starts the service.
        service = bindChatService().startCommand(0, 1);
        XmppMessagingService chat = service.get();
        // Drawer item 3 opens the chat.
        drawer(home, 3);
        // FOREGROUND is a static flag of ChatFragment, which the notification test reads again
        // after leaving the chat.
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof ChatFragment && ChatFragment.FOREGROUND);
        // The instance must be the one this test started, so a service left over from an earlier
        // test does not satisfy the wait.
        awaitLong(() -> XmppMessagingService.getInstance() == chat && connection(chat) != null && connection(chat).isAuthenticated());
        return home;
    }

    private static ModularXmppClientToServerConnection connection(XmppMessagingService chat) {
        try {
            Field field = XMPP.class.getDeclaredField("connection");
            field.setAccessible(true);
            // The connection is a private field of XMPP and is read by reflection. The method
            // returns null while the service has no XMPP object yet.
            return chat.xmpp == null ? null : (ModularXmppClientToServerConnection) field.get(chat.xmpp);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Dispatch's own chat client: an account on the chat server, in the driver's room. */
    private void dispatchJoins() throws Exception {
        // Registering on every join resets dispatch's password, so its login works whatever
        // earlier runs set.
        register("dispatch", "dispatch-pw");
        ModularXmppClientToServerConnectionConfiguration.Builder config = ModularXmppClientToServerConnectionConfiguration.builder();
        // All modules are removed before the WebSocket module is added, so the client connects
        // only over WebSocket, without TLS, to the local server.
        config.removeAllModules().setXmppDomain("localhost").setHost("localhost").setResource("dispatch")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setXmppAddressAndPassword("dispatch@localhost", "dispatch-pw");
        XmppWebSocketTransportModuleDescriptor.Builder websocket = XmppWebSocketTransportModuleDescriptor.getBuilder(config);
        // The endpoint is given directly and discovery is switched off, so CHAT_URL alone decides
        // where the client connects.
        websocket.explicitlySetWebSocketEndpointAndDiscovery(CHAT_URL, false);
        config.addModule(websocket.build());
        dispatch = new ModularXmppClientToServerConnection(config.build());
        dispatch.connect();
        dispatch.login();
        // The listener is added before joining, so each message the room delivers after the join
        // is recorded as "nick: body".
        dispatchRoom = MultiUserChatManager.getInstanceFor(dispatch).getMultiUserChat(JidCreate.entityBareFrom(ROOM));
        dispatchRoom.addMessageListener(message -> heardByDispatch.add(message.getFrom().getResourceOrEmpty() + ": " + message.getBody()));
        // createOrJoin joins under the nickname dispatch, or creates the room first if it does not
        // exist yet.
        dispatchRoom.createOrJoin(Resourcepart.from("dispatch"));
    }

    private static void awaitLong(BooleanSupplier condition) {
        // await is tried up to three times, and the loop ends as soon as the condition holds.
        // Timeouts from the first two tries are dropped, and the third is rethrown.
        for (int i = 0; i < 3 && !condition.getAsBoolean(); i++) {
            try {
                await(condition);
            } catch (AssertionError timedOut) {
                if (i == 2) throw timedOut;
            }
        }
    }

    private static String chatShown(HomeActivity home) {
        return texts(rows(home.findViewById(R.id.chat_rw_messageList)));
    }

    @Test
    public void chatJoinsTheDriversRoomAndShowsWhatDispatchWrites() throws Exception {
        HomeActivity home = openChat();
        XmppMessagingService chat = XmppMessagingService.getInstance();
        // The service logs in as driver2 on localhost with the user name as its resource.
        assertEquals(DRIVER + "@localhost/" + DRIVER, connection(chat).getUser().toString());
        dispatchJoins();
        dispatchRoom.sendMessage("Pick up at gate 4 " + token);
        awaitLong(() -> chatShown(home).contains("Pick up at gate 4 " + token));
        String shown = chatShown(home);
        // The shown chat row names the sender dispatch as well as the text.
        assertTrue(shown, shown.contains("dispatch"));
        // A received message also writes at least one XmppMessageRead row to Realm.
        await(() -> App.getInstance().getRealm().where(XmppMessageRead.class).count() > 0);
    }

    @Test
    public void driversMessageReachesTheRoomAndTheInputIsCleared() throws Exception {
        HomeActivity home = openChat();
        // The service logs in anew 5 s after its login (then every 40 s): send after that one.
        XmppMessagingService chat = XmppMessagingService.getInstance();
        ModularXmppClientToServerConnection first = connection(chat);
        awaitLong(() -> connection(chat) != first && connection(chat) != null && connection(chat).isAuthenticated());
        dispatchJoins();
        EditText input = home.findViewById(R.id.chat_et_input);
        input.setText("On my way " + token);
        click(home.findViewById(R.id.chat_iv_send));
        // The input is cleared right when the message is sent, before the room echoes it.
        assertEquals("", input.getText().toString());
        // Dispatch hears the message under the room nickname driver2.
        awaitLong(() -> heardByDispatch.contains(DRIVER + ": On my way " + token));
        awaitLong(() -> chatShown(home).contains("On my way " + token));
    }

    @Test
    public void messageWhileTheChatIsAwayIsNotifiedAndTheTapOpensTheChat() throws Exception {
        HomeActivity home = openChat();
        dispatchJoins();
        // Drawer item 0 leaves the chat, and FOREGROUND turning false shows the chat is no longer
        // in front.
        drawer(home, 0);
        await(() -> !ChatFragment.FOREGROUND);
        dispatchRoom.sendMessage("Call the office " + token);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message shows up as the text of notification 0. The wait compares the whole text, so
        // an older notification cannot match.
        awaitLong(() -> shadowOf(notifications).getNotification(0) != null && ("Call the office " + token).equals(
                shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("ALYSTRA_FCM_NOTIFICATIONS", notification.getChannelId());
        // The notification's tap intent carries newMessage=true. Starting HomeActivity with that
        // intent brings the chat up in the frame.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("newMessage", false));
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        await(() -> opened.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof ChatFragment);
    }

    @Test
    public void chatLogsInAgainAfterTheConnectionDrops() throws Exception {
        HomeActivity home = openChat();
        XmppMessagingService chat = XmppMessagingService.getInstance();
        ModularXmppClientToServerConnection dropped = connection(chat);
        // instantShutdown drops the live connection without a clean logout, like a lost network.
        dropped.instantShutdown();
        // The wait needs a different, authenticated connection object, which shows the service
        // made a new connection and did not reuse the dropped one.
        awaitLong(() -> connection(chat) != null && connection(chat) != dropped && connection(chat).isAuthenticated());
        assertNotSame(dropped, connection(chat));
        dispatchJoins();
        dispatchRoom.sendMessage("Still there? " + token);
        // A message sent after the reconnect still reaches the screen.
        awaitLong(() -> chatShown(home).contains("Still there? " + token));
    }
}
