package com.quanoria.alystra.cr.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and session values, all in one SharedPreferences file. An unset key reads as
 * null, false, 0 or the given default.
 */
public class CPreferenceManager {

    private static final String PREFERENCES_NAME = "alystra_preferences";

    private final SharedPreferences preferences;

    public CPreferenceManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        return preferences.getString(key, null);
    }

    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setIntValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * The settings screen's reporting interval, in the same file; the write is committed at once.
     */
    public int getIntValueForService(String key) {
        return getIntValue(key);
    }

    public void setIntValueForService(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public long getLongValue(String key) {
        return preferences.getLong(key, 0L);
    }

    public void setLongValue(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
