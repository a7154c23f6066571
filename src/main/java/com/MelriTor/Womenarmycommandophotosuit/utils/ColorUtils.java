/*
 * Copies a resource array's colours out before giving the TypedArray back.
 */
package com.MelriTor.Womenarmycommandophotosuit.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;

public class ColorUtils {

    /**
     * The colours of an array resource, in order.
     */
    public static int[] obtainColorArray(Resources resources, int arrayId) {
        TypedArray array = resources.obtainTypedArray(arrayId);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            // An undefined entry reads as 0.
            colors[i] = array.getColor(i, 0);
        }
        // A recycled TypedArray must not be read again.
        array.recycle();
        return colors;
    }
}
