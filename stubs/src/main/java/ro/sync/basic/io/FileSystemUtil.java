/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.basic.io;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * File system helpers.
 */
public class FileSystemUtil {

  /**
   * Collects the files found in the given files and folders, descending into the folders.
   * Only files are collected, never folders. The filter is applied to the entries found inside
   * folders (a folder it rejects is not descended); the given top-level entries are always taken.
   *
   * @param files The files and folders to start from.
   * @param recurseHidden <code>true</code> to descend into hidden folders too.
   * @param filter The filter, may be null to accept everything.
   * @param result The list that receives the files, in name order inside each folder.
   */
  public static void listRecursively(File[] files, boolean recurseHidden, FileFilter filter, List<File> result) {
    if (files == null) {
      return;
    }
    for (File file : files) {
      if (file.isDirectory()) {
        File[] children = file.listFiles(child -> (filter == null || filter.accept(child))
            && (recurseHidden || !child.isDirectory() || !isHidden(child)));
        if (children != null) {
          Arrays.sort(children, Comparator.comparing(File::getName));
          listRecursively(children, recurseHidden, filter, result);
        }
      } else if (file.isFile()) {
        result.add(file);
      }
    }
  }

  private static boolean isHidden(File file) {
    return file.isHidden() || file.getName().startsWith(".");
  }
}
