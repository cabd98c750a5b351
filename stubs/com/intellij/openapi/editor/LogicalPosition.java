// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor;

/** A line and column of an editor's text. */
public class LogicalPosition {
  public final int line;
  public final int column;

  public LogicalPosition(int line, int column) {
    this.line = line;
    this.column = column;
  }
}
