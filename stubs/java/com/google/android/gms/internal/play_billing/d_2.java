// Stand-in for Play Billing's internal in-app billing service interface (AIDL), which can't be had here.
package com.google.android.gms.internal.play_billing;

public interface d_2 {
}
