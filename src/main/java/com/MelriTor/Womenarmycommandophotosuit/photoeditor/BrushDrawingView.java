package com.MelriTor.Womenarmycommandophotosuit.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws brush strokes over the editor's image: in colour (mode 1), soft-edged (mode 2, blur), or
 * as the icons of a magic brush stamped along the path (mode 3); the eraser wipes strokes away.
 * Strokes can be undone and redone, and getDrawBitmap paints them onto the image.
 */
public class BrushDrawingView extends View {
    private List<Stroke> strokes = new ArrayList<>();
    private List<Stroke> redoStrokes = new ArrayList<>();
    private Stroke currentStroke;
    private boolean brushDrawingMode, eraser;
    private int brushMode = 1;
    // The first colour of ColorAdapter's row, which is the one highlighted when a brush tab opens
    private int brushColor = Color.BLACK;
    private float brushSize = 30;
    private DrawBitmapModel drawBitmapModel;
    private OnPhotoEditorListener onPhotoEditorListener;

    // A path with its paint, or, for a magic brush, the places of its icons
    private static class Stroke {
        Path path = new Path();
        Paint paint;
        DrawBitmapModel magic;
        float size;
        List<PointF> stamps = new ArrayList<>();
    }

    public BrushDrawingView(Context context) {
        super(context);
    }

    void setOnPhotoEditorListener(OnPhotoEditorListener onPhotoEditorListener) {
        this.onPhotoEditorListener = onPhotoEditorListener;
    }

    /**
     * While off, touches pass through to the views under the brush.
     */
    void setBrushDrawingMode(boolean brushDrawingMode) {
        this.brushDrawingMode = brushDrawingMode;
    }

    void setBrushMode(int brushMode) {
        this.brushMode = brushMode;
        eraser = false;
    }

    void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
    }

    void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    void setDrawBitmapModel(DrawBitmapModel drawBitmapModel) {
        this.drawBitmapModel = drawBitmapModel;
    }

    void brushEraser() {
        eraser = true;
        brushDrawingMode = true;
    }

    void undo() {
        if (!strokes.isEmpty()) {
            redoStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
            onPhotoEditorListener.onRemoveViewListener(ViewType.BRUSH_DRAWING, strokes.size());
        }
    }

    void redo() {
        if (!redoStrokes.isEmpty()) {
            strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
            invalidate();
            onPhotoEditorListener.onAddViewListener(ViewType.BRUSH_DRAWING, strokes.size());
        }
    }

    void clearAll() {
        strokes.clear();
        redoStrokes.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!brushDrawingMode) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke can no longer be followed by the undone ones
                redoStrokes.clear();
                currentStroke = newStroke();
                currentStroke.path.moveTo(x, y);
                currentStroke.stamps.add(new PointF(x, y));
                strokes.add(currentStroke);
                onPhotoEditorListener.onStartViewChangeListener(ViewType.BRUSH_DRAWING);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A tap without a move still leaves a dot, drawn by the round cap
                currentStroke.path.lineTo(x, y);
                if (currentStroke.magic != null) {
                    stampTo(currentStroke, x, y);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onPhotoEditorListener.onStopViewChangeListener(ViewType.BRUSH_DRAWING);
                    onPhotoEditorListener.onAddViewListener(ViewType.BRUSH_DRAWING, strokes.size());
                }
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    private Stroke newStroke() {
        Stroke stroke = new Stroke();
        stroke.size = brushSize;
        if (brushMode == 3 && !eraser) {
            stroke.magic = drawBitmapModel;
            return stroke;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(brushSize);
        paint.setColor(brushColor);
        if (eraser) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (brushMode == 2) {
            // The stroke fades out towards its edges
            paint.setMaskFilter(new BlurMaskFilter(brushSize / 2, BlurMaskFilter.Blur.NORMAL));
        }
        stroke.paint = paint;
        return stroke;
    }

    // One icon every brush size along the path
    private void stampTo(Stroke stroke, float x, float y) {
        PointF last = stroke.stamps.get(stroke.stamps.size() - 1);
        float distance = (float) Math.hypot(x - last.x, y - last.y);
        for (float step = stroke.size; step <= distance; step += stroke.size) {
            stroke.stamps.add(new PointF(last.x + (x - last.x) * step / distance, last.y + (y - last.y) * step / distance));
        }
    }

    private void drawStrokes(Canvas canvas) {
        // The strokes have a layer of their own, so the eraser clears strokes, not the image
        int layer = canvas.saveLayer(null, null);
        for (Stroke stroke : strokes) {
            if (stroke.magic == null) {
                canvas.drawPath(stroke.path, stroke.paint);
                continue;
            }
            float half = stroke.size / 2;
            for (int i = 0; i < stroke.stamps.size(); i++) {
                PointF stamp = stroke.stamps.get(i);
                canvas.drawBitmap(stroke.magic.getBitmap(i), null, new RectF(stamp.x - half, stamp.y - half, stamp.x + half, stamp.y + half), null);
            }
        }
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStrokes(canvas);
    }

    /**
     * A copy of the image with the strokes painted on it. The view covers the whole image, so
     * view pixels are scaled to image pixels.
     */
    public Bitmap getDrawBitmap(Bitmap source) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale((float) bitmap.getWidth() / getWidth(), (float) bitmap.getHeight() / getHeight());
        drawStrokes(canvas);
        return bitmap;
    }
}
