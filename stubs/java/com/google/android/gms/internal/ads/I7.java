// Stand-in for the Google Mobile Ads internal flag table (play-services-ads), which can't be had here.
package com.google.android.gms.internal.ads;

public final class I7 {
    public static final D7 M0 = new D7();
}
