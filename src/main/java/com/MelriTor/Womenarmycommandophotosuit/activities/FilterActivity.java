/*
 * Shows an image taken from Const.finalImage, lets the user pick a filter from a horizontal strip
 * of thumbnails, set its strength and compare it with the unfiltered image, then saves the
 * rendered result into shared state. On creation the views are bound and the filter bar is slid
 * down. A posted LoadImageTask then sets the source image, sizes the editor view and chains into
 * LoadFilterBitmap, which builds the thumbnails and slides the bar back up. Saving runs
 * SaveFilterAsBitmap, which waits for the GL surface's bitmap and writes it into ColorsView's
 * image views and Const. A counter in Const decides whether an interstitial ad appears before the
 * return to ColorsView.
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
import com.MelriTor.Womenarmycommandophotosuit.utils.FilterTool;
import com.MelriTor.Womenarmycommandophotosuit.utils.FilterUtils;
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

import org.wysaid.myUtils.MsgUtil;
import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Serves as the photo editor's listener, the click handler for the close and save buttons, and the
 * receiver of tool and filter picks from the adapters.
 */
public class FilterActivity extends AppCompatActivity implements OnPhotoEditorListener, View.OnClickListener, FilterTool.OnItemSelected, FilterListener {

    private static final String TAG = "FilterActivity";

