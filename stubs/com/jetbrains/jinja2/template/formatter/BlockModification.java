// Stand-in of the host IDE API (the IDE's Django/Jinja2 template support cannot be had here): only the members the project calls.
package com.jetbrains.jinja2.template.formatter;

import com.intellij.formatting.Block;
import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.List;

/** A change of a block tree, applied to the tree and its index together. */
public final class BlockModification {
  private final Block openingTag;
  private final Block closingTag;
  private final Block parent;

  private BlockModification(Block openingTag, Block closingTag, Block parent) {
    this.openingTag = openingTag;
    this.closingTag = closingTag;
    this.parent = parent;
  }

  /** Puts an opening tag, its closing tag and the parent's blocks between them under one new block, in their place. */
  public static BlockModification uniteTagBlock(Block openingTag, Block closingTag, Block parent) {
    return new BlockModification(openingTag, closingTag, parent);
  }

  /** Changes the parent's block list and indexes the new block and those now under it; returns the new block. */
  public Block apply(BlockIndex index) {
    List<Block> siblings = parent.getSubBlocks();
    int from = siblings.indexOf(openingTag);
    int to = siblings.indexOf(closingTag);
    if (from < 0 || to < from) throw new IllegalArgumentException("The tags are not blocks of the parent in order");
    List<Block> children = new ArrayList<>(siblings.subList(from, to + 1));
    Block united = new UnitedBlock(new TextRange(openingTag.getTextRange().getStartOffset(), closingTag.getTextRange().getEndOffset()), children);
    siblings.subList(from, to + 1).clear();
    siblings.add(from, united);
    index.processBlock(united, parent);
    for (Block child : children) index.processBlock(child, united);
    return united;
  }

  private record UnitedBlock(TextRange getTextRange, List<Block> getSubBlocks) implements Block { }
}
