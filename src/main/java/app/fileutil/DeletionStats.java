/*
 * Three counters that record the files, directories and bytes removed by one deletion; the visitor
 * increments them through these references.
 */
package app.fileutil;

import java.util.Objects;

public final class DeletionStats {
    public final Counter bytes;
    public final Counter directories;
    public final Counter files;

    public DeletionStats() {
        this.bytes = new Counter();
        this.directories = new Counter();
        this.files = new Counter();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeletionStats)) {
            return false;
        }
        DeletionStats that = (DeletionStats) o;
        return Objects.equals(this.bytes, that.bytes) &&
            Objects.equals(this.directories, that.directories) &&
            Objects.equals(this.files, that.files);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.bytes, this.directories, this.files);
    }

    @Override
    public final String toString() {
        // The comma flag groups digits by the default locale, so 3 files, 1 directory and 2048
        // bytes print as "3 files, 1 directories, 2,048 bytes" in an English locale.
        return String.format("%,d files, %,d directories, %,d bytes", this.files.value, this.directories.value, this.bytes.value);
    }
}
