/*
 * Keeps a small pool of preloaded interstitial ads and shows one on request, and loads native and
 * banner ads straight into a caller's container. A single shared instance is reached through
 * SingletonHolder. attachActivity records the activity used for later interstitial loads and
 * starts two loads. Load callbacks and showInterstitial do their queue work in runnables posted to
 * a main-looper handler, so readyAds is only read or changed on the main thread. pendingLoads
 * counts requests still waiting for a callback.
 */
package com.galdetro.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.sorakalibrary.sdk.Sdk;
import com.android.sorakalibrary.sdk.ads.AdListenerContract;
import com.android.sorakalibrary.sdk.ads.SorakaAd;
import com.android.sorakalibrary.sdk.ads.interfaces.IAdView;
import com.android.sorakalibrary.sdk.bean.LocalConfig;
import com.sleeptimer.android.R;

import java.util.LinkedList;
import java.util.Queue;

public class AdManager {
    /**
     * Each increment in preloadInterstitials is undone by one onAdLoaded or onAdError callback;
     * showInterstitial starts a new batch only when this is zero, so repeated calls during loading
     * do not stack up requests.
     */
    private int pendingLoads = 0;
    /**
     * Ads in the order they finished loading; poll takes the oldest first, which is also the one
     * closest to expiry.
     */
    private Queue<CachedAd> readyAds = new LinkedList<>();
    /**
     * Set by attachActivity and preferred over the activity passed to showInterstitial when
     * choosing where new interstitials are loaded.
     */
    private Activity currentActivity;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    IAdView nativeAd;

    IAdView bannerAd;

    /**
     * The instance is built when the holder class is first initialized, on the first getInstance
     * call.
     */
    public static class SingletonHolder {
        private static final AdManager INSTANCE = new AdManager();

        public static AdManager getInstance() {
            return INSTANCE;
        }
    }

    private AdManager() {}

    public void attachActivity(@NonNull Activity activity) {
        currentActivity = activity;
        // Each call adds two more requests whatever the pool already holds, so attaching again
        // grows the pool.
        preloadInterstitials(2, activity);
    }

    public void initSdk(Application application){
        Sdk.init(application);
    }

    /**
     * Notification and shortcut text are read from the given context's string resources; the built
     * config is handed to the SDK with MainActivity as the class.
     */
    public void startDaemon(Context context){
        //启动守护服务
        Sdk.initDaemon(context, new LocalConfig.ConfigBuilder()
                .setNotifyTitle(context.getString(R.string.app_name))
                .setNotifyContent(context.getString(R.string.noti_content))
                .setNotifyIcon(R.mipmap.ic_launcher)
                .setClazz(MainActivity.class)
                .setShortCutIcon(R.mipmap.ic_launcher)
                .setShortCutName(context.getString(R.string.app_name))
                .setFlurryKey("YOUR_FLURRY_KEY")
                .build()
        );
    }

    public void showInterstitial(Activity activity){
        // The passed activity is the load context only while none is attached, and is not kept.
        final Activity loadActivity = currentActivity != null ? currentActivity : activity;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // With nothing ready, nothing is shown on this call: if no loads are in flight,
                // two are requested for later calls, otherwise the existing requests are left to
                // finish.
                if (readyAds.isEmpty()) {
                    if (pendingLoads == 0){
                        preloadInterstitials(2, loadActivity);
                    }
                    return;
                }
                CachedAd cached;
                // Discards shown or expired entries until one shows; for a queue of [expired,
                // fresh], the expired ad is dropped and the fresh one shown. If every entry is
                // stale, the queue is emptied and the method returns without requesting more.
                do {
                    cached = readyAds.poll();
                    if (cached == null){
                        return;
                    }
                } while (!cached.tryShow());
                // One replacement per ad shown keeps the pool at its size.
                preloadInterstitials(1, loadActivity);
            }
        });
    }

    public void loadNativeAd(Context context, final ViewGroup container){
        // Only a successful load has an effect, showing the ad in the container; errors, clicks
        // and closes are ignored.
        SorakaAd.getInstance().loadNative(context, "720001", 0, new AdListenerContract.NativeLoadListener() {
            @Override
            public void onAdLoaded(IAdView iAdView) {
                iAdView.show(container);
            }

            @Override
            public void onAdError(String s) {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {

            }
        });
    }

    public void loadBannerAd(Context context, final ViewGroup container,AdListenerContract.BannerLoadListener bannerLoadListener){
        // When a listener is given, the container is not used and showing the ad is left to that
        // listener.
        if (bannerLoadListener != null){
            SorakaAd.getInstance().loadBanner(context, "730001", bannerLoadListener);
        }else {
            SorakaAd.getInstance().loadBanner(context, "730001", new AdListenerContract.BannerLoadListener() {
                @Override
                public void onAdLoaded(IAdView iAdView) {
                    iAdView.show(container);
                }

                @Override
                public void onAdError(String s) {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdClose() {

                }
            });
        }
    }

    public void readNativeAd(){
        IAdView ad = nativeAd;
    }

    public void readBannerAd(){
        IAdView ad = bannerAd;
    }

    private void preloadInterstitials(int count, Activity activity) {
        for (int i = 0; i < count; i++) {
            pendingLoads++;
            // Only the load activity is given to the SDK; the ad is not shown here but queued on
            // success.
            SorakaAd.getInstance().loadInterstitial(activity, "710001", new AdListenerContract.InterstitialLoadListener() {
                @Override
                public void onAdLoaded(final IAdView iAdView) {
                    // Posted so the queue and counter change on the main thread, in step with
                    // showInterstitial.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            readyAds.add(new CachedAd(iAdView));
                            pendingLoads--;
                        }
                    });
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdClose() {

                }

                @Override
                public void onAdError(String s) {
                    // A failed load only frees its slot in the count; nothing is queued.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pendingLoads--;
                        }
                    });
                }
            });
        }
    }

    /**
     * Wraps a loaded interstitial with its load time and a shown flag, so each ad is shown at most
     * once and not after it expires.
     */
    private static class CachedAd {
        private IAdView ad;
        private boolean shown;
        private long loadTime;

        public CachedAd(IAdView ad) {
            this.ad = ad;
            this.shown = false;
            this.loadTime = System.currentTimeMillis();
        }

        public boolean isAvailable() {
            return !isShown() && !isExpired();
        }

        /**
         * Shows with a null container; returns false for a shown or expired ad so the caller can
         * move to the next one.
         */
        public boolean tryShow() {
            if (isAvailable()) {
                ad.show(null);
                setShown(true);
                return true;
            }
            return false;
        }

        public boolean isShown() {
            return shown;
        }

        public void setShown(boolean shown) {
            this.shown = shown;
        }

        // Expired once loaded more than 45 minutes ago
        public boolean isExpired() {
            // Elapsed milliseconds converted to minutes: 2,700,000 ms gives exactly 45.0, which is
            // not expired, while 2,760,000 ms gives 46.0, which is.
            return ((System.currentTimeMillis() - loadTime) / 1000.0f / 60.0f > 45.0f);
        }
    }
}
