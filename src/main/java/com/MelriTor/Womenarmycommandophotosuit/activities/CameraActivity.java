package com.MelriTor.Womenarmycommandophotosuit.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.MelriTor.Womenarmycommandophotosuit.utils.Const;

/**
 * Takes a picture through the system camera, keeps the bitmap it returns in Const.camerabitmap and
 * returns RESULT_OK with a result intent.
 */
public class CameraActivity extends AppCompatActivity {
    private static final int CAPTUREREQUEST = 4444;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen is still waiting for the camera it opened
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTUREREQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTUREREQUEST && resultCode == RESULT_OK && data != null && data.getParcelableExtra("data") != null) {
            Const.camerabitmap = (Bitmap) data.getParcelableExtra("data");
            setResult(RESULT_OK, new Intent());
        }
        finish();
    }
}
