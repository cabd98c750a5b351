// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.console;

import com.intellij.execution.ui.ConsoleView;

/** Two consoles in one place, of which one is shown: the primary or the secondary. */
public class DuplexConsoleView<S extends ConsoleView, T extends ConsoleView> {
  private final S primaryConsole;
  private final T secondaryConsole;
  private volatile boolean primaryEnabled = true;

  public DuplexConsoleView(S primaryConsole, T secondaryConsole) {
    this.primaryConsole = primaryConsole;
    this.secondaryConsole = secondaryConsole;
  }

  public void enableConsole(boolean primary) { primaryEnabled = primary; }

  public boolean isPrimaryConsoleEnabled() { return primaryEnabled; }
}
