// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diagnostic;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Edits the memory options in the user's VM options file (setting vm.options.file). */
public class EditMemorySettingsServiceImpl {
  public Path getUserOptionsFile() {
    return VMOptions.getUserOptionsFile();
  }

  /** Writes the option with the value in megabytes, in place of the option's former line. */
  public void save(VMOptions.MemoryKind option, int value) {
    Path file = getUserOptionsFile();
    try {
      List<String> lines = Files.exists(file) ? new ArrayList<>(Files.readAllLines(file)) : new ArrayList<>();
      lines.removeIf(line -> line.startsWith(option.optionName));
      lines.add(option.optionName + value + "m");
      Files.write(file, lines);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
