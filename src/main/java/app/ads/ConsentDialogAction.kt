/*
 * Consent-update success listener that opens one of the UMP forms; when either form is dismissed,
 * data collection is set to whatever canRequestAds now reports.
 */
package app.ads

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * The consent information is up to date. Kind 1 (start): the consent form, only where consent is still needed;
 * kind 0 (the settings' gdprupdate): the privacy options form, to change the answers. Data collection follows them.
 */
class ConsentDialogAction(private val activity: Activity, private val kind: Int) :
    ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        val answered = ConsentForm.OnConsentFormDismissedListener {
            // consentManager must be set before the update succeeds, or !! throws here.
            ConsentUtils.setCollectionEnabled(activity, ConsentUtils.consentManager!!.canRequestAds())
        }
        // Any kind other than 1 opens the privacy options form.
        if (kind == 1) UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, answered)
        else UserMessagingPlatform.showPrivacyOptionsForm(activity, answered)
    }
}
