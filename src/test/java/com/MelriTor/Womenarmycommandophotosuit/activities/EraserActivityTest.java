/*
 * Drives the suit flow to the eraser screen with a photo that was picked and cut along OUTLINE,
 * erases with one touch on the cut face, and checks what done hands to the editor. The touch point
 * is given in the bitmap's own pixels and mapped into view coordinates, because the view fits the
 * bitmap inside itself.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;
import com.MelriTor.Womenarmycommandophotosuit.views.EraserView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SuitFlow.RealMedia.class)
public class EraserActivityTest {

    @Test
    public void erasesUnderFingerAndDoneOpensEditorWithResult() {
        EraserActivity eraser = SuitFlow.eraser();
        EraserView view = eraser.findViewById(R.id.eraserView);
        Bitmap face = view.getBitmap();
        // Before the touch, the point (230, 290) in the cut bitmap is nearly opaque, so the zero
        // alpha checked later is caused by the touch.
        assertTrue(Color.alpha(face.getPixel(230, 290)) > 240);
        // the cut is fitted into the view, centred
        float scale = Math.min(view.getWidth() / (float) face.getWidth(), view.getHeight() / (float) face.getHeight());
        // Each coordinate is the margin left by the fit plus the bitmap coordinate times the
        // scale. For example, a 500x500 bitmap in a 1000x1500 view has scale min(2, 3) = 2, so x =
        // 0 + 460 = 460 and y = (1500 - 1000) / 2 + 580 = 830.
        float x = (view.getWidth() - face.getWidth() * scale) / 2 + 230 * scale;
        float y = (view.getHeight() - face.getHeight() * scale) / 2 + 290 * scale;
        // The whole gesture is a down and an up at one point, with no move between them.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));

        eraser.findViewById(R.id.done).performClick();
        // Done starts ColorsView and leaves the erased face in Const.bmp_view.
        assertEquals(ColorsView.class.getName(), shadowOf(eraser).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, Color.alpha(Const.bmp_view.getPixel(230, 290)));
        // The point 90 pixels lower keeps most of its alpha, so the erase stays near the touch and
        // does not clear the whole face.
        assertTrue(Color.alpha(Const.bmp_view.getPixel(230, 380)) > 200);
    }
}
