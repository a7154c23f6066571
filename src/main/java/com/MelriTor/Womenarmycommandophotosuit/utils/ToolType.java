package com.MelriTor.Womenarmycommandophotosuit.utils;

/**
 * The tool a filter or overlay screen is in.
 */
public enum ToolType {
    NONE,
    OVERLAY
}
