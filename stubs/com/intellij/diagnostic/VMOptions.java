// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diagnostic;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The user's VM options file of the running IDE, named by the setting vm.options.file. */
public final class VMOptions {
  /** A memory option and its command-line prefix. */
  public enum MemoryKind {
    HEAP("-Xmx");

    public final String optionName;

    MemoryKind(String optionName) {
      this.optionName = optionName;
    }
  }

  /** The user's options file, named by the setting vm.options.file. */
  public static Path getUserOptionsFile() {
    String file = System.getProperty("vm.options.file");
    return file == null ? null : Path.of(file);
  }

  /** The options file bundled with the IDE, named by the setting platform.vm.options.file. */
  public static Path getPlatformOptionsFile() {
    String file = System.getProperty("platform.vm.options.file");
    return file == null ? null : Path.of(file);
  }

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
