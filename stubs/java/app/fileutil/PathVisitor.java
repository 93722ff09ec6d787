// Stand-in for commons-io's SimplePathVisitor (org.apache.commons.io.file): R8's static accessor for the
// super.visitFileFailed call of its default failure function (SimpleFileVisitor rethrows the failure).
package app.fileutil;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;

public abstract class PathVisitor extends SimpleFileVisitor<Path> {
    public static FileVisitResult onFailure(PathVisitor visitor, Path path, IOException e) throws IOException {
        throw e;
    }
}
