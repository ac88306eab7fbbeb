/*
 * Declares three remote calls, each able to throw RemoteException.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface {
    boolean K1(boolean value) throws RemoteException;

    String getId() throws RemoteException;

    boolean zzc() throws RemoteException;
}
