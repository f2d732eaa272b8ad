package com.quanoria.alystra.cr.session;

import android.content.Intent;

import com.quanoria.alystra.cr.StandInTest;
import com.quanoria.alystra.cr.utils.CPreferenceManager;


/** Helpers of the session tests: the stored settings, the component an intent starts. */
abstract class SessionBase extends StandInTest {

    CPreferenceManager prefs() {
        return new CPreferenceManager(context);
    }

    static String started(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
