package com.MelriTor.Womenarmycommandophotosuit.activities;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.fragments.Crop_Fragment;
import com.MelriTor.Womenarmycommandophotosuit.views.StickerTextView3;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the drip flow as a user does, from its first screen. */
class DripFlow {

    /** The flow's first screen, as the start screen's drip control opens it. */
    static AddPhoto start() {
        SuitFlow.newProcess();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.dripFlow).performClick();
        return SuitFlow.next(start, AddPhoto.class);
    }

    /** Takes the photo with the camera; AddPhoto then shows the crop dialog. */
    static AddPhoto camera(Bitmap photo) {
        AddPhoto add = start();
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        add.findViewById(R.id.ll_camera).performClick();
        Intent toCamera = shadowOf(add).getNextStartedActivity();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        shadowOf(camera).receiveResult(capture, RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(camera.isFinishing());
        shadowOf(add).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        idle(0);
        return add;
    }

    static Crop_Fragment crop(AddPhoto add) {
        return (Crop_Fragment) add.getSupportFragmentManager().findFragmentByTag("Crop_Fragment");
    }

    /** Done in the crop dialog: the drip editor it opens, once its cut-out (done twice) shows. */
    static DripEffectActivity editor(AddPhoto add) {
        crop(add).requireView().findViewById(R.id.crop_done).performClick();
        Intent toEditor = shadowOf(add).getNextStartedActivity();
        DripEffectActivity drip = Robolectric.buildActivity(DripEffectActivity.class, toEditor).setup().get();
        idle(1100);
        View progress = drip.findViewById(R.id.crop_progress_bar);
        await(() -> progress.getVisibility() == View.GONE
                && ((android.widget.ImageView) drip.findViewById(R.id.dripView)).getDrawable() != null);
        return drip;
    }

    static DripEffectActivity editor(Bitmap photo) {
        return editor(camera(photo));
    }

    /** Taps a tab of the editor's bar: 0 drip, 1 erase, 2 background, 3 stickers, 4 colour, 5 text. */
    static void tab(DripEffectActivity drip, int position) {
        ((TabLayout) drip.findViewById(R.id.tabs)).getTabAt(position).view.performClick();
        idle(0);
    }

    /** Taps an item of a list once it is laid out. */
    static void item(RecyclerView list, int position) {
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    /** Picks a sticker in the sticker tab's dialog. */
    static void addSticker(DripEffectActivity drip, int position) {
        tab(drip, 3);
        item(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), position);
    }

    /** Types a text in the text tab's dialog and picks its colour (a swatch of color_option). */
    static StickerTextView3 addText(DripEffectActivity drip, String text, int swatch) {
        tab(drip, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle(100);
        ((EditText) dialog.findViewById(R.id.et_text)).setText(text);
        ((ViewGroup) dialog.findViewById(R.id.ll_text_colors)).getChildAt(swatch).performClick();
        dialog.findViewById(R.id.text_done).performClick();
        return (StickerTextView3) DripEffectActivity.mCurrentEditTextView;
    }

    static Bitmap photo(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** What the view shows. */
    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    /** Where the view shows a colour: the middle of its pixels of that colour. */
    static float[] find(View view, int color) {
        Bitmap bitmap = draw(view);
        long sx = 0, sy = 0, n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    sx += x;
                    sy += y;
                    n++;
                }
            }
        }
        assertTrue("colour not shown", n > 0);
        return new float[]{(float) sx / n, (float) sy / n};
    }

    /** A finger along the points, in the view's coordinates, lifted at the last one. */
    static void touch(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int at = Math.min(i, xy.length - 2);
            MotionEvent event = MotionEvent.obtain(t, t + i, action, xy[at], xy[at + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper run until the work of other threads (crop task, image loads) shows. */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
