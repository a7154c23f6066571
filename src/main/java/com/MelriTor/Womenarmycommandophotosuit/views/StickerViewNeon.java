/*
 * Gives MatrixStickerView a decoded resource bitmap to place and draw, and passes the delete,
 * bring-to-top and edit-request actions on to the listener. setImageResource must be called before
 * the sticker can show, because hasContent is false until a bitmap is set. The listener must be
 * set before touches reach the controls, because those callbacks call it directly.
 */
package com.MelriTor.Womenarmycommandophotosuit.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * An image sticker over the drip editor's picture, first scaled to half the picture's smaller
 * side. Its controls show while it is in edit. While islock is true (no sticker placed), stickers
 * take no touches.
 */
public class StickerViewNeon extends MatrixStickerView {
    /**
     * Static, so one flag locks or frees every StickerViewNeon at once.
     */
    public static boolean islock = true;
    private Bitmap bitmap;
    private OperationListener operationListener;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewNeon stickerView);

        void onTop(StickerViewNeon stickerView);
    }

    public StickerViewNeon(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // Cleared so that place() centres and rescales the sticker for the new image. If the view
        // has no size yet, place() returns early and onSizeChanged places it later.
        placed = false;
        place();
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected boolean hasContent() {
        return bitmap != null;
    }

    @Override
    protected float getContentWidth() {
        return bitmap.getWidth();
    }

    @Override
    protected float getContentHeight() {
        return bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    protected float initialScale() {
        // Fits the bitmap's longer side to half the view's shorter side. A 600 by 800 view and a
        // 400 by 200 bitmap give 600 / 2 / 400 = 0.75, so the bitmap shows at 300 by 150.
        return Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected boolean takesTouches() {
        return !islock;
    }

    @Override
    protected void onDeleteControl() {
        operationListener.onDeleteClick();
    }

    @Override
    protected void onTopControl() {
        operationListener.onTop(this);
    }

    @Override
    protected void onEditRequest() {
        operationListener.onEdit(this);
    }
}
