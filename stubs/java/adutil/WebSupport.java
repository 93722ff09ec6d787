// Stand-in for the Google Mobile Ads internal WebView helper (play-services-ads), which can't be had here.
package adutil;

public class WebSupport {
}
