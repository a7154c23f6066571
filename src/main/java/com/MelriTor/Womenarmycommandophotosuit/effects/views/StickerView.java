package com.MelriTor.Womenarmycommandophotosuit.effects.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.MelriTor.Womenarmycommandophotosuit.sticker.BitmapStickerIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout whose handling sticker, one of its children, shows the icons at its corners while the
 * view is not locked. A touch that starts on an icon goes to that icon's event.
 */
public class StickerView extends RelativeLayout {
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private boolean locked, constrained;
    private View handlingSticker;
    private BitmapStickerIcon currentIcon;
    private Rect stickerRect = new Rect();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * A constrained sticker is zoomed no larger than this view.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public boolean isConstrained() {
        return constrained;
    }

    public void setHandlingSticker(View handlingSticker) {
        this.handlingSticker = handlingSticker;
        invalidate();
    }

    public View getHandlingSticker() {
        return handlingSticker;
    }

    // Places the icons at their corners of the handling sticker; false when none shows
    private boolean placeIcons() {
        if (handlingSticker == null || locked) {
            return false;
        }
        handlingSticker.getHitRect(stickerRect);
        for (BitmapStickerIcon icon : icons) {
            icon.placeAt(stickerRect);
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (placeIcons()) {
            for (BitmapStickerIcon icon : icons) {
                icon.getDrawable().draw(canvas);
            }
        }
    }

    private BitmapStickerIcon findIcon(MotionEvent event) {
        if (placeIcons()) {
            for (BitmapStickerIcon icon : icons) {
                if (icon.getDrawable().getBounds().contains((int) event.getX(), (int) event.getY())) {
                    return icon;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A touch on an icon is the icon's, not the child's under it
        return event.getAction() == MotionEvent.ACTION_DOWN && findIcon(event) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentIcon = findIcon(event);
                if (currentIcon == null) {
                    return false;
                }
                currentIcon.onActionDown(this, event);
                break;
            case MotionEvent.ACTION_MOVE:
                currentIcon.onActionMove(this, event);
                break;
            case MotionEvent.ACTION_UP:
                currentIcon.onActionUp(this, event);
                currentIcon = null;
                break;
        }
        invalidate();
        return true;
    }
}
