// Stand-in for Play Billing's internal log entry (com.android.billingclient:billing), which can't be had here: its
// builder and the setters of its event fields.
package com.google.android.gms.internal.play_billing;

public class j2_2 {
    public static i2_2 t() {
        return new i2_2();
    }

    public static void n(j2_2 entry, S1_2 event) {
    }

    public static void o(j2_2 entry, U1_2 event) {
    }

    public static void p(j2_2 entry, Y1_2 event) {
    }

    public static void r(j2_2 entry, m2_2 event) {
    }

    public static void s(j2_2 entry, n2_2 event) {
    }
}
