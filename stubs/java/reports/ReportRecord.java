// Stand-in for Firebase Crashlytics' CrashlyticsReport, which can't be had here.
package reports;

public class ReportRecord {
}
