/*
 * Formats Django template blocks for the structure view: each opening and closing tag pair is
 * united into one block under its parent, and blocks are indexed by StructureViewBlockIndex.
 */
package com.jetbrains.django.lang.template.structureView;

import com.intellij.formatting.Block;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;
import com.jetbrains.jinja2.template.formatter.BlockIndex;
import com.jetbrains.jinja2.template.formatter.BlockModification;
import com.jetbrains.jinja2.template.formatter.DjangoTemplateBlockTreeFormatter;

import java.util.Set;

public class StructureViewFormatter extends DjangoTemplateBlockTreeFormatter {
  @Override
  protected Block indentPair(XmlFormattingPolicy policy, Block openingTag, Block closingTag, Set<Block> set, BlockIndex blockIndex, Block parent) {
    // The united block is applied to the shared index, so the index reflects the merged tag pair.
    return BlockModification.uniteTagBlock(openingTag, closingTag, parent).apply(blockIndex);
  }

  @Override
  protected BlockIndex createBlockIndex() {
    // Supplies the index subclass so that range and parent mapping follow tree-element blocks.
    return new StructureViewBlockIndex();
  }
}
