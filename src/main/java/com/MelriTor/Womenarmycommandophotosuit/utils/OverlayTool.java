package com.MelriTor.Womenarmycommandophotosuit.utils;

/**
 * The tools of the overlay screen.
 */
public class OverlayTool {
    public interface OnItemSelected {
        void onToolSelected(ToolType toolType);
    }
}
