// Stand-in for firebase-common's package-private platforminfo.LibraryVersion.
package versions;

public class VersionEntry {
}
