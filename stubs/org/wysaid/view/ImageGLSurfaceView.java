/*
 * Stand-in for the CGE renderer's ImageGLSurfaceView (org.wysaid gpuimage-plus, not served here;
 * a renderer, so not rebuilt): it shows the image it is given, its render viewport is that image
 * fitted into the view, a filter config and intensity are kept but not interpreted, and the result
 * bitmap is the shown image.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageGLSurfaceView extends ImageView {
    private Bitmap image;
    private String filterConfig;
    private float filterIntensity = 1.0f;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    /** The image's size fitted into the view and centred in it. */
    public Viewport getRenderViewport() {
        Viewport viewport = new Viewport();
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            return viewport;
        }
        float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
        viewport.width = Math.round(image.getWidth() * scale);
        viewport.height = Math.round(image.getHeight() * scale);
        viewport.x = (getWidth() - viewport.width) / 2;
        viewport.y = (getHeight() - viewport.height) / 2;
        return viewport;
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        callback.get(image);
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bitmap);
    }

    public static class Viewport {
        public int x, y, width, height;
    }
}
