/*
 * Acts on lift only; the down and move events do nothing.
 */
package com.MelriTor.Womenarmycommandophotosuit.sticker.event;

import android.view.MotionEvent;
import android.view.View;

import com.MelriTor.Womenarmycommandophotosuit.effects.interfaces.StickerIconEvent;
import com.MelriTor.Womenarmycommandophotosuit.effects.views.StickerView;

/**
 * Mirrors the handling sticker left to right.
 */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        View sticker = stickerView.getHandlingSticker();
        // Negating keeps the size: a scale of 1.5 becomes -1.5, a second tap brings back 1.5, and
        // ZoomIconEvent keeps the sign when it rescales.
        sticker.setScaleX(-sticker.getScaleX());
    }
}
