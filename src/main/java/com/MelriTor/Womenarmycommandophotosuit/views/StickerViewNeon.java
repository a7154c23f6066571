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

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.effects.utils.Utils;

/**
 * An image sticker over the drip editor's picture. The view covers the picture and draws its
 * image through a matrix, first centred at half the picture's smaller side. While in edit it shows
 * a frame and three controls at the image's corners: delete (top left), bring to top (top right)
 * and turn-and-scale (bottom right). A drag on the image moves it, and a touch on a sticker that
 * is not in edit asks for edit (onEdit). Touches off the image go to the views below. While islock
 * is true (no sticker placed), stickers take no touches.
 */
public class StickerViewNeon extends View {
    public static boolean islock = true;
    private static final int NONE = 0, MOVE = 1, TURN = 2;
    private final Bitmap deleteIcon, topIcon, turnIcon;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private boolean inEdit, placed;
    private int mode = NONE;
    private float lastX, lastY;
    private OperationListener operationListener;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewNeon stickerView);

        void onTop(StickerViewNeon stickerView);
    }

    public StickerViewNeon(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        topIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_top);
        turnIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_rotate);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.dpToPx(2));
        paint.setColor(Color.WHITE);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        placed = false;
        place();
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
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

    // The image is drawn centred on the matrix's origin
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        placed = true;
    }

    // The image's corners on screen: left top, right top, right bottom, left bottom
    private float[] corners() {
        float w = bitmap.getWidth() / 2f, h = bitmap.getHeight() / 2f;
        float[] points = {-w, -h, w, -h, w, h, -w, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || !placed) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
        canvas.restore();
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
            }
            canvas.drawBitmap(deleteIcon, c[0] - deleteIcon.getWidth() / 2f, c[1] - deleteIcon.getHeight() / 2f, null);
            canvas.drawBitmap(topIcon, c[2] - topIcon.getWidth() / 2f, c[3] - topIcon.getHeight() / 2f, null);
            canvas.drawBitmap(turnIcon, c[4] - turnIcon.getWidth() / 2f, c[5] - turnIcon.getHeight() / 2f, null);
        }
    }

    private boolean near(float px, float py, float x, float y) {
        return Math.hypot(x - px, y - py) <= deleteIcon.getWidth();
    }

    private boolean onImage(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return Math.abs(point[0]) <= bitmap.getWidth() / 2f && Math.abs(point[1]) <= bitmap.getHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (islock || bitmap == null || !placed) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (inEdit && near(c[0], c[1], x, y)) {
                    operationListener.onDeleteClick();
                    return true;
                } else if (inEdit && near(c[2], c[3], x, y)) {
                    bringToFront();
                    operationListener.onTop(this);
                    return true;
                } else if (inEdit && near(c[4], c[5], x, y)) {
                    mode = TURN;
                } else if (onImage(x, y)) {
                    mode = MOVE;
                    if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    // Turns and scales about the image's centre as the control moves around it
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
