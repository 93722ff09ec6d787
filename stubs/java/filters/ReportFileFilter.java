// Stand-in for the type of Firebase Crashlytics' cached-report file filter, which can't be had here.
package filters;

import java.io.FilenameFilter;

public interface ReportFileFilter extends FilenameFilter {
}
