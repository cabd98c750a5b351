// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diff.tools.util;

/** The folding of unchanged lines in a diff viewer. */
public class FoldingModelSupport {
  /** What a folded range of unchanged lines shows, and the line it is anchored to. */
  public record FoldedRangeDescription(String description, int anchorLine) {
  }
}
