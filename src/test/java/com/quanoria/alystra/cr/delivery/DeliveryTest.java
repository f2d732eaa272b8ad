package com.quanoria.alystra.cr.delivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;


import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.StandInTest;
import com.quanoria.alystra.cr.views.activities.FinishOrderActivity;
import com.quanoria.alystra.cr.views.activities.HomeActivity;


import org.robolectric.Robolectric;


/** Helpers of the delivery tests: the finish screen from a card, the toolbar's menu. */
public abstract class DeliveryTest extends StandInTest {

    /** The finish screen opened from the card's finish button; a new order is accepted on the card first. */
    protected FinishOrderActivity finishFromCard(long oid) {
        HomeActivity home = loginWithOrders().get();
        long number = order(oid).getTransportOrderIdentifier().getTransportOrderNumber();
        if (order(oid).isNewTransportOrder()) {
            card(home, number).findViewById(R.id.orderCard_tv_accept).performClick();
            await(() -> order(oid).isAgreedTransportOrder());
            await(() -> card(home, number).findViewById(R.id.orderCard_tv_finish).getVisibility() == View.VISIBLE);
        }
        card(home, number).findViewById(R.id.orderCard_tv_finish).performClick();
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
}
