package com.MelriTor.Womenarmycommandophotosuit.utils;

/**
 * Drags the photo under the suit with one finger and pinch-zooms it with two, the same way the
 * cut screen moves its photo.
 */
public class SuitTouchListener extends ZoomMultiTouchListener {
}
