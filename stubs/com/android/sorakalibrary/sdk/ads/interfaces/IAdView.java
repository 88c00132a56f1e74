// Stand-in for the ad SDK's loaded ad, written for this project: the real SDK is an ad service
// that is not rebuilt here.
package com.android.sorakalibrary.sdk.ads.interfaces;

import android.view.ViewGroup;

public interface IAdView {
    // Shows the ad in container, or on its own (an interstitial) when container is null.
    void show(ViewGroup container);
}
