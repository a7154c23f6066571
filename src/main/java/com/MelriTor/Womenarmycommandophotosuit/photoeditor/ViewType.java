package com.MelriTor.Womenarmycommandophotosuit.photoeditor;

/**
 * The kinds of view the editor reports to its OnPhotoEditorListener.
 */
public enum ViewType {
    BRUSH_DRAWING
}
