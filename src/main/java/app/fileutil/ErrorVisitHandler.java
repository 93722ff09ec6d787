package app.fileutil;

import java.io.IOException;
import java.nio.file.Path;

public final class ErrorVisitHandler {
    public final PathVisitor handler;

    public ErrorVisitHandler(PathVisitor handler) {
        super();
        this.handler = handler;
    }

    /**
     * visited must be a Path; the path and exception go to PathVisitor.onFailure along with the
     * handler.
     */
    public final Object handlePostVisit(Object visited, IOException exception) throws IOException {
        Path path = (Path) visited;
        return PathVisitor.onFailure(this.handler, path, exception);
    }
}
