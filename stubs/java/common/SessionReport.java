// Stand-in for Firebase Crashlytics' CrashlyticsReportWithSessionId, which can't be had here.
package common;

public class SessionReport {
    public String sessionId;
    public Object report;
}
