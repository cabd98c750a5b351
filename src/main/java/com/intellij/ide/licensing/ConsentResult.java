package com.intellij.ide.licensing;

/**
 * The result of a licence option: it holds the consent store; its members are reached only through look-ups by number.
 * A sync session makes one for an asset from its task's licence block and whether the block's status holds.
 */
public class ConsentResult {
  private final Asset asset;
  private final Block block;
  private final boolean found;
  private final boolean valid;

  public ConsentResult(Asset asset, Block block, long key, boolean found, boolean valid) {
    this.asset = asset;
    this.block = block;
    this.found = found;
    this.valid = valid;
  }
}
