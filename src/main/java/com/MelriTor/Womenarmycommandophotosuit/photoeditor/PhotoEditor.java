package com.MelriTor.Womenarmycommandophotosuit.photoeditor;

import android.content.Context;

/**
 * Edits the image of a PhotoEditorView: brush strokes on its brush view and the filter of its
 * renderer.
 */
public class PhotoEditor {
    private PhotoEditorView parentView;
    private BrushDrawingView brushDrawingView;

    private PhotoEditor(Builder builder) {
        parentView = builder.parentView;
        brushDrawingView = builder.parentView.brushDrawingView;
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener onPhotoEditorListener) {
        brushDrawingView.setOnPhotoEditorListener(onPhotoEditorListener);
    }

    /**
     * While on, touches on the image draw strokes.
     */
    public void setBrushDrawingMode(boolean brushDrawingMode) {
        brushDrawingView.setBrushDrawingMode(brushDrawingMode);
    }

    /**
     * 1 colour, 2 blur, 3 magic; it also ends the eraser.
     */
    public void setBrushMode(int brushMode) {
        brushDrawingView.setBrushMode(brushMode);
    }

    public void setBrushColor(int color) {
        brushDrawingView.setBrushColor(color);
    }

    public void setBrushSize(float size) {
        brushDrawingView.setBrushSize(size);
    }

    public void setBrushMagic(DrawBitmapModel drawBitmapModel) {
        brushDrawingView.setDrawBitmapModel(drawBitmapModel);
    }

    public void brushEraser() {
        brushDrawingView.brushEraser();
    }

    public void undoBrush() {
        brushDrawingView.undo();
    }

    public void redoBrush() {
        brushDrawingView.redo();
    }

    public BrushDrawingView getBrushDrawingView() {
        return brushDrawingView;
    }

    public void clearBrushAllViews() {
        brushDrawingView.clearAll();
    }

    public void setFilterEffect(String config) {
        parentView.setFilterEffect(config);
    }

    public static class Builder {
        private PhotoEditorView parentView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            parentView = photoEditorView;
        }

        /**
         * Nothing adds a text view to the editor, so there is no text to scale.
         */
        public Builder setPinchTextScalable(boolean textScalable) {
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
