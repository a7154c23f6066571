package com.MelriTor.Womenarmycommandophotosuit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.utils.AppUtility;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorsViewTest {

    /** The editor as the suit flow leaves it: a cut face and a suit. */
    static ColorsView openEditor() {
        Bitmap face = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.RED);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 600; y++) {
                face.setPixel(x, y, Color.BLUE);
            }
        }
        Bitmap suit = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        for (int y = 500; y < 600; y++) {
            for (int x = 0; x < 400; x++) {
                suit.setPixel(x, y, Color.GREEN);
            }
        }
        Const.bmp_view = face;
        Const.frame = suit;
        Const.background_view = null;
        return Robolectric.buildActivity(ColorsView.class).setup().get();
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void theFaceMovesUnderTheSuit() {
        ColorsView editor = openEditor();
        assertSame(Const.bmp_view, ((BitmapDrawable) ColorsView.mmNRImg1.getDrawable()).getBitmap());
        drag(ColorsView.mmNRImg1, 100, 100, 140, 160);
        assertEquals(40, ColorsView.mmNRImg1.getTranslationX(), 0.5);
        assertEquals(60, ColorsView.mmNRImg1.getTranslationY(), 0.5);
        ImageView suit = editor.findViewById(R.id.suitView);
        assertSame(Const.frame, ((BitmapDrawable) suit.getDrawable()).getBitmap());
    }

    @Test
    public void blurShowsABlurredFaceAndZeroTheSharpOne() {
        openEditor();
        ColorsView.blur.setProgress(10);
        Bitmap blurred = ((BitmapDrawable) ColorsView.mmNRImage.getDrawable()).getBitmap();
        assertSame(Const.background_view, blurred);
        assertEquals(View.INVISIBLE, ColorsView.mmNRImg1.getVisibility());
        // The sharp edge between blue and red is smeared
        int edge = blurred.getPixel(200, 300);
        assertNotEquals(Color.RED, edge);
        assertNotEquals(Color.BLUE, edge);

        ColorsView.blur.setProgress(0);
        assertNull(((BitmapDrawable) ColorsView.mmNRImage.getDrawable()).getBitmap());
        assertNull(Const.background_view);
        assertEquals(View.VISIBLE, ColorsView.mmNRImg1.getVisibility());
    }

    @Test
    public void eachToolOpensOnceWithTheCurrentImage() {
        ColorsView editor = openEditor();
        Const.brush_select = Const.effect_select = Const.overlay_selct = false;
        int[] buttons = {R.id.brush, R.id.filter, R.id.overlay};
        Class<?>[] tools = {BrushActivity.class, FilterActivity.class, OverlayActivity.class};
        for (int i = 0; i < 3; i++) {
            editor.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(editor).getNextStartedActivity();
            assertEquals(tools[i].getName(), started.getComponent().getClassName());
            assertNotNull(started.getStringExtra("Title"));
            // A second tap opens nothing while the tool is open
            editor.findViewById(buttons[i]).performClick();
            assertNull(shadowOf(editor).getNextStartedActivity());
        }
        assertSame(Const.bmp_view, Const.finalImage);
        assertSame(Const.bmp_view, Const.mBitmap_SaveDevice);
        assertEquals(400, Const.first_width);
        assertEquals(600, Const.first_heigt);
    }

    @Test
    public void aSecondCutReplacesTheFace() {
        ColorsView editor = openEditor();
        Const.cut_select = false;
        editor.findViewById(R.id.cutAgain).performClick();
        Intent started = shadowOf(editor).getNextStartedActivity();
        CutActivityNew cut = Robolectric.buildActivity(CutActivityNew.class, started).setup().get();
        cut.findViewById(R.id.closeView).performClick();
        assertEquals(View.GONE, cut.findViewById(R.id.closeView).getVisibility());

        cut.findViewById(R.id.cut).performClick();
        View crop = ((android.view.ViewGroup) cut.findViewById(R.id.crop_it)).getChildAt(0);
        // Round from the top right, ending short of the start
        drag(crop, 350, 100, 350, 500);
        drag(crop, 50, 500, 50, 100);
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 100, 0));
        cut.findViewById(R.id.done).performClick();

        assertTrue(cut.isFinishing());
        Bitmap face = ((BitmapDrawable) ColorsView.mmNRImg1.getDrawable()).getBitmap();
        assertSame(Const.bmp_view, face);
        // The inside of the outline stays, the far corner is cut away
        assertTrue(Color.alpha(face.getPixel(260, 300)) > 128);
        assertEquals(Color.red(Color.RED), Color.red(face.getPixel(260, 300)));
        assertEquals(0, Color.alpha(face.getPixel(399, 599)));
        // Next to no cover between the top-left corner and the outline's ends
        assertTrue(Color.alpha(face.getPixel(60, 25)) < 16);
        assertSame(editor, ColorsView.fa);
    }

    @Test
    public void saveWritesTheCompositeAndShowsItForSharing() {
        ColorsView editor = openEditor();
        editor.findViewById(R.id.save).performClick();

        Bitmap saved = Const.mBitmap_SaveDevice;
        View frame = editor.findViewById(R.id.frameSave);
        assertEquals(frame.getWidth(), saved.getWidth());
        // The suit's green band lies over the face at the bottom of the fitted image
        assertEquals(Color.GREEN, saved.getPixel(saved.getWidth() / 2, bottomOfImage(frame) - 2));

        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                AppUtility.photodir).listFiles();
        assertEquals(1, files.length);
        Bitmap jpeg = BitmapFactory.decodeFile(files[0].getPath());
        int x = saved.getWidth() * 3 / 4, y = saved.getHeight() / 2;
        assertEquals(Color.RED, saved.getPixel(x, y));
        assertEquals(Color.red(saved.getPixel(x, y)), Color.red(jpeg.getPixel(x, y)), 8);

        Intent share = shadowOf(editor).getNextStartedActivity();
        ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        ImageView shown = shareActivity.findViewById(R.id.shareImage);
        assertSame(saved, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        shareActivity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(shareActivity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static int bottomOfImage(View frame) {
        float scale = Math.min(frame.getWidth() / 400f, frame.getHeight() / 600f);
        return Math.round((frame.getHeight() + 600 * scale) / 2);
    }
}
