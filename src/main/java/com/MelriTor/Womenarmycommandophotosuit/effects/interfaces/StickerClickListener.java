/*
 * Callback for a tapped sticker item, passing its view and position.
 */
package com.MelriTor.Womenarmycommandophotosuit.effects.interfaces;

import android.view.View;

public interface StickerClickListener {
        void onItemClick(View view, int position);
}
