/*
 * Callback for a tapped menu entry, passing its view and position.
 */
package com.MelriTor.Womenarmycommandophotosuit.effects.interfaces;

import android.view.View;

public interface MenuItemClickLister {
    void onMenuListClick(View view, int postion);
}
