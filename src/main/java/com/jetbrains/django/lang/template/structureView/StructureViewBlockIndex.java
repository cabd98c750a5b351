/*
 * Indexes structure-view blocks: tree-element blocks are keyed by their PSI element's text range,
 * and each block with a parent is linked to it.
 */
package com.jetbrains.django.lang.template.structureView;

import com.intellij.formatting.Block;
import com.intellij.psi.PsiElement;
import com.jetbrains.jinja2.template.formatter.BlockIndex;

public class StructureViewBlockIndex extends BlockIndex {
  @Override
  protected void processBlock(Block block, Block parent) {
    if (block instanceof final TreeElementBlock astBlock) {
      final PsiElement childElement = astBlock.getTreeElement().getElement();
      // Tree elements without PSI get no range entry.
      if (childElement != null) {
        updateRangeToBlockMapping(childElement.getTextRange(), block);
      }
    }

    if (parent != null) updateParent(block, parent);
  }
}
