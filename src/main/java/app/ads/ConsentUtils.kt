/*
 * Groups consent helpers used by the ads code: one switch for Firebase data collection, and an age
 * check that leads into a UMP consent update. checkAgeGate shows a non-cancelable dialog holding
 * the age_input field only when default shared preferences have no "age" key. Otherwise it calls
 * requestConsentInfoUpdate on consentManager with the shared request parameters, so consentManager
 * must be assigned before that branch runs.
 */
package app.ads

import app.commands.ConsentListener
import app.commands.ConsentCallback
import android.app.Activity
import android.content.SharedPreferences
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.preference.PreferenceManager
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.firebase.analytics.FirebaseAnalytics
import app.crashreport.DispatchAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peltavik.pmmpplugins.R

object ConsentUtils {
    /**
     * Built once with default settings and reused for every consent info update made here.
     */
    val ageSignal = ConsentRequestParameters.Builder().build()
    /**
     * Null until assigned; checkAgeGate dereferences it with !!, so a stored age with no manager
     * throws NullPointerException.
     */
    var consentManager: ConsentInformation? = null

    /**
     * Turns Analytics, Crashlytics and default Firebase data collection on or off together, then
     * sets both consent types to match.
     */
    fun setCollectionEnabled(activity: Activity, enabled: Boolean) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        firebaseAnalytics.setAnalyticsCollectionEnabled(enabled)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
        val firebaseApp = FirebaseApp.getInstance()
        firebaseApp.setDataCollectionDefaultEnabled(enabled)
        // Each consent type goes in its own one-entry map: for enabled = false, ANALYTICS_STORAGE
        // and AD_STORAGE both become DENIED, and for true both become GRANTED.
        FirebaseAnalytics.getInstance(activity).setConsent(
            mapOf(
                if (!enabled) {
                    Pair(
                        FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE,
                        FirebaseAnalytics.ConsentStatus.DENIED
                    )
                } else {
                    Pair(
                        FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE,
                        FirebaseAnalytics.ConsentStatus.GRANTED
                    )
                }
            )
        )
        FirebaseAnalytics.getInstance(activity).setConsent(
            mapOf(
                if (!enabled) {
                    Pair(
                        FirebaseAnalytics.ConsentType.AD_STORAGE,
                        FirebaseAnalytics.ConsentStatus.DENIED
                    )
                } else {
                    Pair(
                        FirebaseAnalytics.ConsentType.AD_STORAGE,
                        FirebaseAnalytics.ConsentStatus.GRANTED
                    )
                }
            )
        )
    }

    fun checkAgeGate(context: AppCompatActivity, state: ConsentCallback?) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        if (!preferences.contains("age")) {
            // The root view of the inflated layout is cast straight to AppCompatEditText, so the
            // layout root must be that widget or a ClassCastException follows.
            val ageInput = View.inflate(context, R.layout.age_input, null)
                .getRootView() as AppCompatEditText
            val builder =
                MaterialAlertDialogBuilder(context)
            // Not cancelable, so the dialog only closes through Ok or Cancel.
            builder.setCancelable(false)
            builder.setTitle(context.getString(R.string.age_title))
            builder.setView(ageInput)
            builder.setPositiveButton("Ok",
                AgeConfirmListener(ageInput, preferences, context, state)
            )
            builder.setNegativeButton(
                "Cancel", ConsentListener(context, 1)
            )
            builder.show()
        } else consentManager!!.requestConsentInfoUpdate(
            context, ageSignal,
            ConsentDialogAction(context, 1), DispatchAdapter(22)
        )
    }
}
