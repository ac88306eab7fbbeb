// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served here: a plain ad
// service that answers each load later on the main thread, with a blank placeholder ad while the
// device has a network connection and with a network error while it has none.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdClicked and onAdImpression callbacks.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
