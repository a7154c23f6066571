package com.MelriTor.Womenarmycommandophotosuit.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.utils.AppUtility;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;
import com.MelriTor.Womenarmycommandophotosuit.utils.ZoomMultiTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The editor: the cut face (Const.bmp_view) in mmNRImg1, which the user moves and zooms under the
 * suit (Const.frame). The tools open from here and hand their result back through these statics
 * and Const; a tool that saves starts a new ColorsView and finishes this one through instance.
 */
public class ColorsView extends AppCompatActivity {
    public static ColorsView instance;
    // mmNRImage shows the blurred face (Const.background_view) in place of the sharp one
    public static ImageView mmNRImage, mmNRImg1;
    public static SeekBar blur;
    private FrameLayout frameSave;
    // The face that the blurred copy was made from
    private Bitmap blurredFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_colors_view);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        instance = this;
        frameSave = (FrameLayout) findViewById(R.id.frameSave);
        mmNRImage = (ImageView) findViewById(R.id.mmNRImage);
        mmNRImg1 = (ImageView) findViewById(R.id.mmNRImg1);
        ImageView suit = (ImageView) findViewById(R.id.suitView);
        blur = (SeekBar) findViewById(R.id.blur);

        mmNRImg1.setImageBitmap(Const.bmp_view);
        mmNRImg1.setOnTouchListener(new ZoomMultiTouchListener());
        // While blurred, the blurred copy takes the touches and the hidden sharp face moves with it
        mmNRImage.setOnTouchListener(new ZoomMultiTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (Const.background_view == null) {
                    return false;
                }
                super.onTouch(view, event);
                place(mmNRImg1, mmNRImage);
                return true;
            }
        });
        suit.setImageBitmap(Const.frame);
        // The face opens sharp, as the slider does at 0; a slider restored on recreation blurs it again
        Const.background_view = null;

        blur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0 || Const.bmp_view == null) {
                    // Back to the sharp face
                    Const.background_view = null;
                    mmNRImage.setImageBitmap(null);
                    mmNRImg1.setVisibility(View.VISIBLE);
                } else {
                    blurredFace = Const.bmp_view;
                    Const.background_view = blurBitmap(Const.bmp_view, progress);
                    showBlurred(Const.background_view);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(R.id.brush).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Const.brush_select) {
                    Const.brush_select = true;
                    Const.finalImage = Const.bmp_view;
                    openTool(BrushActivity.class);
                }
            }
        });
        findViewById(R.id.filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Const.effect_select) {
                    Const.effect_select = true;
                    Const.finalImage = Const.bmp_view;
                    openTool(FilterActivity.class);
                }
            }
        });
        findViewById(R.id.overlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Const.overlay_select) {
                    Const.overlay_select = true;
                    Const.mBitmap_SaveDevice = Const.bmp_view;
                    openTool(OverlayActivity.class);
                }
            }
        });
        findViewById(R.id.cutAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Const.cut_select) {
                    Const.cut_select = true;
                    startActivity(new Intent(ColorsView.this, CutActivityNew.class));
                }
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.Ad_Ctr++;
                save();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cut made while blurred (CutActivityNew) is in the sharp view: show it at blur 0, as the
        // other tools do on their return
        if (blur.getProgress() > 0 && Const.bmp_view != blurredFace) {
            blur.setProgress(0);
        }
    }

    /** Starts a tool on the current image, which it waits for through the extra "Title". */
    private void openTool(Class<?> tool) {
        Const.Ad_Ctr++;
        Const.first_width = Const.bmp_view.getWidth();
        Const.first_height = Const.bmp_view.getHeight();
        Intent intent = new Intent(ColorsView.this, tool);
        intent.putExtra("Title", tool.getSimpleName());
        startActivity(intent);
    }

    /** Shows the blurred face where the sharp one is, which it hides. */
    private void showBlurred(Bitmap blurred) {
        mmNRImage.setImageBitmap(blurred);
        place(mmNRImage, mmNRImg1);
        mmNRImg1.setVisibility(View.INVISIBLE);
    }

    /** Moves and zooms the view as the other one is. */
    private static void place(View view, View other) {
        view.setTranslationX(other.getTranslationX());
        view.setTranslationY(other.getTranslationY());
        view.setScaleX(other.getScaleX());
        view.setScaleY(other.getScaleY());
    }

    /** Shrinks the image by 1 + radius and scales it back up with filtering, which blurs it. */
    private static Bitmap blurBitmap(Bitmap source, int radius) {
        int width = Math.max(1, source.getWidth() / (1 + radius));
        int height = Math.max(1, source.getHeight() / (1 + radius));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    /**
     * Draws the visible layers into a bitmap, writes it as a JPEG into Pictures/AppUtility.photodir
     * as the camera screen saves, and shows it on the share screen.
     */
    private void save() {
        Bitmap composite = Bitmap.createBitmap(frameSave.getWidth(), frameSave.getHeight(), Bitmap.Config.ARGB_8888);
        frameSave.draw(new Canvas(composite));
        Const.mBitmap_SaveDevice = composite;

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppUtility.photodir);
        if (dir.exists() || dir.mkdirs()) {
            File destFile = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(destFile)) {
                composite.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                MediaScannerConnection.scanFile(this, new String[]{destFile.getAbsolutePath()}, null, null);
            } catch (IOException e) {
                Log.e("GREC", e.getMessage(), e);
            }
        }
        startActivity(new Intent(ColorsView.this, ShareActivity.class));
    }
}
