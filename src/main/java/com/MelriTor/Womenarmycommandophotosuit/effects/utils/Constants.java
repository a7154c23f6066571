package com.MelriTor.Womenarmycommandophotosuit.effects.utils;

/**
 * Extras of the drip flow's intents: KEY_OPEN_FROM names the screen that opened the eraser.
 */
public class Constants {
    public static final String KEY_OPEN_FROM = "open_from";
    public static final String VALUE_OPEN_FROM_DRIP = "drip";
}
