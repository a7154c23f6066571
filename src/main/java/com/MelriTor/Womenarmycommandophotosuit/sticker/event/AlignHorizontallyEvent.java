/*
 * Acts on lift only, moving the sticker through its translation, so its layout position, size and
 * vertical place stay as they are.
 */
package com.MelriTor.Womenarmycommandophotosuit.sticker.event;

import android.view.MotionEvent;
import android.view.View;

import com.MelriTor.Womenarmycommandophotosuit.effects.interfaces.StickerIconEvent;
import com.MelriTor.Womenarmycommandophotosuit.effects.views.StickerView;

/**
 * Moves the handling sticker to the horizontal centre of the sticker view.
 */
public class AlignHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        View sticker = stickerView.getHandlingSticker();
        // Translation counts from the layout left: a view 1000 wide and a sticker 200 wide at left
        // 100 give 300, which puts the sticker's centre at 500.
        sticker.setTranslationX((stickerView.getWidth() - sticker.getWidth()) / 2f - sticker.getLeft());
    }
}
