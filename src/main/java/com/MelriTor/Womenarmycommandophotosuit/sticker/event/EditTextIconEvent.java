/*
 * Acts on lift only: an EditText sticker takes focus and asks for the soft keyboard, and any other
 * sticker is left alone.
 */
package com.MelriTor.Womenarmycommandophotosuit.sticker.event;

import android.view.MotionEvent;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.MelriTor.Womenarmycommandophotosuit.effects.interfaces.StickerIconEvent;
import com.MelriTor.Womenarmycommandophotosuit.effects.views.StickerView;

/**
 * Opens the handling sticker's text for editing, when it is a text field.
 */
public class EditTextIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        View sticker = stickerView.getHandlingSticker();
        // This is also false when no sticker is handled, so a null does nothing.
        if (sticker instanceof EditText) {
            // Focus comes first, since the input method serves the focused view.
            sticker.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) stickerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
            // decline to show the keyboard.
            inputMethodManager.showSoftInput(sticker, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
