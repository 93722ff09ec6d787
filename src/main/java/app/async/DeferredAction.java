package app.async;

import adclient.AdController;

import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.internal.ads.Bj;
import com.google.android.gms.internal.ads.Cb;
import com.google.android.gms.internal.ads.Dk;
import com.google.android.gms.internal.ads.G5_2;
import com.google.android.gms.internal.ads.ak;
import com.google.android.gms.internal.ads.cE;
import com.google.android.gms.internal.ads.co;
import com.google.android.gms.internal.ads.q_2;
import com.google.android.gms.internal.ads.wz;

import java.util.Map;

import measurement.DataCollectionManager;
import measurement.MeasurementLogger;
import measurement.MeasurementRuntime;

/** Runs one of several small actions with a boolean argument, chosen by caseId. */
public final class DeferredAction implements Runnable {
    public final Object arg;
    public final boolean flag;
    public final int caseId;

    public DeferredAction(Object arg, boolean flag, int caseId) {
        this.caseId = caseId;
        this.arg = arg;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            case 0:
                boolean requestFlag = this.flag;
                SignalCollector collector = (SignalCollector) this.arg;
                long startTime = System.currentTimeMillis();
                try {
                    SignalCollector.createRequest(collector.host, collector.parameters, requestFlag, collector.limit).execute();
                } catch (NullPointerException e) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    collector.errorReporter.report(2027, elapsed, e);
                }
                return;
            case 1:
                ((AdController) this.arg).applyState(this.flag, false);
                return;
            case 2:
                connectivity.ConnectivityCallback callback = (connectivity.ConnectivityCallback) this.arg;
                callback.getClass();
                // This must run on the main thread. The state is updated before the listener runs,
                // so the listener sees the new value, and it is notified only on a real change.
                threads.ThreadChecks.requireMainThread();
                netstate.NetworkState networkState = (netstate.NetworkState) callback.state;
                boolean wasConnected = networkState.connected;
                networkState.connected = this.flag;
                if (wasConnected != networkState.connected) {
                    ((connectivity.NetworkStateListener) networkState.listener).onNetworkStateChanged(this.flag);
                    return;
                }
                return;
            case 3:
                ((Cb) this.arg).y(this.flag);
                return;
            case 4:
                final Bj bj = (Bj) this.arg;
                G5_2 viewHolder = bj.u;
                // Without an associated view the gesture is dropped with a warning.
                if (viewHolder == null) {
                    adlogging.ClientLog.warn("Ad should be associated with an ad view before calling recordCustomClickGesture()");
                    return;
                }
                View adView = ((ak) viewHolder).c();
                Map views = ((ak) bj.u).l();
                Map otherViews = ((ak) bj.u).m();
                ImageView.ScaleType scaleType = bj.j();
                boolean gestureFlag = this.flag;
                bj.l.s(null, adView, views, otherViews, gestureFlag, scaleType, 0);
                return;
            case 5:
                q_2 target = (q_2) this.arg;
                target.getClass();
                int ignoredValue = co.a;
                cE state = target.b.y;
                // The event is dispatched only when the value actually changes.
                if (state.j0 != this.flag) {
                    state.j0 = this.flag;
                    Dk dk = state.J;
                    wz event = new wz(26);
                    dk.c(23, event);
                    dk.b();
                    return;
                }
                return;
            default:
                DataCollectionManager manager = (DataCollectionManager) this.arg;
                boolean wasEnabled = ((MeasurementRuntime) manager.runtime).isCollectionEnabled();
                // A null default counts as false.
                boolean previousDefault = ((MeasurementRuntime) manager.runtime).defaultCollectionEnabled != null && ((MeasurementRuntime) manager.runtime).defaultCollectionEnabled.booleanValue();
                ((MeasurementRuntime) manager.runtime).defaultCollectionEnabled = Boolean.valueOf(this.flag);
                if (previousDefault == this.flag) {
                    MeasurementLogger logger = ((MeasurementRuntime) manager.runtime).logger;
                    MeasurementRuntime.checkInitialized(logger);
                    logger.debug.log(Boolean.valueOf(this.flag), "Default data collection state already set to");
                }
                // A change that now matches the default refreshes without a warning. Every other
                // path warns first, and all paths end with a refresh.
                if (((MeasurementRuntime) manager.runtime).isCollectionEnabled() != wasEnabled) {
                    boolean nowEnabled = ((MeasurementRuntime) manager.runtime).isCollectionEnabled();
                    MeasurementRuntime runtime = (MeasurementRuntime) manager.runtime;
                    if (nowEnabled == (runtime.defaultCollectionEnabled != null && runtime.defaultCollectionEnabled.booleanValue())) {
                        manager.refreshCollection();
                        return;
                    }
                }
                MeasurementLogger warnLogger = ((MeasurementRuntime) manager.runtime).logger;
                MeasurementRuntime.checkInitialized(warnLogger);
                warnLogger.warn.log(Boolean.valueOf(this.flag), Boolean.valueOf(wasEnabled), "Default data collection is different than actual status");
                manager.refreshCollection();
                return;
        }
    }
}
