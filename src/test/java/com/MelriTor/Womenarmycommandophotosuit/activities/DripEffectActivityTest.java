/*
 * Robolectric tests of the drip editor, each started through DripFlow from the start screen with a
 * plain-colour bitmap as the camera photo. They cover the person cut-out over the photo, the
 * no-person toast, previewing, committing and cancelling a drip overlay, moving overlay and
 * cut-out apart by touch, background and frame-colour choices, saving with a sticker and a text,
 * the back dialog's three buttons, and a save whose ad fails to show. Results are read from
 * ImageView drawables, from pixel draws of frameMain and from static fields in Const.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import static com.MelriTor.Womenarmycommandophotosuit.activities.AddPhotoTest.cropView;
import static com.MelriTor.Womenarmycommandophotosuit.activities.DripFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.effects.utils.Utils;
import com.MelriTor.Womenarmycommandophotosuit.utils.ColorUtils;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DripEffectActivityTest {
    /**
     * Opaque blue photo colour, compared pixel for pixel against the cut-out.
     */
    static final int BLUE = 0xFF3366CC;

    /**
     * The view's drawable must be a BitmapDrawable. A null result means that drawable holds no
     * bitmap.
     */
    static Bitmap shown(DripEffectActivity drip, int id) {
        return ((BitmapDrawable) ((ImageView) drip.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void personIsCutOutOverThePhoto() {
        // A 100 x 80 blue camera photo, with a rectangle traced in the crop view from (20, 20) to
        // (80, 60) and closed near its start at (22, 22).
        AddPhoto add = camera(photo(100, 80, BLUE));
        touch(cropView(add), 20, 20, 80, 20, 80, 60, 20, 60, 22, 22);
        DripEffectActivity drip = editor(add);

        // The back layer shows exactly the pixels of Const.bmp_view.
        assertTrue(shown(drip, R.id.frameBack).sameAs(Const.bmp_view));
        Bitmap cutOut = shown(drip, R.id.frameFront);
        // (50, 40) is inside the traced rectangle and stays blue, while (5, 5) is outside and is
        // transparent. No toast means a person was found.
        assertEquals(BLUE, cutOut.getPixel(50, 40));
        assertEquals(Color.TRANSPARENT, cutOut.getPixel(5, 5));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void photoWithoutPersonIsToldSo() {
        // A fully transparent photo has no person, so the editor reports that with a toast.
        editor(photo(40, 30, Color.TRANSPARENT));
        assertEquals("No person detected in this photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dripOverlayIsShownCommittedAndRestored() {
        DripEffectActivity drip = editor(photo(40, 30, BLUE));
        RecyclerView list = drip.findViewById(R.id.rvDripFilters);
        Bitmap drip1 = Utils.getBitmapFromAsset(drip, "drip/drip_1.png");
        Bitmap drip3 = Utils.getBitmapFromAsset(drip, "drip/drip_3.png");
        // Before any commit, cancel goes back to drip_1
        tab(drip, 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Item 4 is only previewed. drip_back then cancels it, and with nothing committed yet the
        // overlay falls back to drip_1.
        item(list, 4);
        drip.findViewById(R.id.drip_back).performClick();
        assertTrue(shown(drip, R.id.dripView).sameAs(drip1));

        tab(drip, 0);
        item(list, 3);
        assertTrue(shown(drip, R.id.dripView).sameAs(drip3));
        // Apply hides the list and stores the committed position, 3, in Const.drip_position.
        drip.findViewById(R.id.drip_applay).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(3, Const.drip_position);

        tab(drip, 0);
        item(list, 5);
        // Once drip_3 is committed, a cancelled preview returns to drip_3 instead of drip_1.
        drip.findViewById(R.id.drip_back).performClick();
        assertTrue(shown(drip, R.id.dripView).sameAs(drip3));
        // The first entry takes the overlay away; the back key restores the committed one
        tab(drip, 0);
        item(list, 0);
        assertNull(shown(drip, R.id.dripView));
        drip.onBackPressed();
        assertTrue(shown(drip, R.id.dripView).sameAs(drip3));
    }

    @Test
    public void overlayAndCutOutMoveApart() {
        DripEffectActivity drip = editor(photo(40, 30, BLUE));
        View frameMain = drip.findViewById(R.id.frameMain);
        View dripView = drip.findViewById(R.id.dripView), front = drip.findViewById(R.id.frameFront);
        // With the photo square and centred vertically, (h - w) / 2 is its top edge. So y = (h -
        // w) / 2 + 10 falls in the drip circle, and only dripView follows the 30 px drag.
        int w = frameMain.getWidth(), h = frameMain.getHeight();
        // Above the photo only the drip circle shows; the cut-out lets the touch through
        touch(frameMain, w / 2f, (h - w) / 2f + 10, w / 2f + 30, (h - w) / 2f + 10);
        assertEquals(30, dripView.getTranslationX(), 0);
        assertEquals(0, front.getTranslationX(), 0);
        // A touch at the frame's centre hits the cut-out, so only frameFront follows the 25 px
        // downward drag.
        touch(frameMain, w / 2f, h / 2f, w / 2f, h / 2f + 25);
        assertEquals(25, front.getTranslationY(), 0);
        assertEquals(0, dripView.getTranslationY(), 0);
    }

    @Test
    public void backgroundIsSetAndCleared() {
        DripEffectActivity drip = editor(photo(40, 30, BLUE));
        ImageView imgpost = drip.findViewById(R.id.imgpost);
        RecyclerView list = drip.findViewById(R.id.rcbackground);
        tab(drip, 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        item(list, 4);
        // The background image is set from another thread, so the looper runs until imgpost has a
        // drawable.
        await(() -> imgpost.getDrawable() != null);
        int bg5 = BitmapFactory.decodeResource(drip.getResources(), R.drawable.bg_5).getPixel(0, 0);
        // Item 4 is bg_5. The centre of imgpost is compared with bg_5's top-left pixel.
        assertEquals(bg5, draw(imgpost).getPixel(imgpost.getWidth() / 2, imgpost.getHeight() / 2));
        // The first entry clears the background.
        item(list, 0);
        assertNull(imgpost.getDrawable());
    }

    @Test
    public void frameColourFillsTheFrameAndTintsTheDrip() {
        DripEffectActivity drip = editor(photo(40, 30, BLUE));
        View frameMain = drip.findViewById(R.id.frameMain);
        tab(drip, 4);
        ViewGroup swatches = drip.findViewById(R.id.styles);
        // The default swatch comes first, then color_option's
        swatches.getChildAt(2).performClick();
        int colour = ColorUtils.obtainColorArray(drip.getResources(), R.array.color_option)[1];
        Bitmap shown = draw(frameMain);
        int w = frameMain.getWidth(), h = frameMain.getHeight();
        // The colour fills the frame's corner, and the same spot as in the overlay test shows the
        // tinted drip circle.
        assertEquals(colour, shown.getPixel(2, 2));
        // The drip circle above the photo
        assertEquals(colour, shown.getPixel(w / 2, (h - w) / 2 + 10));
        swatches.getChildAt(0).performClick();
        // The default swatch turns the frame back to white.
        assertEquals(Color.WHITE, draw(frameMain).getPixel(2, 2));
    }

    @Test
    public void savedImageIsWhatTheFrameShowsWithStickerAndText() throws Exception {
        DripEffectActivity drip = editor(photo(40, 30, BLUE));
        addSticker(drip, 0);
        addText(drip, "Hi", 7);
        View frameMain = drip.findViewById(R.id.frameMain);
        // tv_applay saves, and the saved bitmap must equal what frameMain draws.
        drip.findViewById(R.id.tv_applay).performClick();

        Bitmap shown = draw(frameMain);
        assertTrue(shown.sameAs(Const.mBitmap_SaveDevice));
        int sticker = BitmapFactory.decodeResource(drip.getResources(), R.drawable.s1).getPixel(0, 0);
        int text = ColorUtils.obtainColorArray(drip.getResources(), R.array.color_option)[7];
        // s1's top-left pixel and swatch 7's text colour must each appear at least once in the
        // frame.
        assertTrue(count(shown, sticker) > 0 && count(shown, text) > 0);
        // imgsave's JPEG in the media store
        Cursor rows = drip.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, null);
        // The last row is taken as the save just made.
        assertTrue(rows.moveToLast());
        Bitmap jpeg;
        try (InputStream in = drip.getContentResolver().openInputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.getLong(0)))) {
            jpeg = BitmapFactory.decodeStream(in);
        }
        rows.close();
        assertEquals(shown.getWidth(), jpeg.getWidth());
        // JPEG is lossy: compared inside the corner, the photo, the sticker and the drip
        int w = shown.getWidth(), h = shown.getHeight();
        // Each of these points must match within 6 per colour channel.
        for (int[] p : new int[][]{{2, 2}, {10, h / 2}, {w / 2 - 60, h / 2}, {w / 2, (h - w) / 2 + 10}}) {
            int a = jpeg.getPixel(p[0], p[1]), b = shown.getPixel(p[0], p[1]);
            assertEquals(Color.red(b), Color.red(a), 6);
            assertEquals(Color.green(b), Color.green(a), 6);
            assertEquals(Color.blue(b), Color.blue(a), 6);
        }

        // The share screen is built from the intent the save started, and it shows the very same
        // saved bitmap.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(drip).getNextStartedActivity()).setup().get();
        assertSame(Const.mBitmap_SaveDevice, shown(share));
    }

    static Bitmap shown(ShareActivity share) {
        return ((BitmapDrawable) ((ImageView) share.findViewById(R.id.shareImage)).getDrawable()).getBitmap();
    }

    @Test
    public void backDialogStaysSavesOrLeaves() {
        DripEffectActivity drip = editor(photo(40, 30, BLUE));
        drip.findViewById(R.id.iv_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button2 only closes the dialog, and the editor keeps running.
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(drip.isFinishing());

        // The back key, with no panel open, asks too
        drip.onBackPressed();
        // button saves the frame and opens sharing.
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        assertTrue(draw(drip.findViewById(R.id.frameMain)).sameAs(Const.mBitmap_SaveDevice));
        assertEquals(ShareActivity.class.getName(), shadowOf(drip).getNextStartedActivity().getComponent().getClassName());

        drip.findViewById(R.id.iv_back).performClick();
        // button1 leaves the editor, which finishes and sets Const.cropselect to 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertTrue(drip.isFinishing());
        assertEquals(3, Const.cropselect);
    }

    @Test
    public void aSaveWhoseAdFailsToShowStillOpensSharing() {
        DripEffectActivity drip = editor(photo(40, 30, BLUE));
        // An ad that fails to show is loaded before the save, and sharing must still open once the
        // looper runs.
        FailingAd.loadInto(drip);
        drip.findViewById(R.id.tv_applay).performClick();
        idle(0);
        assertEquals(ShareActivity.class.getName(), shadowOf(drip).getNextStartedActivity().getComponent().getClassName());
    }
}
