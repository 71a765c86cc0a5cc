package com.valdebex.saleskill.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdebex.saleskill.AppContext;

/**
 * The app's settings in one SharedPreferences file. A missing key reads as null or false, and
 * storing a null string removes the key.
 */
public class SharedUtil {

    private static SharedPreferences preferences() {
        return AppContext.getContext().getSharedPreferences("saleskill", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        if (value == null) {
            preferences().edit().remove(key).apply();
        } else {
            preferences().edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
