package com.MelriTor.Womenarmycommandophotosuit.effects.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The drip editor's picture: the photo, background, overlay and cut-out layers and the stickers
 * stacked in one frame, which is what gets saved.
 */
public class CustomFrameLayout extends FrameLayout {

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
