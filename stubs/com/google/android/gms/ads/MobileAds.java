// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served here: a plain ad
// service that answers each load later on the main thread, with a blank placeholder ad while the
// device has a network connection and with a network error while it has none.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    /**
     * Does nothing in this stub; the SDK starts initializing itself here.
     */
    public static void initialize(Context context) {
    }

    /** Answers a load on the main thread after the caller returns: null when an ad is served. */
    public static void answer(Context context, AnswerListener listener) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        LoadAdError error = network != null && network.isConnected()
                ? null : new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network Error");
        new Handler(Looper.getMainLooper()).post(() -> listener.onAnswer(error));
    }

    public interface AnswerListener {
        void onAnswer(LoadAdError error);
    }
}
