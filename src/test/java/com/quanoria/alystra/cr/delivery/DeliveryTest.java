package com.quanoria.alystra.cr.delivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;


import com.google.gson.JsonObject;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.StandInTest;
import com.quanoria.alystra.cr.views.activities.FinishOrderActivity;
import com.quanoria.alystra.cr.views.activities.HomeActivity;


import org.robolectric.Robolectric;


/** Helpers of the delivery tests: a changed seed, the card of one order in the home pager. */
public abstract class DeliveryTest extends StandInTest {

    /** The host's part: the device can play the app's warning sound (Utils.unHappyVibrate). */
    /** The seed's transport order with this oid, for reseed edits. */
    protected static JsonObject seedOrder(JsonObject seed, long oid) {
        for (var e : seed.getAsJsonArray("transportOrders")) {
            if (e.getAsJsonObject().getAsJsonObject("transportOrderIdentifier").get("oid").getAsLong() == oid) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no seed order " + oid);
    }

    protected static JsonObject generalProperties(JsonObject seed) {
        return seed.getAsJsonObject("mobileAppConfiguration").getAsJsonObject("GENERAL_PROPERTIES");
    }

    /** The card of the order with this oid, as the pager shows it. */
    protected View orderCard(HomeActivity home, long oid) {
        return card(home, order(oid).getTransportOrderIdentifier().getTransportOrderNumber());
    }

    /** The finish screen opened from the card's finish button; a new order is accepted on the card first. */
    protected FinishOrderActivity finishFromCard(long oid) {
        HomeActivity home = loginWithOrders().get();
        if (order(oid).isNewTransportOrder()) {
            orderCard(home, oid).findViewById(R.id.orderCard_tv_accept).performClick();
            await(() -> order(oid).isAgreedTransportOrder());
            await(() -> orderCard(home, oid).findViewById(R.id.orderCard_tv_finish).getVisibility() == View.VISIBLE);
        }
        orderCard(home, oid).findViewById(R.id.orderCard_tv_finish).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FinishOrderActivity.class, intent).setup().get();
    }

    /** The toolbar's menu, as the action bar fills it. */
    protected static Menu menu(Activity a, int toolbar) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) a.findViewById(toolbar)).getMenu();
    }

    protected static boolean finishEnabled(Activity a) {
        return menu(a, R.id.finishOrder_toolbar).findItem(R.id.action_finish).isEnabled();
    }

    /** Taps the finish action as a driver does: nothing happens while it is off. */
    protected static void tapFinish(Activity a) {
        menu(a, R.id.finishOrder_toolbar).performIdentifierAction(R.id.action_finish, 0);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Lays a list out and taps its row i. */
    protected static void tapRow(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(i).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
