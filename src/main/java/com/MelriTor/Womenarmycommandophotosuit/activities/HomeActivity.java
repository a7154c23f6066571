/*
 * Runs a photo-suit screen that shows a live camera preview or a chosen photo behind an overlay
 * suit image, lets the user mirror either layer, and passes snapshots to the next screens. The
 * activity is its own SurfaceHolder callback: surfaceCreated opens a camera, surfaceChanged sets
 * orientation and preview size and starts the preview, and surfaceDestroyed stops and releases it.
 * A picture comes back through cameraPictureCallbackJpeg, is rotated (and mirrored for the front
 * camera) with rotateMatrix or backMatrix, and replaces the preview in photoView. Static flags
 * (imageReady, captured, captureArmed, hasPhoto) and fields of Const hold state that survives
 * between instances and is shared with other classes. Buttons that leave the screen bump
 * Const.Ad_Ctr and may show an interstitial first, navigating only after it is dismissed or fails.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.utils.AppUtility;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;
import com.MelriTor.Womenarmycommandophotosuit.utils.SuitTouchListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The class is its own surface callback, so the camera's open and release follow the preview
 * surface rather than the activity lifecycle. Its own onClick saves the composed frame layer to a
 * file, while the buttons wired in onCreate use separate anonymous listeners.
 */
