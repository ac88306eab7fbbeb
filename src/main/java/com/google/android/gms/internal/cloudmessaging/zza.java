/*
 * Holds one shared zzb, starting as a zzc; volatile makes reassignments visible across threads.
 */
package com.google.android.gms.internal.cloudmessaging;

public final class zza {
    public static volatile zzb a = new zzc(null);
}
