package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zab extends Binder implements IInterface {
    public zab(String str) {
        attachInterface(this, str);
    }

    /**
     * Subclasses override this to handle their own codes; false means unhandled.
     */
    public boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        // Codes above the user range are system transactions handled by Binder itself
        if (code <= LAST_CALL_TRANSACTION) {
            // User-range calls must carry this binder's descriptor, or enforceInterface throws
            // SecurityException before dispatchTransaction runs.
            parcel.enforceInterface(getInterfaceDescriptor());
        } else {
            handled = super.onTransact(code, parcel, reply, flags);
        }
        // dispatchTransaction still runs for a system code that super did not handle.
        return handled || dispatchTransaction(code, parcel, reply, flags);
    }
}
