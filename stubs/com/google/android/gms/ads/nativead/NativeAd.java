/*
 * Stand-in for Google Mobile Ads (not served here): a native ad, of which none ever loads.
 */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
