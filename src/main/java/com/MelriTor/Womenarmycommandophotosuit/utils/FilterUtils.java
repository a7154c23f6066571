package com.MelriTor.Womenarmycommandophotosuit.utils;

import android.graphics.Bitmap;

import org.wysaid.nativePort.CGENativeLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * The CGE configs of the filter and overlay screens, and their previews on a thumbnail, one per
 * config in the same order.
 */
public class FilterUtils {
    // The first keeps the image as it is
    public static final String[] EFFECT_CONFIGS = {
            "",
            "@adjust saturation 0",
            "@adjust brightness 0.25",
            "@adjust contrast 1.6",
            "@adjust exposure 0.6",
            "@adjust hue 60",
            "@adjust sharpen 2",
            "@vignette 0.1 0.9"
    };

    // The textures come from the assets, through the screens' load-image callbacks
    public static final String[] OVERLAY_CONFIG = {
            "@blend overlay overlay_warm.png 100",
            "@blend screen overlay_light.png 100",
            "@blend multiply overlay_dusk.png 100",
            "@blend softlight overlay_cool.png 100"
    };

    public static List<Bitmap> getLstBitmapWithFilter(Bitmap bitmap) {
        return getLstBitmap(bitmap, EFFECT_CONFIGS);
    }

    public static List<Bitmap> getLstBitmapWithOverlay(Bitmap bitmap) {
        return getLstBitmap(bitmap, OVERLAY_CONFIG);
    }

    private static List<Bitmap> getLstBitmap(Bitmap bitmap, String[] configs) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String config : configs) {
            bitmaps.add(CGENativeLibrary.filterImage_MultipleEffects(bitmap, config, 1.0f));
        }
        return bitmaps;
    }
}
