// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;
import java.util.List;

/** A block of the formatting (or structure) tree: a text range and the blocks under it, in text order. */
public interface Block {
  TextRange getTextRange();

  List<Block> getSubBlocks();
}
