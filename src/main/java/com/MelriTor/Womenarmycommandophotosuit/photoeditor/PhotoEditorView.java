package com.MelriTor.Womenarmycommandophotosuit.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.MelriTor.Womenarmycommandophotosuit.effects.views.StickerView;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * The editor's view: the image, the renderer that shows it with the chosen filter over it, and
 * the brush strokes over both. The image gives the view its aspect ratio; the others cover it.
 */
public class PhotoEditorView extends StickerView {
    // The image last set, which the screens read back when they save
    public static Bitmap currentBitmap;
    private ImageView imageView;
    private ImageGLSurfaceView glSurfaceView;
    BrushDrawingView brushDrawingView;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setId(View.generateViewId());
        imageView.setAdjustViewBounds(true);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(CENTER_IN_PARENT);
        addView(imageView, imageParams);
        glSurfaceView = new ImageGLSurfaceView(context, null);
        addView(glSurfaceView, overImage());
        brushDrawingView = new BrushDrawingView(context);
        addView(brushDrawingView, overImage());
    }

    private LayoutParams overImage() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_LEFT, imageView.getId());
        params.addRule(ALIGN_TOP, imageView.getId());
        params.addRule(ALIGN_RIGHT, imageView.getId());
        params.addRule(ALIGN_BOTTOM, imageView.getId());
        return params;
    }

    public void setImageSource(Bitmap bitmap) {
        currentBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        glSurfaceView.setImageBitmap(bitmap);
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public ImageGLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    public void setFilterEffect(String config) {
        glSurfaceView.setFilterWithConfig(config);
    }

    public void setFilterIntensity(float intensity) {
        glSurfaceView.setFilterIntensity(intensity);
    }

    /**
     * Hands the rendered image, filter included, to the callback.
     */
    public void saveGLSurfaceViewAsBitmap(ImageGLSurfaceView.QueryResultBitmapCallback callback) {
        glSurfaceView.getResultBitmap(callback);
    }
}
