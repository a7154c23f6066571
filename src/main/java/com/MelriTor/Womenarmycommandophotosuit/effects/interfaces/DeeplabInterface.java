/*
 * Declares an image segmenter that is set up with a Context, reports its input size and segments
 * bitmaps.
 */
package com.MelriTor.Womenarmycommandophotosuit.effects.interfaces;

import android.content.Context;
import android.graphics.Bitmap;

public interface DeeplabInterface {
    boolean initialize(Context context);

    int getInputSize();

    Bitmap segment(Bitmap bitmap);

    boolean isInitialized();
}
