package com.quanoria.alystra.cr.session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.widget.ListView;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.controllers.UserMessageController;
import com.quanoria.alystra.cr.models.FavoriteMessage;
import com.quanoria.alystra.cr.models.JsonPersistent;
import com.quanoria.alystra.cr.models.UserMessage;
import com.quanoria.alystra.cr.views.activities.FavoriteMessagesActivity;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.fragments.MessageListFragment;
import com.quanoria.alystra.cr.xmpp.XmppMessagingService;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Rules of the stored data the jobs read back: configuration rows, the 24-hour message purge, favourites. */
public class StoredDataTest extends SessionBase {

    @Test
    public void configurationUpdateReplacesTheStoredOne() {
        JsonPersistentController stored = new JsonPersistentController();
        stored.updateMobileAppConfiguration(context, "{\"GENERAL_PROPERTIES\":{\"CR_EXPIRATION_DATE\":\"2099-12-31\"}}");
        stored.updateMobileAppConfiguration(context, "{\"GENERAL_PROPERTIES\":{\"CR_EXPIRATION_DATE\":\"2020-01-01\"}}");
        assertEquals("2020-01-01", stored.getMobileAppConfiguration(context).getGeneralProperties().getCrExpirationDate());
        assertEquals(1, Realm.getDefaultInstance().where(JsonPersistent.class).equalTo("id", "mobileAppConfiguration").findAll().size());
    }

    private static UserMessage message(int id, long addedAtTime) {
        UserMessage m = new UserMessage();
        m.setId(id);
        m.setMessage("message " + id);
        m.setAddedAtTime(addedAtTime);
        return m;
    }

    @Test
    public void messagesOlderThanADayArePurged() {
        HomeActivity home = login().get();
        long now = System.currentTimeMillis() / 1000;
        UserMessageController messages = new UserMessageController();
        messages.save(message(7, now - 25 * 3600));
        messages.save(message(8, now - 23 * 3600));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.FOREGROUND_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, XmppMessagingService.class),
                Robolectric.buildService(XmppMessagingService.class).create().get().onBind(null));
        home.getSupportFragmentManager().beginTransaction().replace(R.id.frame, new MessageListFragment()).commitNow();
        assertEquals(1, ((ListView) home.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals(1, messages.getUserMessages(context).size());
        assertEquals(8, messages.getUserMessages(context).get(0).getId());
    }

    @Test
    public void deletingAFavouriteKeepsTheOthers() {
        UserMessageController messages = new UserMessageController();
        for (int id = 1; id <= 2; id++) {
            FavoriteMessage favourite = new FavoriteMessage();
            favourite.setId(id);
            favourite.setMessage("favourite " + id);
            messages.save(favourite);
        }
        FavoriteMessagesActivity activity = Robolectric.buildActivity(FavoriteMessagesActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.favoriteMessages_lv_list);
        assertEquals(2, list.getAdapter().getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> true);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("favourite 2", messages.getFavoriteMessages().get(0).getMessage());
    }
}
