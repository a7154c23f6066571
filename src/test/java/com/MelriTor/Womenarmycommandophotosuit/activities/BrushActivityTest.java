/*
 * Robolectric tests of the brush screen, opened through EditorTools. Each test paints by
 * dispatching a straight horizontal stroke to the editor view. It then compares one pixel of the
 * painted image, as the drawing view merges it, with the same pixel of the image before painting.
 * The tests cover the colour, blur and magic brushes, undo and redo, and the save that hands the
 * painted image back to the suit editor.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.photoeditor.PhotoEditorView;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SuitFlow.RealMedia.class)
public class BrushActivityTest {
    /**
     * The colour that the third swatch is expected to paint.
     */
    private static final int RED = Color.parseColor("#F44336");
    private BrushActivity brush;
    private View canvas;

    @Before
    public void openBrush() {
        brush = EditorTools.open(BrushActivity.class);
        // The drawing view's bounds turn the fractions used by stroke and pixel into coordinates.
        canvas = brush.mPhotoEditor.getBrushDrawingView();
    }

    // A stroke across the image at height y, in fractions of the image
    private void stroke(float y) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Dispatched to the parent PhotoEditorView, so the drawing view's left and top are
            // added to each point. The down lands at 10 % of the width, and the move and up at 90
            // %, all at one height, which makes one straight stroke.
            BrushActivity.mPhotoEditorView.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i],
                    canvas.getLeft() + (i == 0 ? 0.1f : 0.9f) * canvas.getWidth(), canvas.getTop() + y * canvas.getHeight(), 0));
        }
    }

    // The pixel of the painted image (as save merges it) at x view pixels from the stroke's start
    // and dy view pixels below the middle, and of the image before
    private int[] pixel(float x, float dy) {
        Bitmap image = PhotoEditorView.currentBitmap;
        Bitmap painted = brush.mPhotoEditor.getBrushDrawingView().getDrawBitmap(image);
        // Converts view pixels to image pixels by their fraction of the view. With a 500 pixel
        // wide view and a 1000 pixel wide image, x = 50 gives (0.1 + 0.1) × 1000 = 200, which is
        // the stroke's start at 100 plus 100.
        int px = (int) ((0.1f + x / canvas.getWidth()) * image.getWidth()), py = (int) ((0.5f + dy / canvas.getHeight()) * image.getHeight());
        return new int[]{painted.getPixel(px, py), image.getPixel(px, py)};
    }

    private void tap(int list, int position) {
        // Runs pending main-thread work so the RecyclerView has laid out and bound the holder at
        // that position; before that, the lookup can return null.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) brush.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void colourBrushPaintsInThePickedColourAtTheSeekBarsSize() {
        tap(R.id.rvColorBush, 2);
        // Size 10 + 40: 25 view pixels each side of the path
        ((SeekBar) brush.findViewById(R.id.brushSize)).setProgress(40);
        stroke(0.5f);
        assertEquals(RED, pixel(50, 0)[0]);
        // A point 20 pixels below the middle is inside the 25 pixel half width. A point 30 below
        // is outside it, so there the painted image must match the original.
        assertEquals(RED, pixel(50, 20)[0]);
        int[] outside = pixel(50, 30);
        assertEquals(outside[1], outside[0]);
    }

    @Test
    public void blurBrushPaintsSoftEdges() {
        brush.findViewById(R.id.brush_blur).performClick();
        tap(R.id.rvColorBush, 2);
        stroke(0.5f);
        int[] middle = pixel(50, 0), edge = pixel(50, 20);
        // The middle of a blurred stroke still changes the image.
        assertNotEquals(middle[1], middle[0]);
        // 5 pixels beyond the 30 pixels wide stroke, tinted but not covered
        assertNotEquals(edge[1], edge[0]);
        assertNotEquals(RED, edge[0]);
    }

    @Test
    public void magicBrushStampsItsIconsAlongTheStroke() {
        brush.findViewById(R.id.brush_magic).performClick();
        tap(R.id.rvMagicBush, 3);
        stroke(0.5f);
        // icbrush4's colour, one icon every brush size (30 view pixels)
        int green = Color.parseColor("#43A047");
        // Icons at 0 and 60 view pixels, two brush sizes apart, both show the icon's colour.
        assertEquals(green, pixel(0, 0)[0]);
        assertEquals(green, pixel(60, 0)[0]);
    }

    @Test
    public void undoTakesAStrokeAwayAndRedoBringsItBack() {
        stroke(0.5f);
        brush.findViewById(R.id.undo).performClick();
        int[] undone = pixel(50, 0);
        // After undo, the painted image matches the original at the stroke's middle.
        assertEquals(undone[1], undone[0]);
        brush.findViewById(R.id.redo).performClick();
        // With no colour picked, the stroke that redo brings back is black.
        assertEquals(Color.BLACK, pixel(50, 0)[0]);
    }

    @Test
    public void aNewStrokeAfterUndoLeavesNothingToRedo() {
        stroke(0.5f);
        brush.findViewById(R.id.undo).performClick();
        stroke(0.3f);
        // The stroke at 0.3 cleared what could be redone, so the undone stroke at 0.5 stays away.
        brush.findViewById(R.id.redo).performClick();
        int[] middle = pixel(50, 0);
        assertEquals(middle[1], middle[0]);
    }

    @Test
    public void saveBringsThePaintedImageIntoANewEditor() {
        // The face in the editor under the brush screen is blurred
        ColorsView.blur.setProgress(10);
        stroke(0.5f);
        // Read before saving, so it can be compared with what the new editor shows.
        int painted = pixel(50, 0)[0];
        brush.findViewById(R.id.imgSaveBrush).performClick();
        EditorTools.reopen(brush);
        Bitmap shown = ((BitmapDrawable) ColorsView.mmNRImg1.getDrawable()).getBitmap();
        assertEquals(Const.first_width, shown.getWidth());
        assertEquals(Const.first_height, shown.getHeight());
        // The shown face has the first photo's size, so the pixel is found by the same fraction of
        // first_width, on the middle row first_height / 2.
        assertEquals(painted, shown.getPixel((int) ((0.1f + 50f / canvas.getWidth()) * Const.first_width), Const.first_height / 2));
        // No blurred copy remains after the save.
        assertNull(Const.background_view);
    }
}
