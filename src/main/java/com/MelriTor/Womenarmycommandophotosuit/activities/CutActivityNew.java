/*
 * Lets the user trace an outline over the shared bitmap in Const.bmp_view and cut that region out
 * as a new bitmap. The image sits in the crop_it frame inside a FreeCropView. The zoom, reset and
 * cut tabs swap that view and its touch handling, and the first cut press replaces Const.bmp_view
 * with a snapshot of the frame as drawn. The done button masks the bitmap with the traced
 * FreeCropView.points, keeping either the inside or the outside of the outline. It writes the
 * result to Const.bmp_view and Const.cut_bmp_view, shows it in ColorsView.mmNRImg1 and finishes,
 * sometimes after an interstitial ad. All hand-over happens through Const statics, and if
 * Const.bmp_view is null at start the editing area is hidden.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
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

import java.io.File;

public class CutActivityNew extends AppCompatActivity implements View.OnClickListener {
    public static int[] location = new int[2];
    public static int x;
    public static int y;
    /**
     * Result of the last cutBitmap call; the done handler copies it into Const and into
     * ColorsView.
     */
    public Bitmap cutbitmap;
    private FrameLayout crop_it;
    /**
     * The FreeCropView created most recently; every rebuild overwrites it.
     */
    private FreeCropView freecropview;
    /**
     * The crop view the handlers act on. It is set from freecropview at the start of each tab
     * press and by setlayout, but not by setlayout2.
     */
    private FreeCropView freeCropView;
    private int width;
    private int height;
    /**
     * Bitmap the crop view shows and cutBitmap masks. It is the starting image after onCreate or
     * zoom, and the frame snapshot after a first cut press.
     */
    private Bitmap freecrop;
    private ImageView ivDone;
    private ImageView ivCut;
    private ImageView ivReset;
    private ImageView ivZoom;
    private ImageView ivClose;
    private FrameLayout main1;
    private RelativeLayout closeView;
    private RelativeLayout rootRelative;
    /**
     * startBitmap keeps Const.bmp_view as read in onCreate, so zoom can return to it after a cut
     * press has replaced Const.bmp_view with a snapshot.
     */
    private Bitmap topBitmap, startBitmap;
    private LinearLayout ok;
    private boolean keepInside;
    private int dis_width, dis_height;
    private LinearLayout zoom;
    private LinearLayout reset;
    /**
     * 1 after reset was pressed and 0 otherwise; it tells the cut handler to rebuild the crop view
     * instead of taking a snapshot.
     */
    private int resetint;
    private LinearLayout cut;
    /**
     * True once a cut press has run, so later cut presses keep the first snapshot instead of
     * capturing the frame again; zoom, reset, done and setlayout set it back to false.
     */
    public Boolean cutB = false;
    /**
     * Null until a load succeeds, and null again after the ad has shown or a load fails.
     */
    private InterstitialAd mInterstitialAd;
    private static final String TAG = "mInterstitsial";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_cutinner);
        // Pads the root layout by the system-bar insets, because EdgeToEdge otherwise lets content
        // draw under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        startBitmap = Const.bmp_view;
        ok = (LinearLayout) findViewById(R.id.done);
        ivClose = (ImageView) findViewById(R.id.cancelIV);
        ivCut = (ImageView) findViewById(R.id.cutIV);
        ivDone = (ImageView) findViewById(R.id.doneIV);
        ivReset = (ImageView) findViewById(R.id.resetIV);
        ivZoom = (ImageView) findViewById(R.id.zoomIV);
        main1 =   findViewById(R.id.rl1);
        // Loading starts at creation so that an ad may already be ready when done is pressed.
        loadInterstitialAd();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        zoom = (LinearLayout) findViewById(R.id.zoom);
        zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tab press adds one to Const.Ad_Ctr, and done adds one more; the done
                // handler shows an ad once the count reaches 5.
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
                // The crop view is discarded and rebuilt from startBitmap, so the traced path and
                // any snapshot from a cut press are both dropped.
                if (Const.bmp_view != null) {
                    crop_it.removeAllViews();
                    freeCropView.resetPath();
                    reinit();
                    // setlayout, called inside reinit, has already pointed freeCropView at the new
                    // view, so the zoom listener goes on that view and not on the removed one.
                    freeCropView.setOnTouchListener(new ZoomMultiTouchListener());
                    cutB = false;
                }

            }
        });
        reset = (LinearLayout) findViewById(R.id.reset);
        reset.setOnClickListener(new View.OnClickListener() {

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
                    // The traced path is cleared, and the listener set below replaces the zoom
                    // listener on the same view.
                    freeCropView.resetPath();
                    cutB = false;
                    // Returning true consumes every touch, so nothing is drawn while reset is
                    // active. Touching only shows a hint when FreeCropView.points is empty.
                    freecropview.setOnTouchListener(new View.OnTouchListener() {

                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                if (FreeCropView.points.size() == 0) {
                                    Snackbar snackbar = Snackbar.make(rootRelative, "Please Cut it", Snackbar.LENGTH_SHORT);
                                    View sbView = snackbar.getView();
                                    TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
                                    textView.setTextColor(Color.WHITE);
                                    snackbar.show();
                                }
                            }
                            return true;
                        }
                    });


                }
            }
        });

        cut = (LinearLayout) findViewById(R.id.cut);
        cut.setBackgroundResource(R.drawable.bgstickers);
        cut.setOnClickListener(new View.OnClickListener() {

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
                    // After reset, the view is rebuilt from Const.bmp_view with no listener
                    // attached, so touches reach FreeCropView's own onTouchEvent. No snapshot is
                    // taken on this press.
                    if (resetint == 1) {
                        crop_it.removeAllViews();
                        freeCropView.resetPath();
                        setlayout2();
                        resetint = 0;

                    } else {
                        // On the first cut press since the last zoom, reset or done, the frame is
                        // captured as drawn, including any transform on its child view. That
                        // picture becomes both Const.bmp_view and the bitmap of the new crop view.
                        if (cutB == false) {

                            crop_it.setDrawingCacheEnabled(true);
                            // getDrawingCache needs the cache enabled. The copy must be made
                            // before the cache is disabled below, because disabling it discards
                            // the cache.
                            Bitmap loadBmp = Bitmap.createBitmap(crop_it.getDrawingCache());
                            Matrix matrix = new Matrix();
                            // preScale(1, 1) leaves the matrix as identity, so the result keeps
                            // loadBmp's size and pixels.
                            matrix.preScale(1, 1);
                            Const.bmp_view = Bitmap.createBitmap(loadBmp, 0, 0,
                                    loadBmp.getWidth(), loadBmp.getHeight(),
                                    matrix, true);
                            crop_it.setDrawingCacheEnabled(false);
                            crop_it.removeAllViews();
                            // reinit2 builds the new crop view from the snapshot. Its size equals
                            // the frame, which setlayout sized to the bitmap, so coordinates still
                            // match pixel for pixel.
                            reinit2();
                        }
                        // Set even when no snapshot was taken, so repeated cut presses keep the
                        // first snapshot.
                        cutB = true;
                    }
                }
            }
        });

        LinearLayout back = (LinearLayout) findViewById(R.id.imgBack);
        back.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                Const.Ad_Ctr++;
                // Clears the text and cut selection flags in Const before leaving. onBackPressed
                // clears only cut_select.
                Const.text_select = false;
                Const.cut_select = false;
                ivClose.setImageDrawable(getResources().getDrawable(R.drawable.back));
                ivCut.setImageDrawable(getResources().getDrawable(R.drawable.iccutn));
                ivZoom.setImageDrawable(getResources().getDrawable(R.drawable.iczoomn));
                ivDone.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                ivReset.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));
                    finish();


            }
        });
        // crop_it, rootRelative and closeView are looked up only in this branch. The handlers
        // check Const.bmp_view before they use them.
        if (Const.bmp_view != null) {
            freecrop = Const.bmp_view;
            width = freecrop.getWidth();
            height = freecrop.getHeight();
            System.out.println("width.height" + width + "ff" + height);
            crop_it = (FrameLayout) findViewById(R.id.crop_it);
            closeView = (RelativeLayout) findViewById(R.id.closeView);
            rootRelative = (RelativeLayout) findViewById(R.id.rootRelative);
            rootRelative.setVisibility(View.INVISIBLE);

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            dis_width = metrics.widthPixels;
            dis_height = metrics.heightPixels;

            // This view is replaced at once by the one setlayout creates.
            freecropview = new FreeCropView(this, freecrop);
            setlayout();


            main1.setVisibility(View.VISIBLE);
        } else {
            // With no bitmap the editing area is hidden, and the tab handlers only change icons,
            // backgrounds and the ad counter.
            main1.setVisibility(View.GONE);
        }

        ok.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                Const.cut_select = false;
                if (Const.bmp_view != null) {
                    Const.cutrotate = 0;
                    Const.okval = 1;

                    rootRelative.setVisibility(View.VISIBLE);
                    // Nothing is cut while FreeCropView.points is empty. The early return also
                    // skips the resetPath call at the end of this handler.
                    if (FreeCropView.points.size() == 0) {
                        Snackbar snackbar = Snackbar.make(rootRelative, "Please Cut it", Snackbar.LENGTH_SHORT);
                        View sbView = snackbar.getView();
                        TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackbar.show();
                        return;

                    } else {
                        ivDone.setImageDrawable(getResources().getDrawable(R.drawable.okn));
                        ivClose.setImageDrawable(getResources().getDrawable(R.drawable.back));
                        ivCut.setImageDrawable(getResources().getDrawable(R.drawable.iccutn));
                        ivZoom.setImageDrawable(getResources().getDrawable(R.drawable.iczoomdg));
                        ivReset.setImageDrawable(getResources().getDrawable(R.drawable.icresetn));
                        // FreeCropView.isClosed picks the mask mode: true keeps the inside of the
                        // outline through SRC_IN, and false keeps the outside through SRC_OUT.
                        keepInside = FreeCropView.isClosed();
                        System.out.println("boolean_value" + keepInside);

                        cutBitmap(keepInside);

                        // The cut result replaces the shared bitmap, so the next time this screen
                        // opens it starts from the cut image.
                        Const.bmp_view = cutbitmap;
                        Const.cut_bmp_view = cutbitmap;
                        Const.Ad_Ctr++;
                        // Example: four tab presses followed by done bring Ad_Ctr to 5, so a
                        // loaded ad is shown. If no ad is loaded, the result is applied at once
                        // and the counter keeps rising.
                        if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                            mInterstitialAd.show(CutActivityNew.this);
                            // When the ad path is taken, the image goes to ColorsView and the
                            // activity finishes only from these callbacks, so that happens after
                            // the ad closes.
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d(TAG, "The ad was dismissed.");
                                    // The counter restarts at 0 only after an ad, and a new load
                                    // begins for the next time.
                                    Const.Ad_Ctr=0;
                                    loadInterstitialAd();
                                    ColorsView.mmNRImg1.setImageBitmap(Const.bmp_view);
                                    ColorsView.mmNRImg1.setOnTouchListener(new ZoomMultiTouchListener());
                                    finish();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show; the
                                    // screen goes on as after a dismissal.
                                    Log.d(TAG, "The ad failed to show.");
                                    onAdDismissedFullScreenContent();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // The reference is cleared so the ad is not shown a second time.
                                    mInterstitialAd = null;
                                    Log.d(TAG, "The ad was shown.");
                                }
                            });
                        } else {
                            ColorsView.mmNRImg1.setImageBitmap(Const.bmp_view);
                            ColorsView.mmNRImg1.setOnTouchListener(new ZoomMultiTouchListener());
                            finish();
                        }

                        // These lines still run after finish() or after the ad is shown, since
                        // neither returns. They restore the zoom tab and put zoom listeners on
                        // crop_it and the crop view.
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

                }
                // With no bitmap there is no crop view.
                if (freeCropView != null) {
                    freeCropView.resetPath();
                }
            }
        });


    }

    /**
     * Rebuilds the crop view from the original image for the zoom tab; crop_it must be emptied
     * first, since setlayout adds another child.
     */
    public void reinit() {
        if (Const.bmp_view != null) {
            // Uses startBitmap, which is Const.bmp_view as it was in onCreate. Zoom therefore drops
            // any snapshot taken by an earlier cut press. crop_it must already have been found in
            // onCreate.
            freecrop = startBitmap;
            width = freecrop.getWidth();
            height = freecrop.getHeight();
            System.out.println("width.height" + width + "ff" + height);
            closeView = (RelativeLayout) findViewById(R.id.closeView);
            rootRelative = (RelativeLayout) findViewById(R.id.rootRelative);
            rootRelative.setVisibility(View.INVISIBLE);

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            dis_width = metrics.widthPixels;
            dis_height = metrics.heightPixels;

            freecropview = new FreeCropView(this, freecrop);
            setlayout();


            main1.setVisibility(View.VISIBLE);
        } else {
            main1.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the crop view from the current Const.bmp_view, which is the snapshot after a cut
     * press. It goes through setlayout2, so no zoom listener is attached and freeCropView is left
     * unchanged.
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

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            dis_width = metrics.widthPixels;
            dis_height = metrics.heightPixels;

            freecropview = new FreeCropView(this, freecrop);
            setlayout2();


            main1.setVisibility(View.VISIBLE);
        } else {
            main1.setVisibility(View.GONE);
        }
    }

    /**
     * Draws bmp2 over bmp1 at the top-left corner into a new bitmap with bmp1's size and config;
     * parts of bmp2 outside that size are clipped. Both inputs are recycled, so callers must not
     * draw them afterwards.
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

    /**
     * Any orientation change delivered here rebuilds the activity, and both branches log the same
     * text. Because onSaveInstanceState clears the bundle, the rebuilt screen starts again from
     * Const.bmp_view, which then also becomes the new startBitmap.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                recreate();
                Log.e("On Config Change", "PORTRAIT");

                break;
            default:
                recreate();
                Log.e("On Config Change", "PORTRAIT");
                break;
        }
    }


    /**
     * Returns a file URI for " img.jpg", name as written, in the external cache directory, or null
     * when that directory is not available.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File getImage = getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), " img.jpg"));
        }
        return outputFileUri;
    }


    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri imageUri = getPickImageResultUri(data);

            Const.imgsts = 3;
            Const.imguri = imageUri;
        }
    }

    /**
     * Treats the result as a camera capture when data is null, carries no URI, or has the
     * ACTION_IMAGE_CAPTURE action, and otherwise returns data's URI. data.getData() is only
     * reached when isCamera is false, which requires data to be non-null.
     */
    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    /**
     * Requires a non-empty FreeCropView.points, because get(0) throws otherwise; the done handler
     * checks this first. It also needs freecrop and Const.bmp_view to be non-null.
     */
    public void cutBitmap(boolean inside) {

        System.out.println("ImageCrop=-=-=-=-=-");
        int width = freecrop.getWidth();
        int height = freecrop.getHeight();
        // A new bitmap starts fully transparent. It takes freecrop's size and Const.bmp_view's
        // config.
        Bitmap cut_sticker = Bitmap.createBitmap(width, height, Const.bmp_view.getConfig());
        Canvas canvas = new Canvas(cut_sticker);
        Paint p = new Paint();
        // A blur radius of 60 px softens the mask, so pixels near the outline get partial alpha
        // and the cut edge fades instead of stopping hard.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(60, BlurMaskFilter.Blur.NORMAL);
        p.setMaskFilter(blurMaskFilter);
        p.setAntiAlias(true);

        // The outline starts at the first traced point, so the fill takes in no wedge from (0,0).
        Path path = new Path();
        path.moveTo(FreeCropView.points.get(0).x, FreeCropView.points.get(0).y);
        for (int i = 1; i < FreeCropView.points.size(); i++) {
            path.lineTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
        }
        System.out.println("points" + FreeCropView.points.size());
        // The default paint style is FILL, so the open path is filled as if closed back to its
        // first point. Only the alpha of this mask matters for the next step.
        canvas.drawPath(path, p);
        // Example with SRC_IN: a pixel deep inside the outline has mask alpha 255 and is copied
        // from freecrop, a pixel outside has alpha 0 and stays transparent, and blurred edge
        // pixels are partly kept. SRC_OUT keeps the opposite region.
        if (inside == true) {
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        // Drawing at (0, 0) lines the bitmap's pixels up with the point coordinates.
        canvas.drawBitmap(freecrop, 0, 0, p);
        cutbitmap = cut_sticker;
    }


    /**
     * Sizes crop_it, adds a new FreeCropView built from freecrop, makes it the view the handlers
     * act on and attaches the zoom listener. crop_it must be empty beforehand, or the new view is
     * stacked on top of the old one.
     */
    private void setlayout() {

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) crop_it.getLayoutParams();
        // Sizes the frame to the bitmap's pixel size, so a touch at view (x, y) falls on bitmap
        // pixel (x, y). cutBitmap relies on this when it uses the FreeCropView.points coordinates
        // directly.
        params.height = freecrop.getHeight();
        params.width = freecrop.getWidth();
        crop_it.setLayoutParams(params);

        // This replaces the view the caller has just created.
        freecropview = new FreeCropView(this, freecrop);

        crop_it.addView(freecropview);
        freeCropView = freecropview;
        if (Const.bmp_view != null) {
            freeCropView.setOnTouchListener(new ZoomMultiTouchListener());
            cutB = false;
        }
    }

    /**
     * Leaves Const.text_select as it is, unlike the back tab.
     */
    public void onBackPressed() {
        Const.cut_select = false;
        finish();


    }


    /**
     * Sizes crop_it from Const.bmp_view and adds a fresh crop view. It neither updates
     * freeCropView nor attaches a listener, so the next tab press sets freeCropView.
     */
    private void setlayout2() {

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) crop_it.getLayoutParams();
        params.height = Const.bmp_view.getHeight();
        params.width = Const.bmp_view.getWidth();
        crop_it.setLayoutParams(params);

        freecropview = new FreeCropView(this, Const.bmp_view);

        crop_it.addView(freecropview);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Reacts only to the closeView id, which it hides; every other id is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.closeView) {
            return;
        } else {
            closeView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests an interstitial for the ad unit in R.string.interstial. The callback stores the
     * loaded ad or clears the field on failure, and the done handler reads that field.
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
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });


    }

    /**
     * Clearing the bundle after super drops the saved view-hierarchy state, so a recreated screen
     * is rebuilt only from the Const statics.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

}
