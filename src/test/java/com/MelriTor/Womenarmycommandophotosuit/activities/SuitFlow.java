package com.MelriTor.Womenarmycommandophotosuit.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Drives the suit flow as a user does, from the suit grid to the editor. Tests that use it run under
 * native graphics with @Config(shadows = SuitFlow.RealMedia.class).
 */
public class SuitFlow {
    /**
     * Robolectric's MediaStore shadow hands back a blank 100x100 bitmap under native graphics; this
     * runs the framework's own getBitmap, which decodes what the content resolver serves.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            return reflector(MediaReflector.class).getBitmap(resolver, uri);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }

    // Traced on the cut screen: round a box on the right, ending back near its start (a() is true)
    static final int[][] OUTLINE = {{150, 150}, {310, 150}, {310, 300}, {310, 430}, {150, 430}, {150, 310}};

    /** The app's statics as a new process has them, for a test that starts from the app's start. */
    static void newProcess() {
        for (Field field : Const.class.getFields()) {
            Class<?> type = field.getType();
            ReflectionHelpers.setStaticField(field, type == int.class ? 0 : type == boolean.class ? false : null);
        }
    }

    /** The suit grid as the start screen's suit control opens it, camera and storage granted. */
    public static InnerSuitActivity start() {
        newProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.suitFlow).performClick();
        return next(start, InnerSuitActivity.class);
    }

    /** Starts the screen started last (by from), checking that it is of the class expected. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The camera screen with the first suit. */
    public static HomeActivity home() {
        InnerSuitActivity grid = start();
        ((GridView) grid.findViewById(R.id.suitGrid)).performItemClick(null, 0, 0);
        HomeActivity home = next(grid, HomeActivity.class);
        idle();
        return home;
    }

    /** A 64x96 photo, red on the left half and blue on the right. */
    public static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = 32; x < 64; x++) {
            for (int y = 0; y < 96; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        return photo;
    }

    public static byte[] bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /** Picks the photo through the gallery button, GalleryActivity and the system picker. */
    public static void pick(HomeActivity home, Bitmap photo) {
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(home.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(bytes(photo, Bitmap.CompressFormat.PNG)));
        home.findViewById(R.id.gallery).performClick();
        Intent toGallery = shadowOf(home).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
        Intent pick = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(home).receiveResult(toGallery, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        idle();
    }

    /** Next on the camera screen; on the cut screen the hint is closed and cut tapped. */
    public static CutActivity cut(HomeActivity home) {
        home.findViewById(R.id.next).performClick();
        CutActivity cut = next(home, CutActivity.class);
        cut.findViewById(R.id.closeView).performClick();
        cut.findViewById(R.id.cut).performClick();
        idle();
        return cut;
    }

    /** One stroke of the finger on the cut screen's photo, through the points given. */
    public static void stroke(CutActivity cut, int[][] points) {
        View crop = ((ViewGroup) cut.findViewById(R.id.crop_it)).getChildAt(0);
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, points[i][0], points[i][1], 0));
        }
        idle();
    }

    /** From the suit grid to the eraser: a picked photo, cut along OUTLINE. */
    public static EraserActivity eraser() {
        return eraser(home());
    }

    public static EraserActivity eraser(HomeActivity home) {
        pick(home, photo());
        CutActivity cut = cut(home);
        stroke(cut, OUTLINE);
        cut.findViewById(R.id.done).performClick();
        return next(cut, EraserActivity.class);
    }

    /** The whole flow to the editor: the intent that opens ColorsView, with Const.bmp_view set. */
    public static Intent toColorsView() {
        EraserActivity eraser = eraser();
        eraser.findViewById(R.id.done).performClick();
        return shadowOf(eraser).getNextStartedActivity();
    }
}
