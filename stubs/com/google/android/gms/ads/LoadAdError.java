/*
 * Stand-in for Google Mobile Ads (not served here): the error of a load that found no ad, which
 * is the only outcome here.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
