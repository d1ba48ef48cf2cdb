// Stand-in for the Google Mobile Ads AdListener: the ad service is not rebuilt.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
