/*
 * Reads and writes int settings in one private SharedPreferences file named settings.
 */
package com.ixtafen.magicdoodle.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk in the background, but a get right afterwards already sees the new
        // value in memory.
        preferences(context).edit().putInt(key, value).apply();
    }
}
