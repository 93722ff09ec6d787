package app.fileutil;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Stream;

import app.fileoptions.FileOptionFlags;
import app.pathcompat.PathHelper;

public final class DeleteVisitor extends StatsVisitor {
    public final String[] names;
    public final boolean overrideReadOnly;
    public final LinkOption[] linkOptions;

    public DeleteVisitor(DeletionStats stats, LinkOption[] linkOptions, AccessOverride[] accessOverrides, String... names) {
        super(stats);
        // Cloned so sorting leaves the caller's array untouched; binarySearch below needs this
        // sorted order.
        String[] names_ = (String[]) names.clone();
        Arrays.sort(names_);
        this.names = names_;
        int optionFlags = FileOptionFlags.flags;
        // True when any override is OVERRIDE_READ_ONLY; an empty array gives false.
        this.overrideReadOnly = accessOverrides.length == 0 ? false : Stream.of(accessOverrides).anyMatch(new OverrideReadOnlyPredicate(1));
        // Null means do not follow links; either array is cloned so later writes cannot reach the
        // shared constant.
        this.linkOptions = linkOptions == null ? (LinkOption[]) FileUtils.NOFOLLOW_OPTIONS.clone() : (LinkOption[]) linkOptions.clone();
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!super.equals(o)) {
                return false;
            } else {
                Class c = o.getClass();
                if (DeleteVisitor.class != c) {
                    return false;
                } else {
                    DeleteVisitor that = (DeleteVisitor) o;
                    if (overrideReadOnly != that.overrideReadOnly ||
                        !Arrays.equals(this.names, that.names)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object[] array = {this.overrideReadOnly};
        // Mixes the flag, the superclass hash and the kept names, the same fields equals compares.
        return Objects.hash(array) + ((super.hashCode() * 31 + Arrays.hashCode(this.names)) * 31);
    }

    @Override
    public final FileVisitResult postVisitDirectory(Object dir, IOException exc) throws IOException {
        Path dir_ = (Path) dir;
        // The directory is removed only when empty, so one that still holds kept entries stays
        // behind.
        DirectoryStream<Path> list = Files.newDirectoryStream(dir_);
        boolean nonEmpty;
        try {
            nonEmpty = list.iterator().hasNext();
        } catch (Throwable throwable_) {
            try {
                // Closes the stream before the failure propagates, attaching any close error as
                // suppressed.
                throw throwable_;
            } finally {
                if (list != null) {
                    try {
                        list.close();
                    } catch (Throwable ex_) {
                        throwable_.addSuppressed(ex_);
                    }
                }
            }
        }
        list.close();
        if (!nonEmpty) {
            PathHelper.deleteEmptyDirectory(dir_);
        }
        // Counted whether or not the directory was actually removed.
        this.stats.directories.value++;
        return FileVisitResult.CONTINUE;
    }

    @Override
    public final FileVisitResult preVisitDirectory(Object dir, BasicFileAttributes attrs) {
        Path dir_ = (Path) dir;
        if (this.directoryFilter.accept(dir_, attrs) != FileVisitResult.CONTINUE) {
            return FileVisitResult.SKIP_SUBTREE;
        } else {
            FileVisitResult fileVisitResult_ = FileVisitResult.CONTINUE;
        }
        // A directory whose name is in names is skipped whole, sparing everything beneath it.
        return Arrays.binarySearch(this.names, Objects.toString(dir_.getFileName(), null)) < 0 ?
            FileVisitResult.CONTINUE :
            FileVisitResult.SKIP_SUBTREE;
    }

    @Override
    public final FileVisitResult visitFile(Object file, BasicFileAttributes attrs) throws IOException {
        Path file_ = (Path) file;
        // Files whose name is in names are kept, yet still counted in the stats below.
        if (Arrays.binarySearch(this.names, Objects.toString(file_.getFileName(), null)) < 0) {
            // With the default no-follow options a symbolic link counts as existing and is deleted
            // itself.
            if (Files.exists(file_, this.linkOptions)) {
                if (this.overrideReadOnly) {
                    FileUtils.makeWritable(file_, this.linkOptions);
                }
                Files.deleteIfExists(file_);
            }
            // A dangling link can fail the exists check when links are followed; it is removed
            // here, and an already removed one is ignored.
            if (Files.isSymbolicLink(file_)) {
                try {
                    Files.delete(file_);
                } catch (NoSuchFileException ex_) {
                }
            }
        }
        DeletionStats stats_ = this.stats;
        stats_.files.value++;
        Counter bytes_ = stats_.bytes;
        // Adds the size from the walk's attributes, including for kept files.
        bytes_.value += attrs.size();
        return FileVisitResult.CONTINUE;
    }
}
