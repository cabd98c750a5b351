// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtil {
  private FileUtil() { }

  /** A new directory in [dir] named by the prefix, a number and the suffix. */
  public static File createTempDirectory(File dir, String prefix, String suffix, boolean deleteOnExit) throws IOException {
    File created = java.nio.file.Files.createTempDirectory(dir.toPath(), prefix).toFile();
    File named = suffix == null || suffix.isEmpty() ? created : new File(dir, created.getName() + suffix);
    if (named != created && !created.renameTo(named)) throw new IOException("Cannot rename " + created + " to " + named);
    if (deleteOnExit) named.deleteOnExit();
    return named;
  }

  /** A new empty file in the temporary directory named by the prefix, a number and the suffix. */
  public static File createTempFile(String prefix, String suffix, boolean deleteOnExit) throws IOException {
    File file = File.createTempFile(prefix.length() < 3 ? prefix + "___" : prefix, suffix);
    if (deleteOnExit) file.deleteOnExit();
    return file;
  }

  /** Deletes the file or the directory with all it holds; false when something could not be deleted. */
  /** The name with each character that a file name may not hold replaced by an underscore. */
  public static String sanitizeFileName(String name) {
    return name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
  }

  public static boolean delete(File file) {
    return !file.exists() || delete(file.toPath());
  }

  /** Deletes the file or the directory with all it holds; false when something could not be deleted. */
  public static boolean delete(java.nio.file.Path path) {
    try (java.util.stream.Stream<java.nio.file.Path> walk = java.nio.file.Files.walk(path)) {
      for (java.nio.file.Path p : walk.sorted(java.util.Comparator.reverseOrder()).toList()) java.nio.file.Files.deleteIfExists(p);
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }

  /** The file's text, read as UTF-8. */
  public static String loadFile(File file) throws IOException {
    return Files.readString(file.toPath(), StandardCharsets.UTF_8);
  }

  /** Whether the path is the ancestor path or lies beneath it. */
  public static boolean startsWith(String path, String ancestor) {
    if (!path.startsWith(ancestor)) return false;
    return path.length() == ancestor.length() || ancestor.endsWith("/") || path.charAt(ancestor.length()) == '/';
  }
}
