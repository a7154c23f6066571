/*
 * Robolectric tests of the add-photo screen, driven through the helpers imported statically from
 * DripFlow. A picture from the camera or the gallery must reach the crop dialog whole, and each
 * source must first ask for its own permission. A traced crop must keep only the inside of the
 * outline and start the drip editor just once. Results are read back through the static fields of
 * Const.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.MelriTor.Womenarmycommandophotosuit.activities.DripFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddPhotoTest {

    static View cropView(AddPhoto add) {
        // The first child of the crop dialog's crop_it container, which is the view the tests draw
        // and trace on.
        return ((ViewGroup) crop(add).requireView().findViewById(R.id.crop_it)).getChildAt(0);
    }

    @Test
    public void cameraPictureIsShownForCropping() {
        AddPhoto add = camera(photo(40, 30, Color.BLUE));
        // All 40 × 30 = 1200 pixels are blue, so the camera picture is kept at its full size. The
        // same count on the drawn crop view shows it reached the dialog at that size.
        assertEquals(40 * 30, count(Const.camerabitmap, Color.BLUE));
        assertTrue(crop(add).getDialog().isShowing());
        assertEquals(40 * 30, count(draw(cropView(add)), Color.BLUE));
    }

    @Test
    public void pickedImageIsShownForCropping() {
        AddPhoto add = start();
        // Granted first, so the gallery tap opens GalleryActivity instead of asking for
        // permission.
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo(50, 20, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Reading this URI through the content resolver then yields the PNG of a 50 × 20 green
        // picture.
        shadowOf(add.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        add.findViewById(R.id.ll_gallery).performClick();
        Intent toGallery = shadowOf(add).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
        // GalleryActivity starts the system pick. The URI result is handed back to
        // GalleryActivity, and its own result is then passed to AddPhoto, chained the way Android
        // would.
        Intent pick = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(gallery).receiveResult(pick, RESULT_OK, new Intent().setData(uri));
        shadowOf(add).receiveResult(toGallery, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        idle(0);

        assertEquals(uri, Const.imguri);
        assertEquals(50 * 20, count(draw(cropView(add)), Color.GREEN));
    }

    @Test
    public void sourcesOpenOnlyWithTheirPermissionAndAPicture() {
        // Only the permission request starts, no screen of the app
        AddPhoto gal = start();
        gal.findViewById(R.id.ll_gallery).performClick();
        // A permission request names no component of the app, so a null component shows that no
        // app screen was started.
        assertNull(shadowOf(gal).getNextStartedActivity().getComponent());
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                shadowOf(gal).getLastRequestedPermission().requestedPermissions);
        AddPhoto add = start();
        add.findViewById(R.id.ll_camera).performClick();
        assertNull(shadowOf(add).getNextStartedActivity().getComponent());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(add).getLastRequestedPermission().requestedPermissions);

        // Granted, the camera opens; left without a picture, it opens no crop
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        add.findViewById(R.id.ll_camera).performClick();
        Intent toCamera = shadowOf(add).getNextStartedActivity();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        // The camera screen's own capture comes back cancelled, after which the screen finishes
        // and its result is passed back to AddPhoto.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        shadowOf(add).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        idle(0);
        assertNull(crop(add));
    }

    @Test
    public void cropKeepsTheTracedPartAndOpensTheEditorOnce() {
        AddPhoto add = camera(photo(100, 80, Color.BLUE));
        // Traces a rectangle spanning 20..80 by 20..60 and ends at 22, 22. By FreeCropView's rule
        // the end is about 2.8 pixels from the start, while the farthest point, 80, 60, is about
        // 72.1 away. Since 2.8 < 36, the outline counts as closed and its inside is kept.
        touch(cropView(add), 20, 20, 80, 20, 80, 60, 20, 60, 22, 22);
        View done = crop(add).requireView().findViewById(R.id.crop_done);
        done.performClick();

        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(DripEffectActivity.class.getName(), next.getComponent().getClassName());
        // The point 50, 40 lies inside the traced rectangle; 5, 5 and 90, 70 lie outside it.
        assertEquals(Color.BLUE, Const.bmp_view.getPixel(50, 40));
        assertEquals(Color.TRANSPARENT, Const.bmp_view.getPixel(5, 5));
        assertEquals(Color.TRANSPARENT, Const.bmp_view.getPixel(90, 70));
        // A second tap on done must start nothing more.
        done.performClick();
        assertNull(shadowOf(add).getNextStartedActivity());
    }
}
