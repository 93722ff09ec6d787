// Stand-in for UMP's ConsentForm (Google's consent SDK), which can't be had here.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError formError); }
}
