package com.google.android.gms.internal.cloudmessaging;

import c.e.b.c.e.c.a_2;

public final class zza {
    /**
     * Volatile, so a replacement assigned on one thread is seen by all readers without locking.
     */
    public static volatile zzb a = new a_2(null);
}
