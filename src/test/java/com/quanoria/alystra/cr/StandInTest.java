package com.quanoria.alystra.cr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanoria.alystra.cr.controllers.OrderController;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.utils.CPreferenceManager;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.activities.LoginActivity;
import com.quanoria.alystra.cr.volley.base.BaseRequest;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.xmpp.XmppMessagingService;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.TransportServer;

/**
 * Base of the tests that run the app against the stand-ins: a fresh stand-in server (seeded from
 * stubs/seed.json) on the same loopback port for every test, since RequestManager reads the server
 * URL once per process; the URLs stored in the app's settings as a device would hold them; an
 * empty Realm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class StandInTest {
    public static final String USER = "driver1";
    public static final String PASSWORD = "secret";
    public static final String CHAT_URL = "ws://127.0.0.1:5280/xmpp-websocket";

    protected static TransportServer server;
    private static int port;

    /** The requests in flight when this test began: a dropped answer may keep one from an earlier test. */
    private Set<Object> requestsBefore;

    protected Context context;

    /** The prosody config the stand-in registers each login's chat account with; none for tests without the chat. */
    protected String prosodyConfig() {
        return null;
    }

    @Before
    public void startStandIns() throws Exception {
        server = TransportServer.start(Path.of("stubs/seed.json"), port, prosodyConfig());
        port = server.port();
        context = RuntimeEnvironment.getApplication();
        // Robolectric makes a new App for each test while static fields live on; the requests
        // read the settings through the context BaseRequest kept from the first App.
        BaseRequest.setCONTEXT(context);
        CPreferenceManager prefs = new CPreferenceManager(context);
        prefs.setStringValue(Variable.GET_SERVER_URL_ATTRIBUTE, "http://127.0.0.1:" + port + "/");
        prefs.setStringValue(Variable.GET_MAP_BASE_URL_ATTRIBUTE, "http://127.0.0.1:" + port + "/");
        prefs.setStringValue(Variable.GET_CHAT_BASE_URL_ATTRIBUTE, CHAT_URL);
        Realm.deleteRealm(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        // The device plays the app's beeps: the host's media player knows the sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.unhappy_beep),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        requestsBefore = new HashSet<>(queued());
    }

    @After
    public void stopStandIns() {
        // The test's requests are answered and handed on before it ends, so that no answer reaches
        // the next test; ButterKnife turns clicks off until a task it posts runs, and Robolectric
        // drops pending tasks between tests, which would leave clicks off for the next test.
        try {
            awaitRequests(requestsBefore);
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds: Volley answers from its own threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the launcher as driver1 does and opens the HomeActivity it starts. */
    protected ActivityController<HomeActivity> login() {
        return login(USER);
    }

    /** Logs in through the launcher as this driver (the password of both is "secret"). */
    protected ActivityController<HomeActivity> login(String user) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.login_et_userName)).setText(user);
        ((TextView) activity.findViewById(R.id.login_et_password)).setText(PASSWORD);
        activity.findViewById(R.id.login_b_login).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, home).setup();
    }

    /** Logs in and waits until the order list has been downloaded into Realm and shown. */
    protected ActivityController<HomeActivity> loginWithOrders() {
        ActivityController<HomeActivity> home = login();
        await(() -> !new OrderController().getTransportOrders(context).isEmpty());
        return home;
    }

    /** The order as the app holds it after a download: from Realm, through OrderController. */
    protected TransportOrder order(long transportOrderOid) {
        return new OrderController().getTransportOrderByOid(context, transportOrderOid);
    }

    /** Restarts the stand-in server on its port with a copy of the seed that edit changes. */
    protected void reseed(Consumer<JsonObject> edit) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of("stubs/seed.json"))).getAsJsonObject();
        edit.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        file.toFile().deleteOnExit();
        Files.writeString(file, seed.toString());
        server.stop();
        server = TransportServer.start(file, port, prosodyConfig());
    }

    /** The seed's general properties, for reseed edits. */
    protected static JsonObject generalProperties(JsonObject seed) {
        return seed.getAsJsonObject("mobileAppConfiguration").getAsJsonObject("GENERAL_PROPERTIES");
    }

    /** The seed's transport order with this oid, for reseed edits. */
    protected static JsonObject seedOrder(JsonObject seed, long oid) {
        for (var e : seed.getAsJsonArray("transportOrders")) {
            if (e.getAsJsonObject().getAsJsonObject("transportOrderIdentifier").get("oid").getAsLong() == oid) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no seed order " + oid);
    }

    /** A tap, then the main looper runs as between two taps (ButterKnife lets one click through per loop). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The card of the order with this number, brought into the pager as a driver swipes to it. */
    protected static View card(HomeActivity home, long number) {
        ViewPager pager = home.findViewById(R.id.ordersPager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                TextView header = pager.getChildAt(c).findViewById(R.id.valOrderHeader);
                if (header != null && header.getText().toString().equals(String.valueOf(number))) {
                    return pager.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no card for " + number);
    }

    /** The requests in flight in the app's two request queues, live. */
    protected static Set<Object> queued() {
        try {
            Set<Object> all = new HashSet<>();
            for (String name : new String[] {"requestQueue", "deleteWithBodyrequestQueue"}) {
                Field queue = RequestManager.class.getDeclaredField(name);
                queue.setAccessible(true);
                Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
                current.setAccessible(true);
                Set<?> requests = (Set<?>) current.get(queue.get(RequestManager.Companion.getInstance()));
                synchronized (requests) {
                    all.addAll(requests);
                }
            }
            return all;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until every request queued since {@code before} has been answered and handed on. */
    protected static void awaitRequests(Set<Object> before) {
        await(() -> before.containsAll(queued()));
    }

    /** Taps a drawer entry (ids are positions: 0 orders, 1 templates, 2 history, 3 chat, 4 miscellaneous, 5 settings, 6 logout). */
    protected static void drawer(HomeActivity home, int id) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        await(() -> true);
    }

    /** The text of the text view with this id. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the field as a driver does. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** All texts shown in the view and its children, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The texts of the shown text views with this id in the view and its children. */
    protected static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return out;
    }

    /** The texts of the snackbars on the screen. */
    protected static List<String> snackbars(Activity activity) {
        await(() -> true);
        return texts(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
    }

    protected static void awaitSnackbar(Activity activity, int text) {
        String wanted = activity.getString(text);
        await(() -> snackbars(activity).contains(wanted));
    }

    /** A recycler view laid out so that its rows are bound. */
    protected static RecyclerView rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** Draws a stroke on the signature pad as a finger does. */
    protected static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + (i % 3) * 12, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 170, 40, 0));
    }

    /** The provider's last known fix on the device, the provider on. */
    protected void lastKnownFix(String provider, double latitude, double longitude, float accuracy) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(provider, true);
        shadowOf(manager).setLastKnownLocation(provider, fix);
    }

    /** The system's part of binding the chat service: its permission granted, the service made and its binder handed over. */
    protected ServiceController<XmppMessagingService> bindChatService() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.FOREGROUND_SERVICE);
        Intent intent = new Intent(context, XmppMessagingService.class);
        ServiceController<XmppMessagingService> service = Robolectric.buildService(XmppMessagingService.class, intent).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, XmppMessagingService.class), service.get().onBind(intent));
        return service;
    }

    /** Takes the services started so far off the record (those the login started). */
    protected static void drainStartedServices() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }
    }
}
