// Stand-in for a Google Mobile Ads signal collector (play-services-ads internal), which can't be had here.
package app.async;

import android.content.Context;

public interface SignalCollector {
    Object collect(Context context);
}
