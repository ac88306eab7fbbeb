// Stand-in for an internal class of play-services-ads-identifier that this project's zzg reads.
package com.google.android.gms.internal.ads_identifier;

public class zzc {
    public static int a = 0;
}
