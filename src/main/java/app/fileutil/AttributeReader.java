/*
 * Thin adapter that reads a typed attribute set for a path through Files.readAttributes.
 */
package app.fileutil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

public final class AttributeReader {
    public final Object readAttributes(Object path, Class type, Object options) throws IOException {
        // path must be a Path and options a LinkOption array, or the casts throw
        // ClassCastException.
        return Files.readAttributes((Path) path, type, (LinkOption[]) options);
    }
}
