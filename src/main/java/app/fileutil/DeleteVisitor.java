/*
 * Deletes a directory tree bottom-up during a file-tree walk while keeping any entry whose file
 * name appears in names. Files are removed in visitFile, after clearing read-only protection when
 * requested. Each directory is removed in postVisitDirectory only once it is empty, so a directory
 * still holding kept entries survives. Counts of files, bytes and directories go into the
 * DeletionStats passed to the constructor.
 */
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

import app.pathcompat.PathHelper;

public final class DeleteVisitor extends StatsVisitor {
    public final String[] names;
    public final boolean overrideReadOnly;
    public final LinkOption[] linkOptions;

    public DeleteVisitor(DeletionStats stats, LinkOption[] linkOptions, AccessOverride[] accessOverrides, String... names) {
        super(stats);
        // The visit methods look names up with Arrays.binarySearch, which needs a sorted array;
        // sorting a copy leaves the caller's array untouched.
        String[] sortedNames = names.clone();
        Arrays.sort(sortedNames);
        this.names = sortedNames;
        // True when any element is OVERRIDE_READ_ONLY; an empty array gives false.
        this.overrideReadOnly = accessOverrides.length == 0 ? false : Stream.of(accessOverrides).anyMatch(new OverrideReadOnlyPredicate(1));
        // A null argument defaults to not following symbolic links.
        this.linkOptions = linkOptions == null ? FileUtils.NOFOLLOW_OPTIONS.clone() : linkOptions.clone();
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
        // With a super hash of 1, a names hash of 2 and overrideReadOnly false, the result is 1268
        // + (1*31+2)*31 = 2291.
        return Objects.hash(this.overrideReadOnly) + ((super.hashCode() * 31 + Arrays.hashCode(this.names)) * 31);
    }

    @Override
    public final FileVisitResult postVisitDirectory(Object dir, IOException exc) throws IOException {
        Path directory = (Path) dir;
        DirectoryStream<Path> list = Files.newDirectoryStream(directory);
        boolean nonEmpty;
        try {
            // Only the first entry is probed: the directory counts as empty when the iterator has
            // nothing.
            nonEmpty = list.iterator().hasNext();
        } catch (Throwable failure) {
            try {
                throw failure;
            } finally {
                if (list != null) {
                    try {
                        list.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                }
            }
        }
        list.close();
        if (!nonEmpty) {
            // A directory that still holds kept entries stays in place but is counted below
            // anyway.
            PathHelper.deleteEmptyDirectory(directory);
        }
        this.stats.directories.value++;
        return FileVisitResult.CONTINUE;
    }

    @Override
    public final FileVisitResult preVisitDirectory(Object dir, BasicFileAttributes attrs) {
        Path directory = (Path) dir;
        if (this.directoryFilter.accept(directory, attrs) != FileVisitResult.CONTINUE) {
            return FileVisitResult.SKIP_SUBTREE;
        }
        // A name found in names skips the whole subtree, so nothing beneath a kept directory is
        // visited or deleted.
        return Arrays.binarySearch(this.names, Objects.toString(directory.getFileName(), null)) < 0 ?
            FileVisitResult.CONTINUE :
            FileVisitResult.SKIP_SUBTREE;
    }

    @Override
    public final FileVisitResult visitFile(Object file, BasicFileAttributes attrs) throws IOException {
        Path path = (Path) file;
        if (Arrays.binarySearch(this.names, Objects.toString(path.getFileName(), null)) < 0) {
            // Under the default no-follow options this is true for a link even when its target is
            // missing.
            if (Files.exists(path, this.linkOptions)) {
                if (this.overrideReadOnly) {
                    FileUtils.makeWritable(path, this.linkOptions);
                }
                Files.deleteIfExists(path);
            }
            // Removes a link still present after the step above; a NoSuchFileException from a
            // concurrent removal is ignored.
            if (Files.isSymbolicLink(path)) {
                try {
                    Files.delete(path);
                } catch (NoSuchFileException ignored) {
                }
            }
        }
        this.stats.files.value++;
        // attrs was read before deletion, so the removed file's size is still known.
        this.stats.bytes.value += attrs.size();
        return FileVisitResult.CONTINUE;
    }
}
