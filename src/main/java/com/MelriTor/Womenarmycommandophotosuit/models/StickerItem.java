package com.MelriTor.Womenarmycommandophotosuit.models;

/**
 * One entry of the sticker grid: its position, label, the drawable shown in the grid and the
 * drawable that becomes the sticker.
 */
public class StickerItem {
    private final int position;
    private final String name;
    private final int thumb;
    private final int sticker;

    public StickerItem(int position, String name, int thumb, int sticker) {
        this.position = position;
        this.name = name;
        this.thumb = thumb;
        this.sticker = sticker;
    }

    public int getThumb() {
        return thumb;
    }

    public int getSticker() {
        return sticker;
    }
}
