package com.MelriTor.Womenarmycommandophotosuit.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.MelriTor.Womenarmycommandophotosuit.utils.Const;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.robolectric.util.ReflectionHelpers;

/**
 * A loaded interstitial that fails to show: it tells the callback that the screen set, later on
 * the main thread, as the ad SDK does.
 */
class FailingAd extends InterstitialAd {
    private FullScreenContentCallback callback;

    /** Gives the screen this ad once its own load has come back, with the counter at 4. */
    static void loadInto(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setField(screen, "mInterstitialAd", new FailingAd());
        Const.Ad_Ctr = 4;
    }

    @Override
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "Failed to show.", "test")));
    }

    @Override
    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    @Override
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }
}
