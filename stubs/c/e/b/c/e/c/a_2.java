// Stand-in for the internal play-services class that this project's cloudmessaging.zza creates.
package c.e.b.c.e.c;

import com.google.android.gms.internal.cloudmessaging.zzb;

public final class a_2 implements zzb {
    public a_2(Object unused) {
    }
}
