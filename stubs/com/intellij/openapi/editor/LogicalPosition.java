// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor;

/** A line and column of an editor's text. */
public class LogicalPosition {
  public final int line;
  public final int column;
  /** Whether the position leans to the next character rather than to the one before. */
  public final boolean leansForward;

  public LogicalPosition(int line, int column) {
    this(line, column, false);
  }

  public LogicalPosition(int line, int column, boolean leansForward) {
    this.line = line;
    this.column = column;
    this.leansForward = leansForward;
  }
}
