package com.MelriTor.Womenarmycommandophotosuit.utils;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The screens hand bitmaps, the picked image and their flags to each other through these statics.
 */
public class Const {
    // Taps that count towards the interstitial gate (an ad shows from 5 on)
    public static int Ad_Ctr = 0;

    // Suit flow: the chosen suit, the suit to go back to, the photo layer, the mirrored photo layer
    // and the suit as the camera screen showed it
    public static Bitmap Suit_view, resetSuit, mBitmap, mBitmapCamBg, frame;
    public static Bitmap bmp_view, cut_bmp_view, background_view, finalImage, mBitmap_SaveDevice;
    public static int framesval, backBmp, imgsts, okval, cutrotate, first_width, first_height, x, y, exitvalue;
    public static boolean viewstop, stop;
    // Editor tools: each flag keeps a second tap from opening its tool twice
    public static boolean brush_select, effect_select, overlay_select, cut_select;

    // Drip flow: the camera picture or the picked image, and the editor's state
    public static Bitmap camerabitmap, resetneon;
    public static Uri imguri;
    public static int croptouch, cropselect, drip_position, stickercatid;
    public static boolean save_select, sticker_select, text_select;
}
