/*
 * Callback that reports a change of brush colour, passing the colour as a string code.
 */
package com.MelriTor.Womenarmycommandophotosuit.effects.draw;

public interface BrushColorListener {
    void onColorChanged(String colorCode);

}
