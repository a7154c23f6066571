package com.MelriTor.Womenarmycommandophotosuit.effects.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.MelriTor.Womenarmycommandophotosuit.effects.interfaces.DeeplabInterface;
import com.MelriTor.Womenarmycommandophotosuit.effects.interfaces.MLOnCropTaskCompleted;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;

import segmentation.PersonSegmenter;

/**
 * Cuts the person out of the cropped photo (Const.bmp_view) off the main thread: the photo, scaled
 * to the model's input size, is segmented, and the photo is kept where the mask marks a person.
 * The cut-out, the mask and the cut-out's size go to the callback, and the progress bar hides.
 */
public class MLCropAsyncTask extends AsyncTask<Void, Void, Bitmap> {
    private final MLOnCropTaskCompleted onCropTaskCompleted;
    private final Activity activity;
    private final ProgressBar progressBar;
    private final DeeplabInterface deeplab = new PersonSegmenter();
    private Bitmap mask;

    public MLCropAsyncTask(MLOnCropTaskCompleted onCropTaskCompleted, Activity activity, ProgressBar progressBar) {
        this.onCropTaskCompleted = onCropTaskCompleted;
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Bitmap photo = Const.bmp_view;
        if (!deeplab.isInitialized()) {
            deeplab.initialize(activity);
        }
        int size = deeplab.getInputSize();
        mask = deeplab.segment(ImageUtils.getBitmapResize(activity, photo, size, size));
        return ImageUtils.getMask(activity, photo, mask, photo.getWidth(), photo.getHeight());
    }

    @Override
    protected void onPostExecute(Bitmap cutout) {
        progressBar.setVisibility(View.GONE);
        onCropTaskCompleted.onTaskCompleted(cutout, mask, cutout.getWidth(), cutout.getHeight());
    }
}
