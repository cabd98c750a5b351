package com.jetbrains.django.lang.template.structureView;

import com.intellij.formatting.Block;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.List;

/**
 * A leaf block of the template structure view: one tree element (a template tag), over its element's text range.
 */
public class TreeElementBlock implements Block {
  private final PsiTreeElementBase<?> myTreeElement;

  public TreeElementBlock(PsiTreeElementBase<?> treeElement) {
    myTreeElement = treeElement;
  }

  public PsiTreeElementBase<?> getTreeElement() {
    return myTreeElement;
  }

  @Override
  public TextRange getTextRange() {
    final PsiElement element = myTreeElement.getElement();
    return element != null ? element.getTextRange() : new TextRange(0, 0);
  }

  @Override
  public List<Block> getSubBlocks() {
    return List.of();
  }
}
