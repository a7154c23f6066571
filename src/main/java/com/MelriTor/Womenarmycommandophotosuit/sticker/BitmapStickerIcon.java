package com.MelriTor.Womenarmycommandophotosuit.sticker;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.MelriTor.Womenarmycommandophotosuit.effects.interfaces.StickerIconEvent;
import com.MelriTor.Womenarmycommandophotosuit.effects.views.StickerView;

/**
 * An icon at one corner of the handling sticker (0 left top, 1 right top, 2 left bottom, 3 right
 * bottom); touches on it go to its event. The tag only names it.
 */
public class BitmapStickerIcon implements StickerIconEvent {
    private Drawable drawable;
    private int position;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int position, String tag) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Centres the icon on its corner of the sticker's rectangle.
     */
    public void placeAt(Rect sticker) {
        int x = (position & 1) == 0 ? sticker.left : sticker.right;
        int y = (position & 2) == 0 ? sticker.top : sticker.bottom;
        int halfWidth = drawable.getIntrinsicWidth() / 2, halfHeight = drawable.getIntrinsicHeight() / 2;
        drawable.setBounds(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        iconEvent.onActionDown(stickerView, event);
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        iconEvent.onActionMove(stickerView, event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        iconEvent.onActionUp(stickerView, event);
    }
}
