/*
 * Client-side base for binder calls that return nothing: requests carry the interface descriptor,
 * are sent synchronously, and are checked for a remote exception.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zaa implements IInterface {
    public final IBinder remote;

    // Interface descriptor written at the start of every request.
    public final String descriptor;

    public zaa(IBinder iBinder, String str) {
        this.remote = iBinder;
        this.descriptor = str;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.remote;
    }

    public final Parcel obtainAndWriteInterfaceToken() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * The finally block recycles both parcels whatever happens, so callers must not touch the
     * request afterward and get no reply back.
     */
    public final void transactAndReadExceptionReturnVoid(int code, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.remote.transact(code, parcel, obtain, 0);
            // Rethrows any exception the remote side wrote, so a failed call surfaces here instead
            // of returning normally.
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }
}
