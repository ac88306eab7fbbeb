/*
 * Handles banner load results for an AdView and its container. On success the container is
 * cleared, made visible and given the ad view. On failure the error message is logged under the
 * ads tag and the container is hidden.
 */
package app.cutter;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.StringUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner ad listener for logging and handling banner failures.
 */
public class LoggingBannerListener extends AdListener {
    public final AdView adView;
    public final RelativeLayout container;

    public LoggingBannerListener(AdManager adManager, RelativeLayout container, AdView adView) {
        super();
        this.container = container;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        Log.d("ads", StringUtils.newBuilder("banner error=").append(error.getMessage()).toString());
        // GONE removes the container from layout, so a failed banner takes no space.
        container.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(adView);
    }
}
