/*
 * Drives the AdManager singleton against the ad stub and reads its private interstitial state
 * through AdState. Stub loads answer on the main looper, so each test idles the looper before
 * checking what arrived. An interstitial shown without a container turns into a toast carrying its
 * placement id, which is how a show is counted.
 */
package com.galdetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.sorakalibrary.sdk.ads.AdListenerContract;
import com.android.sorakalibrary.sdk.ads.interfaces.IAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Always the same process-wide instance, so state left by an earlier test carries over unless
     * setUp resets it.
     */
    private final AdManager manager = AdManager.SingletonHolder.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdState.reset();
        // setup() takes the activity through create, start and resume, so it can serve as the
        // activity the manager loads for.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void readyInterstitialShowsOnceAndOneLoadReplacesIt() throws Exception {
        // Attaching starts two loads that stay pending until the idle answers them, after which
        // both ads are queued.
        manager.attachActivity(activity);
        assertEquals(2, AdState.pendingLoads());
        idle();
        assertEquals(2, AdState.ready().size());

        // Showing takes one of the two ready ads and starts one replacement: 2 ready becomes 1
        // ready plus 1 load, and after the idle it is 2 ready and 0 loads again.
        manager.showInterstitial(activity);
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Ad 710001", ShadowToast.getTextOfLatestToast());
        assertEquals(2, AdState.ready().size());
        assertEquals(0, AdState.pendingLoads());
    }

    @Test
    public void withNoneReadyTwoLoadsStartUnlessLoadsAreInFlight() throws Exception {
        // With nothing attached and nothing ready, the show displays no toast but starts two
        // loads, which fill the queue once idled.
        manager.showInterstitial(activity);
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(2, AdState.ready().size());

        AdState.reset();
        manager.attachActivity(activity);
        // This time the two loads from attaching are still in flight when show runs, so it starts
        // none; ready ends at 2, not 4.
        manager.showInterstitial(activity);
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(2, AdState.ready().size());
    }

    @Test
    public void interstitialLoadedOver45MinutesAgoIsSkipped() throws Exception {
        manager.attachActivity(activity);
        idle();
        // 46 minutes is past the 45-minute limit, so both cached ads are dropped without a toast
        // and no replacement load is started.
        AdState.age(46);
        manager.showInterstitial(activity);
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(0, AdState.ready().size());
        assertEquals(0, AdState.pendingLoads());
    }

    @Test
    public void bannerGoesToContainerOrToCallersListener() {
        FrameLayout container = new FrameLayout(activity);
        // With a null listener the manager shows the banner in the container itself, where the
        // stub puts a single TextView labelled with the placement id.
        manager.loadBannerAd(activity, container, null);
        idle();
        assertEquals("Ad 730001", ((TextView) container.getChildAt(0)).getText().toString());

        // A one-element array lets the anonymous listener hand the ad back, since it cannot assign
        // a local variable.
        final IAdView[] handed = new IAdView[1];
        FrameLayout unused = new FrameLayout(activity);
        manager.loadBannerAd(activity, unused, new AdListenerContract.BannerLoadListener() {
            @Override
            public void onAdLoaded(IAdView iAdView) {
                handed[0] = iAdView;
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
        idle();
        assertNotNull(handed[0]);
        // With a listener the ad is passed to the caller instead, and the container stays empty.
        assertEquals(0, unused.getChildCount());
    }

    @Test
    public void daemonNotificationOpensMainActivity() {
        Context context = RuntimeEnvironment.getApplication();
        Notification daemon = null;
        // Relies on the application's onCreate having run before the test. The daemon is told
        // apart from other notifications by its ongoing flag.
        for (Notification notification : shadowOf((NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                daemon = notification;
            }
        }
        assertEquals(context.getString(com.sleeptimer.android.R.string.app_name),
                daemon.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(com.sleeptimer.android.R.string.noti_content),
                daemon.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(daemon.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static void idle() {
        // Robolectric's main looper is paused, so posted work, such as the stub's load callbacks,
        // only runs here.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
