/*
 * Name filter whose kind selects one fixed prefix or suffix test for entries in a directory
 * listing.
 */
package app.plugins;

import java.io.File;
import java.io.FilenameFilter;

public final class PluginFileFilter implements FilenameFilter {
    public final int kind;

    public PluginFileFilter(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final boolean accept(File file, String name) {
        // kind selects which of the name patterns this filter matches
        switch (this.kind) {
            case 0:
                return name.endsWith(".phar");
            case 1:
                return name.startsWith("aqs.");
            case 2:
                return name.startsWith(".ae");
            case 3:
                return name.startsWith("event");
            default:
                // Any kind above 3 lands here: "event1" passes, but "event_" fails here while kind
                // 3 accepts it.
                return name.startsWith("event") && !name.endsWith("_");
        }
    }
}
