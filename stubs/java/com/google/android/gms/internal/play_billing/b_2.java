// Stand-in for Play Billing's internal in-app billing service proxy (AIDL), which can't be had here.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.RemoteException;

public abstract class b_2 implements d_2 {
    public abstract Bundle d4(int apiVersion, String packageName, String continuationToken, Bundle extras) throws RemoteException;

    public abstract Bundle c4(String packageName, String continuationToken) throws RemoteException;

    public abstract Bundle Z3(String packageName, String purchaseToken, Bundle extras) throws RemoteException;
}
