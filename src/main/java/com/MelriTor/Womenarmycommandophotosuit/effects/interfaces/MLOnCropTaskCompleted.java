/*
 * Completion callback that receives the source bitmap, the result bitmap and two integer
 * dimensions.
 */
package com.MelriTor.Womenarmycommandophotosuit.effects.interfaces;

import android.graphics.Bitmap;

public interface MLOnCropTaskCompleted {
    public void onTaskCompleted(Bitmap originalBitmap, Bitmap resultBitmap, int width, int height);
}
