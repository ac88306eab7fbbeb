// Stand-in for the internal play-services-cloud-messaging class that this project's cloudmessaging.zza creates.
package com.google.android.gms.internal.cloudmessaging;

public final class zzc implements zzb {
    public zzc(Object unused) {
    }
}
