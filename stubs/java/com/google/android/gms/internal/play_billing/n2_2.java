// Stand-in for one of Play Billing's internal log-event messages (com.android.billingclient:billing), which can't be had here.
package com.google.android.gms.internal.play_billing;

public class n2_2 {
}
