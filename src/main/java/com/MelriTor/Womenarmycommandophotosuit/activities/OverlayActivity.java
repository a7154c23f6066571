/*
 * Overlay editor for a photo: the bitmap left in Const.mBitmap_SaveDevice is loaded into a
 * PhotoEditorView, one thumbnail per overlay is built off the main thread for a horizontal picker,
 * and picking one applies it as a filter whose strength follows a 0–100 seek bar. Loading runs in
 * a fixed chain: LoadImageTask sets the source and calls updateLayout, then LoadOverlayBitmap
 * fills the picker and slides the panel in. Save renders the GL surface to a bitmap, writes it
 * into ColorsView's static image views and Const, and returns to a new ColorsView, sometimes after
 * an interstitial ad. State is shared through static fields: Const, ColorsView.instance and
 * mPhotoEditorView.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.adapters.FilterViewAdapter;
import com.MelriTor.Womenarmycommandophotosuit.photoeditor.OnPhotoEditorListener;
import com.MelriTor.Womenarmycommandophotosuit.photoeditor.PhotoEditor;
import com.MelriTor.Womenarmycommandophotosuit.photoeditor.PhotoEditorView;
import com.MelriTor.Womenarmycommandophotosuit.photoeditor.ViewType;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;
import com.MelriTor.Womenarmycommandophotosuit.utils.FilterListener;
import com.MelriTor.Womenarmycommandophotosuit.utils.FilterUtils;
import com.MelriTor.Womenarmycommandophotosuit.utils.OverlayTool;
import com.MelriTor.Womenarmycommandophotosuit.utils.SharePreferenceUtil;
import com.MelriTor.Womenarmycommandophotosuit.utils.SystemUtil;
import com.MelriTor.Womenarmycommandophotosuit.utils.ToolType;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.hold1.keyboardheightprovider.KeyboardHeightProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.wysaid.myUtils.MsgUtil;
import org.wysaid.nativePort.CGENativeLibrary;

public class OverlayActivity extends AppCompatActivity implements OnPhotoEditorListener, View.OnClickListener, OverlayTool.OnItemSelected, FilterListener {
    private static final String TAG = "EditImageActivity";
    private static final String TAG1 = "Interstitsial_Ad";

    private RelativeLayout loadingView;
    public ImageView imgSaveOverlay;

    /**
     * Static, so each onCreate overwrites it with the newest activity's view; the tasks, listeners
     * and updateLayout all reach the editor view through this field.
     */
    public static PhotoEditorView mPhotoEditorView;

    public RecyclerView mRvOverlays;
    public SeekBar overlayIntensity;
    public ImageView compareOverlay;

    public RecyclerView mRvTools;

    public ConstraintLayout overlayLayout, mRootView;

    public RelativeLayout wrapPhotoView;
    public PhotoEditor mPhotoEditor;

    public ToolType currentMode = ToolType.NONE;
    /**
     * Refilled on a background thread by LoadOverlayBitmap and then handed to the adapter in its
     * onPostExecute on the main thread.
     */
    public List<Bitmap> lstBitmapWithOverlay = new ArrayList<>();

    private InterstitialAd mInterstitialAd;
    private KeyboardHeightProvider keyboardHeightProvider;

    /**
     * Callback the CGE native library uses to fetch images named in filter configs: each name is
     * opened as an asset path, and null is returned if it can't be read.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {

        @Override
        public Bitmap loadImage(String name, Object arg) {
            try (InputStream is = getAssets().open(name)) {
                return BitmapFactory.decodeStream(is);
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            // Recycles the bitmap handed back after a load, so the decoded copy is freed
            // immediately instead of waiting for garbage collection.
            bmp.recycle();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_overlay);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        initViews();
        // Registered before any overlay filter is applied, so images named by the overlay configs
        // resolve from this activity's assets.
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);


        // Below Android O the window is told not to resize or pan for the soft keyboard.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        mRvOverlays.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));


        // Lets the list skip re-measuring itself when the adapter's contents change.
        mRvOverlays.setHasFixedSize(true);


        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true) // set flag to make text scalable when pinch
                .build(); // build photo editor sdk

        mPhotoEditor.setOnPhotoEditorListener(this);

        loadInterstitialAd();

        // The panel is transparent until the layout pass gives it a height. The post lets
        // slideDown read a nonzero getHeight, and alpha returns after 1 s, once the slide has
        // finished. The loading below is posted after it, so its slide-up comes after this
        // slide-down.
        overlayLayout.setAlpha(0.0f);
        findViewById(R.id.root_layout).post(() -> slideDown(overlayLayout));
        new Handler().postDelayed(() -> overlayLayout.setAlpha(1.0f),1000);

        // Resets the stored keyboard height to 0 before a fresh provider starts measuring it
        // again.
        SharePreferenceUtil.setHeightOfKeyboard(getApplicationContext(), 0);
        keyboardHeightProvider = new KeyboardHeightProvider(OverlayActivity.this);
        // Purchasing shrinks the photo wrapper's top margin to 5 dp.
        if (SharePreferenceUtil.isPurchased(getApplicationContext())) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) wrapPhotoView.getLayoutParams();
            layoutParams.topMargin = SystemUtil.dpToPx(getApplicationContext(), 5);
        }
        // The task only runs when the intent carries extras, and it reads
        // Const.mBitmap_SaveDevice, not the Title string. Posting to the root waits for the first
        // layout pass, so updateLayout later gets a measured wrapper height.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            findViewById(R.id.root_layout).post(() -> new LoadImageTask().execute(bundle.getString("Title")));
        }
    }

    private void initViews() {
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        // Kept invisible until updateLayout has sized it to the image's aspect ratio, so an
        // unsized frame is never shown.
        mPhotoEditorView.setVisibility(View.INVISIBLE);
        mRvTools = findViewById(R.id.rvConstraintTools);
        mRvOverlays = findViewById(R.id.rvOverlayView);
        mRootView = findViewById(R.id.rootView);
        overlayLayout = findViewById(R.id.overlayLayout);
        overlayIntensity = findViewById(R.id.overlayIntensity);
        wrapPhotoView = findViewById(R.id.wrap_photo_view);
        loadingView = findViewById(R.id.loadingView);
        // Starts visible; it is hidden by showLoading(false) in updateLayout and in
        // LoadOverlayBitmap.
        loadingView.setVisibility(View.VISIBLE);
        imgSaveOverlay = findViewById(R.id.imgSaveOverlay);


        compareOverlay = findViewById(R.id.compareOverlay);
        compareOverlay.setOnTouchListener(onCompareTouchListener);
        compareOverlay.setVisibility(View.GONE);

        overlayIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0–100 to an intensity from 0.0 to 1.0, e.g. 70 gives 0.7.
                mPhotoEditorView.setFilterIntensity(progress / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * While loading, FLAG_NOT_TOUCHABLE makes the window ignore touches, so taps can't start a
     * second task. Calls are not counted: the first showLoading(false) re-enables touch even if
     * several tasks set loading on.
     */
    public void showLoading(boolean visible) {
        if (visible) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
        Log.d(TAG, "onAddViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    @Override
    public void onRemoveViewListener(int numberOfAddedViews) {
        Log.d(TAG, "onRemoveViewListener() called with: numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
        Log.d(TAG, "onRemoveViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {
        Log.d(TAG, "onStartViewChangeListener() called with: viewType = [" + viewType + "]");
    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
        Log.d(TAG, "onStopViewChangeListener() called with: viewType = [" + viewType + "]");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Save hides the overlay controls, sets shared Const flags read elsewhere, and starts
            // SaveFilterAsBitmap. It then moves to ColorsView without waiting for the task, whose
            // onPostExecute still writes into ColorsView's static views and Const.
            case R.id.imgSaveOverlay:
                mRvOverlays.setVisibility(View.GONE);
                overlayIntensity.setVisibility(View.GONE);
                compareOverlay.setVisibility(View.GONE);
                imgSaveOverlay.setVisibility(View.GONE);
                Const.x = 2;
                Const.y = 1;
                Const.exitvalue = 2;
                Const.overlay_select = false;
                new SaveFilterAsBitmap().execute();
                // Both save and close increment Ad_Ctr. The interstitial shows only when one is
                // loaded and the counter has reached 5, and the counter resets only when the ad is
                // dismissed or fails to show.
                Const.Ad_Ctr++;
                if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                    mInterstitialAd.show(this);
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d(TAG1, "The ad was dismissed.");

                            Const.Ad_Ctr = 0;
                            loadInterstitialAd();
                            Intent i = new Intent(OverlayActivity.this, ColorsView.class);
                            startActivity(i);
                            finish();
                            // Closes the ColorsView this screen was opened over, so only the newly
                            // started one remains; this needs ColorsView.instance to be set.
                            ColorsView.instance.finish();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Called when fullscreen content failed to show; the screen goes on
                            // as after a dismissal.
                            Log.d(TAG1, "The ad failed to show.");
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null;
                            Log.d(TAG1, "The ad was shown.");
                        }
                    });
                } else {
                    Intent intent = new Intent(OverlayActivity.this, ColorsView.class);
                    startActivity(intent);
                    finish();

                    ColorsView.instance.finish();
                }

                break;
            // Close also advances the ad counter but never shows an ad itself; the ad appears on a
            // later save once the count is 5 or more.
            case R.id.imgCloseOverlay:
                Const.Ad_Ctr++;
                Const.overlay_select = false;
                onBackPressed();
                break;


        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard height provider is paused and resumed in step with the activity.
        keyboardHeightProvider.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        keyboardHeightProvider.onResume();
    }

    @Override
    public void onFilterSelected(String filterName) {
        // Applies the chosen overlay as a filter, then sets the bar to 70; the seek bar listener
        // turns that into intensity 0.7 when the value actually changes.
        mPhotoEditor.setFilterEffect(filterName);
        overlayIntensity.setProgress(70);
    }

    @Override
    public void onToolSelected(ToolType toolType) {
        // Clearing the selected sticker drops its handles when the tool changes.
        currentMode = toolType;
        mPhotoEditorView.setHandlingSticker(null);
    }

    /**
     * Moves the view from one own-height below its resting place back up to it. If the view hasn't
     * been laid out, its height is 0 and nothing moves.
     */
    public void slideUp(View view) {
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
        animation.start();
    }

    public void slideDown(View view) {
        // Pushes the view down by its own height from its resting place, which hides a panel
        // anchored at the bottom edge.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight());
        animation.start();
    }

    @Override
    public void onBackPressed() {
        Const.overlay_select = false;
        finish();
    }

    /**
     * While pressed, the filtered GL surface is made fully transparent and the icon swaps;
     * releasing restores both. Returning true on ACTION_DOWN claims the gesture, so ACTION_UP is
     * delivered here.
     */
    View.OnTouchListener onCompareTouchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPhotoEditorView.getGLSurfaceView().setAlpha(0f);
                compareOverlay.setImageDrawable(getResources().getDrawable(R.drawable.fnc));
                return true;
            case MotionEvent.ACTION_UP:
                mPhotoEditorView.getGLSurfaceView().setAlpha(1f);
                compareOverlay.setImageDrawable(getResources().getDrawable(R.drawable.fn));///compare image
                return false;
        }
        return true;
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag again here, so it ends false whether the screen closes through back,
        // close, save or finish.
        Const.overlay_select = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 123 only. Any result but RESULT_OK closes the activity.
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                try {
                    // Decodes the picked image from its content URI.
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    Bitmap image = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    float bmpWidth = image.getWidth();
                    float bmpHeight = image.getHeight();
                    int maxSize = 1280;
                    // The larger of the two ratios to the 1280 limit decides the scale, keeping
                    // the aspect ratio: a 4000×3000 image gives max(3.125, 2.34) = 3.125 and
                    // becomes 1280×960. Images already within 1280 keep their size.
                    float scale = Math.max(bmpWidth / maxSize, bmpHeight / maxSize);
                    if (scale > 1.0f) {
                        image = Bitmap.createScaledBitmap(image, (int) (bmpWidth / scale),
                                (int) (bmpHeight / scale), false);
                    }
                    // Decoding used up the first stream, so the orientation is read from a second.
                    inputStream = getContentResolver().openInputStream(data.getData());
                    ExifInterface exif = new ExifInterface(inputStream);
                    inputStream.close();
                    // The EXIF orientation, defaulting to normal, decides the rotation; the
                    // unrotated bitmap is recycled only when rotateBitmap returned a new one.
                    Bitmap rotated = SystemUtil.rotateBitmap(image, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL));
                    if (rotated != image) {
                        image.recycle();
                        image = rotated;
                    }
                    mPhotoEditorView.setImageSource(image);
                    updateLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                    MsgUtil.toastMsg(this, "Error: Can not open image");
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Waits 300 ms so the GL surface has computed its render viewport for the new source, then
     * fits the view into the wrapper. If the image shown at full screen width fits the wrapper's
     * height, it spans the width; otherwise it takes the full height with a proportional width.
     * Loading is hidden afterward even if sizing threw.
     */
    public void updateLayout() {
        mPhotoEditorView.postDelayed(() -> {
            try {
                Display display = getWindowManager().getDefaultDisplay();
                Point screenSize = new Point();
                display.getSize(screenSize);
                int screenWidth = screenSize.x;
                int wrapHeight = wrapPhotoView.getHeight();
                int imageWidth = mPhotoEditorView.getGLSurfaceView().getRenderViewport().width;
                // Held as a float so the divisions below are done in floating point and keep their
                // fraction.
                float imageHeight = mPhotoEditorView.getGLSurfaceView().getRenderViewport().height;
                int wrapHeightNeedImg = (int) (screenWidth * imageHeight / imageWidth);
                // Example: screen width 1080 and a 1000×2000 image need 2160 px of height; with a
                // 1500 px wrapper this fails, so the width becomes 1500 × 1000 / 2000 = 750.
                if (wrapHeightNeedImg <= wrapHeight) {
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mPhotoEditorView.setLayoutParams(rlp);
                    mPhotoEditorView.setVisibility(View.VISIBLE);
                } else {
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                            (int) (wrapHeight * (float) imageWidth / imageHeight),
                            RelativeLayout.LayoutParams.MATCH_PARENT
                    );
                    rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mPhotoEditorView.setLayoutParams(rlp);
                    mPhotoEditorView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            showLoading(false);
        }, 300);
    }

    /**
     * Loads an interstitial for the unit id in resources and keeps it in mInterstitialAd, or null
     * on failure. It runs at creation and again after each dismissal, so a fresh ad is ready for
     * the next save.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i(TAG1, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG1, loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }


    /**
     * Renders the GL surface to a bitmap while loading is shown, then makes that bitmap the
     * editor's source and shares it with ColorsView.
     */
    class SaveFilterAsBitmap extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            final Bitmap[] newBitmap = {null};
            // The one-element array lets the callback lambda store the bitmap that the polling
            // loop below reads.
            mPhotoEditorView.saveGLSurfaceViewAsBitmap(bmp -> newBitmap[0] = bmp);


            // Wait until the GL surface has delivered the rendered bitmap
            while (newBitmap[0] == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return newBitmap[0];
        }

        @Override
        public void onPostExecute(Bitmap bmp_view) {
            // The rendered bitmap, with the overlay baked in, becomes the new source image.
            mPhotoEditorView.setImageSource(bmp_view);
            mPhotoEditorView.setFilterEffect("");
            showLoading(false);

            // Publishes the result: ColorsView's first image gets the bitmap, the second is
            // cleared, Const.background_view is reset, and Const.bmp_view keeps the bitmap for
            // other screens.
            ColorsView.mmNRImg1.setImageBitmap(bmp_view);
            ColorsView.mmNRImage.setImageBitmap(null);
            Const.background_view = null;
            Const.bmp_view = bmp_view;
        }
    }

    /**
     * Builds the overlay picker from a 100×100 centre-cropped thumbnail of the current image, one
     * preview per overlay from FilterUtils. The adapter gets the previews and
     * FilterUtils.OVERLAY_CONFIG side by side. It then slides the tool bar away and the overlay
     * panel in, shows the compare button and sets full intensity (100 → 1.0).
     */
    class LoadOverlayBitmap extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public Void doInBackground(Void... params) {
            lstBitmapWithOverlay.clear();
            lstBitmapWithOverlay.addAll(FilterUtils.getLstBitmapWithOverlay(ThumbnailUtils.extractThumbnail(mPhotoEditorView.getCurrentBitmap(), 100, 100)));
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            mRvOverlays.setAdapter(new FilterViewAdapter(lstBitmapWithOverlay, OverlayActivity.this, getApplicationContext(), Arrays.asList(FilterUtils.OVERLAY_CONFIG)));
            slideDown(mRvTools);
            slideUp(overlayLayout);
            compareOverlay.setVisibility(View.VISIBLE);
            overlayIntensity.setProgress(100);
            showLoading(false);
        }
    }

    /**
     * The bitmap comes from Const.mBitmap_SaveDevice, which was set before this screen opened; the
     * string argument is not read. Overlay thumbnails are built from it only after it is set as
     * the source, since LoadOverlayBitmap reads the editor's current bitmap.
     */
    class LoadImageTask extends AsyncTask<String, Bitmap, Bitmap> {
        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public Bitmap doInBackground(String... params) {
            return Const.mBitmap_SaveDevice;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            mPhotoEditorView.setImageSource(bitmap);
            updateLayout();
            new LoadOverlayBitmap().execute();
        }
    }
}
