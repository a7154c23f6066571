package com.MelriTor.Womenarmycommandophotosuit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the app keeps in its shared preferences.
 */
public class SharePreferenceUtil {
    private static final String PREFS = "photo_editor";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setHeightOfKeyboard(Context context, int height) {
        prefs(context).edit().putInt("height_of_keyboard", height).apply();
    }

    /**
     * Whether the app has been bought. Nothing in the app sets the flag, so it runs unpaid.
     */
    public static boolean isPurchased(Context context) {
        return prefs(context).getBoolean("purchased", false);
    }
}
