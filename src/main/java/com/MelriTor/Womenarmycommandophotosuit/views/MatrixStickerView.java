package com.MelriTor.Womenarmycommandophotosuit.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.effects.utils.Utils;

/**
 * A sticker over the drip editor's picture, of which StickerViewNeon (an image) and
 * StickerViewText3 (text) are the kinds. The view covers the picture and draws its content
 * through a matrix, centred in the view once it has a size. In edit it shows a frame; with its
 * controls shown, three controls at the content's corners: delete (top left), bring to top (top
 * right) and turn-and-scale (bottom right). A drag on the content moves it, a tap on it is
 * reported, and a touch on a sticker that is not in edit asks for edit. Touches off the content
 * go to the views below.
 */
public abstract class MatrixStickerView extends View {
    private static final int NONE = 0, MOVE = 1, TURN = 2;
    private final Bitmap deleteIcon, topIcon, turnIcon;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean inEdit, placed;
    private boolean moved;
    private int mode = NONE;
    private float downX, downY, lastX, lastY;

    public MatrixStickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        topIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_top);
        turnIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_rotate);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.dpToPx(2));
        paint.setColor(Color.WHITE);
    }

    protected abstract boolean hasContent();

    protected abstract float getContentWidth();

    protected abstract float getContentHeight();

    /** Draws the content with its top left corner at 0, 0. */
    protected abstract void drawContent(Canvas canvas);

    /** The content's scale when it is first placed. */
    protected float initialScale() {
        return 1;
    }

    protected boolean controlsShown() {
        return inEdit;
    }

    protected boolean takesTouches() {
        return true;
    }

    protected abstract void onDeleteControl();

    protected abstract void onTopControl();

    protected abstract void onEditRequest();

    protected void onTap() {
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    // The content is drawn centred on the matrix's origin
    protected void place() {
        if (placed || !hasContent() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = initialScale();
        matrix.setScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        placed = true;
    }

    // The content's corners on screen: left top, right top, right bottom, left bottom
    private float[] corners() {
        float w = getContentWidth() / 2, h = getContentHeight() / 2;
        float[] points = {-w, -h, w, -h, w, h, -w, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!placed) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        canvas.translate(-getContentWidth() / 2, -getContentHeight() / 2);
        drawContent(canvas);
        canvas.restore();
        float[] c = corners();
        if (inEdit) {
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
            }
        }
        if (controlsShown()) {
            canvas.drawBitmap(deleteIcon, c[0] - deleteIcon.getWidth() / 2f, c[1] - deleteIcon.getHeight() / 2f, null);
            canvas.drawBitmap(topIcon, c[2] - topIcon.getWidth() / 2f, c[3] - topIcon.getHeight() / 2f, null);
            canvas.drawBitmap(turnIcon, c[4] - turnIcon.getWidth() / 2f, c[5] - turnIcon.getHeight() / 2f, null);
        }
    }

    private boolean near(float px, float py, float x, float y) {
        return Math.hypot(x - px, y - py) <= deleteIcon.getWidth();
    }

    private boolean onContent(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return Math.abs(point[0]) <= getContentWidth() / 2 && Math.abs(point[1]) <= getContentHeight() / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!takesTouches() || !placed) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (controlsShown() && near(c[0], c[1], x, y)) {
                    onDeleteControl();
                    return true;
                } else if (controlsShown() && near(c[2], c[3], x, y)) {
                    bringToFront();
                    onTopControl();
                    return true;
                } else if (controlsShown() && near(c[4], c[5], x, y)) {
                    mode = TURN;
                } else if (onContent(x, y)) {
                    mode = MOVE;
                    if (!inEdit) {
                        onEditRequest();
                    }
                } else {
                    return false;
                }
                downX = x;
                downY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    // Turns and scales about the content's centre as the control moves around it
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mode == MOVE && !moved) {
                    onTap();
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
