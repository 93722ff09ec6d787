// Stand-in for the Google Mobile Ads internal runtime holder (play-services-ads), which can't be had here.
package adutil;

public final class AdRuntime {
    public static WebSupport webSupport;
}
