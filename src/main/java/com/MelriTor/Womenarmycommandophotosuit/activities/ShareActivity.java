/*
 * Shows Const.mBitmap_SaveDevice, which must be set before this screen opens. On each share tap it
 * writes that bitmap to share.jpg in the app cache, gets a content Uri for the file from the
 * FileProvider whose authority is the package name plus ".fileprovider", and offers the Uri
 * through a chooser. Every tap overwrites the same cache file.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the saved image (Const.mBitmap_SaveDevice) and shares it with other apps.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_share);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        ImageView shareImage = (ImageView) findViewById(R.id.shareImage);
        // The static is read only once, here, so a change made to it later does not change the
        // preview.
        shareImage.setImageBitmap(Const.mBitmap_SaveDevice);

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter goes up on every tap, including taps where writing the file fails.
                Const.Ad_Ctr++;
                // The image goes to the receiving app as a JPEG in the cache, through the FileProvider
                File file = new File(getCacheDir(), "share.jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Quality 100 is the highest JPEG setting. An IOException while opening or
                    // writing the file ends the tap, so no chooser is shown.
                    Const.mBitmap_SaveDevice.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The authority must name a FileProvider declared for this app whose paths include
                // the cache directory; otherwise getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".fileprovider", file);
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, uri);
                // Gives the receiving app read access to this one Uri. Without it, the receiver
                // could not open a file in this app's cache.
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, getString(R.string.share)));
            }
        });
    }
}
