// Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads), which can't be had here.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {}
