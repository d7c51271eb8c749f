// Stand-in for Google Mobile Ads' interstitial, which no registry here serves: it never finishes
// loading, so isLoaded() stays false and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false here; the real ad turns true once loading finishes.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
