// Stand-in for a Google Mobile Ads internal flag key (play-services-ads), which can't be had here.
package com.google.android.gms.internal.ads;

public class D7 {
}
