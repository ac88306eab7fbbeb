/*
 * Exercises AdManager under Robolectric with a real activity, running queued main-looper work
 * through idle() before checking listener counts. It covers forced interstitial loads reporting to
 * the latest listener, the count2 preference that lets only every fourth unforced load through,
 * showing that needs an Activity and uses up the ad, and banners that either fill their container
 * or hide it when there is no network.
 */
package app.cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.renlerel.videocutter.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Interstitial capping, showing, and banners through the ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    static class Counting implements AdManager.AdLoadListener {
        int failed;
        int succeeded;

        @Override public void onLoadFailed() { failed++; }
        @Override public void onLoadSucceeded() { succeeded++; }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forcedLoadLoadsAndShowDropsTheAd() {
        AdManager manager = new AdManager(activity);
        assertFalse(manager.showInterstitial());
        Counting first = new Counting();
        Counting second = new Counting();
        // Both forced loads are requested before idling; both successes reach the second listener
        // and none reach the first.
        manager.loadInterstitial("unit", true, first);
        manager.loadInterstitial("unit", true, second);
        idle();
        assertEquals(0, first.succeeded);
        assertEquals(2, second.succeeded);
        assertNotNull(manager.interstitialAd);
        // A show uses up the ad: interstitialAd becomes null and the next show returns false.
        assertTrue(manager.showInterstitial());
        assertNull(manager.interstitialAd);
        assertFalse(manager.showInterstitial());
    }

    @Test
    public void unforcedLoadsOnlyEveryFourthCall() {
        AdManager manager = new AdManager(activity);
        Counting listener = new Counting();
        // Unforced calls 1 to 3 fail at once, before any idle, and leave count2 at 2, 3 and 4.
        for (int call = 1; call <= 3; call++) {
            manager.loadInterstitial("unit", false, listener);
            assertEquals(call, listener.failed);
            assertEquals(call + 1, App.instance.preferences.getInt("count2", 0));
        }
        // The fourth call loads and resets count2 to 1; its success arrives only after idle, while
        // failures stay at 3.
        manager.loadInterstitial("unit", false, listener);
        assertEquals(1, App.instance.preferences.getInt("count2", 0));
        idle();
        assertEquals(1, listener.succeeded);
        assertEquals(3, listener.failed);
    }

    @Test
    public void noActivityShowsNothing() {
        // With the application context instead of an Activity the ad still loads, yet show returns
        // false.
        AdManager manager = new AdManager(RuntimeEnvironment.getApplication());
        manager.loadInterstitial("unit", true, new Counting());
        idle();
        assertNotNull(manager.interstitialAd);
        assertFalse(manager.showInterstitial());
    }

    @Test
    public void bannerLandsInContainerOrHidesIt() {
        RelativeLayout container = new RelativeLayout(activity);
        new AdManager(activity).loadBanner(container, "unit", true);
        idle();
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, container.getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the banner is never added, and the container is set to GONE.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RelativeLayout offline = new RelativeLayout(activity);
        new AdManager(activity).loadBanner(offline, "unit", true);
        idle();
        assertEquals(0, offline.getChildCount());
        assertEquals(View.GONE, offline.getVisibility());
    }
}
