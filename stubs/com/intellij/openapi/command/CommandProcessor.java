// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

/** Runs changes as one command of the project, which undo takes back as a whole; this stand-in has no undo. */
public class CommandProcessor {
  private static final CommandProcessor INSTANCE = new CommandProcessor();

  public static CommandProcessor getInstance() { return INSTANCE; }

  private String currentCommandName;

  public void executeCommand(Project project, Runnable command, String name, Object groupId) {
    String previous = currentCommandName;
    currentCommandName = name;
    try {
      command.run();
    }
    finally {
      currentCommandName = previous;
    }
  }

  /** The name of the command running now, or null outside a command. */
  public String getCurrentCommandName() { return currentCommandName; }

  /** Whether an undo-transparent action runs now: this stand-in runs none. */
  public boolean isUndoTransparentActionInProgress() { return false; }
}
