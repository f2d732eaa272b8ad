/*
 * Opens the app's launcher screen against whatever servers the system properties name, with no
 * test server of its own, then saves the screen as a PNG and prints its texts. The settings are
 * written before the activity is built, so the first screen already reads those URLs. The launcher
 * class comes from the manifest's launch intent and is loaded by name, so any launcher activity
 * works. The drawing needs the native graphics mode to give real pixels.
 */
package com.quanoria.alystra.cr;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoria.alystra.cr.utils.CPreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of the start (./start runs it with the stand-ins up): the settings a device
 * holds point at the stand-ins, the launcher activity of the manifest opens, its screen is saved
 * as a PNG and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void openLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CPreferenceManager prefs = new CPreferenceManager(app);
        // The values come from the -D system properties serverUrl and chatUrl; the map base URL is
        // given the same value as the server URL.
        prefs.setStringValue(Variable.GET_SERVER_URL_ATTRIBUTE, System.getProperty("serverUrl"));
        prefs.setStringValue(Variable.GET_MAP_BASE_URL_ATTRIBUTE, System.getProperty("serverUrl"));
        prefs.setStringValue(Variable.GET_CHAT_BASE_URL_ATTRIBUTE, System.getProperty("chatUrl"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // is measured and laid out; at 360dp by 640dp and xhdpi (2x) it is 720 by 1280 pixels.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screens/launcher.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 is ignored; compress returns false when it
            // cannot write, which fails the run.
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("launcher: " + launcher.getSimpleName() + ", screenshot " + out.getAbsolutePath());
        printTexts(decor);
    }

    /**
     * Walks the view tree depth first, printing each visible text view's text, or its hint in
     * parentheses when the text is empty, and prints nothing when both are empty. A view that is
     * INVISIBLE or GONE is skipped with its whole subtree, so hidden children of a shown layout
     * never print.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty()) {
                System.out.println("  text: " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
