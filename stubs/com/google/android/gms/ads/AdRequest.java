/*
 * Stand-in for Google Mobile Ads (not served here): an ad request carries nothing, and no ad ever
 * fills it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
