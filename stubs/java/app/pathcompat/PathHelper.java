// Stand-in for R8's outlines of two NIO calls inside commons-io's PathUtils / DeletingPathVisitor.
package app.pathcompat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.DosFileAttributeView;

public final class PathHelper {
    public static void deleteEmptyDirectory(Path dir) throws IOException {
        Files.deleteIfExists(dir);
    }

    public static void clearReadOnly(DosFileAttributeView view) throws IOException {
        view.setReadOnly(false);
    }
}
