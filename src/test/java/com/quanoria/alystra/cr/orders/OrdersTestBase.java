package com.quanoria.alystra.cr.orders;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.StandInTest;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.fragments.OrderListFragment;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;


/** Helpers of the order-list, group and history tests: pages, menus, dialogs, snackbars. */
abstract class OrdersTestBase extends StandInTest {

    /** Home after a login, with the six active orders of the seed in its pager. */
    protected HomeActivity home() {
        HomeActivity home = loginWithOrders().get();
        await(() -> pager(home).getAdapter().getCount() == 6);
        return home;
    }

    static OrderListFragment list(HomeActivity home) {
        return (OrderListFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.ordersPager);
    }

    /** The TO numbers of the pages, in pager order. */
    static List<String> pages(HomeActivity home) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < pager(home).getAdapter().getCount(); i++) {
            numbers.add(page(home, i).<TextView>findViewById(R.id.valOrderHeader).getText().toString());
        }
        return numbers;
    }

    /** The page at this position, after the pager has moved to it. */
    static View page(HomeActivity home, int position) {
        ViewPager pager = pager(home);
        pager.setCurrentItem(position, false);
        await(() -> true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (!((ViewPager.LayoutParams) page.getLayoutParams()).isDecor && positionOf(page) == position) {
                return page;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static int positionOf(View page) {
        try {
            Field field = ViewPager.LayoutParams.class.getDeclaredField("position");
            field.setAccessible(true);
            return field.getInt(page.getLayoutParams());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a view of the card of this TO number. */
    static void click(HomeActivity home, long transportOrderNumber, int viewId) {
        card(home, transportOrderNumber).findViewById(viewId).performClick();
        await(() -> true);
    }

    /** Opens the card's "more" menu and picks the item with this label. */
    static void more(HomeActivity home, long transportOrderNumber, int item) {
        click(home, transportOrderNumber, R.id.orderCard_iv_more);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = List.of(shadowOf(menu).getItems());
        int index = items.indexOf(home.getText(item));
        if (index < 0) {
            throw new AssertionError(home.getText(item) + " not in " + items);
        }
        shadowOf(menu).clickOnItem(index);
        await(() -> true);
    }

    /** Lets the shown snackbars time out, so that a new one can be told apart. */
    static void dismissSnackbars() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** What another client (dispatch) does on the stand-in with the driver's session. */
    protected void serverCall(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("ALY-sessionId", server.store().sessionOf(USER));
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertNotNull(c.getInputStream());
    }
}
