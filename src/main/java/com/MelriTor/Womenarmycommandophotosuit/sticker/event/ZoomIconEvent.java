package com.MelriTor.Womenarmycommandophotosuit.sticker.event;

import android.view.MotionEvent;
import android.view.View;

import com.MelriTor.Womenarmycommandophotosuit.effects.interfaces.StickerIconEvent;
import com.MelriTor.Womenarmycommandophotosuit.effects.views.StickerView;

/**
 * Zooms the handling sticker about its centre, so that its corner follows the finger.
 */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        View sticker = stickerView.getHandlingSticker();
        float dx = event.getX() - (sticker.getLeft() + sticker.getTranslationX() + sticker.getWidth() / 2f);
        float dy = event.getY() - (sticker.getTop() + sticker.getTranslationY() + sticker.getHeight() / 2f);
        // The finger's distance from the centre against half the unscaled diagonal
        float scale = (float) (Math.hypot(dx, dy) / (Math.hypot(sticker.getWidth(), sticker.getHeight()) / 2));
        if (stickerView.isConstrained()) {
            scale = Math.min(scale, Math.min((float) stickerView.getWidth() / sticker.getWidth(), (float) stickerView.getHeight() / sticker.getHeight()));
        }
        // The sign keeps a horizontal flip
        sticker.setScaleX(sticker.getScaleX() < 0 ? -scale : scale);
        sticker.setScaleY(scale);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
