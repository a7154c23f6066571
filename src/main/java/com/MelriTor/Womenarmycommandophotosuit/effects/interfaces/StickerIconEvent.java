/*
 * Callbacks for touch gestures on a sticker icon, one for each phase (down, move and up), each
 * given the StickerView and the MotionEvent.
 */
package com.MelriTor.Womenarmycommandophotosuit.effects.interfaces;

import android.view.MotionEvent;

import com.MelriTor.Womenarmycommandophotosuit.effects.views.StickerView;

public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
