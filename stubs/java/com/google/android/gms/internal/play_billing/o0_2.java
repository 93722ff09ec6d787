// Stand-in for Play Billing's internal logging/bundle helper (com.android.billingclient:billing), which can't be had here.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public final class o0_2 {
    public static int a(String tag, Bundle bundle) {
        return bundle == null ? 6 : bundle.getInt("RESPONSE_CODE");
    }

    public static void b(Bundle extras, String clientVersion, long clientId) {
        extras.putString("playBillingLibraryVersion", clientVersion);
        extras.putLong("billingClientSessionId", clientId);
    }

    public static String d(String tag, Bundle bundle) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    public static void e(String tag, String message) {
        Log.v(tag, message);
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }

    public static void g(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }
}
