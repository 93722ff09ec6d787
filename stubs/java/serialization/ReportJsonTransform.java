// Stand-in for Firebase Crashlytics' CrashlyticsReportJsonTransform, which can't be had here: its report encoder.
package serialization;

public final class ReportJsonTransform {
    public static Encoder encoder;

    public interface Encoder {
        String encode(Object report);
    }
}
