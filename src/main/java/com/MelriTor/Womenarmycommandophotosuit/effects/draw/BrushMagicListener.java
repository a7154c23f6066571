/*
 * Callback that receives the DrawBitmapModel of a newly chosen magic brush.
 */
package com.MelriTor.Womenarmycommandophotosuit.effects.draw;

import com.MelriTor.Womenarmycommandophotosuit.photoeditor.DrawBitmapModel;

public interface BrushMagicListener {
    void onMagicChanged(DrawBitmapModel model);

}
