/*
 * Lets the user outline part of a photo and cut it out, passing the result to EraserActivity
 * through the shared Const fields. onCreate takes Const.mBitmap, scales it in 10% steps to about
 * the display size, and hosts it in a FreeCropView inside the crop_it frame. The zoom, reset and
 * cut buttons rebuild that view, either from startBitmap or from a snapshot of crop_it, and choose
 * who gets its touches. The ok button masks the bitmap with the path through FreeCropView.points
 * in cropBitmap, stores the result in Const.bmp_view and Const.cut_bmp_view, and opens
 * EraserActivity, sometimes after an interstitial ad.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;
import com.MelriTor.Womenarmycommandophotosuit.utils.ZoomMultiTouchListener;
import com.MelriTor.Womenarmycommandophotosuit.views.FreeCropView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;

public class CutActivity extends AppCompatActivity implements OnClickListener {

    private static final String TAG = "Interstitsial_Ad";
    public static int[] location = new int[2];
    public static int x;
    public static int y;
    private FrameLayout main1;
    static Bitmap Cutbmp;
    public Bitmap cutbitmap;
    private FrameLayout crop_it;
    /**
     * True once the cut button has snapshotted the current view, so further cut taps keep that
     * snapshot until zoom, reset or ok set it back to false.
     */
    public Boolean cutB = false;
    private ImageView ivClose, ivCut, ivDone, ivReset, ivZoom;
    private LinearLayout ok, zoom, reset, cut;
    /**
     * freecropview holds the most recently built FreeCropView; freeCropView is the one the
     * handlers act on, and the zoom, reset and cut handlers copy freecropview into it before using
     * it.
     */
    private FreeCropView freecropview, freeCropView;
    private boolean cutInside;
    /**
     * resetint is 1 after a reset tap and 0 otherwise, and while it is 1 the next cut tap rebuilds
     * the view instead of snapshotting. dis_width and dis_height are the display size in pixels,
     * the fit target in onCreate and the size of the bitmap cropBitmap makes.
     */
    private int resetint, dis_width, dis_height;
    private Bitmap freecrop;
    private int width, height;
    private RelativeLayout rootRelative, closeView;
    private Bitmap startBitmap, topBitmap;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_cut2);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        topBitmap = Bitmap.createScaledBitmap(Const.frame, Const.frame.getWidth(), Const.frame.getHeight(), false);
        // Every start of the activity, including recreate after a rotation, begins again from
        // Const.mBitmap, so an unfinished cut is dropped.
        Const.bmp_view = Const.mBitmap;
        Cutbmp = Const.bmp_view;
        // startBitmap keeps the bitmap the activity started with, so zoom can go back to it after
        // cuts have replaced Const.bmp_view.
        startBitmap = Const.bmp_view;
        ok = (LinearLayout) findViewById(R.id.done);
        ivClose = (ImageView) findViewById(R.id.cancelIV);
        ivCut = (ImageView) findViewById(R.id.cutIV);
        ivDone = (ImageView) findViewById(R.id.doneIV);
        ivReset = (ImageView) findViewById(R.id.resetIV);
        ivZoom = (ImageView) findViewById(R.id.zoomIV);
        ImageView ivFrame = (ImageView) findViewById(R.id.topView);
        ivFrame.setImageBitmap(topBitmap);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        main1 = (FrameLayout) findViewById(R.id.rl1);


        // Loading starts at once; until it succeeds mInterstitialAd stays null and the ok button
        // opens EraserActivity directly.
        loadInterstitialAd();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        zoom = (LinearLayout) findViewById(R.id.zoom);
        zoom.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Const.Ad_Ctr is a static tap counter read by the ok handler, which uses an ad
                // once it reaches five; each button in this activity adds one.
                Const.Ad_Ctr++;
                zoom.setBackgroundResource(R.drawable.bgstickers);
                reset.setBackgroundResource(0);
                cut.setBackgroundResource(0);
                freeCropView = freecropview;
                resetint = 0;
                ivClose.setImageDrawable(getResources().getDrawable(R.drawable.back));
                ivCut.setImageDrawable(getResources().getDrawable(R.drawable.iccutn));
                ivZoom.setImageDrawable(getResources().getDrawable(R.drawable.iczoomdg));
                ivDone.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                ivReset.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));
                if (Const.bmp_view != null) {

                    // The old view goes before reinit adds a new one, so crop_it holds a single
                    // FreeCropView.
                    crop_it.removeAllViews();
                    freeCropView.resetPath();
                    // reinit starts from startBitmap and, unlike onCreate, does not fit it to the
                    // display.
                    reinit();

                    // In zoom mode the multitouch listener gets the touches, and cutB false lets
                    // the next cut tap take a fresh snapshot.
                    freeCropView.setOnTouchListener(new ZoomMultiTouchListener());
                    cutB = false;

                }

            }
        });

        reset = (LinearLayout) findViewById(R.id.reset);
        reset.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Const.Ad_Ctr++;
                freeCropView = freecropview;
                zoom.setBackgroundResource(0);
                cut.setBackgroundResource(0);
                reset.setBackgroundResource(R.drawable.bgstickers);
                ivClose.setImageDrawable(getResources().getDrawable(R.drawable.back));
                ivCut.setImageDrawable(getResources().getDrawable(R.drawable.iccutn));
                ivZoom.setImageDrawable(getResources().getDrawable(R.drawable.iczoomn));
                ivDone.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                ivReset.setImageDrawable(getResources().getDrawable(R.drawable.icresetdg));
                if (Const.bmp_view != null) {


                    resetint = 1;
                    freeCropView.resetPath();
                    cutB = false;
                    // The listener returns true for every event, so in reset mode touches never
                    // reach the FreeCropView's own touch handling; a down touch while no points
                    // are recorded only shows the prompt.
                    freecropview.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN: {
                                    // points is a static list on FreeCropView, so all instances
                                    // share it, including views already replaced.
                                    if (FreeCropView.points.size() == 0) {
                                        final Snackbar snackBar = Snackbar.make(rootRelative, "Please Cut it", Snackbar.LENGTH_SHORT);
                                        View snackBarView = snackBar.getView();
                                        TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                                        tv.setTextColor(Color.WHITE);
                                        snackBar.show();

                                    }

                                }
                                break;
                            }
                            return true;
                        }
                    });
                }

            }
        });

        cut = (LinearLayout) findViewById(R.id.cut);
        cut.setBackgroundResource(R.drawable.bgstickers);
        cut.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Const.Ad_Ctr++;
                freeCropView = freecropview;
                zoom.setBackgroundResource(0);
                reset.setBackgroundResource(0);
                cut.setBackgroundResource(R.drawable.bgstickers);
                ivClose.setImageDrawable(getResources().getDrawable(R.drawable.back));
                ivCut.setImageDrawable(getResources().getDrawable(R.drawable.iccutdg));
                ivZoom.setImageDrawable(getResources().getDrawable(R.drawable.iczoomn));
                ivDone.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                ivReset.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));
                if (Const.bmp_view != null) {
                    // After a reset, a cut tap rebuilds the view from the current Const.bmp_view
                    // and clears resetint; reset left cutB false, so the following cut tap takes a
                    // snapshot.
                    if (resetint == 1) {

                        crop_it.removeAllViews();
                        freeCropView.resetPath();
                        setlayout2();
                        resetint = 0;
                    } else {
                        if (!cutB) {
                            // The drawing cache gives crop_it exactly as it is currently drawn, so
                            // the new bitmap is what the user sees on screen.
                            crop_it.setDrawingCacheEnabled(true);
                            Bitmap map = Bitmap.createBitmap(crop_it.getDrawingCache());

                            Matrix matrix = new Matrix();
                            matrix.preScale(1f, 1f);

                            // The unit scale keeps the copy at the snapshot's size. The snapshot
                            // replaces Const.bmp_view, so cropBitmap later cuts from it, while
                            // startBitmap stays as it was for zoom.
                            Const.bmp_view = Bitmap.createBitmap(map, 0, 0,
                                    map.getWidth(), map.getHeight(), matrix, true);
                            crop_it.setDrawingCacheEnabled(false);
                            crop_it.removeAllViews();
                            // reinit2 lays the view out through setlayout2, which attaches no
                            // ZoomMultiTouchListener, so the new FreeCropView handles its own
                            // touches.
                            reinit2();

                        }
                        // Set even when no snapshot was taken, so repeated cut taps keep the first
                        // snapshot.
                        cutB = true;
                    }
                }

            }
        });

        LinearLayout back = (LinearLayout) findViewById(R.id.imgBack);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Const.Ad_Ctr++;

                ivClose.setImageDrawable(getResources().getDrawable(R.drawable.back));
                ivCut.setImageDrawable(getResources().getDrawable(R.drawable.iccutn));
                ivZoom.setImageDrawable(getResources().getDrawable(R.drawable.iczoomn));
                ivDone.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                ivReset.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));
                // Unlike onBackPressed, this button leaves Const.bmp_view as it is.
                finish();
            }
        });

        if (Const.bmp_view != null) {
            freecrop = Const.bmp_view;
            width = freecrop.getWidth();
            height = freecrop.getHeight();
            System.out.println("width.height" + width + "ff" + height);


            crop_it = (FrameLayout) findViewById(R.id.crop_it);
            closeView = (RelativeLayout) findViewById(R.id.closeView);
            rootRelative = (RelativeLayout) findViewById(R.id.rootRelative);


            rootRelative.setVisibility(View.INVISIBLE);

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            dis_width = displayMetrics.widthPixels;
            dis_height = displayMetrics.heightPixels;

            // Growing stops at the first step where either side reaches its display size, so one
            // side can overshoot, and the int compound assignment truncates each step. Example on
            // a 1080x1920 display: 1000x1700 becomes 1100x1870 after one step and stops, wider
            // than the screen.
            if (width < dis_width && height < dis_height) {
                while (width < dis_width && height < dis_height) {
                    double mi = 1.1;

                    width *= mi;
                    height *= mi;
                    System.out.println("mImageWidth" + width + "mImageHeight"
                            + height);

                }
                freecrop = Bitmap.createScaledBitmap(freecrop, width, height,
                        true);

                System.out.println("mImageWidth" + width + "mImageHeight"
                        + height);

            } else {

                // A side equal to its display size also lands here and stays unchanged. Example on
                // a 1080x1920 display: 2000x1000 goes 1800x900, 1620x810, 1458x729, 1312x656,
                // 1180x590, 1062x531, then stops.
                while (width > dis_width || height > dis_height) {
                    double mi = 0.9;
                    width *= mi;
                    height *= mi;
                    System.out.println("mImageWidth" + width + "mImageHeight"
                            + height);

                }
                freecrop = Bitmap.createScaledBitmap(freecrop, width, height, true);
                System.out.println("mImageWidth" + width + "mImageHeight" + height);
            }


            freecropview = new FreeCropView(this, freecrop);
            // setlayout sizes crop_it to this scaled bitmap, which keeps the touch points in
            // bitmap pixels.
            setlayout();

            main1.setVisibility(View.VISIBLE);
        } else {
            // With no bitmap, crop_it, rootRelative and the crop views stay null, so every handler
            // relies on its Const.bmp_view check.
            main1.setVisibility(View.GONE);
        }

        this.ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                if (Const.bmp_view != null) {
                    Const.cutrotate = 0;
                    Const.okval = 1;
                    rootRelative.setVisibility(View.VISIBLE);
                    // The check has to come before cropBitmap, which reads points.get(0) and would
                    // throw on an empty list.
                    if (FreeCropView.points.size() == 0) {
                        final Snackbar snackBar = Snackbar.make(rootRelative,"Please Cut it", Snackbar.LENGTH_SHORT);
                        View snackBarView = snackBar.getView();
                        TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                        tv.setTextColor(Color.WHITE);
                        snackBar.show();
                        return;
                    }

                    ivDone.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                    ivClose.setImageDrawable(getResources().getDrawable(R.drawable.back));
                    ivCut.setImageDrawable(getResources().getDrawable(R.drawable.iccutn));
                    ivZoom.setImageDrawable(getResources().getDrawable(R.drawable.iczoomdg));
                    ivReset.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));
                    // A true result makes cropBitmap keep the pixels inside the path, false keeps
                    // those outside.
                    cutInside = FreeCropView.isClosed();
                    System.out.println("boolean_value" + cutInside);
                    cropBitmap(cutInside);
                    // The result goes into both shared fields before either navigation path
                    // starts.
                    Const.bmp_view = cutbitmap;
                    Const.cut_bmp_view = cutbitmap;

                    Const.Ad_Ctr++;


                    // The interstitial is used only once one has loaded and at least five counted
                    // taps have accumulated. In that case EraserActivity opens from
                    // onAdDismissedFullScreenContent, which a failure to show calls too.
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(CutActivity.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d(TAG, "The ad was dismissed.");
                                // Counter reset and reload happen on dismissal and, through the
                                // failure callback, on a failed show too, so the count starts over
                                // before the next ad.
                                Const.Ad_Ctr = 0;
                                loadInterstitialAd();
                                Intent intent = new Intent(CutActivity.this, EraserActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show; the screen
                                // goes on as after a dismissal.
                                Log.d(TAG, "The ad failed to show.");
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d(TAG, "The ad was shown.");
                            }
                        });

                    } else {

                        Intent in1 = new Intent(CutActivity.this, EraserActivity.class);
                        startActivity(in1);

                    }

                    // After navigation starts this screen switches to zoom mode, with the zoom
                    // listener on both crop_it and the view, so returning to it finds zoom mode.
                    zoom.setBackgroundResource(R.drawable.bgstickers);
                    reset.setBackgroundResource(0);
                    cut.setBackgroundResource(0);
                    freeCropView = freecropview;
                    if (Const.bmp_view != null) {
                        crop_it.setOnTouchListener(new ZoomMultiTouchListener());
                        freeCropView.setOnTouchListener(new ZoomMultiTouchListener());
                        cutB = false;

                    }

                }
                // This clears the traced path on every ok tap that gets past the prompt, also when
                // navigation has started. With no bitmap there is no crop view.
                if (freeCropView != null) {
                    freeCropView.resetPath();
                }

            }
        });

    }

    /**
     * Relies on crop_it from onCreate, which it does not look up again, and on the caller having
     * emptied it. rootRelative is hidden again until ok shows it.
     */
    public void reinit() {
        if (Const.bmp_view != null) {
            freecrop = startBitmap;
            width = freecrop.getWidth();
            height = freecrop.getHeight();
            System.out.println("width.height" + width + "ff" + height);


            closeView = (RelativeLayout) findViewById(R.id.closeView);

            rootRelative = (RelativeLayout) findViewById(R.id.rootRelative);


            rootRelative.setVisibility(View.INVISIBLE);

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            dis_width = displayMetrics.widthPixels;
            dis_height = displayMetrics.heightPixels;

            freecropview = new FreeCropView(this, freecrop);
            setlayout();

            main1.setVisibility(View.VISIBLE);
        } else {
            main1.setVisibility(View.GONE);
        }
    }

    /**
     * Works like reinit but from the current Const.bmp_view, normally the snapshot the cut handler
     * just took. Through setlayout2 it leaves freeCropView on the previous view until a handler
     * copies freecropview.
     */
    public void reinit2() {
        if (Const.bmp_view != null) {
            freecrop = Const.bmp_view;

            width = freecrop.getWidth();
            height = freecrop.getHeight();
            System.out.println("width.height" + width + "ff" + height);


            crop_it = (FrameLayout) findViewById(R.id.crop_it);
            closeView = (RelativeLayout) findViewById(R.id.closeView);
            rootRelative = (RelativeLayout) findViewById(R.id.rootRelative);


            rootRelative.setVisibility(View.INVISIBLE);

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            dis_width = displayMetrics.widthPixels;
            dis_height = displayMetrics.heightPixels;


            freecropview = new FreeCropView(this, freecrop);
            setlayout2();

            main1.setVisibility(View.VISIBLE);
        } else {
            main1.setVisibility(View.GONE);
        }
    }


    /**
     * Returns a new bitmap with bmp1's size and config and bmp2 drawn over it from the top-left
     * corner, clipped to bmp1's bounds. Both inputs are recycled, so callers must not draw or read
     * them afterwards.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(),
                bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        bmp1.recycle();
        bmp2.recycle();
        return bmOverlay;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Either orientation recreates the activity; with the saved bundle emptied in
        // onSaveInstanceState and onCreate reading Const.mBitmap, the screen restarts from the
        // original photo.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            recreate();
            Log.e("On Config Change", "PORTRAIT");
        } else {
            recreate();
            Log.e("On Config Change", "PORTRAIT");

        }
    }

    /**
     * Fills the path through FreeCropView.points on a transparent display-sized bitmap, then draws
     * freecrop through it with a PorterDuff mode. Requires a non-empty points list. The output is
     * display-sized whatever freecrop's size, so on a 1080x1920 display a 1062x531 freecrop gives
     * a 1080x1920 result with the picture in the top-left corner and the rest transparent.
     */
    public void cropBitmap(boolean inside) {
        System.out.println("ImageCrop=-=-=-=-=-");
        Bitmap output = Bitmap.createBitmap(dis_width, dis_height, Const.bmp_view.getConfig());
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        // The 60-pixel normal blur softens the mask edge, so the cut fades out across the border
        // instead of stopping at a hard line.
        BlurMaskFilter filter = new BlurMaskFilter(60, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);
        paint.setAntiAlias(true);
        Path path = new Path();

        // The points in FreeCropView.points are in crop_it pixels, and crop_it is sized to the
        // bitmap, so they index freecrop directly. The outline starts at the first traced point, so
        // the fill does not take in a wedge from 0,0.
        path.moveTo(FreeCropView.points.get(0).x, FreeCropView.points.get(0).y);
        for (int i = 1; i < FreeCropView.points.size(); i++) {
            path.lineTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
        }
        System.out.println("points" + FreeCropView.points.size());
        canvas.drawPath(path, paint);


        // SRC_IN keeps freecrop where the filled path has alpha; SRC_OUT keeps it where the path
        // has none. The blurred edge gives partial alpha, so both modes blend at the border.
        if (inside == true) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        canvas.drawBitmap(freecrop, 0, 0, paint);
        this.cutbitmap = output;
    }

    /**
     * Sizes crop_it to freecrop, adds a new FreeCropView on it and makes that the active view in
     * zoom mode; callers must remove the previous child first.
     */
    private void setlayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) crop_it
                .getLayoutParams();
        layoutParams.height = freecrop.getHeight();
        layoutParams.width = freecrop.getWidth();
        crop_it.setLayoutParams(layoutParams);
        freecropview = new FreeCropView(this, freecrop);
        crop_it.addView(freecropview);
        freeCropView = freecropview;
        if (Const.bmp_view != null) {

            freeCropView.setOnTouchListener(new ZoomMultiTouchListener());
            cutB = false;

        }
    }

    @Override
    public void onBackPressed() {
        // Only the system back restores Const.bmp_view to Const.mBitmapCamBg before finishing.
        Const.bmp_view = Const.mBitmapCamBg;
        this.finish();
    }

    /**
     * Sizes crop_it to Const.bmp_view, which must be non-null, and adds a FreeCropView on that
     * bitmap. Unlike setlayout it sets no listener and leaves freeCropView and cutB as they were.
     */
    private void setlayout2() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) crop_it
                .getLayoutParams();
        layoutParams.height = Const.bmp_view.getHeight();
        layoutParams.width = Const.bmp_view.getWidth();
        crop_it.setLayoutParams(layoutParams);
        freecropview = new FreeCropView(this, Const.bmp_view);
        crop_it.addView(freecropview);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // Hides closeView when a click on it reaches this activity-level listener.
        if (v.getId() == R.id.closeView) {
            closeView.setVisibility(View.GONE);
        }

    }

    /**
     * Loads asynchronously with the ad unit id from the interstial string resource; the callback
     * fills or clears mInterstitialAd, and a dismissed ad calls this again for the next one.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Clearing after super drops everything saved, base-class view state included, so a
        // recreate gets an empty bundle and onCreate rebuilds from Const alone.
        outState.clear();
    }
}