@SuppressWarnings("deprecation")
public class HomeActivity extends AppCompatActivity implements Callback, OnClickListener, OnTouchListener,
        OnSeekBarChangeListener {
    private final boolean DEBUG = true;
    private final String TAG = "android";

    /**
     * Set once a continuous-focus request has been scheduled or made, so the camera-switch button
     * posts its delayed focus request only the first time while it is still false.
     */
    private boolean change = false;
    /**
     * Holds a loaded interstitial. It is null until onAdLoaded runs, after a load failure and once
     * an ad has been shown, and any null here sends the navigation buttons straight to their next
     * screen.
     */
    private InterstitialAd mInterstitialAd;
    private static final String TAG1 = "mInterstitsial";
    private LinearLayout next, back, suitflip, gallery, bgsflip, cameracng,
            suit;
    private RelativeLayout bottomlayer;
    private FrameLayout frameLayer;
    /**
     * Static, so the value carries over to later instances of this activity. It becomes true once
     * a camera picture, gallery picture or Const bitmap is on screen, and it gates the next,
     * background-flip and save actions.
     */
    static boolean imageReady;
    public static SurfaceView camSurface;
    private ImageView firstPhotoView, suitView;
    /**
     * photoView is replaced by a new ImageView on every capture tap, so code that kept an earlier
     * reference sees the removed view and not the one now in bottomlayer.
     */
    public static ImageView photoView, suitImage;
    private LayoutInflater inflater = null;
    private View controlView = null;
    private ActionBar.LayoutParams controlParams = null;
    /**
     * captured and captureArmed together decide what a capture tap does: nothing captured yet
     * means shoot; captured and armed means shoot once and disarm; captured and not armed means
     * return to the live preview.
     */
    public static boolean captured = false;
    static boolean captureArmed = false;
    /**
     * shrinkAnim plays on the capture button as a hint whenever an action needs a photo on screen
     * first.
     */
    private Animation shrinkAnim, pulseAnim;
    private Uri imageUri = null;
    private int imageWidth, imageHeight;
    public static boolean hasPhoto = false;
    /**
     * camBitmap is the raw JPEG decode from the camera; resultBitmap is the rotated or decoded
     * picture actually set on photoView.
     */
    private Bitmap resultBitmap, camBitmap;
    private LinearLayout captureButton;
    private String filesavepath;
    private DisplayMetrics displayMetrics;
    /**
     * rotateMatrix is used for front-camera pictures and backMatrix for back-camera pictures. Post
     * operations compose with whatever is already in a matrix, so each is reset after use to make
     * the next picture start from identity.
     */
    private Matrix rotateMatrix, backMatrix;
    private OrientationEventListener orientationListener;
    private Camera camera = null;
    private SurfaceHolder surfaceHolder = null;
    /**
     * Tells surfaceChanged whether a preview is running and must be stopped before the camera is
     * reconfigured.
     */
    private boolean previewRunning = false;
    private Bitmap frameBmp, frameCache;
    /**
     * Static flag set true when next snapshots the layers and false when the frame is saved.
     */
    static boolean valueFlag = true;
    private int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    /**
     * Stays false for the first 500 ms after onCreate; surfaceChanged requests continuous focus
     * only after the delayed runnable has flipped it to true.
     */
    private boolean setfocus = false;
    /**
     * Guards the capture button: true from a shot until onPictureTaken clears it, so taps in
     * between are ignored.
     */
    private Boolean camclick = false;
    private int imageType, nextPosition;
    private long fileSize;
    /**
     * isMultiCamera is true with two or more cameras. frontCamera records which camera
     * surfaceCreated opened last, and surfaceCreated opens the other one next time.
     */
    private boolean isMultiCamera, frontCamera;
    private int cameraId, cameraCount, screenHeight, screenWidth;
    private boolean istablet;
    /**
     * GALLERYREQUEST tags the gallery launch so onActivityResult can recognise its result.
     */
    private static final int GALLERYREQUEST = 2222;
    private static final int CAMERAREQUEST = 1111;
    private static final int REQU_ACCOUNT = 112;

    /**
     * Builds both layered layouts, prepares the animations and camera surface, wires every button,
     * and restores a photo when Const.imguri holds a picked image.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.display);
        // With edge-to-edge drawing enabled, the root is padded by the system bar insets so
        // content does not sit under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        Const.bmp_view = null;
        camclick = false;
        // Scales the view to 90% around its centre in 150 ms. Three repeats in reverse mode give
        // four passes (1.0→0.9→1.0→0.9→1.0), so the nudge lasts 600 ms and ends at full size.
        shrinkAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        shrinkAnim.setDuration(150);
        shrinkAnim.setInterpolator(new LinearInterpolator());
        shrinkAnim.setRepeatCount(3);
        shrinkAnim.setRepeatMode(Animation.REVERSE);

        pulseAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        pulseAnim.setDuration(500);
        pulseAnim.setInterpolator(new LinearInterpolator());
        pulseAnim.setRepeatCount(Animation.INFINITE);
        pulseAnim.setRepeatMode(Animation.REVERSE);
        // imageWidth and imageHeight start at the screen size; processImage later overwrites them
        // with the decoded picture's dimensions.
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        imageWidth = metrics.widthPixels;
        imageHeight = metrics.heightPixels;
        setfocus = false;
        change = false;
        // Delays enabling focus requests by 500 ms after the screen is created.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                setfocus = true;

            }
        }, 500);
        // Starts loading an ad now so one may already be held when the first navigation tap
        // reaches the threshold.
        loadInterstitialAd();
        // Permissions are requested when camera or storage is missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=  PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getBaseContext(),  Manifest.permission.READ_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
        }
        camSurface = (SurfaceView) findViewById(R.id.cameSurface);

        // Registers this activity for surface events; the push-buffers type is a deprecated
        // setting that newer platforms set on their own.
        surfaceHolder = camSurface.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        rotateMatrix = new Matrix();
        backMatrix = new Matrix();

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(
                displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        inflater = LayoutInflater.from(this);
        // The second layout is inflated and laid over the first as extra content. findViewById on
        // the activity then finds views from both layouts, which is how the buttons below are
        // located.
        controlParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        controlView = inflater.inflate(R.layout.second, null);
        addContentView(controlView, controlParams);
        // The overlay layout has its own root_layout, so it gets the same system bar padding as
        // the base layout.
        ViewCompat.setOnApplyWindowInsetsListener(controlView.findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        suitImage = (ImageView) findViewById(R.id.image3);

        bgsflip = (LinearLayout) findViewById(R.id.bgflip);
        next = (LinearLayout) findViewById(R.id.next);
        next.setVisibility(View.INVISIBLE);
        bgsflip.setVisibility(View.INVISIBLE);
        back = (LinearLayout) findViewById(R.id.imgback);

        suit = (LinearLayout) findViewById(R.id.suit);
        cameracng = (LinearLayout) findViewById(R.id.cameracng);
        suitflip = (LinearLayout) findViewById(R.id.suitflip);
        gallery = (LinearLayout) findViewById(R.id.gallery);
        bottomlayer = (RelativeLayout) findViewById(R.id.bottomlayer);
        frameLayer = (FrameLayout) findViewById(R.id.framelayer);
        cameraCount = Camera.getNumberOfCameras();
        captureButton = (LinearLayout) findViewById(R.id.btnCapture);
        photoView = (ImageView) findViewById(R.id.image2);
        // The touch listener is attached here and again each time the capture button replaces
        // photoView, because a new ImageView starts with no listener.
        photoView.setOnTouchListener(new SuitTouchListener());

        if (Const.bmp_view != null && Const.backBmp != 1) {
            photoView.setImageBitmap(Const.bmp_view);
            photoView.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            bgsflip.setVisibility(View.VISIBLE);
            camSurface.setVisibility(View.INVISIBLE);

            imageReady = true;
            hasPhoto = false;
            captured = true;
            captureArmed = false;
            captureButton.setClickable(true);

        } else {
            captured = false;
            camclick = false;
            Const.backBmp = 0;
        }
        // Runs at every creation: asks the runtime to collect garbage and then removes the app's
        // cache directory and everything in it.
        freeMemory();
        deleteCache(getBaseContext());

        // Back counts toward the ad threshold, restores Const.Suit_view to Const.resetSuit so the
        // next entry starts with the reset suit, and closes this screen.
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Const.Ad_Ctr++;
                Const.Suit_view = Const.resetSuit;
                finish();

            }
        });
        // Mirrors the shown photo left to right, but only while a photo is shown with the preview
        // hidden; otherwise it nudges the capture button. postScale(-1, 1) maps each x to -x and
        // createBitmap shifts the result back into bounds, so a 1080x1920 picture stays 1080x1920.
        // A drawable that is not a BitmapDrawable throws, and the catch only prints the trace.
        bgsflip.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                try {
                    Const.Ad_Ctr++;
                    if (imageReady && camSurface.getVisibility() != View.VISIBLE) {

                        Matrix matrix = new Matrix();
                        matrix.postScale(-1, 1);
                        Drawable drw = photoView.getDrawable();
                        Bitmap bit = ((BitmapDrawable) drw).getBitmap();
                        Bitmap mirroredBitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
                        photoView.setImageBitmap(mirroredBitmap);
                    } else {
                        captureButton.startAnimation(shrinkAnim);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Snapshots the photo layer into Const.mBitmap and the suit into Const.frame through their
        // drawing caches, then opens CutActivity. Without a ready photo it only nudges the capture
        // button.
        next.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                if (imageReady) {
                    valueFlag = true;
                    // When the photo view is turned -180 degrees about the Y axis, its snapshot is
                    // mirrored with preScale(-1, 1), and the same bitmap is also stored in
                    // Const.mBitmapCamBg.
                    if (firstPhotoView.getRotationY() == -180) {
                        bottomlayer
                                .setDrawingCacheEnabled(true);

                        // The cache is copied with createBitmap because turning the cache off
                        // below frees it, and the stored bitmap must outlive that.
                        Bitmap bitmap1 = Bitmap
                                .createBitmap(bottomlayer
                                        .getDrawingCache());

                        Matrix matrix = new Matrix();
                        matrix.preScale(-1, 1);
                        Const.mBitmap = Bitmap.createBitmap(bitmap1, 0, 0,
                                bitmap1.getWidth(), bitmap1.getHeight(),
                                matrix, true);
                        Const.mBitmapCamBg = Const.mBitmap;

                    } else {
                        photoView.setVisibility(View.VISIBLE);

                        bottomlayer
                                .setDrawingCacheEnabled(true);

                        Const.mBitmap = Bitmap.createBitmap(bottomlayer
                                .getDrawingCache());

                    }

                    // Same choice for the suit: a suit view turned -180 degrees is mirrored before
                    // it is stored in Const.frame.
                    if (suitView.getRotationY() == -180) {

                        suitImage.setDrawingCacheEnabled(true);
                        Bitmap bitmap1 = Bitmap.createBitmap(suitImage
                                .getDrawingCache());
                        Matrix matrix = new Matrix();
                        matrix.preScale(-1, 1);
                        Const.frame = Bitmap.createBitmap(bitmap1, 0, 0,
                                bitmap1.getWidth(), bitmap1.getHeight(),
                                matrix, true);
                    } else {
                        suitImage.setDrawingCacheEnabled(true);
                        Const.frame = Bitmap.createBitmap(suitImage
                                .getDrawingCache());
                    }

                    // Turning the caches off releases them, so the next snapshot is drawn afresh
                    // and not served from a stale cache.
                    suitImage.setDrawingCacheEnabled(false);
                    bottomlayer.setDrawingCacheEnabled(false);
                    // With Const.imgsts equal to 4 this screen is finished, but the method keeps
                    // going and still opens CutActivity below.
                    if (Const.imgsts == 4) {
                        finish();
                    }
                    // Const.imguri is cleared so that a later onCreate does not load the same
                    // picked image again.
                    Const.viewstop = true;
                    Const.stop = true;
                    frameBmp = null;
                    Const.imguri = null;
                    Const.Ad_Ctr++;
                    // The interstitial is shown only once one is loaded and at least five counted
                    // taps have passed. In that case CutActivity is started from the dismissal
                    // callback. If the ad fails to show, the screen goes on as after a dismissal.
                    if (mInterstitialAd != null && (Const.Ad_Ctr >= 5)) {
                        mInterstitialAd.show(HomeActivity.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("android", "The ad was dismissed.");
                                // Resets the tap counter so another ad needs five more counted
                                // taps, and starts loading the next ad before moving on.
                                Const.Ad_Ctr = 0;
                                loadInterstitialAd();
                                Intent mact = new Intent(HomeActivity.this, CutActivity.class);
                                startActivity(mact);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("android", "The ad failed to show.");
                                // A failed show takes the dismissal path, so the user still
                                // reaches CutActivity and a new ad is requested.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("android", "The ad was shown.");
                            }
                        });
                    } else {
                        Intent mact = new Intent(HomeActivity.this,
                                CutActivity.class);
                        startActivity(mact);
                    }
                } else {
                    captureButton.startAnimation(shrinkAnim);
                }
            }

        });

        // Sets Const.framesval to 1 and opens InnerSuitActivity, going through an interstitial
        // when one is loaded and the shared counter has reached five. The counter is shared with
        // every button that increments it, so with Const.Ad_Ctr at 4 this tap makes it 5 and shows
        // a loaded ad.
        suit.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                Const.framesval = 1;
                Const.Ad_Ctr++;
                if (mInterstitialAd != null && (Const.Ad_Ctr >= 5)) {
                    mInterstitialAd.show(HomeActivity.this);
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d("android", "The ad was dismissed.");
                            // Same reset and reload as the next button's dismissal, followed by
                            // the suit screen instead.
                            Const.Ad_Ctr = 0;
                            loadInterstitialAd();
                            Intent mact = new Intent(HomeActivity.this, InnerSuitActivity.class);
                            startActivity(mact);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d("android", "The ad failed to show.");
                            // A failed show still leads to the suit screen.
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null;
                            Log.d("android", "The ad was shown.");
                        }
                    });
                } else {
                    Intent mact = new Intent(HomeActivity.this,
                            InnerSuitActivity.class);
                    startActivity(mact);
                }
            }

        });

        // Returns to the live camera: the surface is made visible, capture is armed and the button
        // re-enabled. The first tap also schedules continuous focus after 250 ms.
        cameracng.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (!change) {
                    change = true;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            setFocus(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

                        }

                    }, 250);
                }
                camSurface.setVisibility(View.VISIBLE);
                photoView.setOnTouchListener(new SuitTouchListener());
                captureArmed = true;
                camclick = false;
                captureButton.setClickable(true);

                // Fit-center with adjusted bounds keeps the whole picture visible with its aspect
                // ratio when it is shown again.
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.setAdjustViewBounds(true);
                // While hasPhoto is false this branch runs; it hides the photo and the next and
                // flip buttons, marks captured and imageReady, and leaves both matrices reset so
                // the next picture callback builds its rotation from identity.
                if (hasPhoto == false && cameraPictureCallbackJpeg1 != null) {
                    camSurface.setVisibility(View.VISIBLE);
                    captureArmed = true;
                    captureButton.setClickable(true);

                    if (hasPhoto == false) {

                        camSurface.setVisibility(View.INVISIBLE);
                        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            rotateMatrix.postRotate(90);
                        } else {
                            rotateMatrix.preScale(1, -1);
                            rotateMatrix.postRotate(90);
                        }
                        camSurface.setVisibility(View.VISIBLE);
                        photoView.setVisibility(View.GONE);
                        rotateMatrix.reset();
                        backMatrix.reset();
                        captured = true;
                        imageReady = true;
                        next.setVisibility(View.INVISIBLE);
                        bgsflip.setVisibility(View.INVISIBLE);
                    } else {

                        // These paths call startPreview directly, so they need a camera opened by
                        // surfaceCreated.
                        camSurface.setVisibility(View.VISIBLE);
                        camera.startPreview();
                        photoView.setVisibility(View.GONE);
                        next.setVisibility(View.INVISIBLE);
                        bgsflip.setVisibility(View.INVISIBLE);
                        hasPhoto = false;
                        captured = true;
                    }
                } else {
                    camSurface.setVisibility(View.VISIBLE);
                    camera.startPreview();
                    photoView.setVisibility(View.GONE);
                    next.setVisibility(View.INVISIBLE);
                    bgsflip.setVisibility(View.INVISIBLE);
                    hasPhoto = false;
                    captured = true;
                }

            }

        });

        // Mirrors the suit left to right with the same scale-and-rebuild as the background flip.
        // The suit's drawable must be a BitmapDrawable for the cast to work; there is no catch
        // here.
        suitflip.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                Const.Ad_Ctr++;
                camclick = false;
                Matrix matrix = new Matrix();
                matrix.postScale(-1, 1);

                Drawable drw = suitImage.getDrawable();
                Bitmap bit = ((BitmapDrawable) drw).getBitmap();

                Bitmap mirroredBitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
                suitImage.setImageBitmap(mirroredBitmap);

            }
        });

        // Opens the gallery screen for a result. The button is disabled for 500 ms so a quick
        // double tap cannot start it twice.
        gallery.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Const.Ad_Ctr++;
                gallery.setClickable(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        gallery.setClickable(true);

                    }
                }, 500);
                Intent intent = new Intent(HomeActivity.this, GalleryActivity.class);
                startActivityForResult(intent, GALLERYREQUEST);
            }

        });

        // Two or more cameras let surfaceCreated alternate between front and back; with one, the
        // default camera is always opened.
        if (cameraCount < 2) {
            isMultiCamera = false;
        } else {
            isMultiCamera = true;
        }

        // Shows the suit chosen earlier when Const.Suit_view holds one, else the default drawable
        // f1.
        if (Const.Suit_view != null) {
            System.out.println("Const.Suit_view" + Const.Suit_view);
            suitImage.setImageBitmap(Const.Suit_view);
        } else {
            suitImage.setImageResource(R.drawable.f1);
        }
        // frameBmp is still null on a fresh instance, so Const.frame stays empty until next
        // snapshots the suit.
        Const.frame = frameBmp;
        captureButton.setClickable(true);

        // These keep the views assigned here even after capture taps replace photoView; their Y
        // rotation is checked by the next button.
        firstPhotoView = photoView;
        firstPhotoView.setRotationY(0);

        suitView = suitImage;
        suitView.setRotationY(0);

        // For a picked image, the DATA column gives the file path, and getOrientation decodes and
        // rotates the file into photoView. Only a query returning at least one row shows the photo
        // and clears Const.imguri; the cursor is closed either way.
        if (Const.imguri != null) {
            String[] proj = {MediaStore.Images.Media.DATA};
            imageUri = Const.imguri;
            Cursor cursor = getContentResolver().query(imageUri, proj, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String geturl = cursor.getString(cursor.getColumnIndex(proj[0]));
                    photoView.setVisibility(View.VISIBLE);
                    next.setVisibility(View.VISIBLE);
                    bgsflip.setVisibility(View.VISIBLE);
                    photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    photoView.setAdjustViewBounds(true);
                    camSurface.setVisibility(View.INVISIBLE);
                    getOrientation(geturl);
                    imageReady = true;
                    captureButton.setClickable(true);
                    hasPhoto = false;
                    Const.imguri = null;
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        // Next and flip are shown exactly when a photo is ready and the preview is hidden,
        // matching the checks their handlers make.
        if (imageReady && camSurface.getVisibility() != View.VISIBLE) {
            next.setVisibility(View.VISIBLE);
            bgsflip.setVisibility(View.VISIBLE);
        } else {
            next.setVisibility(View.INVISIBLE);
            bgsflip.setVisibility(View.INVISIBLE);
        }

        captureButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Each tap throws away the current photo view and adds a fresh full-size ImageView
                // to bottomlayer. The static photoView then points at the new view, while
                // firstPhotoView still refers to the view assigned in onCreate.
                photoView.setImageResource(0);
                bottomlayer.removeView(photoView);

                android.widget.FrameLayout.LayoutParams param = new android.widget.FrameLayout.LayoutParams(
                        android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                        android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
                // The new view fills the layer; photoView now points at it, so later handlers draw
                // into this view.
                photoView = new ImageView(HomeActivity.this);
                photoView.setLayoutParams(param);
                bottomlayer.setGravity(Gravity.TOP);
                bottomlayer.addView(photoView);

                photoView.setOnTouchListener(new SuitTouchListener());

                System.out.println("mmNRyl_Capt" + captured);
                System.out.println("mmNRyl_Cap" + captureArmed);

                Log.d("cameraPictu "
                            + cameraPictureCallbackJpeg,
                        "imgae" + cameraPictureCallbackJpeg);
                if (v.getId() == R.id.btnCapture) {

                    // camclick blocks repeated taps until onPictureTaken clears it. A picture is
                    // taken only when nothing has been captured yet or capture is armed. Otherwise
                    // the tap returns to the live preview and clears captured, so the next tap
                    // shoots. A picture is taken only while a camera is open; showing the
                    // surface again opens one for the preview.
                    if (cameraPictureCallbackJpeg != null && (camera != null || captured && !captureArmed)) {
                        if (camclick == false) {
                            camclick = true;
                            // Nothing captured yet, so the tap shoots and the callback clears
                            // camclick when the picture arrives.
                            if (captured == false) {

                                camera.takePicture(null, null,
                                        cameraPictureCallbackJpeg);

                            } else if (captureArmed) {

                                // Disarming here means the tap after this shot returns to the
                                // preview instead of shooting again.
                                camera.takePicture(null, null,
                                        cameraPictureCallbackJpeg);
                                captureArmed = false;
                            } else {
                                // Example: after a shot, captured is true and captureArmed false,
                                // so this tap shows the preview and sets captured false; the next
                                // tap then reaches the first branch and shoots. camclick is
                                // cleared here because no picture callback will run to clear it.
                                camSurface.setVisibility(View.VISIBLE);
                                if (camera != null) {
                                    camera.startPreview();
                                }
                                photoView.setVisibility(View.GONE);
                                next.setVisibility(View.INVISIBLE);
                                bgsflip.setVisibility(View.INVISIBLE);
                                rotateMatrix.reset();
                                backMatrix.reset();
                                camclick = false;
                                captured = false;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Saves the frame layer, photo and suit together, as a JPEG in the public Pictures folder
     * under AppUtility.photodir, but only while a photo is shown with the preview hidden;
     * otherwise it nudges the capture button.
     */
    @Override
    public void onClick(View v) {
        if (imageReady && camSurface.getVisibility() != View.VISIBLE) {
            valueFlag = false;

            frameLayer = (FrameLayout) findViewById(R.id.framelayer);

            frameLayer.setDrawingCacheEnabled(true);
            frameCache = frameLayer.getDrawingCache();

            BitmapDrawable drawable = new BitmapDrawable(frameCache);

            // Save the captured layout into the public pictures folder
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), AppUtility.photodir);

            // Writes only if the folder exists or can be created; the file name is IMG_ plus the
            // current time in yyyyMMdd_HHmmss form and .jpg.
            if (file.exists() || file.mkdirs()) {

                File destFile = new File(file.getPath() + File.separator + "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");

                Log.e("PATH", destFile.getAbsolutePath());
                frameLayer.setDrawingCacheEnabled(true);
                frameCache = frameLayer.getDrawingCache();
                try {
                    FileOutputStream fos = new FileOutputStream(destFile);
                    // Quality 100 gives the largest, least compressed JPEG.
                    frameCache.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    frameLayer.setDrawingCacheEnabled(false);
                    Toast.makeText(getApplicationContext(),
                            "Save Successfully: " + destFile.getAbsolutePath(),
                            Toast.LENGTH_SHORT).show();

                    fos.flush();
                    fos.close();
                    filesavepath = destFile.getAbsolutePath();
                    // Asks the media scanner to index the new file so gallery apps can list it;
                    // the callback only logs the path and resulting URI.
                    MediaScannerConnection.scanFile(this,
                            new String[]{destFile.getAbsolutePath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {

                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.i("ExternalStorage", "Scanned " + path
                                            + ":");
                                    Log.i("ExternalStorage", "-> uri=" + uri);
                                }
                            });

                } catch (FileNotFoundException e) {
                    Log.e("GREC", e.getMessage(), e);
                } catch (IOException e) {
                    Log.e("GREC", e.getMessage(), e);
                }
            }
            Log.d("MyCameraApp", "failed to create directory");
            // Resets both matrices so no leftover rotation reaches the next capture.
            rotateMatrix.reset();
            backMatrix.reset();
        } else {
            captureButton.startAnimation(shrinkAnim);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This runs for any result code as long as data is present. If decoding fails, the screen
        // stays as it was.
        if (requestCode == GALLERYREQUEST && data != null) {
            Uri selectedImage = data.getData();
            try {
                // getBitmap decodes the whole picture at full size; an IOException leaves
                // everything as it was.
                resultBitmap = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), selectedImage);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            photoView.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            bgsflip.setVisibility(View.VISIBLE);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setAdjustViewBounds(true);
            camSurface.setVisibility(View.INVISIBLE);

            photoView.setImageBitmap(resultBitmap);

            // Sets the same state as a finished capture: with captured true and captureArmed
            // false, the next capture tap returns to the live preview.
            imageReady = true;
            hasPhoto = false;
            captured = true;
            captureArmed = false;
            captureButton.setClickable(true);
        }
    }

    /**
     * Finds the picture's rotation and hands the file to processImage. EXIF rotations 90, 180 and
     * 270 map to those degrees, and normal or undefined map to 0. Any other EXIF value leaves -1,
     * and then the MediaStore ORIENTATION column for imageUri is used instead, taken from the row
     * whose SIZE equals the file length. For example, an EXIF ROTATE_90 file is decoded and turned
     * 90 degrees.
     */
    private void getOrientation(String filePath) {
        int rotation = -1;
        // The file length is kept to match against the MediaStore SIZE column in the fallback
        // below.
        fileSize = new File(filePath).length();
        Log.i(TAG, "fileSize " + fileSize + " filePath: " + filePath);
        try {

            ExifInterface exifreader = new ExifInterface(filePath);
            int orientation = exifreader.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED:
                    rotation = 0;
                    break;
            }
            Log.i(TAG, "Exif:rotation " + rotation);

            if (rotation != -1) {
                processImage(filePath, rotation);
            } else {

                Cursor cur = getContentResolver()
                        .query(imageUri,
                                new String[]{
                                        MediaStore.Images.ImageColumns.ORIENTATION,
                                        MediaStore.Images.Media.SIZE}, null, null,
                                null);

                // A null or empty cursor skips decoding, so photoView keeps its current content.
                if (cur != null && cur.getCount() != 0) {

                    // Rows are scanned until one's size equals the file size; that row's
                    // orientation is used and the scan stops.
                    while (cur.moveToNext()) {
                        long size = cur.getLong(1);
                        Log.i(TAG, "Media:size " + size);

                        if (size != fileSize) {
                            continue;
                        } else {
                            rotation = cur.getInt(0);
                            break;

                        }
                    }
                    Log.i(TAG, "Media:rotation " + rotation);
                    processImage(filePath, rotation);

                }

            }

        } catch (IOException e) {
            // An unreadable file makes ExifInterface throw, and the photo view is left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Finalization and GC requests are hints to the runtime; the collector may run later or not at
     * all.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Clears the app cache directory; any exception during the delete is ignored.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, since a directory can only be removed once empty. The first child that
     * fails to delete makes it return false and leaves the remaining entries in place; null or a
     * path that is neither file nor directory also returns false.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Decodes the whole file, rotates it about its origin, and shows a mutable ARGB_8888 copy.
     * createBitmap fits the output to the rotated bounds, so a 4000x3000 decode turned 90 degrees
     * becomes 3000x4000. imageWidth and imageHeight keep the pre-rotation size.
     */
    private void processImage(String filePath, int rotation) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inPurgeable is a deprecated option that newer platforms ignore.
        options.inPurgeable = true;
        resultBitmap = BitmapFactory.decodeFile(filePath, options);

        if (resultBitmap != null) {
            imageWidth = resultBitmap.getWidth();
            imageHeight = resultBitmap.getHeight();


            Matrix matrix = new Matrix();

            matrix.postRotate(rotation);

            resultBitmap = Bitmap
                    .createBitmap(resultBitmap, 0, 0, imageWidth, imageHeight, matrix,
                            false);
            // copy with true gives a mutable bitmap in full 32-bit colour, whatever config the
            // decode produced.
            resultBitmap = resultBitmap.copy(
                    Bitmap.Config.ARGB_8888, true);
            Log.i(TAG, "srcWidth " + imageWidth);
            Log.i(TAG, "srcHeight " + imageHeight);

            if (imageWidth > 0 && imageHeight > 0) {
                photoView.setImageBitmap(resultBitmap);
            }
        }
    }

    /**
     * Runs after creation and on every size or format change. It stops any running preview,
     * attaches the holder, maps display rotation to camera display orientation (0→90, 90→0,
     * 270→180, 180→270), applies the best 16:9 preview size and restarts the preview.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

        Log.d(TAG, "surfaceChanged");
        if (previewRunning) {
            camera.stopPreview();
            previewRunning = false;
        }
        // With no camera open (the open failed or the surface came back without one) nothing is
        // set up and previewRunning stays false.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
                rotateMatrix.reset();
                backMatrix.reset();
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                System.out.println("rotationrotation" + rotation);
                if (rotation == Surface.ROTATION_0) {
                    camera.setDisplayOrientation(90);
                } else if (rotation == Surface.ROTATION_90) {
                    camera.setDisplayOrientation(0);
                    rotateMatrix.postRotate(0);
                } else if (rotation == Surface.ROTATION_270) {
                    camera.setDisplayOrientation(180);
                } else {
                    camera.setDisplayOrientation(270);
                    rotateMatrix.postRotate(270);
                }

                Camera.Parameters parameters = camera.getParameters();
                // Preview size and parameters are applied only when a size is found.
                Camera.Size best = determineBestPreviewSize(parameters);
                if (best != null) {
                    parameters.setPreviewSize(best.width, best.height);
                    camera.setParameters(parameters);
                    camera.startPreview();
                }

                camera.startPreview();
                // If the surface changes within 500 ms of onCreate, setfocus is still false and
                // focus is not requested here.
                if (setfocus) {
                    change = true;
                    setFocus(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                previewRunning = true;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
        // Each new surface opens the opposite camera to last time. frontCamera starts false, so
        // the first open is the front camera. An open failure is swallowed and leaves camera as it
        // was; with no camera open, the surface stays without a preview.
        if (isMultiCamera) {
            if (frontCamera) {
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                try {
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                    frontCamera = false;
                } catch (Exception e) {
                }
            } else {
                cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                try {
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    frontCamera = true;
                } catch (Exception e) {
                }
            }
        } else {
            try {
                camera = Camera.open();
            } catch (Exception e) {
            }
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        // A tablet is any screen whose screenLayout size bits are LARGE or XLARGE.
        boolean large = ((getBaseContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        boolean xlarge = ((getBaseContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        istablet = (large || xlarge);

        orientationListener = new OrientationEventListener(getBaseContext(),
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int angle) {
                if (angle == ORIENTATION_UNKNOWN) {
                    return;
                }
            }
        };

        // Without an open camera, the picture parameters below cannot be read, so setup stops
        // here.
        if (camera == null) {
            return;
        }

        // getOrientation is the deprecated name for the display's rotation constant.
        int rotation = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getOrientation();

        // In natural orientation the picture size is replaced only when the default one is taller
        // than the screen is wide. For example, with screenWidth 1080 and a default picture height
        // of 3000, the best 16:9 size is used.
        if (rotation == Surface.ROTATION_0) {
            try {
                Camera.Parameters params = camera.getParameters();

                Camera.Size best = determineBestPictureSize(params);

                params.setJpegQuality(100);

                int h = params.getPictureSize().height;

                int w = params.getPictureSize().width;

                if (h > screenWidth) {
                    params.setPictureSize(best.width, best.height);
                }
                // Front-camera orientation depends on screen size. Width over 720 and height over
                // 1280 gives 90. Width between 601 and 799 with height under 1280 gives 270, so
                // 720x1200 gets 270. Everything else gets 90, such as 800x1280, which fails both
                // tests.
                if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                    if (screenWidth > 720 && screenHeight > 1280) {

                        camera.setDisplayOrientation(90);
                    } else if (screenWidth > 600 && screenHeight < 1280 && screenWidth < 800) {

                        camera.setDisplayOrientation(270);
                    } else {

                        camera.setDisplayOrientation(90);
                    }
                } else if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera.setDisplayOrientation(90);
                }

                // Any exception while configuring is swallowed, and the camera keeps whatever
                // parameters it already had.
                camera.setParameters(params);
            } catch (Exception e) {

            }
        } else {
            // Every other rotation always takes the best 16:9 picture size and display orientation
            // 0, with no exception handling around it.
            Camera.Parameters params = camera.getParameters();
            Camera.Size best = determineBestPictureSize(params);
            params.setPictureSize(best.width, best.height);
            camera.setDisplayOrientation(0);

            params.setJpegQuality(100);
            camera.setParameters(params);
        }
    }

    /**
     * Stopping and releasing here frees the camera, so surfaceCreated can open a camera again when
     * the surface returns. Any exception is swallowed, and the fields keep their earlier values.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfacedistroy");
        try {
            camera.stopPreview();
            camera.release();
            camera = null;
            previewRunning = false;
        } catch (Exception e) {

        }
    }

    /**
     * The seek bar callbacks do nothing.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Home and back both restore the reset suit and close the screen. Returning false for every
     * key reports it as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Const.Suit_view = Const.resetSuit;
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Const.Suit_view = Const.resetSuit;
            finish();
        }

        return false;
    }

    /**
     * Handles the JPEG from takePicture: decodes it, rotates by display rotation (and mirrors for
     * the front camera), shows the result in place of the preview, and marks the picture captured
     * and ready.
     */
    PictureCallback cameraPictureCallbackJpeg = new PictureCallback() {
        private int reqWidth;
        private int reqHeight;
        boolean flag1;

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            // Clearing camclick first lets the capture button accept taps again once the picture
            // has arrived.
            camclick = false;
            if (resultBitmap != null) {
                resultBitmap = null;

            }
            // An empty picture closes this screen and opens a fresh instance of it instead of
            // showing anything.
            if (data.length == 0) {
                finish();
                final Intent intent = new Intent(HomeActivity.this,
                        HomeActivity.class);
                startActivity(intent);
                return;
            }

            photoView.setImageResource(0);

            photoView.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            bgsflip.setVisibility(View.VISIBLE);
            final BitmapFactory.Options options = new BitmapFactory.Options();

            System.out.println("resized.length" + data.length);


            // The options carry no bounds-only or sampling setting, so the full-size JPEG is
            // decoded.
            camBitmap = BitmapFactory.decodeByteArray(data, 0,
                    data.length, options);
            options.inJustDecodeBounds = false;

            camclick = false;
            // surfaceCreated flips frontCamera on every open, and flipping it here cancels that
            // out. Trace: front opened, so frontCamera is true; after a shot it is false, so the
            // next surfaceCreated opens the front camera again.
            frontCamera = !frontCamera;
            if (resultBitmap != null) {
                resultBitmap.recycle();
                resultBitmap = null;
                System.gc();
            }
            // Front camera: rotate and mirror the picture
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {


                // With the display at rotation 0 the picture is turned 270 degrees, and at 270 it
                // is turned 180; every case is then mirrored left to right. A 1920x1080 frame at
                // rotation 0 becomes a mirrored 1080x1920 image.
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                System.out.println("cammNRyl_Id11" + rotation);
                if (rotation == Surface.ROTATION_0) {
                    rotateMatrix.postRotate(270);
                } else if (rotation == Surface.ROTATION_270) {
                    rotateMatrix.postRotate(180);
                }

                rotateMatrix.postScale(-1, 1);
                resultBitmap = Bitmap.createBitmap(camBitmap, 0, 0,
                        camBitmap.getWidth(), camBitmap.getHeight(), rotateMatrix,
                        true);
            } else {

                // Back camera: rotation 0 turns the picture 90 degrees and rotation 270 turns it
                // 180; other rotations keep it as decoded, without any mirror.
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                System.out.println("cammNRyl_Id11" + rotation);
                if (rotation == Surface.ROTATION_0) {
                    backMatrix.postRotate(90);
                } else if (rotation == Surface.ROTATION_270) {
                    backMatrix.postRotate(180);
                }
                resultBitmap = Bitmap.createBitmap(camBitmap, 0, 0,
                        camBitmap.getWidth(), camBitmap.getHeight(),
                        backMatrix, true);
            }

            camSurface.setVisibility(View.INVISIBLE);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setAdjustViewBounds(true);
            photoView.setImageBitmap(resultBitmap);

            // Both matrices are cleared after use, because the next picture adds its rotation with
            // postRotate onto whatever is left here.
            rotateMatrix.reset();
            backMatrix.reset();
            captured = true;
            imageReady = true;
        }

    };

    /**
     * Second picture callback; it does not decode the data. It hides the preview and the photo
     * view, leaves both matrices reset, marks the state captured and ready, and hides next and
     * flip.
     */
    PictureCallback cameraPictureCallbackJpeg1 = new PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            if (resultBitmap != null) {
                resultBitmap = null;
            }
            // An empty picture closes this screen and opens a new one, and the rest of the method
            // still runs.
            if (data.length == 0) {
                finish();
                final Intent intent = new Intent(HomeActivity.this,
                        HomeActivity.class);
                startActivity(intent);
            }

            camSurface.setVisibility(View.INVISIBLE);

            if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                rotateMatrix.postRotate(90);
            } else {
                rotateMatrix.preScale(1, -1);
                rotateMatrix.postRotate(90);
            }

            photoView.setVisibility(View.GONE);

            rotateMatrix.reset();
            backMatrix.reset();
            captured = true;
            imageReady = true;
            next.setVisibility(View.INVISIBLE);
            bgsflip.setVisibility(View.INVISIBLE);
        }

        // Rotates about the origin; createBitmap fits the output to the rotated bounds, so 90 or
        // 270 swaps width and height.
        public Bitmap rotate(Bitmap bm, int rotation) {
            int w = bm.getWidth();
            int h = bm.getHeight();
            Matrix mtx = new Matrix();
            mtx.postRotate(rotation);
            return Bitmap.createBitmap(bm, 0, 0, w, h, mtx, true);
        }
    };

    /**
     * The picture size and the focus mode go in two separate setParameters calls. The focus mode
     * is set only where the camera supports it, and nothing is set while no camera is open.
     */
    private void setFocus(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = determineBestPictureSize(parameters);

        parameters.setPictureSize(best.width, best.height);
        camera.setParameters(parameters);
        if (parameters.getSupportedFocusModes().contains(mode)) {
            parameters.setFocusMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * Both wrappers feed the camera's supported size list to the same 16:9, memory-bounded choice.
     */
    public static Camera.Size determineBestPreviewSize(Camera.Parameters parameters) {
        return (determineBestSize(parameters.getSupportedPreviewSizes()));
    }

    public static Camera.Size determineBestPictureSize(Camera.Parameters parameters) {
        return (determineBestSize(parameters.getSupportedPictureSizes()));
    }

    // Picks the widest 16:9 size that fits in the remaining heap, else the first one
    protected static Camera.Size determineBestSize(List<Camera.Size> sizes) {
        // heapUsed is the heap now in use, and heapHeadroom is how far the heap may still grow.
        // For example, max 256 MB, total 100 MB and free 40 MB give 60 MB used and 196 MB
        // headroom.
        long heapUsed = (Runtime.getRuntime().totalMemory()) - (Runtime.getRuntime().freeMemory());
        long heapHeadroom = (Runtime.getRuntime().maxMemory()) - heapUsed;
        Camera.Size bestSize = null;
        for (Camera.Size s : sizes) {
            // Each pixel is budgeted at 256 bytes. With 196 MB of headroom, 1920x1080 needs
            // 530,841,600 bytes (about 506 MB) and 1280x720 about 225 MB, so both are rejected,
            // while 960x540 at about 127 MB fits.
            long newArea = (long) s.width * s.height * 256;
            // Integer division makes the test loose: 1920/16 and 1080/9 are both 120, and
            // 1925x1080 also passes because 1925/16 is still 120.
            boolean isDesiredRatio = (s.width / 16) == (s.height / 9);
            // Only a strictly wider size replaces the current best, so of two sizes with the same
            // width the first in the list is kept.
            boolean isBetterSize = (bestSize == null || s.width > bestSize.width);
            boolean isSafe = (newArea < heapHeadroom);
            if (isDesiredRatio && isBetterSize && isSafe) {
                bestSize = s;
            }
        }

        // With no match, the first supported size is returned, whatever its ratio or memory need.
        if (bestSize == null) {

            return (sizes.get(0));
        }

        return (bestSize);
    }

    /**
     * Loads an interstitial in the background with the unit id from resources. Success stores it
     * for the show checks and failure clears the field. A new load is started from this code only
     * here in onCreate and after an ad is dismissed or fails to show.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Returns false, so a view using this listener keeps its normal touch handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
