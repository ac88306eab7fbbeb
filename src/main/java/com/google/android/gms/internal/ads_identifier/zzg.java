/*
 * Client proxy implementing zze through the zza helpers: each call writes the descriptor and any
 * argument, transacts with a fixed code (1, 2 or 6), reads one value and recycles the reply.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza implements zze {
    public zzg(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override // com.google.android.gms.internal.ads_identifier.zze
    public final boolean K1(boolean value) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // The boolean is sent as an int: 1 for true, 0 for false.
        parcel.writeInt(value ? 1 : 0);
        Parcel reply = transactAndReadException(2, parcel);
        // Any nonzero int in the reply reads as true. The reply is recycled here because
        // transactAndReadException leaves that to the caller.
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override // com.google.android.gms.internal.ads_identifier.zze
    public final String getId() throws RemoteException {
        Parcel reply = transactAndReadException(1, obtainAndWriteInterfaceToken());
        // readString yields null if the service wrote a null string.
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override // com.google.android.gms.internal.ads_identifier.zze
    public final boolean zzc() throws RemoteException {
        // Sends only the descriptor, then decodes the reply the same way as K1.
        Parcel reply = transactAndReadException(6, obtainAndWriteInterfaceToken());
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }
}
