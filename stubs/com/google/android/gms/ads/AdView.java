// Stand-in for Google Mobile Ads' AdView (the ad service is not rebuilt): an empty banner that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here; the library fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
