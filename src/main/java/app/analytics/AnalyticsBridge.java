package app.analytics;

import android.os.Bundle;

import app.measurement.AnalyticsService;

import com.google.android.gms.internal.measurement.Q_2;
import com.google.android.gms.internal.measurement.j0_2;
import com.google.android.gms.internal.measurement.m0_2;
import com.google.android.gms.internal.measurement.n0_2;
import com.google.android.gms.internal.measurement.q0_2;
import com.google.android.gms.internal.measurement.r0_2;

import java.util.List;
import java.util.Map;

/**
 * Each AnalyticsService call is forwarded to the wrapped j0_2, and nothing is cached here.
 */
public final class AnalyticsBridge implements AnalyticsService {

    public final j0_2 service;

    public AnalyticsBridge(j0_2 service) {
        this.service = service;
    }

    @Override
    public final void setConditionalUserProperty(String name, String value, Bundle info) {
        // This shares m0_2 with logEvent. Only the last argument (1 here, 0 there) tells the two
        // apart, so keep those values fixed.
        service.f(new m0_2(service, name, value, info, 1));
    }

    @Override
    public final void setMinimumSessionDuration(String value) {
        // This uses q0_2 with 1, while setSessionTimeoutDuration uses the same class with 0.
        service.f(new q0_2(service, value, 1));
    }

    @Override
    public final void setDefaultEventParameters(Bundle info) {
        service.f(new n0_2(service, info, 0));
    }

    @Override
    public final void logEvent(String name, String value, Bundle info) {
        service.f(new m0_2(service, name, value, info, 0));
    }

    @Override
    public final long getTimeNow() {
        return service.b();
    }

    @Override
    public final String getAppInstanceId() {
        // A fresh Q_2 is handed to an r0_2 and the value is then read back from it. The number 4
        // is what differs between getters, which pass 2, 3 and 0.
        Q_2 result = new Q_2();
        service.f(new r0_2(service, result, 4));
        return (String)Q_2.c0(result.P(500), String.class);
    }

    @Override
    public final String getCurrentScreenName() {
        Q_2 result = new Q_2();
        service.f(new r0_2(service, result, 2));
        // This passes 50 to P, where the other getters pass 500.
        return (String)Q_2.c0(result.P(50), String.class);
    }

    @Override
    public final String getGmpAppId() {
        Q_2 result = new Q_2();
        service.f(new r0_2(service, result, 3));
        return (String)Q_2.c0(result.P(500), String.class);
    }

    @Override
    public final List getConditionalUserProperties(String originName, String propertyName) {
        return service.d(originName, propertyName);
    }

    @Override
    public final Map getUserProperties(String originName, String propertyName, boolean includeInternal) {
        return service.e(originName, propertyName, includeInternal);
    }

    @Override
    public final void setSessionTimeoutDuration(String value) {
        service.f(new q0_2(service, value, 0));
    }

    @Override
    public final String getAppName() {
        Q_2 result = new Q_2();
        service.f(new r0_2(service, result, 0));
        return (String)Q_2.c0(result.P(500), String.class);
    }

    @Override
    public final int getUserPropertyCount(String originName) {
        return service.a(originName);
    }
}
