package com.MelriTor.Womenarmycommandophotosuit.effects.utils;

import android.view.MotionEvent;
import android.view.View;

import com.MelriTor.Womenarmycommandophotosuit.utils.ZoomMultiTouchListener;

/**
 * Moves and zooms the touched view as ZoomMultiTouchListener does, and with two fingers also turns
 * it as the fingers turn.
 */
public class MultiTouchListener extends ZoomMultiTouchListener {
    private float startAngle, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            startAngle = angle(view, event);
            startRotation = view.getRotation();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1) {
            view.setRotation(startRotation + angle(view, event) - startAngle);
        }
        return super.onTouch(view, event);
    }

    // The event's points are in the view's own, turned coordinates: this adds the turn back
    private static float angle(View view, MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx)) + view.getRotation();
    }
}
