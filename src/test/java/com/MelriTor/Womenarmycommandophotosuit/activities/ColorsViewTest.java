/*
 * Robolectric tests of the suit editor ColorsView, opened on a face that SuitFlow has cut and
 * erased. They drive it with built touch events and check its static fields and those of Const,
 * which carry the face, its blurred copy, the suit frame and the saved picture between screens.
 * Covered are moving and zooming the face, the blur, the three tool screens, a second cut, saving
 * and sharing, and screens restored without their photo. Because these fields are static, each
 * check relies on what the earlier steps of the same test have set.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.utils.AppUtility;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SuitFlow.RealMedia.class)
public class ColorsViewTest {

    /** The editor as the suit flow opens it from the app's start, with the face cut and erased. */
    static ColorsView openEditor() {
        return Robolectric.buildActivity(ColorsView.class, SuitFlow.toColorsView()).setup().get();
    }

    /**
     * Sends a down, ten moves in equal steps with rising times, then an up, so the view sees a
     * steady drag that ends exactly at toX, toY.
     */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Cuts along a loop on CutActivityNew's photo (cut tapped first) and taps ok. */
    static void cutAgain(CutActivityNew cut, int left, int top, int right, int bottom) {
        cut.findViewById(R.id.cut).performClick();
        View crop = ((ViewGroup) cut.findViewById(R.id.crop_it)).getChildAt(0);
        // Round from the top right, ending short of the start
        drag(crop, right, top, right, bottom);
        drag(crop, left, bottom, left, top);
        // A lone down adds one last point at the middle of the top edge. For the square 160..300,
        // that point is 70 from the start at 300, 160, while the farthest point, the opposite
        // corner, is about 198 away. Since 70 < 99, the loop counts as closed by FreeCropView's
        // rule.
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (left + right) / 2f, top, 0));
        cut.findViewById(R.id.done).performClick();
    }

    /** A touch of one finger or two, in the coordinates of the view it is dispatched to. */
    static MotionEvent touch(int action, float... xy) {
        // Each pair of values is one pointer; ids run 0, 1 in order, so the second finger has
        // index and id 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The action is passed as given, so a pointer down must carry its pointer index already
        // shifted in. The precisions are 1 and the source is the touchscreen.
        return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void theFaceMovesAndZoomsUnderTheSuit() {
        ColorsView editor = openEditor();
        assertSame(Const.bmp_view, ((BitmapDrawable) ColorsView.mmNRImg1.getDrawable()).getBitmap());
        drag(ColorsView.mmNRImg1, 100, 100, 140, 160);
        // A drag of 40 by 60 pixels moves the face by the same 40 and 60.
        assertEquals(40, ColorsView.mmNRImg1.getTranslationX(), 0.5);
        assertEquals(60, ColorsView.mmNRImg1.getTranslationY(), 0.5);
        ImageView suit = editor.findViewById(R.id.suitView);
        assertSame(Const.frame, ((BitmapDrawable) suit.getDrawable()).getBitmap());

        // Two fingers on the screen spread from 100 to 200 pixels apart: twice the size
        View frame = editor.findViewById(R.id.frameSave);
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 200));
        // Shifting index 1 into the action makes this the second finger's down.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 200, 250, 200));
        for (int i = 1; i <= 10; i++) {
            // Each move spreads both fingers 5 pixels outward. After ten moves they sit at 100 and
            // 300, 200 pixels apart against 100 at the start, which is twice the size.
            frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150 - 5 * i, 200, 250 + 5 * i, 200));
        }
        assertEquals(2, ColorsView.mmNRImg1.getScaleX(), 0.01);
        assertEquals(2, ColorsView.mmNRImg1.getScaleY(), 0.01);
    }

    @Test
    public void blurShowsABlurredFaceThatMovesAndZeroTheSharpOneWhereItWasPut() {
        ColorsView editor = openEditor();
        ColorsView.blur.setProgress(10);
        Bitmap blurred = ((BitmapDrawable) ColorsView.mmNRImage.getDrawable()).getBitmap();
        // The blurred copy shown is the one kept in Const.background_view, and the sharp face is
        // hidden while it shows.
        assertSame(Const.background_view, blurred);
        assertFalse(blurred.sameAs(Const.bmp_view));
        assertEquals(View.INVISIBLE, ColorsView.mmNRImg1.getVisibility());
        drag(editor.findViewById(R.id.frameSave), 100, 100, 130, 150);
        assertEquals(30, ColorsView.mmNRImage.getTranslationX(), 0.5);
        assertEquals(50, ColorsView.mmNRImage.getTranslationY(), 0.5);

        // Blur 0 drops the blurred copy and shows the sharp face where the blurred one was moved
        // to, 30 and 50.
        ColorsView.blur.setProgress(0);
        assertNull(((BitmapDrawable) ColorsView.mmNRImage.getDrawable()).getBitmap());
        assertNull(Const.background_view);
        assertEquals(View.VISIBLE, ColorsView.mmNRImg1.getVisibility());
        assertEquals(30, ColorsView.mmNRImg1.getTranslationX(), 0.5);
        assertEquals(50, ColorsView.mmNRImg1.getTranslationY(), 0.5);
    }

    @Test
    public void anEditorOnASecondCutInTheSameRunShowsItSharp() {
        HomeActivity home = SuitFlow.home();
        EraserActivity eraser = SuitFlow.eraser(home);
        eraser.findViewById(R.id.done).performClick();
        ColorsView first = SuitFlow.next(eraser, ColorsView.class);
        ColorsView.blur.setProgress(10);
        // Saving ends the first run with the blur still at 10; the second run must nonetheless
        // start unblurred and sharp.
        first.findViewById(R.id.save).performClick();

        // Back to the camera screen: a second photo, cut and erased
        eraser = SuitFlow.eraser(home);
        eraser.findViewById(R.id.done).performClick();
        SuitFlow.next(eraser, ColorsView.class);
        assertEquals(0, ColorsView.blur.getProgress());
        assertEquals(View.VISIBLE, ColorsView.mmNRImg1.getVisibility());
        assertSame(Const.bmp_view, ((BitmapDrawable) ColorsView.mmNRImg1.getDrawable()).getBitmap());
        assertNull(ColorsView.mmNRImage.getDrawable());
    }

    @Test
    public void eachToolOpensOnceWithTheCurrentImage() {
        ColorsView editor = openEditor();
        int[] buttons = {R.id.brush, R.id.filter, R.id.overlay};
        Class<?>[] tools = {BrushActivity.class, FilterActivity.class, OverlayActivity.class};
        // For each tool, the first tap starts it with a Title extra and the second tap starts
        // nothing.
        for (int i = 0; i < 3; i++) {
            editor.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(editor).getNextStartedActivity();
            assertEquals(tools[i].getName(), started.getComponent().getClassName());
            assertNotNull(started.getStringExtra("Title"));
            // A second tap opens nothing while the tool is open
            editor.findViewById(buttons[i]).performClick();
            assertNull(shadowOf(editor).getNextStartedActivity());
        }
        // The tools work on, and save, the very same face object, and its size is kept in
        // first_width and first_height.
        assertSame(Const.bmp_view, Const.finalImage);
        assertSame(Const.bmp_view, Const.mBitmap_SaveDevice);
        assertEquals(Const.bmp_view.getWidth(), Const.first_width);
        assertEquals(Const.bmp_view.getHeight(), Const.first_height);
    }

    @Test
    public void aSecondCutMadeWhileBlurredReplacesTheFace() {
        ActivityController<ColorsView> controller = Robolectric.buildActivity(ColorsView.class, SuitFlow.toColorsView()).setup();
        ColorsView editor = controller.get();
        Bitmap first = Const.bmp_view;
        // The first cut kept an opaque pixel at 230, 400, which lies below the square the second
        // cut will trace.
        assertTrue(Color.alpha(first.getPixel(230, 400)) > 0);
        ColorsView.blur.setProgress(10);
        editor.findViewById(R.id.cutAgain).performClick();
        // The editor is paused and stopped while the cut screen is in front, then restarted
        // afterwards, as happens when going back.
        controller.pause().stop();
        CutActivityNew cut = SuitFlow.next(editor, CutActivityNew.class);
        cut.findViewById(R.id.closeView).performClick();
        assertEquals(View.GONE, cut.findViewById(R.id.closeView).getVisibility());
        // In the traced square 160..300, the point 230, 230 is inside and 230, 400 is outside.
        cutAgain(cut, 160, 160, 300, 300);

        assertTrue(cut.isFinishing());
        controller.restart().resume();
        assertEquals(0, ColorsView.blur.getProgress());
        assertEquals(View.VISIBLE, ColorsView.mmNRImg1.getVisibility());
        Bitmap face = ((BitmapDrawable) ColorsView.mmNRImg1.getDrawable()).getBitmap();
        assertSame(Const.bmp_view, face);
        // Inside the new outline the face is more than half opaque.
        assertTrue(Color.alpha(face.getPixel(230, 230)) > 128);
        // What the first cut kept below the new outline is gone
        assertEquals(0, Color.alpha(face.getPixel(230, 400)));
        // The same editor comes back; no second ColorsView was made.
        assertSame(editor, ColorsView.instance);
    }

    @Test
    public void theSecondCutTakesNothingFromTheCornerOutsideTheOutline() {
        Bitmap opaque = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        opaque.eraseColor(Color.RED);
        // One red, fully opaque 400 × 600 picture serves as both face and frame, so any
        // transparency afterwards can only come from the cut.
        Const.bmp_view = Const.frame = opaque;
        // The editor that the cut goes back to, on a photo opaque to its corners
        Robolectric.buildActivity(ColorsView.class).setup();
        CutActivityNew cut = Robolectric.buildActivity(CutActivityNew.class).setup().get();
        cutAgain(cut, 50, 100, 350, 500);
        Bitmap face = Const.bmp_view;
        // The point 200, 300 is in the middle of the traced rectangle 50..350 by 100..500. The
        // point 60, 25 lies above its top edge at 100.
        assertTrue(Color.alpha(face.getPixel(200, 300)) > 128);
        // Next to no cover between the top-left corner and the outline's ends
        assertTrue(Color.alpha(face.getPixel(60, 25)) < 16);
    }

    @Test
    public void saveWritesTheCompositeAndShowsItForSharing() {
        ColorsView editor = openEditor();
        editor.findViewById(R.id.save).performClick();

        Bitmap saved = Const.mBitmap_SaveDevice;
        View frame = editor.findViewById(R.id.frameSave);
        Bitmap shown = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shown));
        // The saved picture must match what the frame draws, pixel for pixel.
        assertTrue(saved.sameAs(shown));

        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                AppUtility.photodir).listFiles();
        // Exactly one file is written in the app's folder under Pictures.
        assertEquals(1, files.length);
        Bitmap jpeg = BitmapFactory.decodeFile(files[0].getPath());
        for (int[] p : new int[][]{{5, 5}, {saved.getWidth() / 2, saved.getHeight() / 2}, {saved.getWidth() - 5, saved.getHeight() - 5}}) {
            int expected = saved.getPixel(p[0], p[1]), actual = jpeg.getPixel(p[0], p[1]);
            // JPEG loses a little detail, so each channel may differ by up to 8. The points
            // checked are near two corners and at the centre.
            assertEquals(Color.red(expected), Color.red(actual), 8);
            assertEquals(Color.green(expected), Color.green(actual), 8);
            assertEquals(Color.blue(expected), Color.blue(actual), 8);
        }

        ShareActivity share = SuitFlow.next(editor, ShareActivity.class);
        ImageView image = share.findViewById(R.id.shareImage);
        assertSame(saved, ((BitmapDrawable) image.getDrawable()).getBitmap());
        share.findViewById(R.id.share).performClick();
        // The share tap starts an intent that carries the send intent in EXTRA_INTENT, as a
        // chooser does.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aSecondCutWhoseAdFailsToShowStillReachesTheEditor() {
        ColorsView editor = openEditor();
        editor.findViewById(R.id.cutAgain).performClick();
        CutActivityNew cut = SuitFlow.next(editor, CutActivityNew.class);
        cut.findViewById(R.id.closeView).performClick();
        // From here the cut screen's ad fails, yet ok must still lead back to the editor.
        FailingAd.loadInto(cut);
        cutAgain(cut, 160, 160, 300, 300);
        SuitFlow.idle();
        assertTrue(cut.isFinishing());
        // The editor shows the face that the second cut made.
        assertSame(Const.bmp_view, ((BitmapDrawable) ColorsView.mmNRImg1.getDrawable()).getBitmap());
    }

    @Test
    public void aSecondCutScreenRestoredWithoutItsPhotoTakesOk() {
        // As Android restores the screen after the app's process was ended, with no photo in Const
        SuitFlow.newProcess();
        CutActivityNew cut = Robolectric.buildActivity(CutActivityNew.class).setup().get();
        cut.findViewById(R.id.done).performClick();
        // Without a photo, ok does nothing and the screen stays open.
        assertFalse(cut.isFinishing());
    }
}
