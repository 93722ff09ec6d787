package app.fileutil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.DosFileAttributeView;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import app.pathcompat.PathHelper;

public abstract class FileUtils {
		/**
		 * CREATE with TRUNCATE_EXISTING makes a new file or empties an existing one.
		 */
		public static final OpenOption[] TRUNCATE_OPTIONS = {StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING};
    public static final OpenOption[] APPEND_OPTIONS = {StandardOpenOption.CREATE, StandardOpenOption.APPEND};
    public static final LinkOption[] NO_LINK_OPTIONS = new LinkOption[0];
    /**
     * Default link handling for DeleteVisitor when the caller passes null.
     */
    public static final LinkOption[] NOFOLLOW_OPTIONS = new LinkOption[]{LinkOption.NOFOLLOW_LINKS};
    public static final OpenOption[] EMPTY_OPEN_OPTIONS = new OpenOption[0];

/**
 * Deletes a file or a directory and returns statistics about what was deleted.
 * If it's unable to delete a given file, this method will throw an exception.
 *
 * @param path the path to the file or directory to delete
 * @param options options indicating how symbolic links are handled
 * @param overrides constants controlling how files/directories are overridden
 * @return the result of the deletion
 * @throws IOException if unable to delete the file or any file in the directory
 */
public static DeletionStats delete(Path path, LinkOption[] options, AccessOverride... overrides) throws IOException {
    final DeletionStats stats;
    // This check follows options, so under NOFOLLOW_LINKS a link to a directory is deleted as a
    // single file.
    if (Files.isDirectory(path, options)) {
        final DeletionStats visitorStats = new DeletionStats();
        // An empty keep list, so no entry in the tree is spared.
        final String[] keptNames = new String[0];
        final StatsVisitor visitor = new DeleteVisitor(visitorStats, options, overrides, keptNames);
        final LinkOption[] noLinkOptions = new LinkOption[0];
        Objects.requireNonNull(path, "directory");
        // Checked with no link options, so links are followed here whatever the caller asked for.
        if (!exists(path, noLinkOptions)) {
            String msg = "File system element for parameter 'directory' does not exist: '" + path + "'";
            throw new IllegalArgumentException(msg);
        }
        Files.walkFileTree(path, visitor);
        stats = visitor.stats;
    } else if (Files.isDirectory(path, options)) {
        String msg = path.toString();
        throw new NoSuchFileException(msg);
    } else {
        stats = new DeletionStats();
        final Counter bytes = stats.bytes;
        final Counter files = stats.files;
        long retrySize = 0;
        // The size is read before deleting because the file is gone afterwards; symbolic links
        // count as zero bytes.
        final long initialSize = exists(path, options) && !Files.isSymbolicLink(path) ? Files.size(path) : 0L;
        deletion: {
            try {
                // A false result, meaning the file was missing, also falls through to the second
                // attempt, which leaves the stats at zero.
                if (Files.deleteIfExists(path)) {
                    files.value++;
                    bytes.value += initialSize;
                    break deletion;
                }
            } catch (AccessDeniedException ignore) {
                // retried below, after the read-only override if requested
            }
            final Path parent = path.getParent();
            PosixFileAttributes parentAttrs = null;
            try {
                // Parent permissions are captured before makeWritable changes them, and the
                // finally block restores them even if deletion throws.
                if (Stream.of(overrides).anyMatch(new OverrideReadOnlyPredicate(0))) {
                    // A null result on non-POSIX file systems means nothing is restored.
                    parentAttrs = readPosixAttributes(parent, options);
                    makeWritable(path, options);
                }
                if (exists(path, options) && !Files.isSymbolicLink(path)) {
                    retrySize = Files.size(path);
                }
                // Without the override this second attempt can throw AccessDeniedException to the
                // caller.
                if (Files.deleteIfExists(path)) {
                    files.value++;
                    bytes.value += retrySize;
                }
            } finally {
                if (parentAttrs != null) {
                    Files.setPosixFilePermissions(parent, parentAttrs.permissions());
                }
            }
        }
    }
    return stats;
}

public static boolean exists(final Path path, final LinkOption... options) {
    Objects.requireNonNull(path, "path");
    // Null options means the default, which follows links; a null path throws NullPointerException
    // with "path".
    return options != null ? Files.exists(path, options) : Files.exists(path);
}

public static OutputStream openOutputStream(final Path path, boolean shouldAppend) throws IOException {
    final LinkOption[] linkOptions = NO_LINK_OPTIONS;
    OpenOption[] openOptions = shouldAppend ? APPEND_OPTIONS : TRUNCATE_OPTIONS;
    // Parent directories are created only when the target file does not exist yet.
    if (!exists(path, linkOptions)) {
        // NO_LINK_OPTIONS is empty, so linkOption is always null here and a symlinked parent is
        // replaced by its link target.
        LinkOption linkOption = linkOptions == null || linkOptions.length <= 0 ? null : linkOptions[0];
        final FileAttribute[] attrs = new FileAttribute[0];
        final Path parent = path.getParent();
        final Path directory = LinkOption.NOFOLLOW_LINKS == linkOption ? parent : (parent != null && Files.isSymbolicLink(parent) ? Files.readSymbolicLink(parent) : parent);
        if (directory != null && (linkOption == null ? !Files.exists(directory) : !Files.exists(directory, linkOption))) {
            Files.createDirectories(directory, attrs);
        }
    }
    final List<OpenOption> list = new ArrayList<>(Arrays.asList(openOptions == null ? EMPTY_OPEN_OPTIONS : openOptions));
    // LinkOption also implements OpenOption, so link handling travels with the open options.
    list.addAll(Arrays.asList(linkOptions));
    return Files.newOutputStream(path, list.toArray(EMPTY_OPEN_OPTIONS));
}

/**
 * Shorthand for {@code Files.readAttributes(path, PosixFileAttributes.class, options)} that handles {@code null} paths and {@link UnsupportedOperationException}s.
 *
 * @param path the path to the file
 * @param options options indicating how symbolic links are handled
 * @return the file attributes or {@code null} if the path is {@code null} or the attribute view is not supported
 */
public static PosixFileAttributes readPosixAttributes(final Path path, final LinkOption... options) {
    // A null path gives null rather than an exception.
    if (path == null) {
        return null;
    }
    try {
        final Object attrs;
        try {
            attrs = new AttributeReader().readAttributes(path, PosixFileAttributes.class, options);
        } catch (final IOException e) {
            // IOException escapes unchecked; only an unsupported POSIX view maps to null.
            throw new UncheckedIOException(e);
        }
        return (PosixFileAttributes) attrs;
    } catch (final UnsupportedOperationException e) {
        // File system does not support PosixFileAttributeView
        return null;
    }
}

/**
 * Clears the DOS read-only flag if the file has one; otherwise adds owner write and execute on the
 * parent directory, not on the file.
 */
public static void makeWritable(final Path path, final LinkOption... options) throws IOException {
    try {
        final DosFileAttributeView dosFileAttributeView = Files.getFileAttributeView(path, DosFileAttributeView.class,
                options);
        if (dosFileAttributeView != null) {
            PathHelper.clearReadOnly(dosFileAttributeView);
            return;
        }
        // Maybe not a DOS FS.
    } catch (final IOException e) {
        // Ignore.
    }
    // Fall back to POSIX permissions on the parent directory.
    final Path parent = path == null ? null : path.getParent();
    // A path with no parent makes exists throw NullPointerException before this message is built.
    if (!exists(parent, options) || readPosixAttributes(parent, options) == null) {
        final String format = "DOS or POSIX file operations not available for '%s' %s";
        throw new IOException(String.format(format, path, Arrays.toString(options)));
    }
    final List<PosixFilePermission> fileAttrsToAdd = Arrays.asList(PosixFilePermission.OWNER_WRITE,
            PosixFilePermission.OWNER_EXECUTE);
    final Set<PosixFilePermission> parentDirPermissions = Files.getPosixFilePermissions(parent, options);
    parentDirPermissions.addAll(fileAttrsToAdd);
    CompatApi.setPosixPermissions(parent, parentDirPermissions);
}

}
