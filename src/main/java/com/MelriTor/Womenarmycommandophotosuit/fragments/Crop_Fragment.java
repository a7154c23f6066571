package com.MelriTor.Womenarmycommandophotosuit.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.activities.DripEffectActivity;
import com.MelriTor.Womenarmycommandophotosuit.effects.utils.ImageUtils;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;
import com.MelriTor.Womenarmycommandophotosuit.views.FreeCropView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the photo (Const.bmp_view, or the image at Const.imguri) fitted to the screen, and the
 * user traces around the part to keep. Done cuts it out (the whole photo if nothing was traced),
 * hands it to DripEffectActivity.setFaceBitmap, keeps it in Const.bmp_view and opens the drip
 * editor; Const.croptouch lets only the first tap through until AddPhoto resets it.
 */
public class Crop_Fragment extends DialogFragment {
    private Bitmap photo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crop, container, false);
        photo = Const.bmp_view != null ? Const.bmp_view : readImage();
        if (photo != null) {
            // FreeCropView shows the bitmap at its own size, so it is fitted to the screen first
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            photo = ImageUtils.getBitmapResize(getContext(), photo, metrics.widthPixels, metrics.heightPixels * 2 / 3);
            FrameLayout cropIt = view.findViewById(R.id.crop_it);
            cropIt.addView(new FreeCropView(getContext(), photo),
                    new FrameLayout.LayoutParams(photo.getWidth(), photo.getHeight(), Gravity.CENTER));
        }
        view.findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photo != null && Const.croptouch == 0) {
                    Const.croptouch = 1;
                    Bitmap crop = cropBitmap();
                    DripEffectActivity.setFaceBitmap(crop);
                    Const.bmp_view = crop;
                    startActivity(new Intent(getActivity(), DripEffectActivity.class));
                }
            }
        });
        return view;
    }

    private Bitmap readImage() {
        try (InputStream stream = requireContext().getContentResolver().openInputStream(Const.imguri)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException | RuntimeException e) {
            Log.e("Crop_Fragment", "can't read " + Const.imguri, e);
            return null;
        }
    }

    /**
     * The traced outline's inside, or its outside when the outline did not come back towards its
     * start (FreeCropView.isClosed()); the rest turns transparent.
     */
    private Bitmap cropBitmap() {
        if (FreeCropView.points.isEmpty()) {
            return photo;
        }
        Bitmap output = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Path path = new Path();
        path.moveTo(FreeCropView.points.get(0).x, FreeCropView.points.get(0).y);
        for (int i = 1; i < FreeCropView.points.size(); i++) {
            path.lineTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
        }
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(FreeCropView.isClosed() ? PorterDuff.Mode.SRC_IN : PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(photo, 0, 0, paint);
        return output;
    }
}
