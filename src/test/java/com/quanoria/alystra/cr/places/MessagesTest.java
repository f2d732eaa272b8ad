/*
 * Tests the message screens. inbox(home) binds the chat service and places a MessageListFragment
 * in Home's frame, and postMessage() opens PostMessageActivity through that fragment's menu item
 * 1. Messages are saved through UserMessageController before the inbox is built, so the list shows
 * what is stored. The sending tests read the test server's stored messages and the latest
 * AlertDialog. The favourites test saves FavoriteMessage rows, picks one in
 * FavoriteMessagesActivity, and hands that screen's result back to the post screen by hand.
 */
package com.quanoria.alystra.cr.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.UserMessageController;
import com.quanoria.alystra.cr.models.FavoriteMessage;
import com.quanoria.alystra.cr.models.UserMessage;
import com.quanoria.alystra.cr.views.activities.FavoriteMessagesActivity;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.activities.MessageActivity;
import com.quanoria.alystra.cr.views.activities.PostMessageActivity;
import com.quanoria.alystra.cr.views.fragments.MessageListFragment;
import com.quanoria.alystra.cr.xmpp.XmppMessagingService;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** The message inbox, a message to dispatch and the favourite messages. */
public class MessagesTest extends PlacesTest {

    /** The inbox fragment in Home's frame, as a host would place it (no drawer entry opens it). */
    private MessageListFragment inbox(HomeActivity home) {
        bindChatService();
        MessageListFragment inbox = new MessageListFragment();
        // commitNow attaches the fragment synchronously, so its list view is already part of
        // Home's layout when this returns.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.frame, inbox).commitNow();
        await(() -> true);
        return inbox;
    }

    private static UserMessage message(int id, String text, long addedAtTime) {
        // The last argument is the new flag, which the inbox test expects to be false once the
        // message is opened. Only the id, the text and addedAtTime (epoch seconds) differ between
        // messages.
        return new UserMessage(id, addedAtTime, "2026-01-02T09:10:00.000+0100", "Dispatch Gothenburg", text, true);
    }

    private PostMessageActivity postMessage() {
        HomeActivity home = login().get();
        // Menu item id 1 on the inbox makes Home start PostMessageActivity.
        inbox(home).onOptionsItemSelected(new RoboMenuItem(1));
        return open(PostMessageActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void inboxDropsDayOldMessagesAndOpensOneAsRead() {
        HomeActivity home = login().get();
        // now is in seconds, matching addedAtTime. Message 1 is 23 hours old and message 2 is 25
        // hours old, so only the first one stays in the inbox.
        long now = System.currentTimeMillis() / 1000L;
        new UserMessageController().save(message(1, "Road works on E6", now - 23 * 3600));
        new UserMessageController().save(message(2, "Yesterday's news", now - 25 * 3600));
        // Clears the services started so far, so the next started service is the one the inbox
        // launches.
        drainStartedServices();
        inbox(home);
        Intent chat = shadowOf(App.getInstance()).getNextStartedService();
        assertEquals(XmppMessagingService.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, shadowOf(App.getInstance()).getBoundServiceConnections().size());

        ListView list = home.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // The older message is also gone from storage, not just hidden: the controller returns one
        // message.
        assertEquals(1, new UserMessageController().getUserMessages(context).size());
        String row = texts(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("Road works on E6") && row.contains("Dispatch Gothenburg") && row.contains("2026-01-02"));

        // Clicking the row marks the message read in storage and starts MessageActivity with its
        // text and sender.
        shadowOf(list).performItemClick(0);
        assertFalse(new UserMessageController().getUserMessages(context).get(0).isNew());
        MessageActivity message = open(MessageActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("Road works on E6", ((TextView) message.findViewById(R.id.message_tv_message)).getText().toString());
        assertEquals("Dispatch Gothenburg", ((TextView) message.findViewById(R.id.message_tv_sender)).getText().toString());
    }

    @Test
    public void messageToDispatchIsSentAndKeptAsAFavourite() {
        PostMessageActivity post = postMessage();
        // Send is disabled while the text field is empty.
        assertFalse(post.findViewById(R.id.btnSend).isEnabled());
        ((EditText) post.findViewById(R.id.fldMessage)).setText("Running 20 minutes late");
        click(post.findViewById(R.id.btnSend));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        List<JsonObject> sent = new java.util.ArrayList<>();
        server.store().messages().forEach(m -> sent.add(m.getAsJsonObject()));
        // The last entry in the server's message store is the one just sent, carrying the typed
        // text and the logged-in user as sender.
        JsonObject last = sent.get(sent.size() - 1);
        assertEquals("Running 20 minutes late", last.get("message").getAsString());
        assertEquals("driver1", last.get("sender").getAsString());

        // The neutral button closes the screen and keeps the text as a favourite, so exactly one
        // FavoriteMessage is stored.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        await(() -> true);
        assertTrue(post.isFinishing());
        List<FavoriteMessage> favourites = new UserMessageController().getFavoriteMessages();
        assertEquals(1, favourites.size());
        assertEquals("Running 20 minutes late", favourites.get(0).getMessage());
    }

    @Test
    public void messageSentAfterLeavingTheScreenShowsNoDialog() {
        PostMessageActivity post = postMessage();
        // Records the dialog shown before sending. Send is clicked and back is pressed at once;
        // after the queued requests finish, the latest dialog must still be this one, so the late
        // reply raised no new dialog.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) post.findViewById(R.id.fldMessage)).setText("At the gate");
        Set<Object> before = queued();
        post.findViewById(R.id.btnSend).performClick();
        post.onBackPressed();
        awaitRequests(before);
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void favouriteMessageFillsTheMessageAndCanBeDeleted() {
        PostMessageActivity post = postMessage();
        FavoriteMessage kept = new FavoriteMessage(7, "At the gate");
        FavoriteMessage other = new FavoriteMessage(8, "Unloading");
        new UserMessageController().save(kept);
        new UserMessageController().save(other);
        // Menu item id 2 opens the favourites picker for a result.
        post.onOptionsItemSelected(new RoboMenuItem(2));
        Intent pick = shadowOf(post).getNextStartedActivity();
        FavoriteMessagesActivity favourites = open(FavoriteMessagesActivity.class, pick);
        ListView list = favourites.findViewById(R.id.favoriteMessages_lv_list);
        assertEquals(2, list.getAdapter().getCount());

        // A long press at position 1 asks to delete that favourite. Accepting removes it from the
        // list and from storage.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        yes();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, new UserMessageController().getFavoriteMessages().size());

        // Picking the remaining row sets RESULT_OK with a result intent. The post screen receives
        // it by hand, which fills the field and enables send.
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(favourites).getResultCode());
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, shadowOf(favourites).getResultIntent());
        assertEquals("At the gate", ((EditText) post.findViewById(R.id.fldMessage)).getText().toString());
        assertTrue(post.findViewById(R.id.btnSend).isEnabled());
    }
}
