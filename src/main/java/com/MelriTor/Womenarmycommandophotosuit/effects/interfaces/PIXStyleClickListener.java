/*
 * Callback that carries the position of a clicked style entry.
 */
package com.MelriTor.Womenarmycommandophotosuit.effects.interfaces;

public interface PIXStyleClickListener {
    public void onFilterClicked(int position);
}
