// Stand-in for the builder of Play Billing's internal log entry (com.android.billingclient:billing), which can't be had here.
package com.google.android.gms.internal.play_billing;

public class i2_2 {
    public Object z;

    public void e(c2_2 clientInfo) {
    }

    public void d() {
    }

    public Object b() {
        return z;
    }
}
