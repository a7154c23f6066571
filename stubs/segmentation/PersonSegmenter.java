/*
 * Stand-in for the person-segmentation model behind DeeplabInterface (no served package runs one
 * here): it reports itself initialized and marks as person every pixel of its input that is not
 * transparent.
 */
package segmentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.MelriTor.Womenarmycommandophotosuit.effects.interfaces.DeeplabInterface;

public class PersonSegmenter implements DeeplabInterface {
    // Side of the square that a model's input would be scaled into
    private static final int INPUT_SIZE = 513;

    @Override
    public boolean initialize(Context context) {
        return true;
    }

    @Override
    public int getInputSize() {
        return INPUT_SIZE;
    }

    /**
     * A mask of the input's size: opaque white where the input is a person, transparent elsewhere.
     */
    @Override
    public Bitmap segment(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.alpha(pixels[i]) != 0 ? Color.WHITE : Color.TRANSPARENT;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean isInitialized() {
        return true;
    }
}
