// Stand-in for commons-io's CountingPathVisitor (org.apache.commons.io.file), whose counters and directory filter
// are private: the fields DeleteVisitor reads.
package app.fileutil;

import java.nio.file.SimpleFileVisitor;

import org.apache.commons.io.file.PathFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;

public class StatsVisitor extends SimpleFileVisitor<Object> {
    public final DeletionStats stats;
    public final PathFilter directoryFilter = TrueFileFilter.INSTANCE;

    public StatsVisitor(DeletionStats stats) {
        this.stats = stats;
    }
}
