/*
 * Orders ServerFile entries so that directories come first, checking the disk for each path on
 * every comparison.
 */
package app.editor;

import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile;

import java.io.File;
import java.util.Comparator;

public final class DirectoryFirstComparator implements Comparator {
   // Directories sort before files
   @Override
   public final int compare(final Object first, final Object second) {
      Boolean secondIsDirectory = new File(((ServerFile)second).getPath()).isDirectory();
      Boolean firstIsDirectory = new File(((ServerFile)first).getPath()).isDirectory();
      // Autoboxing yields the two cached Boolean instances, so == compares values. For a directory
      // first and a file second, false.compareTo(true) is -1, which keeps the directory ahead.
      // Equal kinds return 0 and keep their order in a stable sort.
      return secondIsDirectory == firstIsDirectory ? 0 : secondIsDirectory.compareTo(firstIsDirectory);
   }
}
