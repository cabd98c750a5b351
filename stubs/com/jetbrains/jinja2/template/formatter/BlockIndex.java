// Stand-in of the host IDE API (the IDE's Django/Jinja2 template support cannot be had here): only the members the project calls.
package com.jetbrains.jinja2.template.formatter;

import com.intellij.formatting.Block;
import com.intellij.openapi.util.TextRange;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/** Finds the blocks of a tree by text range, and each block's parent; what gets indexed is up to processBlock. */
public abstract class BlockIndex {
  private final Map<TextRange, Block> rangeToBlock = new HashMap<>();
  private final Map<Block, Block> parents = new IdentityHashMap<>();

  /** Called for each block of the tree, and for each block a modification makes, with its parent (null for the root). */
  protected abstract void processBlock(Block block, Block parent);

  protected void updateRangeToBlockMapping(TextRange range, Block block) { rangeToBlock.put(range, block); }

  protected void updateParent(Block block, Block parent) { parents.put(block, parent); }

  public Block getBlock(TextRange range) { return rangeToBlock.get(range); }

  public Block getParent(Block block) { return parents.get(block); }

  /** Processes the root and every block under it. */
  public void index(Block root) { index(root, null); }

  private void index(Block block, Block parent) {
    processBlock(block, parent);
    for (Block child : block.getSubBlocks()) index(child, block);
  }
}
