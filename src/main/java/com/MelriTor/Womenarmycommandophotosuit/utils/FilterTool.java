package com.MelriTor.Womenarmycommandophotosuit.utils;

/**
 * The tools of the filter screen.
 */
public class FilterTool {
    public interface OnItemSelected {
        void onToolSelected(ToolType toolType);
    }
}
