/*
 * Opens the filter, overlay and brush tools from the editor through EditorTools, and checks the
 * thumbnail lists, the renderer's config and intensity, compare, saving back into a new editor,
 * closing, a save whose ad fails to show, and a picked photo with an EXIF turn tag. The renderer's
 * state is read by reflection on the fields of the ImageGLSurfaceView, so these tests depend on
 * the names filterConfig and filterIntensity.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.photoeditor.PhotoEditorView;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;
import com.MelriTor.Womenarmycommandophotosuit.utils.FilterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.wysaid.view.ImageGLSurfaceView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SuitFlow.RealMedia.class)
public class FilterOverlayTest {

    /**
     * Each tool keeps its PhotoEditorView in a static field, and the screen's class picks which
     * one to use. Any screen that is not a FilterActivity is read as the overlay screen.
     */
    private static ImageGLSurfaceView renderer(Activity screen) {
        return (screen instanceof FilterActivity ? FilterActivity.mPhotoEditorView : OverlayActivity.mPhotoEditorView).getGLSurfaceView();
    }

    // The config and the intensity that the renderer holds
    private static Object[] rendering(Activity screen) {
        // Index 0 holds the config string and index 1 the intensity as a boxed Float. The
        // assertions compare these directly with strings and float literals.
        return new Object[]{ReflectionHelpers.getField(renderer(screen), "filterConfig"), ReflectionHelpers.getField(renderer(screen), "filterIntensity")};
    }

    // Checks that the panel holding the list is in place on screen and the list's length, and taps
    // one of its thumbnails
    private static void tap(Activity screen, int list, int length, int position) {
        // Idling first runs the posted work that binds the list. Without it,
        // findViewHolderForAdapterPosition can return null for an unbound position.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView thumbnails = screen.findViewById(list);
        View panel = (View) thumbnails.getParent();
        // A translation of 0 and an alpha of 1 mean the panel is fully in place, not partway
        // through sliding or fading in.
        assertEquals(0f, panel.getTranslationY(), 0);
        assertEquals(1f, panel.getAlpha(), 0);
        assertEquals(length, thumbnails.getAdapter().getItemCount());
        thumbnails.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void press(View view, int action) {
        // The same uptime serves as both the down time and the event time. The point (1, 1) lies
        // inside the compare view.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    // Saves with the face in the editor blurred, and checks that the new editor shows the
    // rendered image, sharp
    private static void saveReturnsTheRenderedImage(Activity screen, int save) {
        // The face in the old editor is blurred before saving. The assertSame below then requires
        // the new editor to show the very bitmap the renderer produced, not a copy changed by the
        // blur.
        ColorsView.blur.setProgress(10);
        Bitmap[] rendered = new Bitmap[1];
        // The bitmap comes back through a callback, so it is held in a one-element array that the
        // lambda can write. It is read only after the save has settled.
        renderer(screen).getResultBitmap(bitmap -> rendered[0] = bitmap);
        screen.findViewById(save).performClick();
        // Settling runs the save's posted and delayed work. After that, reopen can assert that the
        // old editor is finishing and build the new one from the intent it started.
        EditorTools.settle();
        EditorTools.reopen(screen);
        assertSame(rendered[0], ((BitmapDrawable) ColorsView.mmNRImg1.getDrawable()).getBitmap());
        assertNull(Const.background_view);
        // The filter is in the image now, so the renderer shows it without
        assertEquals("", rendering(screen)[0]);
    }

    @Test
    public void filterScreenListsThumbnailsAndATapReachesTheRenderer() {
        FilterActivity filter = EditorTools.open(FilterActivity.class);
        // Each thumbnail in the list is built 100 pixels wide.
        assertEquals(100, ((Bitmap) filter.lstBitmapWithFilter.get(0)).getWidth());
        // There is one thumbnail for each EFFECT_CONFIGS entry, and tapping position 3 selects
        // EFFECT_CONFIGS[3].
        tap(filter, R.id.rvFilterView, FilterUtils.EFFECT_CONFIGS.length, 3);
        assertEquals(FilterUtils.EFFECT_CONFIGS[3], rendering(filter)[0]);
        // A filter tap starts at full intensity, 1.0.
        assertEquals(1.0f, rendering(filter)[1]);
        ((SeekBar) filter.findViewById(R.id.filterIntensity)).setProgress(40);
        // A seek-bar progress of 40 reaches the renderer as an intensity of 0.4.
        assertEquals(0.4f, (float) rendering(filter)[1], 0);
        // Compare shows the image under the renderer while pressed
        View compare = filter.findViewById(R.id.compareFilter);
        press(compare, MotionEvent.ACTION_DOWN);
        // While compare is pressed, the renderer's alpha drops to 0 and it becomes transparent. On
        // release the alpha returns to 1.
        assertEquals(0f, renderer(filter).getAlpha(), 0);
        press(compare, MotionEvent.ACTION_UP);
        assertEquals(1f, renderer(filter).getAlpha(), 0);
    }

    @Test
    public void filterSaveReturnsTheRenderedImageToTheEditor() {
        FilterActivity filter = EditorTools.open(FilterActivity.class);
        tap(filter, R.id.rvFilterView, FilterUtils.EFFECT_CONFIGS.length, 2);
        saveReturnsTheRenderedImage(filter, R.id.imgSaveFilter);
    }

    @Test
    public void overlayScreenListsThumbnailsAndATapSetsIntensity70() {
        OverlayActivity overlay = EditorTools.open(OverlayActivity.class);
        // The overlay list has one thumbnail for each OVERLAY_CONFIG entry, and tapping position 1
        // selects OVERLAY_CONFIG[1].
        tap(overlay, R.id.rvOverlayView, FilterUtils.OVERLAY_CONFIG.length, 1);
        assertEquals(FilterUtils.OVERLAY_CONFIG[1], rendering(overlay)[0]);
        // An overlay tap starts at 0.7 intensity, where a filter tap starts at 1.0.
        assertEquals(0.7f, rendering(overlay)[1]);
    }

    @Test
    public void overlaySaveReturnsTheRenderedImageToTheEditor() {
        OverlayActivity overlay = EditorTools.open(OverlayActivity.class);
        tap(overlay, R.id.rvOverlayView, FilterUtils.OVERLAY_CONFIG.length, 0);
        saveReturnsTheRenderedImage(overlay, R.id.imgSaveOverlay);
    }

    @Test
    public void closeLeavesTheEditorUnchanged() {
        // The two arrays line up by index, each tool with its own close button.
        Class<?>[] tools = {FilterActivity.class, OverlayActivity.class, BrushActivity.class};
        int[] closes = {R.id.imgCloseFilter, R.id.imgCloseOverlay, R.id.imgCloseBrush};
        for (int i = 0; i < 3; i++) {
            // Each pass opens a fresh editor and a fresh tool through EditorTools.open.
            Activity screen = EditorTools.open((Class<? extends Activity>) tools[i]);
            // The face object is captured before the close. The assertSame checks below then prove
            // that the same object is still in place, not just equal pixels.
            Bitmap face = Const.bmp_view;
            screen.findViewById(closes[i]).performClick();
            EditorTools.settle();
            assertTrue(screen.isFinishing());
            // Closing finishes the tool without starting a new editor.
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertSame(face, Const.bmp_view);
            assertSame(face, ((BitmapDrawable) ColorsView.mmNRImg1.getDrawable()).getBitmap());
        }
    }

    @Test
    public void anOverlaySaveWhoseAdFailsToShowStillReturnsToTheEditor() {
        OverlayActivity overlay = EditorTools.open(OverlayActivity.class);
        // The ad loads with the counter at 4, and its show only posts a failure. Settling delivers
        // that failure, and reopen still finds a new editor, so the save goes through even though
        // the ad does not show.
        FailingAd.loadInto(overlay);
        overlay.findViewById(R.id.imgSaveOverlay).performClick();
        EditorTools.settle();
        EditorTools.reopen(overlay);
    }

    @Test
    public void aPhotoPickedWithATurnTagShowsUprightOnFilterAndOverlay() throws Exception {
        // The 64x96 photo as a JPEG whose orientation tag says to turn it a quarter
        File file = File.createTempFile("turned", ".jpg");
        // The photo is written to a temporary file because ExifInterface adds the tag by rewriting
        // a file.
        Files.write(file.toPath(), SuitFlow.bytes(SuitFlow.photo(), Bitmap.CompressFormat.JPEG));
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The file is read back after saveAttributes, so the bytes that are served include the
        // orientation tag.
        byte[] jpeg = Files.readAllBytes(file.toPath());
        Uri uri = Uri.parse("content://media/external/images/media/8");
        for (Class<? extends Activity> tool : new Class[]{FilterActivity.class, OverlayActivity.class}) {
            Activity screen = EditorTools.open(tool);
            // The supplier builds a new stream for each open, so the screen can read the same uri
            // more than once.
            shadowOf(screen.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg));
            // Calling onActivityResult with RESULT_OK and the uri has the same effect as the
            // picker returning that photo.
            ReflectionHelpers.callInstanceMethod(screen, "onActivityResult", ClassParameter.from(int.class, 123),
                    ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, new Intent().setData(uri)));
            Bitmap shown = ((PhotoEditorView) ReflectionHelpers.getStaticField(tool, "mPhotoEditorView")).getCurrentBitmap();
            // A quarter turn swaps the sides, so the 64x96 photo shows as 96 wide and 64 high.
            assertEquals(96, shown.getWidth());
            assertEquals(64, shown.getHeight());
        }
    }
}
