/*
 * Runs a drawing screen where the user paints color, blur or bitmap-pattern strokes over a shared
 * image and then hands the result back to ColorsView. onCreate wires the views and picker
 * adapters, builds a PhotoEditor on the PhotoEditorView and, when the intent has extras, starts
 * LoadImageTask, which shows the bitmap from Const.finalImage and sizes the view through
 * updateLayout. The three tab buttons switch the PhotoEditor brush mode and which picker list is
 * visible, and the seek bar sets stroke size. Saving merges the strokes into the image and writes
 * a scaled copy and several values into Const. When the shared Const.Ad_Ctr counter has reached
 * five and an interstitial ad is loaded, the ad is shown before ColorsView is reopened.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.effects.draw.BrushColorListener;
import com.MelriTor.Womenarmycommandophotosuit.effects.draw.BrushMagicListener;
import com.MelriTor.Womenarmycommandophotosuit.effects.draw.ColorAdapter;
import com.MelriTor.Womenarmycommandophotosuit.effects.draw.MagicBrushAdapter;
import com.MelriTor.Womenarmycommandophotosuit.photoeditor.DrawBitmapModel;
import com.MelriTor.Womenarmycommandophotosuit.photoeditor.OnPhotoEditorListener;
import com.MelriTor.Womenarmycommandophotosuit.photoeditor.PhotoEditor;
import com.MelriTor.Womenarmycommandophotosuit.photoeditor.PhotoEditorView;
import com.MelriTor.Womenarmycommandophotosuit.photoeditor.ViewType;
import com.MelriTor.Womenarmycommandophotosuit.sticker.BitmapStickerIcon;
import com.MelriTor.Womenarmycommandophotosuit.sticker.event.AlignHorizontallyEvent;
import com.MelriTor.Womenarmycommandophotosuit.sticker.event.DeleteIconEvent;
import com.MelriTor.Womenarmycommandophotosuit.sticker.event.EditTextIconEvent;
import com.MelriTor.Womenarmycommandophotosuit.sticker.event.FlipHorizontallyEvent;
import com.MelriTor.Womenarmycommandophotosuit.sticker.event.ZoomIconEvent;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;
import com.MelriTor.Womenarmycommandophotosuit.utils.SystemUtil;
import com.MelriTor.Womenarmycommandophotosuit.utils.ToolType;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.wysaid.myUtils.MsgUtil;
import org.wysaid.nativePort.CGENativeLibrary;

/**
 * The activity is its own listener for editor events, clicks, color picks and pattern picks, so
 * PhotoEditor and both adapters call back into the methods below.
 */
public class BrushActivity extends AppCompatActivity implements OnPhotoEditorListener, View.OnClickListener, BrushColorListener, BrushMagicListener {

    private static final String TAG = "BrushActivity";
    public PhotoEditor mPhotoEditor;
    /**
     * Static and reassigned by initViews on every onCreate, so it refers to the view of the most
     * recently created screen.
     */
    public static PhotoEditorView mPhotoEditorView;

    public static ConstraintLayout brushLayout;
    public RecyclerView mRvTools;
    private RecyclerView mColorBrush;
    private TextView brush;
    private TextView magicBrush;
    private RecyclerView mMagicBrush;
    private TextView brushBlur;
    private ImageView undo, redo;

    RelativeLayout rootLayout;

    private RelativeLayout loadingView;

