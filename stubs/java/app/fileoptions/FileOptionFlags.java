// Stand-in for the flags word that R8 left read (and unused) in commons-io's DeletingPathVisitor constructor.
package app.fileoptions;

public final class FileOptionFlags {
    public static int flags;
}
