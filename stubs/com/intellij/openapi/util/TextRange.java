// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util;

public class TextRange {
  private final int startOffset;
  private final int endOffset;

  /**
   * Offsets are not checked here, unlike the IDE's TextRange, which rejects a negative start or a
   * start past the end.
   */
  public TextRange(int startOffset, int endOffset) {
    this.startOffset = startOffset;
    this.endOffset = endOffset;
  }

  public int getStartOffset() { return startOffset; }

  public int getEndOffset() { return endOffset; }

  public int getLength() { return endOffset - startOffset; }

  public boolean contains(TextRange range) { return startOffset <= range.startOffset && range.endOffset <= endOffset; }

  public boolean containsOffset(int offset) { return startOffset <= offset && offset <= endOffset; }

  public String substring(String text) { return text.substring(startOffset, endOffset); }

  @Override
  public boolean equals(Object o) { return o instanceof TextRange r && r.startOffset == startOffset && r.endOffset == endOffset; }

  @Override
  public int hashCode() { return startOffset * 31 + endOffset; }

  @Override
  public String toString() { return "(" + startOffset + "," + endOffset + ")"; }
}