    /**
     * Null until a load succeeds, and set back to null once an ad is shown or a load fails; the
     * save branch checks it before showing.
     */
    private InterstitialAd mInterstitialAd;
    private static final String TAG1 = "Interstitsial_Ad";
    private SeekBar brushSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_fit);
        // Pads the root by the system bar insets so content drawn edge to edge is not covered by
        // the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        brush = findViewById(R.id.draw);

        loadInterstitialAd();

        // Offsets the simulated click below: that click runs the brush listener, which adds one
        // back, so opening the screen leaves the ad counter where it was.
        Const.Ad_Ctr--;

        // Delayed 100 ms, so the listener assigned a few lines later is already in place when the
        // click fires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                brush.performClick();
            }
        }, 100);

        brush.setOnClickListener(v -> {
            Const.Ad_Ctr++;
            showColorBrush();
        });

        initViews();
        // Lets the native filter library load image files from the app assets through
        // mLoadImageCallback.
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);

        // Below Android O the window is told not to resize or pan for the soft keyboard.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        // Both pickers scroll horizontally, and their adapters report picks to onColorChanged and
        // onMagicChanged on this activity.
        mColorBrush.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mColorBrush.setHasFixedSize(true);
        ColorAdapter colorAdapter = new ColorAdapter(getApplicationContext(), this);
        mColorBrush.setAdapter(colorAdapter);

        mMagicBrush.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mMagicBrush.setHasFixedSize(true);
        MagicBrushAdapter magicBrushAdapter = new MagicBrushAdapter(getApplicationContext(), this);
        mMagicBrush.setAdapter(magicBrushAdapter);

        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true) // set true to enable pinch to scale feature on Text views
                .build();

        mPhotoEditor.setOnPhotoEditorListener(this);
        // The tab buttons and undo/redo stay hidden until LoadImageTask has put an image in place
        // and shows them again.
        toggleDrawBottomToolbar(false);

        // The panel is hidden while it is first pushed down; posting to the root defers slideDown
        // until layout has given the panel a height, since before that the height reads zero and
        // the animation would not move it.
        brushLayout.setAlpha(0);
        findViewById(R.id.root_layout).post(() -> slideDown(brushLayout));
        // Alpha comes back after 1000 ms whatever state loading has reached.
        new Handler().postDelayed(() -> brushLayout.setAlpha(1), 1000);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            new LoadImageTask().execute(bundle.getString("Title"));
        }
    }

    private void toggleDrawBottomToolbar(boolean isShow) {
        brush.setVisibility(isShow ? View.VISIBLE : View.GONE);
        magicBrush.setVisibility(isShow ? View.VISIBLE : View.GONE);
        brushBlur.setVisibility(isShow ? View.VISIBLE : View.GONE);
        undo.setVisibility(isShow ? View.VISIBLE : View.GONE);
        redo.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public ToolType currentMode = ToolType.NONE;

    /**
     * Switches the editor to erasing and removes the highlight from all three tabs; the color list
     * is hidden since no color applies.
     */
    public void showEraseBrush() {
        mColorBrush.setVisibility(View.GONE);
        brush.setBackgroundResource(0);
        magicBrush.setBackgroundResource(0);
        brushBlur.setBackgroundResource(0);
        mPhotoEditor.brushEraser();
    }

    /**
     * Blur tab: same steps as showColorBrush, but it highlights the blur tab and selects brush
     * mode 2; the color list is reset to its first entry.
     */
    public void showColorBlurBrush() {
        slideUp(brushLayout);
        brushSize.setVisibility(View.VISIBLE);
        mColorBrush.setVisibility(View.VISIBLE);
        mMagicBrush.setVisibility(View.GONE);
        magicBrush.setBackgroundResource(0);
        mColorBrush.scrollToPosition(0);
        ColorAdapter colorAdapter = (ColorAdapter) mColorBrush.getAdapter();
        if (colorAdapter != null) {
            colorAdapter.setSelectedColorIndex(0);
        }
        if (colorAdapter != null) {
            colorAdapter.notifyDataSetChanged();
        }
        magicBrush.setTextColor(Color.parseColor("#212121"));
        brush.setBackgroundResource(0);
        brush.setTextColor(Color.parseColor("#212121"));
        brushBlur.setBackground(ContextCompat.getDrawable(this, R.drawable.border_bottom));
        brushBlur.setTextColor(Color.parseColor("#59ef1a"));
        mPhotoEditor.setBrushMode(2);
        mPhotoEditor.setBrushDrawingMode(true);
        // Progress 20 gives a size of 30 through the seek bar listener, but if the bar already
        // sits at 20 no change callback fires and the editor keeps its current size.
        brushSize.setProgress(20);
    }

    /**
     * Default tab, reached at startup through the simulated click and again from LoadImageTask; it
     * resets the color selection to the first entry, highlights the brush tab and selects mode 1.
     */
    public void showColorBrush() {
        slideUp(brushLayout);
        brushSize.setVisibility(View.VISIBLE);
        mColorBrush.setVisibility(View.VISIBLE);
        mColorBrush.scrollToPosition(0);
        ColorAdapter colorAdapter = (ColorAdapter) mColorBrush.getAdapter();
        if (colorAdapter != null) {
            colorAdapter.setSelectedColorIndex(0);
        }
        if (colorAdapter != null) {
            colorAdapter.notifyDataSetChanged();
        }
        mMagicBrush.setVisibility(View.GONE);
        magicBrush.setBackgroundResource(0);
        magicBrush.setTextColor(Color.parseColor("#212121"));
        brush.setBackground(ContextCompat.getDrawable(this, R.drawable.border_bottom));
        brush.setTextColor(Color.parseColor("#59ef1a"));
        brushBlur.setBackgroundResource(0);
        brushBlur.setTextColor(Color.parseColor("#212121"));
        mPhotoEditor.setBrushMode(1);
        mPhotoEditor.setBrushDrawingMode(true);
        brushSize.setProgress(20);
    }

    /**
     * Pattern tab: the first model from MagicBrushAdapter is set before mode 3, so strokes have a
     * pattern before the user taps one, and the adapter highlight is reset to match. The seek bar
     * progress is left as it was.
     */
    public void showMagicBrush() {
        slideUp(brushLayout);
        brushSize.setVisibility(View.VISIBLE);
        mColorBrush.setVisibility(View.GONE);
        mMagicBrush.setVisibility(View.VISIBLE);
        magicBrush.setBackground(ContextCompat.getDrawable(this, R.drawable.border_bottom));
        magicBrush.setTextColor(Color.parseColor("#59ef1a"));
        brush.setBackgroundResource(0);
        brush.setTextColor(Color.parseColor("#212121"));
        brushBlur.setBackgroundResource(0);
        brushBlur.setTextColor(Color.parseColor("#212121"));

        mPhotoEditor.setBrushMagic(MagicBrushAdapter.lstDrawBitmapModel(getApplicationContext()).get(0));
        mPhotoEditor.setBrushMode(3);
        mPhotoEditor.setBrushDrawingMode(true);
        MagicBrushAdapter magicBrushAdapter = (MagicBrushAdapter) mMagicBrush.getAdapter();
        if (magicBrushAdapter != null) {
            magicBrushAdapter.setSelectedColorIndex(0);
        }
        mMagicBrush.scrollToPosition(0);

        if (magicBrushAdapter != null) {
            magicBrushAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up views, keeps the editor view hidden until updateLayout sizes it, shows the loading
     * view, wires two tab listeners and the seek bar, and installs the sticker handle icons.
     */
    private void initViews() {

        mPhotoEditorView = findViewById(R.id.photoEditorView);
        mPhotoEditorView.setVisibility(View.INVISIBLE);
        mRvTools = findViewById(R.id.rvConstraintTools);

        brushLayout = findViewById(R.id.brushLayout);
        mColorBrush = findViewById(R.id.rvColorBush);
        mMagicBrush = findViewById(R.id.rvMagicBush);

        wrapPhotoView = findViewById(R.id.wrap_photo_view);

        magicBrush = findViewById(R.id.brush_magic);
        undo = findViewById(R.id.undo);
        undo.setVisibility(View.GONE);
        redo = findViewById(R.id.redo);
        redo.setVisibility(View.GONE);
        brushBlur = findViewById(R.id.brush_blur);
        brushSize = findViewById(R.id.brushSize);
        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);

        rootLayout = findViewById(R.id.root_layout);

        // Each tab tap counts toward the interstitial threshold checked on save.
        brushBlur.setOnClickListener(v -> {
            Const.Ad_Ctr++;
            showColorBlurBrush();
        });

        magicBrush.setOnClickListener(v -> {
            Const.Ad_Ctr++;
            showMagicBrush();
        });

        brushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progression, boolean fromUser) {
                // Size is offset by 10, so progress 0 still draws a 10-unit stroke and progress 20
                // gives 30.
                mPhotoEditor.setBrushSize(10 + progression);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Each icon pairs a drawable with an event object that acts when that handle is touched.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0, "REMOVE");
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.iczoomn), 3, "ZOOM");
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_flip), 1, "FLIP");
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon rotateIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icresetn), 3, "ROTATE");
        rotateIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon editIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.okn), 1, "EDIT");
        editIcon.setIconEvent(new EditTextIconEvent());

        BitmapStickerIcon alignIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.stickers), 2, "ALIGN_HORIZONTALLY");
        alignIcon.setIconEvent(new AlignHorizontallyEvent());

        // The icons are handed to the view in this list order.
        mPhotoEditorView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, editIcon, rotateIcon, alignIcon));
        mPhotoEditorView.setBackgroundColor(Color.BLACK);
        mPhotoEditorView.setLocked(false);
        mPhotoEditorView.setConstrained(true);
    }

    /**
     * While visible, FLAG_NOT_TOUCHABLE makes the window ignore touches so nothing can be tapped
     * mid-load; hiding clears the flag again.
     */
    public void showLoading(boolean visible) {
        if (visible) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
        // The editor callbacks here only log what PhotoEditor reports.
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

    /**
     * Handles close, save, undo and redo; every branch adds one to Const.Ad_Ctr.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgCloseBrush:

                Const.Ad_Ctr++;

                Const.brush_select = false;
                // Closing writes no image to Const, so strokes drawn here are dropped.
                onBackPressed();
                break;

            case R.id.imgSaveBrush:
                // onClick runs on the UI thread, so runOnUiThread executes this block at once:
                // drawing stops, the strokes are merged onto the current bitmap and shown, the
                // stroke views are cleared and loading is hidden, all before the scaling below.
                runOnUiThread(() -> {
                    mPhotoEditor.setBrushDrawingMode(false);
                    mPhotoEditorView.setImageSource(mPhotoEditor.getBrushDrawingView().getDrawBitmap(mPhotoEditorView.getCurrentBitmap()));
                    mPhotoEditor.clearBrushAllViews();
                    showLoading(false);
                });

                currentMode = ToolType.NONE;

                // The edited image is scaled back to the size stored in Const.first_width and
                // Const.first_height before the screen returns to ColorsView.
                Const.bmp_view = Bitmap.createScaledBitmap(PhotoEditorView.currentBitmap, Const.first_width, Const.first_height, false);

                // Clears the image on the open ColorsView screen and resets shared Const values
                // before leaving.
                ColorsView.mmNRImage.setImageBitmap(null);

                Const.background_view = null;

                Const.x = 2;
                Const.y = 1;

                Const.brush_select = false;

                // The blur seek bar on ColorsView goes back to zero for the edited image.
                ColorsView.blur.setProgress(0);

                Const.exitvalue = 2;

                Const.Ad_Ctr++;

                // The ad appears only when one is loaded and at least five counted actions have
                // built up since the last reset; e.g. from zero, opening the screen (net 0),
                // tapping the blur tab (1) and saving (2) stays below five, so navigation happens
                // at once.
                if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                    mInterstitialAd.show(BrushActivity.this);
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d(TAG, "The ad was dismissed.");

                            // The counter restarts at zero and a new ad is requested for next
                            // time.
                            Const.Ad_Ctr = 0;
                            loadInterstitialAd();

                            Intent intent = new Intent(BrushActivity.this, ColorsView.class);
                            BrushActivity.this.startActivity(intent);
                            BrushActivity.this.finish();
                            // The old ColorsView is finished and a fresh one started, so the new
                            // screen builds from the values just written to Const.
                            ColorsView.instance.finish();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show; the screen goes on
                            // as after a dismissal.
                            Log.d(TAG, "The ad failed to show.");
                            // A failed show takes the same route as a dismissal, so the user still
                            // reaches ColorsView.
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null;
                            Log.d(TAG, "The ad was shown.");
                        }
                    });
                } else {

                    // No ad to show: navigate straight away with the same steps as after a
                    // dismissal.
                    Intent intent = new Intent(BrushActivity.this, ColorsView.class);
                    BrushActivity.this.startActivity(intent);
                    BrushActivity.this.finish();
                    ColorsView.instance.finish();
                }

                break;

            case R.id.redo:

                Const.Ad_Ctr++;

                // Only the icons change here to mark which action was used last; the stroke
                // history itself lives in PhotoEditor.
                undo.setImageResource(R.drawable.icundon);
                redo.setImageResource(R.drawable.icredodg);
                mPhotoEditor.redoBrush();

                break;

            case R.id.undo:

                Const.Ad_Ctr++;

                undo.setImageResource(R.drawable.icundodg);
                redo.setImageResource(R.drawable.icredon);
                mPhotoEditor.undoBrush();

                break;
        }
    }


    public RelativeLayout wrapPhotoView;

    public static void slideUp(View view){
        // Animates from displaced by the view's own height back to its resting place; the height
        // is read at call time.
        ObjectAnimator animate = ObjectAnimator.ofFloat(view,"translationY", view.getHeight(),0);
        animate.start();
    }
    public void slideDown(View view){
        // Reverse of slideUp: moves the view down by its height from its resting place.
        ObjectAnimator animate = ObjectAnimator.ofFloat(view,"translationY",0,view.getHeight());
        animate.start();
    }
    @Override
    public void onBackPressed() {
        Const.brush_select = false;
        finish();
    }

    /**
     * Asset loader for the native library: opens the named asset and decodes it, returning null
     * when opening or decoding fails. After the library has used the bitmap, loadImageOK recycles
     * it, so the returned bitmap must not be kept elsewhere.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            Bitmap bmp = null;
            try (InputStream is = getAssets().open(name)) {
                bmp = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
            }
            return bmp;
        }
        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            bmp.recycle();
        }
    };

    /**
     * Scales to the given width keeping the aspect ratio in integer math: 1000x500 at width 400
     * gives 400 by 500*400/1000 = 200.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        return Bitmap.createScaledBitmap(bm, newWidth, height * newWidth / width, true);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onColorChanged(String colorCode) {
        // colorCode must be a form Color.parseColor accepts, such as #RRGGBB, or it throws
        // IllegalArgumentException.
        mPhotoEditor.setBrushColor(Color.parseColor(colorCode));
    }

    @Override
    public void onMagicChanged(DrawBitmapModel drawBitmapModel) {
        // A tapped pattern replaces the one showMagicBrush preset.
        mPhotoEditor.setBrushMagic(drawBitmapModel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of an image pick with request code 123: decoded, downscaled, rotated by its EXIF
        // orientation, shown and laid out; a cancelled pick closes the screen.
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                try {
                    InputStream is = getContentResolver().openInputStream(data.getData());
                    Bitmap bmp = BitmapFactory.decodeStream(is);
                    is.close();
                    float bmpWidth = bmp.getWidth(), bmpHeight = bmp.getHeight();
                    float maxSideLen = 1280.0f;
                    // Scale is the larger side ratio to 1280; e.g. 4000x3000 gives max(3.125,
                    // 2.34) = 3.125 and a 1280x960 result, while images within 1280 keep their
                    // size.
                    float scale = Math.max(bmpWidth / maxSideLen, bmpHeight / maxSideLen);
                    if (scale > 1.0f) {
                        int newWidth = (int) (bmpWidth / scale), newHeight = (int) (bmpHeight / scale);
                        bmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, false);
                    }
                    // Decoding used up the first stream, so the orientation is read from a second.
                    is = getContentResolver().openInputStream(data.getData());
                    ExifInterface exif = new ExifInterface(is);
                    is.close();
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    Bitmap rotated = SystemUtil.rotateBitmap(bmp, orientation);
                    // rotateBitmap may hand back the same bitmap; only a new one causes the old
                    // one to be recycled.
                    if (rotated != bmp) {
                        bmp.recycle();
                        bmp = rotated;
                    }
                    mPhotoEditorView.setImageSource(bmp);
                    updateLayout();
                } catch (Exception e) {
                    // Any failure, including a null result intent, shows a toast and leaves the
                    // current image unchanged.
                    e.printStackTrace();
                    MsgUtil.toastMsg(this, "Error: Can not open image");
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Only the fetch of the shared bitmap runs off the UI thread; the pre and post steps run on
     * the UI thread.
     */
    class LoadImageTask extends AsyncTask<String, Bitmap, Bitmap> {

        @Override
        public void onPreExecute() {
            // Touches are blocked and the brush tab is shown before the image is ready.
            showLoading(true);
            showColorBrush();
        }

        @Override
        public Bitmap doInBackground(String... params) {
            // Nothing is decoded here: the same reference from Const.finalImage is stored in
            // Const.mBitmap_SaveDevice and returned.
            Const.mBitmap_SaveDevice = Const.finalImage;
            return Const.mBitmap_SaveDevice;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // Shows the image, brings back the toolbar and drawing in mode 1, then calls
            // updateLayout, which also hides the loading view.
            showColorBrush();
            slideUp(brushLayout);
            mPhotoEditor.setBrushDrawingMode(true);
            toggleDrawBottomToolbar(true);
            mPhotoEditorView.setImageSource(bitmap);
            magicBrush.setVisibility(View.VISIBLE);
            brushSize.setVisibility(View.VISIBLE);
            mColorBrush.setVisibility(View.VISIBLE);
            mPhotoEditor.setBrushMode(1);
            updateLayout();
        }
    }


    /**
     * Fits the editor view to the image aspect: it first tries the full screen width; if the
     * height that width needs fits inside wrapPhotoView it centers at full width, otherwise it
     * uses full height and a narrower width.
     */
    public void updateLayout() {
        mPhotoEditorView.postDelayed(() -> {
            // The do-while(false) blocks only allow an early exit by break; each runs once.
            do {
                try {
                    Display display = getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenWidth = size.x, screenHeight = wrapPhotoView.getHeight();
                    int viewportWidth = mPhotoEditorView.getGLSurfaceView().getRenderViewport().width, viewportHeight = mPhotoEditorView.getGLSurfaceView().getRenderViewport().height;

                    do {
                        // E.g. a 1080-wide screen and a 1000x1500 viewport need 1080*1500/1000 =
                        // 1620 pixels of height.
                        int newWidth = screenWidth, scaledHeight = (int) (newWidth * viewportHeight / (float) viewportWidth);
                        if (scaledHeight <= screenHeight) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            mPhotoEditorView.setLayoutParams(layoutParams);
                            mPhotoEditorView.setVisibility(View.VISIBLE);
                            break;
                        }
                        // Continuing the example with a 1500-high wrapper, 1620 does not fit, so
                        // the width becomes 1500*1000/1500 = 1000 at full height.
                        int newHeight = screenHeight, finalWidth = (int) (newHeight * viewportWidth / (float) viewportHeight);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mPhotoEditorView.setLayoutParams(layoutParams);
                        mPhotoEditorView.setVisibility(View.VISIBLE);
                    } while (false);
                    break;
                } catch (Exception e) {
                    // A failure leaves the view hidden, but the loading view is still removed
                    // below so the screen does not stay blocked.
                    e.printStackTrace();
                }
            } while (false);
            showLoading(false);
        }, 0);
    }

    /**
     * Requests an interstitial using the ad unit id from string resources; success keeps the ad
     * for the save branch, failure clears it so saving navigates without an ad.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(BrushActivity.this, getString(R.string.interstial), adRequest,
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


}
