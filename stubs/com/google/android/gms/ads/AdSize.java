// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served here: a plain ad
// service that answers each load later on the main thread, with a blank placeholder ad while the
// device has a network connection and with a network error while it has none.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner as wide as asked, 50 dp high, or 90 dp on screens wider than 728 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Height follows width alone in this stub; the SDK derives it from the device's screen
        // height.
        return new AdSize(width, width > 728 ? 90 : 50);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
