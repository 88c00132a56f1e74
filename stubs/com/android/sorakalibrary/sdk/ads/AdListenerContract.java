// Stand-in for the ad SDK's load listeners, written for this project: the real SDK is an ad
// service that is not rebuilt here.
package com.android.sorakalibrary.sdk.ads;

import com.android.sorakalibrary.sdk.ads.interfaces.IAdView;

public interface AdListenerContract {

    interface LoadListener {
        void onAdLoaded(IAdView iAdView);

        void onAdError(String s);

        void onAdClick();

        void onAdClose();
    }

    interface NativeLoadListener extends LoadListener {
    }

    interface BannerLoadListener extends LoadListener {
    }

    interface InterstitialLoadListener extends LoadListener {
    }
}
