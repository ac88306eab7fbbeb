/*
 * Receives the result of an interstitial load started by AdManager and writes it back into that
 * manager's public fields. A failure clears the stored ad and a success stores it, and either way
 * the manager's current loadListener is then told, if one is set.
 */
package app.cutter;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Callback for interstitial ad loading.
 * Handles success and failure cases.
 */
public class AdLoadCallback extends InterstitialAdLoadCallback {
    public final AdManager adManager;

    public AdLoadCallback(AdManager manager) {
        adManager = manager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        adManager.interstitialAd = null;
        if (adManager.loadListener != null) {
            adManager.loadListener.onLoadFailed();
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd ia) {
        super.onAdLoaded(ia);

        adManager.interstitialAd = ia;
        // Attached here so that, once the ad is shown, the manager's callback sets interstitialAd
        // back to null.
        ia.setFullScreenContentCallback(adManager.fullScreenCallback);

        if (adManager.loadListener != null) {
            adManager.loadListener.onLoadSucceeded();
        }
    }
}
