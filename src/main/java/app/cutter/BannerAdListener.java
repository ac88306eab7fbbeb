/*
 * Handles banner load results for an AdView meant for the given container. On success the
 * container is emptied, made visible and given the ad view; on failure the hosting activity's
 * banner container is hidden instead.
 */
package app.cutter;

import android.view.View;
import android.widget.RelativeLayout;

import com.renlerel.videocutter.MainActivityAdHost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner ad listener for handling ad load events.
 */
public class BannerAdListener extends AdListener {
    public final AdManager adManager;
    public final AdView adView;
    public final RelativeLayout container;

    public BannerAdListener(AdManager manager, RelativeLayout container, AdView adView) {
        super();
        adManager = manager;
        this.container = container;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        if (adManager.statusListener != null) {
            // The cast throws ClassCastException unless the status listener is a
            // MainActivityAdHost; failure hides that activity's bannerContainer binding, not the
            // container field.
            MainActivityAdHost activityHost = (MainActivityAdHost) adManager.statusListener;
            activityHost.activity.binding.bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdLoaded() {
        // Clearing first leaves this ad view as the container's only child.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(adView);
    }
}
