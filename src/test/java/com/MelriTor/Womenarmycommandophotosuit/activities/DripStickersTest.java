/*
 * Robolectric tests of the drip editor's erase tab, stickers and text stickers. The erase tab
 * starts StickerEraseActivity marked as opened from drip. An OK result redraws the cut-out with
 * fewer blue pixels, while back returns RESULT_CANCELED and leaves it as it was. Stickers and
 * texts are located by finding their colour in a draw of frameMain, then dragged, scaled, deleted
 * or reopened through synthetic touches.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.MelriTor.Womenarmycommandophotosuit.activities.DripFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.effects.utils.Constants;
import com.MelriTor.Womenarmycommandophotosuit.utils.ColorUtils;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;
import com.MelriTor.Womenarmycommandophotosuit.views.StickerTextView3;
import com.MelriTor.Womenarmycommandophotosuit.views.StickerViewNeon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DripStickersTest {
    /**
     * Opaque blue photo colour, counted in draws of the cut-out.
     */
    static final int BLUE = 0xFF3366CC;
    // The sticker's delete control
    static final int DELETE_RED = 0xFFDC2828;

    /**
     * Tab 1 starts the eraser as its own activity. The intent must carry the drip open-from value,
     * and the eraser is built from that same intent.
     */
    static StickerEraseActivity eraser(DripEffectActivity drip) {
        tab(drip, 1);
        Intent toEraser = shadowOf(drip).getNextStartedActivity();
        assertEquals(Constants.VALUE_OPEN_FROM_DRIP, toEraser.getStringExtra(Constants.KEY_OPEN_FROM));
        return Robolectric.buildActivity(StickerEraseActivity.class, toEraser).setup().get();
    }

    @Test
    public void erasingChangesTheCutOutAndBackKeepsIt() {
        DripEffectActivity drip = editor(photo(40, 30, BLUE));
        View front = drip.findViewById(R.id.frameFront);
        Bitmap before = draw(front);

        StickerEraseActivity eraser = eraser(drip);
        View eraserView = eraser.findViewById(R.id.eraserView);
        float y = eraserView.getHeight() / 2f;
        // One stroke across the whole eraser view at mid height.
        touch(eraserView, 0, y, eraserView.getWidth() / 2f, y, eraserView.getWidth(), y);
        eraser.findViewById(R.id.erase_done).performClick();
        assertEquals(RESULT_OK, shadowOf(eraser).getResultCode());
        // The result is handed back by hand, with the eraser's own intent as the request and no
        // data. Drip then redraws frameFront.
        shadowOf(drip).receiveResult(eraser.getIntent(), RESULT_OK, null);
        Bitmap erased = draw(front);
        assertTrue(count(erased, BLUE) < count(before, BLUE));

        // Back returns no result, and the tab opens the eraser again
        StickerEraseActivity left = eraser(drip);
        // Back goes through the dispatcher and returns RESULT_CANCELED. The erased cut-out stays,
        // and tab 1 still opens the eraser.
        left.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(RESULT_CANCELED, shadowOf(left).getResultCode());
        shadowOf(drip).receiveResult(left.getIntent(), RESULT_CANCELED, null);
        assertTrue(draw(front).sameAs(erased));
        assertNotNull(eraser(drip));
    }

    @Test
    public void pickedStickerMovesScalesAndIsDeleted() {
        DripEffectActivity drip = editor(photo(40, 30, BLUE));
        ViewGroup frameMain = drip.findViewById(R.id.frameMain);
        addSticker(drip, 2);
        // The sticker at position 2 is s3, and its drawable id is kept in Const.stickercatid.
        // Picking it closes the dialog.
        assertEquals(R.drawable.s3, Const.stickercatid);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The sticker is told apart by s3's top-left pixel colour, and the newly added sticker is
        // frameMain's last child.
        int colour = BitmapFactory.decodeResource(drip.getResources(), R.drawable.s3).getPixel(0, 0);
        View sticker = frameMain.getChildAt(frameMain.getChildCount() - 1);
        int size = count(draw(frameMain), colour);
        assertTrue(size > 0);

        // find returns the centroid of that colour. A drag of (-40, +20) must move the centroid by
        // the same amount, within 1 px.
        float[] at = find(frameMain, colour);
        touch(frameMain, at[0], at[1], at[0] - 20, at[1] + 10, at[0] - 40, at[1] + 20);
        float[] moved = find(frameMain, colour);
        assertEquals(at[0] - 40, moved[0], 1);
        assertEquals(at[1] + 20, moved[1], 1);
        // The turn-and-scale control (bottom right), dragged outwards
        float[] turn = find(frameMain, 0xFF28AA3C);
        // Dragging the control 40 px out along both axes must enlarge the sticker, so more pixels
        // of its colour show.
        touch(frameMain, turn[0], turn[1], turn[0] + 20, turn[1] + 20, turn[0] + 40, turn[1] + 40);
        assertTrue(count(draw(frameMain), colour) > size);

        float[] delete = find(frameMain, DELETE_RED);
        // A tap is a down and an up at the same point. It detaches the sticker, clears its colour
        // from the frame and leaves StickerViewNeon.islock true.
        touch(frameMain, delete[0], delete[1], delete[0], delete[1]);
        assertNull(sticker.getParent());
        assertEquals(0, count(draw(frameMain), colour));
        assertTrue(StickerViewNeon.islock);
    }

    @Test
    public void typedTextIsAStickerInItsColourTillEmptied() {
        DripEffectActivity drip = editor(photo(40, 30, BLUE));
        ViewGroup frameMain = drip.findViewById(R.id.frameMain);
        // The text is drawn in swatch 7 of color_option and is added directly to frameMain.
        int colour = ColorUtils.obtainColorArray(drip.getResources(), R.array.color_option)[7];
        StickerTextView3 text = addText(drip, "Hi", 7);
        assertSame(frameMain, text.getParent());

        // A tap on the text opens its dialog again
        float[] at = find(frameMain, colour);
        touch(frameMain, at[0], at[1], at[0], at[1]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_text)).setText("");
        dialog.findViewById(R.id.text_done).performClick();
        assertNull(text.getParent());
        assertEquals(0, count(draw(frameMain), colour));
    }
}
