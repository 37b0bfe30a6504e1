/*
 * Wraps one SharedPreferences file for string reads and writes; reads fall back to the caller's
 * default when the key was never written.
 */
package org.cocos2dx.javascript.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in one private SharedPreferences file, named when the helper is made.
 */
public class SharedPreferencesHelper {
    private final SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context, String name) {
        // MODE_PRIVATE keeps the file readable by this app only; the same name always opens the
        // same file.
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getSharedPreference(String key, String defaultValue) {
        // Returns defaultValue for a missing key; SharedPreferences throws ClassCastException if
        // the key holds a non-string value.
        return sharedPreferences.getString(key, defaultValue);
    }

    // commit, not apply: a value put here is on disk before the next start reads it.
    public void put(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }
}
