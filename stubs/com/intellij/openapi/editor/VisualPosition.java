// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor;

/** A line and column as the editor shows them (folded regions and soft wraps taken into account). */
public class VisualPosition {
  public final int line;
  public final int column;
  public final boolean leansRight;

  public VisualPosition(int line, int column, boolean leansRight) {
    this.line = line;
    this.column = column;
    this.leansRight = leansRight;
  }
}
