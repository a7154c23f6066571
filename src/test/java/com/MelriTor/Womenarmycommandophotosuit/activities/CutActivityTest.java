/*
 * Robolectric tests of the cut screen, each reached from SuitFlow's home screen with a picked
 * photo. They check three things: a traced outline followed by done keeps only the inside pixels
 * and opens the eraser; done without an outline, or a touch after reset, only shows a snackbar;
 * and a drag in zoom mode shifts the photo, which the next cut then takes. Results are read from
 * the static bitmaps in Const and from FreeCropView's static point list.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;
import com.MelriTor.Womenarmycommandophotosuit.views.FreeCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SuitFlow.RealMedia.class)
public class CutActivityTest {

    /**
     * Each test gets a fresh cut screen this way: the home screen, then SuitFlow's photo picked
     * there, then the cut screen that home opens.
     */
    private static CutActivity cutScreen() {
        HomeActivity home = SuitFlow.home();
        SuitFlow.pick(home, SuitFlow.photo());
        return SuitFlow.cut(home);
    }

    /**
     * A null text view means no snackbar is attached to the window, and anything other than the
     * exact message also counts as not shown.
     */
    private static boolean snackbarShown(CutActivity cut) {
        TextView text = cut.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text != null && text.getText().toString().equals("Please Cut it");
    }

    @Test
    public void okKeepsOnlyInsideOfTracedOutline() {
        CutActivity cut = cutScreen();
        assertEquals(View.GONE, cut.findViewById(R.id.closeView).getVisibility());
        SuitFlow.stroke(cut, SuitFlow.OUTLINE);
        cut.findViewById(R.id.done).performClick();

        Bitmap face = Const.cut_bmp_view;
        // The cut result is the same object as Const.bmp_view, the bitmap the later screens read.
        assertSame(face, Const.bmp_view);
        // (230, 290) lies inside OUTLINE and in the photo's blue half, so it must stay opaque
        // blue.
        int inside = face.getPixel(230, 290);
        assertTrue(Color.alpha(inside) > 240 && Color.blue(inside) > 240);
        // outside: far off, and between 0,0 and the outline's open side
        assertEquals(0, Color.alpha(face.getPixel(20, 450)));
        assertEquals(0, Color.alpha(face.getPixel(75, 115)));
        // A successful done starts EraserActivity.
        assertEquals(EraserActivity.class.getName(), shadowOf(cut).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutOutlineOkAndResetTouchOnlyShowSnackbar() {
        CutActivity cut = cutScreen();
        cut.findViewById(R.id.done).performClick();
        // The snackbar appears only after the looper runs, so the check waits for idle.
        SuitFlow.idle();
        assertTrue(snackbarShown(cut));
        assertNull(shadowOf(cut).getNextStartedActivity());

        // After 3 seconds the snackbar is gone again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(snackbarShown(cut));
        SuitFlow.stroke(cut, SuitFlow.OUTLINE);
        cut.findViewById(R.id.reset).performClick();
        // Reset empties the static point list.
        assertEquals(0, FreeCropView.points.size());
        // A two-point stroke after reset still leaves the list empty and only brings the snackbar
        // back.
        SuitFlow.stroke(cut, new int[][]{{200, 200}, {250, 250}});
        assertEquals(0, FreeCropView.points.size());
        assertTrue(snackbarShown(cut));
    }

    @Test
    public void zoomMovesPhotoAndNextCutTakesWhatIsShown() {
        CutActivity cut = cutScreen();
        cut.findViewById(R.id.zoom).performClick();
        // In zoom mode this is a 50 px horizontal drag, which moves the photo instead of tracing.
        SuitFlow.stroke(cut, new int[][]{{100, 100}, {150, 100}, {150, 100}});
        cut.findViewById(R.id.cut).performClick();
        // the photo (red left half, blue right half from x 160) moved 50 px right
        assertEquals(0, Color.alpha(Const.bmp_view.getPixel(20, 200)));
        // 185 - 50 = 135, which is left of x 160, so the pixel comes from the red half. x 20 now
        // lies left of the moved photo and is transparent.
        assertEquals(Color.RED, Const.bmp_view.getPixel(185, 200));
    }
}
