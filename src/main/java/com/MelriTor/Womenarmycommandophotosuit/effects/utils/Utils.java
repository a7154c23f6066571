/*
 * Two static helpers: one decodes an image from the app's assets, and one converts dp to pixels
 * using the system display density.
 */
package com.MelriTor.Womenarmycommandophotosuit.effects.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class Utils {

    /**
     * Decodes an image from the app's assets, for example "drip/drip_3.png"; null if it can't be
     * read.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        // Try-with-resources closes the stream on every path; decodeStream gives null for bytes it
        // can't decode.
        try (InputStream stream = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            Log.e("Utils", "asset " + path, e);
            return null;
        }
    }

    public static int dpToPx(int dp) {
        // With density 2.75, 56dp gives 154 pixels after rounding.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
