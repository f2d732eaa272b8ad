package com.quanoria.alystra.cr.session;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.StandInTest;
import com.quanoria.alystra.cr.utils.CPreferenceManager;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.activities.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** Helpers of the session tests: another driver's login, drawer clicks, snackbars, a changed seed. */
abstract class SessionBase extends StandInTest {

    CPreferenceManager prefs() {
        return new CPreferenceManager(context);
    }

    /** Logs in through the launcher as the given driver (the password of both is "secret"). */
    ActivityController<HomeActivity> loginAs(String user) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.login_et_userName)).setText(user);
        ((TextView) activity.findViewById(R.id.login_et_password)).setText(PASSWORD);
        activity.findViewById(R.id.login_b_login).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    /** Taps a drawer entry (ids are positions: 4 miscellaneous, 5 settings, 6 logout). */
    static void drawer(HomeActivity home, int id) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        await(() -> true);
    }

    /** Waits until a snackbar with this text shows on the activity. */
    static void awaitSnackbar(Activity activity, String text) {
        await(() -> snackbars(activity.getWindow().getDecorView()).contains(text));
    }

    static List<String> snackbars(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(snackbars(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    void drainStartedServices() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }
    }

    static String started(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    static JsonObject generalProperties(JsonObject seed) {
        return seed.getAsJsonObject("mobileAppConfiguration").getAsJsonObject("GENERAL_PROPERTIES");
    }
}
