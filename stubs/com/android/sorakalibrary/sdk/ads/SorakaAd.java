// Stand-in for the ad SDK's loader, written for this project: the real SDK is an ad service that
// is not rebuilt here. Each load answers on the main looper with a placeholder ad that shows its
// placement id: a label in the container, or a toast when shown without one.
package com.android.sorakalibrary.sdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sorakalibrary.sdk.ads.interfaces.IAdView;

public class SorakaAd {
    private static final SorakaAd INSTANCE = new SorakaAd();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SorakaAd getInstance() {
        return INSTANCE;
    }

    public void loadNative(Context context, String placementId, int style,
                           AdListenerContract.NativeLoadListener listener) {
        load(context, placementId, listener);
    }

    public void loadBanner(Context context, String placementId, AdListenerContract.BannerLoadListener listener) {
        load(context, placementId, listener);
    }

    public void loadInterstitial(Context context, String placementId,
                                 AdListenerContract.InterstitialLoadListener listener) {
        load(context, placementId, listener);
    }

    private void load(final Context context, final String placementId,
                      final AdListenerContract.LoadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new IAdView() {
                    @Override
                    public void show(ViewGroup container) {
                        String label = "Ad " + placementId;
                        if (container == null) {
                            Toast.makeText(context, label, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        TextView view = new TextView(container.getContext());
                        view.setText(label);
                        view.setPadding(16, 16, 16, 16);
                        view.setBackgroundColor(0xFFFFE082);
                        view.setTextColor(0xFF212121);
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
            }
        });
    }
}
