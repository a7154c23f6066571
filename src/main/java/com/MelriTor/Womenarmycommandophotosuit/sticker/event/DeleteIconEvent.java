/*
 * Acts on lift only; touching down or dragging on the icon does nothing.
 */
package com.MelriTor.Womenarmycommandophotosuit.sticker.event;

import android.view.MotionEvent;
import android.view.View;

import com.MelriTor.Womenarmycommandophotosuit.effects.interfaces.StickerIconEvent;
import com.MelriTor.Womenarmycommandophotosuit.effects.views.StickerView;

/**
 * Removes the handling sticker from the sticker view.
 */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // The sticker is read before the handling reference is cleared, since clearing it first
        // would lose the sticker.
        View sticker = stickerView.getHandlingSticker();
        // Cleared before removal so the sticker view keeps no reference to a view that has left
        // it.
        stickerView.setHandlingSticker(null);
        stickerView.removeView(sticker);
    }
}
