/*
 * Keeps at most one app-open ad loaded for the whole process and shows it when a screen asks.
 * onCreate registers this object with the process lifecycle, so each return to the foreground
 * calls loadAd. A show request made while no ad is held also calls loadAd, and so does each
 * dismissal or failed show. The ad field and the two flags are shared by loading and showing:
 * isLoadingAd blocks a second load while one is running, isShowingAd blocks a second show, and
 * clearing appOpenAd after a show lets the next load run.
 */
package com.MelriTor.Womenarmycommandophotosuit;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads the app-open ad whenever the app comes to the foreground and shows it when the splash
 * asks. MainApplication_LifecycleAdapter calls onMoveToForeground on ON_START.
 */
public class MainApplication extends Application implements LifecycleObserver {
    private static final String TAG = "MainApplication";

    /**
     * Holds the one loaded ad. While it is non-null, loadAd returns at once and showAdIfAvailable
     * can show it.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Set for as long as AppOpenAd.load is running and cleared in both callbacks, so a failed load
     * still allows the next try.
     */
    private boolean isLoadingAd = false;
    /**
     * True from show until dismissal or a failed show. Calls made in between return without ever
     * calling their listener.
     */
    private boolean isShowingAd = false;

    /** Called once the app-open ad is closed, or at once when there is none to show. */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void onMoveToForeground() {
        loadAd();
    }

    private void loadAd() {
        // Either a load is already running or an ad is already waiting, so a new request would be
        // wasted.
        if (isLoadingAd || appOpenAd != null) {
            return;
        }
        isLoadingAd = true;
        // The ad unit id comes from the appopen string resource. The result arrives later through
        // the callback, so appOpenAd is still null when this method returns.
        AppOpenAd.load(this, getString(R.string.appopen), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        isLoadingAd = false;
                    }
                });
    }

    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        if (isShowingAd) {
            return;
        }
        // With no ad, the caller is released at once and a load is started for the next request.
        if (appOpenAd == null) {
            onShowAdCompleteListener.onShowAdComplete();
            loadAd();
            return;
        }
        // The callback is set before show so that a dismissal or a failure always resets the state
        // and releases the caller.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                onShowAdCompleteListener.onShowAdComplete();
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show is handled like a dismissal: the ad is dropped, the listener runs
                // and a new load starts.
                onAdDismissedFullScreenContent();
            }
        });
        // Set before show so a second request that arrives while the ad is on screen is ignored.
        isShowingAd = true;
        appOpenAd.show(activity);
    }
}
