/*
 * Process-wide string and int key-value storage backed by the "app" SharedPreferences file. It is
 * opened once through the application instance, and all reads and writes go through the single
 * getInstance object.
 */
package com.ralvetix.education.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvetix.education.EducationApplication;

public class SharedPrefs {
    private static final SharedPrefs instance = new SharedPrefs();
    /**
     * Resolved when the class loads, so EducationApplication.instance must already be set by then,
     * or class initialisation fails.
     */
    private static SharedPreferences preferences = EducationApplication.instance.getSharedPreferences("app", Context.MODE_APPEND);

    private SharedPrefs() {
    }
    public static SharedPrefs getInstance() {
        return instance;
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int i) {
        preferences.edit().putInt(key, i).apply();
    }
    public int getInt(String key) {
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        return preferences.getInt(key, 0);
    }

    public String getString(String key) {
        // A missing key reads as the empty string.
        return preferences.getString(key, "");
    }
}
