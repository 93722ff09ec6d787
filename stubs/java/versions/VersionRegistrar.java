// Stand-in for firebase-common's platforminfo.GlobalLibraryVersionRegistrar, whose instance and constructor are
// private; DispatchRunnable case 8 also reads, under this name, the completer of firebase-common's scheduled
// executor (future).
package versions;

public class VersionRegistrar {
    public static volatile VersionRegistrar instance;
    public Object future;
}
