// Stand-in for FirebaseAnalytics (firebase-analytics), which can't be had here: it collects and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) { return instance; }

    public void setAnalyticsCollectionEnabled(boolean enabled) {}

    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {}

    public enum ConsentType { AD_STORAGE, ANALYTICS_STORAGE }

    public enum ConsentStatus { GRANTED, DENIED }
}
