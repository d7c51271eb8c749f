// Stand-in for Google Mobile Ads' banner, which no registry here serves: an empty view group that
// loads nothing and so takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the request; the real banner fetches and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
