package com.MelriTor.Womenarmycommandophotosuit.effects.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A layer of the drip editor's picture; setOnTouchListenerCustom makes it movable (null fixes it).
 * The layers are stacked, so a touch that lands where this one shows nothing goes on to the
 * layers below: the cut-out, the overlay and the background each move on their own.
 */
public class CollageView extends AppCompatImageView {

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchListenerCustom(View.OnTouchListener listener) {
        setOnTouchListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !showsAt(event.getX(), event.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean showsAt(float x, float y) {
        Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(probe);
        canvas.translate(-x, -y);
        draw(canvas);
        return Color.alpha(probe.getPixel(0, 0)) != 0;
    }
}