    /**
     * Static so the nested tasks can reach it as FilterActivity.mPhotoEditorView; initViews
     * reassigns it, so it refers to the view of the most recently created instance.
     */
    public static PhotoEditorView mPhotoEditorView;
    public PhotoEditor mPhotoEditor;
    public RecyclerView mRvTools, mRvFilters;
    public ToolType currentMode = ToolType.NONE;
    /**
     * Raw list that LoadFilterBitmap clears and refills on a background thread, then hands to
     * FilterViewAdapter on the main thread.
     */
    public ArrayList lstBitmapWithFilter = new ArrayList<>();
    public SeekBar filterIntensity;
    private ConstraintLayout mRootView;
    public ConstraintLayout filterLayout;
    public ImageView  compareFilter;
    public RelativeLayout wrapPhotoView;
    /**
     * Registered with the native filter library in onCreate so that images it asks for by name are
     * decoded from this app's assets.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            try (InputStream asset = FilterActivity.this.getAssets().open(name)) {
                return BitmapFactory.decodeStream(asset);
            } catch (IOException e) {
                // A missing or unreadable asset yields null rather than an exception.
                return null;
            }
        }

        @Override
        public void loadImageOK(Bitmap bitmap, Object arg) {
            // The bitmap is recycled here, so it must not be used after the library reports it
            // loaded.
            bitmap.recycle();
        }
    };
    // Hides the filtered surface while pressed so the original image shows through
    View.OnTouchListener onCompareTouchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPhotoEditorView.getGLSurfaceView().setAlpha(0.0f);
                compareFilter.setImageDrawable(getResources().getDrawable(R.drawable.fnc));
                return true;
            case MotionEvent.ACTION_UP:
                mPhotoEditorView.getGLSurfaceView().setAlpha(1.0f);
                compareFilter.setImageDrawable(getResources().getDrawable(R.drawable.fn));
                return false;
            // Returning true for other actions, such as moves, keeps the gesture routed to this
            // listener until the finger lifts.
            default:
                return true;
        }
    };
    private RelativeLayout loadingView;
    private InterstitialAd mInterstitialAd;
    private static final String TAG1 = "Interstitsial_Ad";
    private KeyboardHeightProvider keyboardHeightProvider;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_filter);
        // With edge-to-edge enabled, the root is padded by the system bar insets so its content
        // does not sit under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        initViews();
        // The callback is set on the library as a whole, before any filter is applied, so that
        // filters needing asset images can load them.
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // On API levels below 26 the keyboard does not resize or pan the layout.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        // Filters scroll sideways.
        mRvFilters.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRvFilters.setHasFixedSize(true);
        // The editor wraps the view found in initViews, so initViews must run first; this activity
        // receives its add, remove and change events.
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView).setPinchTextScalable(true).build();
        mPhotoEditor.setOnPhotoEditorListener(this);
        toggleDrawBottomToolbar(false);
        // The bar stays transparent while it slides down and becomes visible 1000 ms later.
        filterLayout.setAlpha(0f);
        loadInterstitialAd();
        // Posting waits for layout, so getHeight() in slideDown returns a real height rather than
        // 0. The loading below is posted after it, so its slide-up comes after this slide-down.
        findViewById(R.id.root_layout).post(() -> slideDown(filterLayout));
        new Handler().postDelayed(() -> filterLayout.setAlpha(1f), 1000);
        // Clears any keyboard height saved earlier before a new KeyboardHeightProvider is created.
        SharePreferenceUtil.setHeightOfKeyboard(getApplicationContext(), 0);
        keyboardHeightProvider = new KeyboardHeightProvider(this);
        if (SharePreferenceUtil.isPurchased(getApplicationContext())) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) wrapPhotoView.getLayoutParams();
            // For purchased users, the photo wrapper's top margin is set to 5 dp.
            layoutParams.topMargin = SystemUtil.dpToPx(getApplicationContext(), 5);
        }
        // The filter flow starts only when extras are present. LoadImageTask does not read
        // the "Title" string; the image comes from Const.finalImage.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            findViewById(R.id.root_layout).post(() -> new LoadImageTask().execute(extras.getString("Title")));
        }
    }

    private void initViews() {
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        mPhotoEditorView.setVisibility(View.INVISIBLE);
        mRvTools = findViewById(R.id.rvConstraintTools);
        mRvFilters = findViewById(R.id.rvFilterView);
        mRootView = findViewById(R.id.rootView);
        filterLayout = findViewById(R.id.filterLayout);
        filterIntensity = findViewById(R.id.filterIntensity);
        wrapPhotoView = findViewById(R.id.wrap_photo_view);
        loadingView = findViewById(R.id.loadingView);
        // The overlay is visible from the start, but touches are only blocked once LoadImageTask
        // calls showLoading(true).
        loadingView.setVisibility(View.VISIBLE);
        compareFilter = findViewById(R.id.compareFilter);
        compareFilter.setOnTouchListener(onCompareTouchListener);
        compareFilter.setVisibility(View.GONE);
        filterIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100, so a progress of 100 gives an intensity of 1.0 and
                // 70 gives 0.7.
                mPhotoEditorView.setFilterIntensity(progress / 100f);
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
     * Shows or hides the loading overlay together with the window's touch blocking, so the two
     * always change as a pair.
     */
    public void showLoading(boolean visible) {
        if (visible) {
            // FLAG_NOT_TOUCHABLE makes the window ignore touches while the loading overlay is up.
            // Every showLoading(true) needs a matching showLoading(false), or the screen stays
            // unresponsive.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Only forwards to the superclass; this activity adds no permission handling of its own.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Each editor callback below only writes a debug log line.
     */
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
        Log.d(TAG, "onAddViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    public void onRemoveViewListener(int numberOfAddedViews) {
        Log.d(TAG, "onRemoveViewListener() called with: numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
        Log.d(TAG, "onRemoveViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    public void onStartViewChangeListener(ViewType viewType) {
        Log.d(TAG, "onStartViewChangeListener() called with: viewType = [" + viewType + "]");
    }

    public void onStopViewChangeListener(ViewType viewType) {
        Log.d(TAG, "onStopViewChangeListener() called with: viewType = [" + viewType + "]");
    }

    private void toggleDrawBottomToolbar(boolean isShow) {
    }

    public void onClick(View view) {
        int id = view.getId();
        // Only the close and save buttons are handled; clicks from any other view return at once.
        if (id != R.id.imgCloseFilter) {
            if (id != R.id.imgSaveFilter) {
                return;
            }
            // The task runs asynchronously, so the lines below run at once, while the bitmap is
            // still being captured.
            new SaveFilterAsBitmap().execute();
            Const.x = 2;
            Const.y = 1;
            Const.exitvalue = 2;

            // Saves and closes both increment the counter. With an ad loaded, the save that brings
            // it to 5 (for example after four earlier increments) shows the ad; otherwise the else
            // branch navigates at once.
            Const.Ad_Ctr++;

            if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {

                mInterstitialAd.show(FilterActivity.this);
                // Whether the ad is dismissed or fails to show, the counter resets, a new ad
                // starts loading and the user is sent to ColorsView.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d(TAG, "The ad was dismissed.");

                        Const.Ad_Ctr = 0;

                        loadInterstitialAd();

                        Const.effect_select = false;
                        Intent i1 = new Intent(FilterActivity.this, ColorsView.class);
                        startActivity(i1);
                        finish();


                        // The ColorsView instance already running is finished through its static
                        // reference, so only the newly started one remains under this screen.
                        ColorsView.instance.finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // The screen goes on as after a dismissal.
                        Log.d(TAG, "The ad failed to show.");
                        onAdDismissedFullScreenContent();

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The reference is cleared once shown, so the same ad is never shown
                        // twice; a fresh one is loaded on dismissal.
                        mInterstitialAd = null;
                        Log.d(TAG, "The ad was shown.");
                    }
                });


            } else {
                Const.effect_select = false;
                Intent i1 = new Intent(FilterActivity.this, ColorsView.class);
                startActivity(i1);
                finish();

                ColorsView.instance.finish();

            }
        } else {
            // Closing counts toward the ad counter as well, but never shows an ad; onBackPressed
            // then finishes the activity.
            Const.effect_select = false;

            Const.Ad_Ctr++;
            slideDownSaveView();
            onBackPressed();

        }
    }

    public void onPause() {
        super.onPause();
        // The keyboard height provider is paused and resumed in step with this activity's
        // lifecycle.
        keyboardHeightProvider.onPause();
    }

    public void onResume() {
        super.onResume();
        keyboardHeightProvider.onResume();
    }

    public void onFilterSelected(String filterName) {

        mPhotoEditor.setFilterEffect(filterName);
        // If the seek bar's progress changes to 100, its listener resets the intensity to 1.0 for
        // the new filter.
        filterIntensity.setProgress(100);
        if (currentMode == ToolType.OVERLAY) {
            // In overlay mode the surface's intensity is set to 0.7 after the reset above, so the
            // seek bar reads 100 while 0.7 is applied.
            mPhotoEditorView.getGLSurfaceView().setFilterIntensity(0.7f);
        }
    }

    public void onToolSelected(ToolType toolType) {
        currentMode = toolType;
        // Changing tools clears the sticker the editor view is handling.
        mPhotoEditorView.setHandlingSticker(null);
    }

    public void slideUp(View view) {
        // Animates from the view's own height up to its laid-out position; a view not yet laid out
        // has height 0 and does not move.
        ObjectAnimator.ofFloat(view, "translationY", new float[]{(float) view.getHeight(), 0.0f}).start();
    }

    public void slideUpSaveView() {
    }

    public void slideDownSaveView() {
    }

    public void slideDown(View view) {
        // Moves the view down by its full height, pushing it out of its slot; it is the reverse of
        // slideUp.
        ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0f, (float) view.getHeight()}).start();
    }

    @Override
    public void onBackPressed() {
        Const.effect_select = false;
        finish();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 123 returns an image picked through a content URI.
        if (requestCode == 123) {
            // Any result but RESULT_OK for request 123 closes the activity.
            if (resultCode == RESULT_OK) {
                try {
                    InputStream fileStream = getContentResolver().openInputStream(data.getData());
                    Bitmap m_bitmap = BitmapFactory.decodeStream(fileStream, null, null);
                    fileStream.close();
                    float ori_width = (float) m_bitmap.getWidth();
                    float ori_height = (float) m_bitmap.getHeight();
                    // The larger ratio decides the scale, so the longer side ends at 1280. For
                    // 4000x3000 the ratios are 3.125 and 2.34, giving 1280x960; for 1000x800 the
                    // scale is 0.78, below 1, and the image is kept as is.
                    float scaling = Math.max(ori_width / 1280.0f, ori_height / 1280.0f);
                    if (scaling > 1.0f) {
                        int new_width = (int) (ori_width / scaling);
                        int new_height = (int) (ori_height / scaling);
                        m_bitmap = Bitmap.createScaledBitmap(m_bitmap, new_width, new_height, false);
                    }
                    // Decoding used up the first stream, so the orientation is read from a second.
                    fileStream = getContentResolver().openInputStream(data.getData());
                    ExifInterface exif = new ExifInterface(fileStream);
                    fileStream.close();
                    Bitmap tmp_bmp = SystemUtil.rotateBitmap(m_bitmap, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                    // rotateBitmap may return the same bitmap when no rotation is needed; only a
                    // new copy causes the unrotated one to be recycled.
                    if (tmp_bmp != m_bitmap) {
                        m_bitmap.recycle();
                        m_bitmap = tmp_bmp;
                    }
                    mPhotoEditorView.setImageSource(m_bitmap);
                    updateLayout();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any decode or read failure a toast is shown and the activity stays open.
                    MsgUtil.toastMsg(this, "Error: Can not open image");
                    return;
                }
            }
            finish();
        }
    }

    /**
     * Waits 300 ms so the GL surface has a render viewport, then fits the editor view inside the
     * wrapper while keeping the viewport's aspect ratio.
     */
    public void updateLayout() {
        mPhotoEditorView.postDelayed(() -> {
            try {
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int deviceWidth = size.x;
                // The height comes from the photo wrapper, not the display, so the fit leaves room
                // for the toolbars.
                int deviceHeight = wrapPhotoView.getHeight();
                float viewportWidth = (float) mPhotoEditorView.getGLSurfaceView().getRenderViewport().width;
                float viewportHeight = (float) mPhotoEditorView.getGLSurfaceView().getRenderViewport().height;
                // The image's height at full screen width is checked against the wrapper. With a
                // 1080 width, a 1500 wrapper and a 1000x2000 viewport, 1080*2000/1000 = 2160
                // exceeds 1500, so the else branch uses width 1000*1500/2000 = 750.
                if (((int) ((((float) deviceWidth) * viewportHeight) / viewportWidth)) <= deviceHeight) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mPhotoEditorView.setLayoutParams(lp);
                    mPhotoEditorView.setVisibility(View.VISIBLE);
                } else {
                    int imageWidth = (int) ((viewportWidth * ((float) deviceHeight)) / viewportHeight);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mPhotoEditorView.setLayoutParams(lp);
                    mPhotoEditorView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The overlay is hidden even if sizing threw, so touches are not left blocked.
            showLoading(false);
        }, 300);
    }

    public void freeMemory() {
        // These calls only request finalization and garbage collection; the runtime decides when
        // they actually run.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from a string resource; the result arrives on the callback, not
        // from this call.
        InterstitialAd.load(this, getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.

                        mInterstitialAd = interstitialAd;
                        Log.i(TAG1, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG1, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Captures the filtered image from the GL surface, makes it the editor's new source and
     * publishes it to ColorsView and Const.
     */
    class SaveFilterAsBitmap extends AsyncTask<Void, Void, Bitmap> {


        public void onPreExecute() {
            FilterActivity.this.showLoading(true);
        }


        public Bitmap doInBackground(Void... voids) {
            // A one-element array lets the lambda store the bitmap, since a lambda cannot assign a
            // local variable.
            Bitmap[] bitmap = new Bitmap[1];
            bitmap[0] = null;
            boolean isDone = false;
            FilterActivity.mPhotoEditorView.saveGLSurfaceViewAsBitmap(bmp -> bitmap[0] = bmp);
            // Polls until the GL surface has delivered the rendered bitmap
            if (bitmap[0] == null) {
                // Polls every 100 ms until the surface callback has set the bitmap; an interrupt
                // is logged and the polling goes on.
                while (!isDone) {
                    try {
                        Thread.sleep(100);
                        if (bitmap[0] != null) {
                            isDone = true;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return bitmap[0];
            } else {
                return bitmap[0];
            }

        }


        public void onPostExecute(Bitmap bitmap) {

            FilterActivity.mPhotoEditorView.setImageSource(bitmap);
            // The saved bitmap already has the filter rendered into it, so the filter is cleared
            // to keep it from being applied a second time.
            FilterActivity.mPhotoEditorView.setFilterEffect("");
            FilterActivity.this.showLoading(false);

            ColorsView.mmNRImg1.setImageBitmap(bitmap);
            ColorsView.mmNRImage.setImageBitmap(null);

            // Const.bmp_view now holds the saved result and the stored background view is cleared.
            Const.background_view = null;
            Const.bmp_view = bitmap;


        }
    }


    /**
     * Builds one preview per filter from a 100x100 thumbnail of the current image, then shows the
     * filter bar.
     */
    class LoadFilterBitmap extends AsyncTask<Void, Void, Void> {


        public void onPreExecute() {
            FilterActivity.this.showLoading(true);
        }


        public Void doInBackground(Void... voids) {
            FilterActivity.this.lstBitmapWithFilter.clear();
            // extractThumbnail scales and center-crops to 100x100, which keeps generating each
            // filtered preview cheap.
            FilterActivity.this.lstBitmapWithFilter.addAll(FilterUtils.getLstBitmapWithFilter(ThumbnailUtils.extractThumbnail(FilterActivity.mPhotoEditorView.getCurrentBitmap(), 100, 100)));
            Log.d("XXXXXXXX", "LoadFilterBitmap " + FilterActivity.this.lstBitmapWithFilter.size());
            return null;
        }


        public void onPostExecute(Void aVoid) {
            // The adapter gets the preview bitmaps together with the filter configs from
            // FilterUtils.EFFECT_CONFIGS.
            FilterActivity.this.mRvFilters.setAdapter(new FilterViewAdapter(FilterActivity.this.lstBitmapWithFilter, FilterActivity.this, FilterActivity.this.getApplicationContext(), Arrays.asList(FilterUtils.EFFECT_CONFIGS)));
            // The tool strip slides out as the filter bar slides in; the compare button appears
            // only once previews exist.
            FilterActivity.this.slideDown(FilterActivity.this.mRvTools);
            FilterActivity.this.slideUp(FilterActivity.this.filterLayout);
            FilterActivity.this.compareFilter.setVisibility(View.VISIBLE);
            FilterActivity.this.filterIntensity.setProgress(100);
            FilterActivity.this.showLoading(false);
        }
    }

    /**
     * Loads no file; it returns the bitmap already held in Const.finalImage and orders the steps
     * that follow.
     */
    class LoadImageTask extends AsyncTask<String, Bitmap, Bitmap> {

        public void onPreExecute() {
            showLoading(true);
        }


        public Bitmap doInBackground(String... strArr) {
            return Const.finalImage;
        }


        public void onPostExecute(Bitmap bitmap) {
            // The source must be set before LoadFilterBitmap runs, because that task builds its
            // thumbnails from the editor's current bitmap.
            mPhotoEditorView.setImageSource(bitmap);
            updateLayout();
            slideUpSaveView();
            new LoadFilterBitmap().execute();
        }
    }

}
