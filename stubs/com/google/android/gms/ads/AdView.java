/*
 * Stand-in for the mobile ads SDK, which no package registry serves. The banner is a plain view
 * that remembers the request it was asked to load; it shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdRequest mLoadedRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        mLoadedRequest = request;
    }
}
