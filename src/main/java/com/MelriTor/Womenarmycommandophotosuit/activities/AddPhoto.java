/*
 * Lets the user pick a photo from the camera or the gallery and hands it to Crop_Fragment for
 * cropping. Each button first checks runtime permissions and requests any that are missing;
 * otherwise it starts CameraActivity or GalleryActivity for a result. onActivityResult then fills
 * shared static fields in Const. A camera result puts Const.camerabitmap in bmp_view and sets
 * imguri to null. A gallery result sets imguri to the returned URI and bmp_view to null.
 * Const.croptouch is reset to 0 on create, resume, back and each camera or gallery result.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.fragments.Crop_Fragment;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

public class AddPhoto extends AppCompatActivity {

    /**
     * Request codes that onActivityResult compares to tell a camera return from a gallery return.
     */
    private static final int CAMERAREQUEST = 1111;
    private static final int GALLERYREQUEST = 2222;


    /**
     * All the permission requests below share this one code, so the code alone does not show which
     * request was answered.
     */
    private static final int REQU_ACCOUNT = 112;

    private boolean camselect;

    private LinearLayout mCamera, mGallery;
    private ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_add_photo_neon);
        // Pads the root by the system bar insets so content is not drawn under the bars once
        // EdgeToEdge lets it extend behind them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        mCamera = (LinearLayout) findViewById(R.id.ll_camera);
        mGallery = (LinearLayout) findViewById(R.id.ll_gallery);

        camselect = false;

        // Requests one native ad using the id from resources. The template view is filled only
        // inside the loaded callback.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.nativeid));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                TemplateView template = findViewById(R.id.my_template);
                template.setStyles(styles);
                template.setNativeAd(nativeAd);
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());


        // Resets the shared crop touch counter and shows Const.resetneon as the preview bitmap.
        Const.croptouch = 0;
        iv = (ImageView) findViewById(R.id.neonIV);
        iv.setImageBitmap(Const.resetneon);

        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds to the shared Const.Ad_Ctr, even when a permission is missing and
                // nothing opens.
                Const.Ad_Ctr++;

                OpenCamera();
            }
        });
        mGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.Ad_Ctr++;

                OpenGallery();
            }
        });


    }


    public void OpenGallery() {
        // On Android 13 and up only READ_MEDIA_IMAGES is checked. Older versions require both
        // storage and camera permission before the gallery opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkPermission13()) {
                Intent gal = new Intent(AddPhoto.this, GalleryActivity.class);
                startActivityForResult(gal, GALLERYREQUEST);
            } else {
                requestPermission13();
            }
        } else {
            if (checkPermission()) {
                Intent gal = new Intent(AddPhoto.this, GalleryActivity.class);
                startActivityForResult(gal, GALLERYREQUEST);
            } else {
                requestPermission();
            }

        }
    }


    private void OpenCamera() {
        // Only camera permission is checked, on every API level.
        if (checkPermissionCamera13()) {
            Intent camera = new Intent(AddPhoto.this, CameraActivity.class);
            startActivityForResult(camera, CAMERAREQUEST);
        } else {
            requestPermissionCamera13();
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQU_ACCOUNT);
    }


    /**
     * True only if both are granted. One missing grant makes OpenGallery request the whole pair
     * again.
     */
    private boolean checkPermission() {
        int storage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cam = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return storage == PackageManager.PERMISSION_GRANTED && cam == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissionCamera13() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQU_ACCOUNT);
    }

    private boolean checkPermissionCamera13() {
        int cam = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return cam == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission13() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQU_ACCOUNT);
    }

    private boolean checkPermission13() {
        int gal = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
        return gal == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the shared counter is cleared even as this screen closes.
        Const.croptouch = 0;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning here from another screen also resets the counter.
        Const.croptouch = 0;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-null intent is the only gate for either branch.
        if (requestCode == CAMERAREQUEST && data != null) {
            // The camera image is taken from Const.camerabitmap, not from the intent. Clearing
            // imguri leaves the bitmap as the only source set for the crop step.
            Const.croptouch = 0;
            Const.imguri = null;
            Const.bmp_view = Const.camerabitmap;

            // A new Crop_Fragment is shown for each result, tagged with its class name.
            Crop_Fragment fragment = new Crop_Fragment();
            fragment.show(getSupportFragmentManager(), Crop_Fragment.class.getSimpleName());

            camselect = false;
        } else if (requestCode == GALLERYREQUEST && data != null) {
            Const.croptouch = 0;
            // The picked image arrives as the intent's data URI. Clearing bmp_view leaves the URI
            // as the only source set.
            Const.imguri = data.getData();
            Const.bmp_view = null;

            Crop_Fragment fragment = new Crop_Fragment();
            fragment.show(getSupportFragmentManager(), Crop_Fragment.class.getSimpleName());

            camselect = false;
        } else {
            // Cancelled results with no intent, and any other request code, change nothing except
            // camselect.
            camselect = false;
        }

    }
}
