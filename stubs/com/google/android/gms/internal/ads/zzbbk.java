// Stand-in for an internal logger of the Google Mobile Ads SDK (play-services-ads).
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzbbk {
    public static void zzg(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
