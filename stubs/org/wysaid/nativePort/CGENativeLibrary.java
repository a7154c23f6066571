/*
 * Stand-in for the CGE image filter library (org.wysaid gpuimage-plus, not served here): it keeps
 * the callback through which the native side would load images; filtering an image gives a copy
 * of it, the config not interpreted (as in the stand-in ImageGLSurfaceView).
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {
    private static LoadImageCallback loadImageCallback;
    private static Object callbackArg;

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bitmap, Object arg);
    }

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        callbackArg = arg;
    }

    public static Bitmap filterImage_MultipleEffects(Bitmap bitmap, String config, float intensity) {
        return bitmap.copy(bitmap.getConfig(), false);
    }
}
