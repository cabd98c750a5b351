// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diagnostic;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The user's VM options file of the running IDE, named by the setting vm.options.file. */
public final class VMOptions {
  /** The file's text, or null when there is none. */
  public static String read() {
    String file = System.getProperty("vm.options.file");
    if (file == null || !Files.isRegularFile(Path.of(file))) return null;
    try {
      return Files.readString(Path.of(file));
    }
    catch (IOException e) {
      return null;
    }
  }
}
