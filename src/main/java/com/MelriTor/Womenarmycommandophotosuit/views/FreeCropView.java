package com.MelriTor.Womenarmycommandophotosuit.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bitmap at its own size and the outline that the finger traces on it. The traced points
 * are kept in points, in view pixels, which are the bitmap's pixels.
 */
public class FreeCropView extends View {
    public static List<Point> points = new ArrayList<>();
    // Farthest the outline has gone from its first point, and whether its end came back near it
    private static float farthest;
    private static boolean closed;
    private final Bitmap bitmap;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FreeCropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        // A new view starts a new outline
        resetPath();
    }

    /**
     * Whether to keep the inside of the outline: true once it has come back towards its start
     * (within half of the farthest it went from there).
     */
    public static boolean isClosed() {
        return closed;
    }

    public void resetPath() {
        points.clear();
        path.reset();
        farthest = 0;
        closed = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Point point = new Point((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (points.isEmpty()) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
                points.add(point);
                float distance = (float) Math.hypot(point.x - points.get(0).x, point.y - points.get(0).y);
                farthest = Math.max(farthest, distance);
                closed = distance < farthest / 2;
                invalidate();
                break;
        }
        return true;
    }
}
