package com.MelriTor.Womenarmycommandophotosuit.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A magic brush: the icon that stands for it in the list, and the icons that its strokes stamp,
 * one after another, along the path.
 */
public class DrawBitmapModel {
    private int mainIcon;
    // Kept, not copied, and read when drawing: MagicBrushAdapter fills the lists after building
    // the models
    private List<Integer> lstIconWhenDrawing;
    // Whether the decoded icons are kept for the next stamps
    private boolean loadBitmap;
    private Context context;
    private Map<Integer, Bitmap> bitmaps = new HashMap<>();

    public DrawBitmapModel(int mainIcon, List<Integer> lstIconWhenDrawing, boolean loadBitmap, Context context) {
        this.mainIcon = mainIcon;
        this.lstIconWhenDrawing = lstIconWhenDrawing;
        this.loadBitmap = loadBitmap;
        this.context = context;
    }

    public int getMainIcon() {
        return mainIcon;
    }

    /**
     * The icon of a stroke's index-th stamp: the icons take turns.
     */
    public Bitmap getBitmap(int index) {
        int icon = lstIconWhenDrawing.get(index % lstIconWhenDrawing.size());
        Bitmap bitmap = bitmaps.get(icon);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), icon);
            if (loadBitmap) {
                bitmaps.put(icon, bitmap);
            }
        }
        return bitmap;
    }
}
