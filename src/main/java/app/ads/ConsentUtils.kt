package app.ads

import app.commands.ConsentListener
import app.commands.ConsentState
import android.app.Activity
import android.content.SharedPreferences
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.L
import com.google.android.gms.internal.measurement.o0_2
import com.google.firebase.analytics.FirebaseAnalytics
import app.crashreport.DispatchAdapter
import F3.MaterialAlertDialogBuilder
import i.AppCompatActivity
import app.collections.M_2
import n3.E0_2
import o5.q_2
import t4.p_2
import t4.s_2

object ConsentUtils {
    val ageSignal = L(6)
    /**
     * Must be set before checkAgeGate runs with a stored age, where it is dereferenced with !!.
     */
    var consentManager: M_2? = null

    /**
     * Applies one choice to analytics collection, Crashlytics collection, the default
     * data-collection flag, and both storage consents, so all of them agree.
     */
    fun setCollectionEnabled(activity: Activity, enabled: Boolean) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val value = enabled
        firebaseAnalytics.a.f(
            o0_2(
                firebaseAnalytics.a,
                value,
                0
            )
        )
        val firebaseCrashlytics =
            i4.f_2.c().b(p4.b_2::class.java) as p4.b_2?
                ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
        val core: p_2 = firebaseCrashlytics.a
        val arbiter: s_2 = core.b
        synchronized(arbiter) {
            arbiter.b = false
            arbiter.h = enabled
            val editor = (arbiter.c as SharedPreferences).edit()
            // Persisted so the choice outlasts the process; apply writes asynchronously.
            editor.putBoolean("firebase_crashlytics_collection_enabled", enabled)
            editor.apply()
            synchronized(arbiter.e) {
                // a and f_3 change only when they disagree with f(), so repeating the same value
                // changes nothing here.
                if (arbiter.f()) {
                    if (!arbiter.a) {
                        (arbiter.f_3 as q3.h_2).c(null)
                        arbiter.a = true
                    }
                } else if (arbiter.a) {
                    arbiter.f_3 = q3.h_2()
                    arbiter.a = false
                }
            }
        }
        val firebaseApp = i4.f_2.c()
        firebaseApp.a()
        val storage = firebaseApp.g.get() as R4.a_2
        synchronized(storage) {
            val equals = enabled
            storage.a.edit().putBoolean("firebase_data_collection_default_enabled", equals).apply()
            synchronized(storage) {
                // The listeners are notified only on an actual change, though the stored default
                // is rewritten every time.
                if (storage.c != equals) {
                    storage.c = equals
                    storage.b.a(K4.a_2(i4.b_2(0, equals)))
                }
            }
        }
        // Analytics and ad storage consent follow the same flag: true grants, false denies.
        FirebaseAnalytics.getInstance(activity).a(
            q_2.p(
                if (!enabled) {
                    n5.e_2(
                        j4.b_2.ANALYTICS_STORAGE,
                        j4.a_2.DENIED
                    )
                } else {
                    n5.e_2(
                        j4.b_2.ANALYTICS_STORAGE,
                        j4.a_2.GRANTED
                    )
                }
            )
        )
        FirebaseAnalytics.getInstance(activity).a(
            q_2.p(
                if (!enabled) {
                    n5.e_2(
                        j4.b_2.AD_STORAGE,
                        j4.a_2.DENIED
                    )
                } else {
                    n5.e_2(
                        j4.b_2.AD_STORAGE,
                        j4.a_2.GRANTED
                    )
                }
            )
        )
    }

    fun checkAgeGate(context: AppCompatActivity, state: ConsentState?) {
        val preferences = context.getSharedPreferences(E0_2.b(context), 0)
        // Shown until an age is stored. It cannot be dismissed without choosing a button.
        if (!preferences.contains("age")) {
            val age = View.inflate(context, 2131558429, null)
                .getRootView() as AppCompatEditText
            val builder =
                MaterialAlertDialogBuilder(context)
            builder.setCancelable(false)
            builder.setTitle(context.getString(2131951896))
            builder.setView(age)
            builder.setPositiveButton("Ok",
                AgeConfirmListener(age, preferences, context, state)
            )
            builder.setNegativeButton(
                "Cancel", ConsentListener(context, 1)
            )
            builder.show()
        } else consentManager!!.b(
            context, ageSignal,
            ConsentDialogAction(context, 1), DispatchAdapter(22)
        )
    }
}
