package app.cutter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;

import com.renlerel.videocutter.App;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Interstitial and banner ad management for the video cutter.
 */
public class AdManager {

    public Context context;
    public InterstitialAd interstitialAd;
    public AdLoadListener loadListener;
    public AdHostListener statusListener;
    public App app;
    /**
     * Taken from App.instance at construction, so App.instance must already be set.
     */
    public final SharedPreferences prefs;
    public final FullScreenContentCallback fullScreenCallback;

    public interface AdLoadListener {
        void onLoadFailed();

        void onLoadSucceeded();
    }

    public interface AdHostListener {
    }

    /**
     * Constructor of AdManager.
     * Sets up the context, preferences, and full-screen content callback.
     *
     * @param context The application context.
     */
    public AdManager(Context context) {
        this.context = context;
        app = App.instance;
        prefs = app.preferences;
        fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // The shown ad is dropped, so showInterstitial returns false until another load
                // succeeds.
                interstitialAd = null;
            }
        };
    }

    /**
     * Loads an interstitial ad.
     * Handles frequency capping based on SharedPreferences if not forced.
     *
     * @param id       The Ad Unit ID.
     * @param forceLoad If true, bypasses frequency checks.
     * @param listener The load listener to notify of success or failure.
     */
    public void loadInterstitial(String id, boolean forceLoad, AdLoadListener listener) {
        // AdLoadCallback notifies whichever listener is stored here; a later call replaces it.
        loadListener = listener;
        int adCount;

        if (!forceLoad) {
            // Unless forced, only every fourth call loads. Counts 1, 2 and 3 fail and store 2, 3
            // and 4; a count of 4 resets to 1 and loads.
            adCount = prefs.getInt("count2", 1);
            if (adCount % 4 != 0) {
                // Failure is reported synchronously, before the counter is written.
                listener.onLoadFailed();
                prefs.edit().putInt("count2", adCount + 1).commit();
                return;
            }
            prefs.edit().putInt("count2", 1).commit();
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        // Asynchronous; the result arrives through AdLoadCallback, which sets interstitialAd.
        InterstitialAd.load(context, id, adRequest, new AdLoadCallback(this));
    }

    /**
     * Loads an adaptive banner ad.
     *
     * @param container The container to place the ad in.
     * @param id        The Ad Unit ID.
     * @param isLarge   Not used.
     */
    public void loadBanner(RelativeLayout container, String id, boolean isLarge) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(id);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Width comes from app.screenWidthDp; isLarge has no effect.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, app.screenWidthDp));
        adView.setAdListener(new LoggingBannerListener(this, container, adView));
        adView.loadAd(adRequest);
    }

    /**
     * @return true if shown
     */
    public boolean showInterstitial() {
        if (interstitialAd == null)
            return false;
        // show needs an Activity, so a manager built with any other Context never shows an ad.
        if (!(context instanceof Activity))
            return false;
        interstitialAd.show((Activity) context);
        return true;
    }
}
