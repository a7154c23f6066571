/*
 * Drives the suit flow into the camera screen, HomeActivity, and checks choosing and changing the
 * suit, taking a picture and swapping it with the preview, picking a photo, mirroring, saving,
 * moving on to the cut screen, permission requests, a camera that fails to open, the choice of
 * picture size, and an ad that fails to show. BusyCamera makes every Camera.open throw.
 * PhoneSurface makes visibility changes fire the surface callbacks, as they fire on a device. The
 * tests work through shared statics in Const and HomeActivity, which SuitFlow.newProcess resets
 * whenever a flow starts from the grid.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.utils.AppUtility;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SuitFlow.RealMedia.class)
public class HomeActivityTest {

    /** A camera that another app holds: it fails to open. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        /**
         * Both open overloads throw, so any path that opens the camera gets the same failure.
         */
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }

        @Implementation
        protected static Camera open(int cameraId) {
            // The camera id is ignored, so opening any camera fails in the same way.
            return open();
        }
    }

    /** As on Android, showing the surface view creates its surface and hiding it destroys it. */
    @Implements(SurfaceView.class)
    public static class PhoneSurface extends ShadowSurfaceView {
        @ForType(SurfaceView.class)
        interface Real {
            @Direct
            void setVisibility(int visibility);
        }

        @Implementation
        protected void setVisibility(int visibility) {
            // The old visibility is read before the change, because the callbacks depend on the
            // transition and not only on the new state.
            boolean wasShown = realView.getVisibility() == View.VISIBLE;
            reflector(Real.class, realView).setVisibility(visibility);
            // Each callback hears surfaceCreated only when the view goes from not shown to
            // VISIBLE, and surfaceDestroyed only when it leaves VISIBLE. A change such as
            // INVISIBLE to GONE, or VISIBLE again, fires nothing.
            for (SurfaceHolder.Callback callback : getFakeSurfaceHolder().getCallbacks()) {
                if (!wasShown && visibility == View.VISIBLE) {
                    callback.surfaceCreated(getHolder());
                } else if (wasShown && visibility != View.VISIBLE) {
                    callback.surfaceDestroyed(getHolder());
                }
            }
        }
    }

    private static Bitmap shown(ImageView view) {
        // The cast assumes that the view holds a BitmapDrawable. A null drawable or a drawable of
        // another kind makes it throw.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void preview(HomeActivity home) {
        SurfaceHolder holder = HomeActivity.camSurface.getHolder();
        // The screen's surface callbacks are called in the order the system uses, created and then
        // changed, with a 320x470 surface.
        home.surfaceCreated(holder);
        home.surfaceChanged(holder, 0, 320, 470);
    }

    @Test
    public void suitTapOpensCameraScreenWithItAndSuitButtonChangesIt() {
        InnerSuitActivity grid = SuitFlow.start();
        ((GridView) grid.findViewById(R.id.suitGrid)).performItemClick(null, 1, 1);
        assertEquals(0xffa08c5b, Const.Suit_view.getPixel(0, 47));
        Bitmap chosen = Const.Suit_view;
        HomeActivity home = SuitFlow.next(grid, HomeActivity.class);
        // The camera screen shows the very bitmap that the grid put in Const.Suit_view.
        assertSame(chosen, shown(HomeActivity.suitImage));

        home.findViewById(R.id.suit).performClick();
        InnerSuitActivity again = SuitFlow.next(home, InnerSuitActivity.class);
        ((GridView) again.findViewById(R.id.suitGrid)).performItemClick(null, 2, 2);
        // Choosing in the second grid changes the suit on the existing camera screen in place.
        assertEquals(0xff2f3e55, shown(HomeActivity.suitImage).getPixel(0, 47));
        assertTrue(again.isFinishing());
        // That grid finishes without starting another camera screen.
        assertNull(shadowOf(again).getNextStartedActivity());

        // Back out of a second grid and of the camera screen, and turn the first grid: it opens a camera screen
        home.findViewById(R.id.suit).performClick();
        // The second grid is left with the back dispatcher and the camera screen with a back key,
        // leaving only the first grid.
        SuitFlow.next(home, InnerSuitActivity.class).getOnBackPressedDispatcher().onBackPressed();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Bundle turned = new Bundle();
        // The grid's state is saved into a Bundle and the grid is rebuilt from it, as a rotation
        // recreates an activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(grid, turned);
        grid = Robolectric.buildActivity(InnerSuitActivity.class, grid.getIntent()).setup(turned).get();
        ((GridView) grid.findViewById(R.id.suitGrid)).performItemClick(null, 0, 0);
        // After the rebuild, a tap starts a camera screen again, so the rebuilt grid does not fall
        // back to the finish-only behaviour seen above.
        SuitFlow.next(grid, HomeActivity.class);
        assertSame(Const.Suit_view, shown(HomeActivity.suitImage));
    }

    private static void assertPreviewIsBack(HomeActivity home) {
        // In the preview state the surface is shown, the photo view is gone and next is hidden.
        assertEquals(View.VISIBLE, HomeActivity.camSurface.getVisibility());
        assertEquals(View.GONE, HomeActivity.photoView.getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.next).getVisibility());
    }

    @Test
    @Config(shadows = {SuitFlow.RealMedia.class, PhoneSurface.class})
    public void cameraPictureShowsInPlaceOfPreviewAndSwitchGoesBack() {
        HomeActivity home = SuitFlow.home();
        preview(home);
        byte[] picture = SuitFlow.bytes(SuitFlow.photo(), Bitmap.CompressFormat.JPEG);
        // The JPEG callback is called directly with the encoded 64x96 photo, standing in for the
        // camera's reply.
        home.cameraPictureCallbackJpeg.onPictureTaken(picture, null);
        // the back camera's picture is turned upright for the portrait screen
        assertEquals(96, shown(HomeActivity.photoView).getWidth());
        // Hiding the surface also destroys it through PhoneSurface, as on a device.
        assertEquals(View.INVISIBLE, HomeActivity.camSurface.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.next).getVisibility());

        // With a picture shown, a capture tap brings the preview back, and the next one shoots
        home.findViewById(R.id.btnCapture).performClick();
        assertPreviewIsBack(home);
        assertFalse(home.isFinishing());
        // Robolectric's camera hands the capture an empty picture, which restarts the screen
        home.findViewById(R.id.btnCapture).performClick();
        // The empty picture makes the screen finish, and the picture fed in next goes to the same
        // screen object.
        assertTrue(home.isFinishing());

        home.cameraPictureCallbackJpeg.onPictureTaken(picture, null);
        // With a picture shown, the camera switch also brings the preview back.
        home.findViewById(R.id.cameracng).performClick();
        assertPreviewIsBack(home);
    }

    @Test
    public void emptyPictureFromCameraRestartsScreen() {
        HomeActivity home = SuitFlow.home();
        preview(home);
        // Robolectric's camera hands the capture an empty picture
        home.findViewById(R.id.btnCapture).performClick();
        assertTrue(home.isFinishing());
        // The restart starts a new HomeActivity and finishes the current one.
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedPhotoIsShown() {
        HomeActivity home = SuitFlow.home();
        SuitFlow.pick(home, SuitFlow.photo());
        // (63, 0) is in the photo's blue right half, so the picked photo shows unmirrored.
        assertEquals(Color.BLUE, shown(HomeActivity.photoView).getPixel(63, 0));
        assertEquals(View.INVISIBLE, HomeActivity.camSurface.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void mirrorsPhotoAndSuitButWithoutPhotoOnlyPulsesCapture() {
        HomeActivity home = SuitFlow.home();
        // With no photo, the flip only animates the capture button, and the photo view stays
        // empty.
        home.findViewById(R.id.bgflip).performClick();
        assertNotNull(home.findViewById(R.id.btnCapture).getAnimation());
        assertNull(HomeActivity.photoView.getDrawable());

        SuitFlow.pick(home, SuitFlow.photo());
        home.findViewById(R.id.bgflip).performClick();
        // After the mirror, the blue right half is at the left edge, so (0, 0) reads blue.
        assertEquals(Color.BLUE, shown(HomeActivity.photoView).getPixel(0, 0));
        // The suit is replaced with the same photo so its flip can be checked the same way.
        HomeActivity.suitImage.setImageBitmap(SuitFlow.photo());
        home.findViewById(R.id.suitflip).performClick();
        assertEquals(Color.BLUE, shown(HomeActivity.suitImage).getPixel(0, 0));
    }

    @Test
    public void saveWritesFrameLayerAsJpeg() {
        HomeActivity home = SuitFlow.home();
        SuitFlow.pick(home, SuitFlow.photo());
        home.findViewById(R.id.save).performClick();
        // The test expects exactly one file in the app's folder under Pictures.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                AppUtility.photodir).listFiles();
        assertEquals(1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        View frame = home.findViewById(R.id.framelayer);
        // The saved image is exactly the frame layer's size.
        assertEquals(frame.getWidth(), image.getWidth());
        assertEquals(frame.getHeight(), image.getHeight());
        // the photo shows through the suit's face hole; the suit covers the rest
        assertTrue(Color.red(image.getPixel(150, 140)) > 200 && Color.blue(image.getPixel(150, 140)) < 60);
        assertTrue(Color.green(image.getPixel(5, 400)) > 90 && Color.red(image.getPixel(5, 400)) < 110);
    }

    @Test
    public void nextHandsPhotoLayerAndSuitToCutScreenAndBackLeaves() {
        HomeActivity home = SuitFlow.home();
        SuitFlow.pick(home, SuitFlow.photo());
        home.findViewById(R.id.next).performClick();
        // Next stores the photo layer in Const.mBitmap and the suit layer in Const.frame, then
        // starts CutActivity.
        assertEquals(Color.RED, Const.mBitmap.getPixel(100, 200));
        assertEquals(0xff5d6b3a, Const.frame.getPixel(5, 400));
        assertEquals(CutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The screen can be left in two ways, the back button and the back key, and each finishes
        // it.
        home.findViewById(R.id.imgback).performClick();
        assertTrue(home.isFinishing());
        HomeActivity other = SuitFlow.home();
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }

    @Test
    public void theCameraIsAskedForWhenOnlyStorageIsGranted() {
        InnerSuitActivity grid = SuitFlow.start();
        // start granted both permissions, so denying the camera afterwards leaves only storage
        // granted.
        shadowOf(grid.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ((GridView) grid.findViewById(R.id.suitGrid)).performItemClick(null, 0, 0);
        HomeActivity home = SuitFlow.next(grid, HomeActivity.class);
        // Both permissions are requested together, in this order, even though storage is already
        // granted.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    @Config(shadows = {SuitFlow.RealMedia.class, BusyCamera.class})
    public void aCameraThatFailsToOpenLeavesCaptureAndSwitchIdleAndAPickStillShows() {
        HomeActivity home = SuitFlow.home();
        preview(home);
        // Capture and switch are tapped while the camera cannot be opened.
        home.findViewById(R.id.btnCapture).performClick();
        home.findViewById(R.id.cameracng).performClick();
        // Past the switch's focus call, 250 ms after the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Unlike the empty-picture case, the screen stays open.
        assertFalse(home.isFinishing());
        SuitFlow.pick(home, SuitFlow.photo());
        assertEquals(Color.BLUE, shown(HomeActivity.photoView).getPixel(63, 0));
        // With a picked photo shown, capture still brings the preview back while the camera is
        // busy.
        home.findViewById(R.id.btnCapture).performClick();
        assertPreviewIsBack(home);
    }

    @Test
    public void aPictureSizeBeyondTheHeapIsNotChosen() {
        // A Camera instance is needed only to build Camera.Size objects, which are inner-class
        // instances.
        Camera camera = Camera.open();
        // 16384 x 9216 x 256 bytes is 9 x 2^32, which an int product wraps to 0
        Camera.Size best = HomeActivity.determineBestSize(Arrays.asList(camera.new Size(1280, 720), camera.new Size(16384, 9216)));
        // The 1280x720 size wins, so the size whose byte count wraps to 0 is not picked.
        assertEquals(1280, best.width);
    }

    @Test
    public void anAdThatFailsToShowStillOpensTheNextScreen() {
        HomeActivity home = SuitFlow.home();
        SuitFlow.pick(home, SuitFlow.photo());
        // A failing ad goes in with the counter at 4. Next shows it, the failure is posted, and
        // idling delivers it.
        FailingAd.loadInto(home);
        home.findViewById(R.id.next).performClick();
        SuitFlow.idle();
        assertEquals(CutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The ad is loaded again before the suit button is tapped, so this tap also goes through a
        // failing show.
        FailingAd.loadInto(home);
        home.findViewById(R.id.suit).performClick();
        SuitFlow.idle();
        assertEquals(InnerSuitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
