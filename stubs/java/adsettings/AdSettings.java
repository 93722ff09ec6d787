// Stand-in for the Google Mobile Ads internal flag store (play-services-ads), which can't be had here.
package adsettings;

import java.util.HashMap;
import java.util.Map;

public final class AdSettings {
    public static final AdSettings instance = new AdSettings();
    public final Map flags = new HashMap();
}
