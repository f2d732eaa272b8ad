/*
 * Checks the start of the program from the manifest through to the home screen: the application
 * class, the launcher activity it names, a login as the default driver through that launcher, and
 * the drawer header of the home screen it opens. The header values come from the login answer of
 * the seeded server; the order pager is filled later, once the orders download.
 */
package com.quanoria.alystra.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.quanoria.alystra.cr.views.activities.HomeActivity;
import com.quanoria.alystra.cr.views.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The program's start: App from the manifest, the launcher, a login, the home screen. */
public class StartTest extends StandInTest {

    @Test
    public void launcherLogsInAndHomeShowsDriverAndOrders() {
        // Robolectric builds the application class the manifest names, so this fails if the
        // manifest names another.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        HomeActivity home = login().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The header added last holds the driver's details.
        View header = nav.getHeaderView(nav.getHeaderCount() - 1);
        assertEquals("v 1.0.168-HML(168)", ((TextView) header.findViewById(R.id.txtVersion)).getText().toString());
        assertEquals(USER, ((TextView) header.findViewById(R.id.txtUsername)).getText().toString());
        // Only a part is checked because the unit and vehicle views may show more than the bare
        // value.
        assertTrue(((TextView) header.findViewById(R.id.txtUnit)).getText().toString().contains("101"));
        assertTrue(((TextView) header.findViewById(R.id.txtVehicle)).getText().toString().contains("ABC123"));
        // The adapter is set and filled only after the order download answers, so the test waits
        // on the main looper rather than checking at once.
        await(() -> ((ViewPager) home.findViewById(R.id.ordersPager)).getAdapter() != null
                && ((ViewPager) home.findViewById(R.id.ordersPager)).getAdapter().getCount() > 0);
    }
}
