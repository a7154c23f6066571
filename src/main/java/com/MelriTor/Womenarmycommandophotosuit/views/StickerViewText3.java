package com.MelriTor.Womenarmycommandophotosuit.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A sticker whose content a subclass draws (StickerTextView3: text). Its controls show when set
 * visible; delete takes the sticker out of its parent, and a tap on it is reported as onClick.
 */
public abstract class StickerViewText3 extends MatrixStickerView {
    private boolean controlsVisible;
    private OperationListener operationListener;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewText3 stickerView);

        void onTop(StickerViewText3 stickerView);

        void onClick(StickerViewText3 stickerView);
    }

    public StickerViewText3(Context context) {
        super(context);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setControlsVisibility(boolean visible) {
        controlsVisible = visible;
        invalidate();
    }

    @Override
    protected boolean hasContent() {
        return true;
    }

    @Override
    protected boolean controlsShown() {
        return controlsVisible;
    }

    @Override
    protected void onDeleteControl() {
        ((ViewGroup) getParent()).removeView(this);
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

    @Override
    protected void onTap() {
        operationListener.onClick(this);
    }
}
