package app.ads

import B2.E0_2
import B2.F0_2
import B2.G0_2
import B2.r_2
import F2.c_2
import F2.k
import M5.o_2
import X2.y_2
import android.os.RemoteException
import com.google.android.gms.internal.ads.I7
import com.google.android.gms.internal.ads.Ja
import com.google.android.gms.internal.ads.h8
import i.AppCompatActivity
import kotlinx.coroutines.withContext

class AdsInitializeTask(private val context: AppCompatActivity) {
    suspend fun run() {
        val listener = InitializationListener()
        val mobileAds = G0_2.d()

        kotlin.run initialize@{
            // If c is already set, the listener is only queued. If d is set, the status is fetched
            // instead. Either way the setup block below is skipped, and setting c under this lock
            // lets only one caller reach it.
            synchronized(mobileAds.a) {
                if (mobileAds.c) {
                    mobileAds.b.add(listener)
                    return@initialize
                }
                if (mobileAds.d) {
                    synchronized(mobileAds.e) {
                        y_2.j(
                            "MobileAds.initialize() must be called prior to getting initialization status.",
                            mobileAds.f != null
                        )
                        try {
                            G0_2.a(mobileAds.f.f())
                        } catch (e: RemoteException) {
                            k.f("Unable to get Initialization status.")
                        }
                    }
                    return@initialize
                }
                mobileAds.c = true
                mobileAds.b.add(listener)
            }
            synchronized(mobileAds.e) {
                try {
                    mobileAds.c(context)
                    mobileAds.f.O2(F0_2(mobileAds, 0))
                    mobileAds.f.G0(Ja())
                } catch (e: RemoteException) {
                    k.j("MobileAdsSettingManager initialization failed", e)
                }

                I7.a(context)
                // Both branches need the I7.Ka flag. Without it, initialization runs on the
                // calling thread.
                if ((h8.a.p() as Boolean) && (r_2.d.c.a(I7.Ka) as Boolean)) {
                    k.d("Initializing on bg thread")
                    c_2.a.execute(E0_2(mobileAds, context, 0))
                } else if ((h8.b.p() as Boolean) && (r_2.d.c.a(I7.Ka) as Boolean)) {
                    c_2.b.execute(E0_2(mobileAds, context, 1))
                } else {
                    k.d("Initializing on calling thread")
                    mobileAds.b(context)
                }
            }
        }

        // Consent starts right after initialization is dispatched and may overlap a background
        // initialization.
        withContext(o_2.a) {
            ConsentAdCoroutine(context).run()
        }
    }
}
