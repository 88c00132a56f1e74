/*
 * Opens AboutActivity and VersionActivity and checks which ads each shows and where its buttons
 * lead. Every ad is the stub's label with its placement id, so 710001 marks an interstitial toast,
 * 720001 a native ad and 730001 a banner. Each shown interstitial is replaced by a new load, so a
 * test can request several.
 */
package com.galdetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sleeptimer.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static final String INTERSTITIAL = "Ad 710001";

    @Before
    public void setUp() throws Exception {
        // Two interstitials ready, so each request shows one as a toast.
        AdState.reset();
        // The activity is only constructed, not created; it is just what the manager is attached
        // to before the idle lets both loads finish.
        AdManager.SingletonHolder.getInstance().attachActivity(Robolectric.buildActivity(Activity.class).get());
        idle();
    }

    @Test
    public void aboutRequestsInterstitialAndShowsNativeAndBannerAds() {
        AboutActivity about = openAbout();
        // Opening About shows one interstitial, and openAbout idles so the native and banner loads
        // have filled their containers.
        assertEquals(INTERSTITIAL, ShadowToast.getTextOfLatestToast());
        assertEquals("Ad 720001", adText(about, R.id.ad_layout));
        assertEquals("Ad 730001", adText(about, R.id.bannerad_layout));
    }

    @Test
    public void privacyLinksOpenThePageOnlyWhenAnAppCanViewIt() {
        AboutActivity about = openAbout();
        // No activity can handle the link yet, so the click starts nothing.
        about.findViewById(R.id.privacy).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/home"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Registering a resolver for this exact view intent makes it resolvable, and after that
        // both privacy views start it.
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(view, browser);
        for (int id : new int[]{R.id.privacy, R.id.privacy_tip}) {
            about.findViewById(id).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // click.
            Intent started = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(view.getData(), started.getData());
        }
    }

    @Test
    public void aboutAppNameOpensVersionScreen() {
        AboutActivity about = openAbout();
        about.findViewById(R.id.appname).performClick();
        assertEquals(VersionActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutBackRequestsInterstitialButUpArrowDoesNot() {
        AboutActivity about = openAbout();
        // Counted after opening, since opening already shows an interstitial.
        int toasts = ShadowToast.shownToastCount();
        about.findViewById(R.id.back).performClick();
        idle();
        assertTrue(about.isFinishing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        about = openAbout();
        toasts = ShadowToast.shownToastCount();
        // The up arrow in the action bar also finishes the screen, but the toast count must not
        // grow.
        shadowOf(about).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(about.isFinishing());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void versionShowsVersionAndNativeAdAndBackRequestsInterstitial() {
        // The version screen requests its native ad when created, and the idle delivers it to
        // adContainer.
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        idle();
        assertEquals("V1.0.2.0910", ((TextView) version.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("Ad 720001", adText(version, R.id.adContainer));

        version.findViewById(R.id.back).performClick();
        idle();
        assertTrue(version.isFinishing());
        assertEquals(INTERSTITIAL, ShadowToast.getTextOfLatestToast());
    }

    private static AboutActivity openAbout() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        idle();
        return about;
    }

    private static String adText(Activity activity, int containerId) {
        ViewGroup container = activity.findViewById(containerId);
        // The stub clears the container before adding its TextView, so the label is always child
        // 0.
        return ((TextView) container.getChildAt(0)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
