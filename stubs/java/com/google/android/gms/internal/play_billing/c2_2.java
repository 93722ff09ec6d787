// Stand-in for Play Billing's internal client-info log message (com.android.billingclient:billing), which can't be had here.
package com.google.android.gms.internal.play_billing;

public class c2_2 {
}
