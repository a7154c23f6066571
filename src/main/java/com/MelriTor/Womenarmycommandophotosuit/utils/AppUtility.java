package com.MelriTor.Womenarmycommandophotosuit.utils;

public class AppUtility {
    // Folder under Pictures that the app saves its images into, as the drip editor's MediaStore path does
    public static String photodir = "SamplePhotoApp";
}
