// Stand-in for the Google Mobile Ads internal logger (play-services-ads), which can't be had here.
package adutil;

import android.util.Log;

public final class AdLog {
    public static void log(String message) {
        Log.v("Ads", message);
    }
}
