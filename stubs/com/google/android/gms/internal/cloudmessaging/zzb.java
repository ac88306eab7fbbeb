// Stand-in for an internal interface of play-services-cloud-messaging that this project's zza holds.
package com.google.android.gms.internal.cloudmessaging;

public interface zzb {
}
