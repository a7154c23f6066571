package com.MelriTor.Womenarmycommandophotosuit.utils;

/**
 * Receives the CGE config of the tapped filter or overlay.
 */
public interface FilterListener {
    void onFilterSelected(String config);
}
