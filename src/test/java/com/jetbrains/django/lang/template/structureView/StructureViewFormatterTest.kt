/*
 * Checks that the structure view formatter regroups a flat list of Django template tag blocks so
 * that each opening tag and its end tag form one united block holding the tags between them.
 * Minimal PsiElement and Block implementations give a tag only its text range, its tree element
 * only a presentable text, and the root a sub-block list that the formatter rewrites in place. The
 * returned index then maps a tag's range back to its block and a block to its united parent.
 */
package com.jetbrains.django.lang.template.structureView

import com.intellij.formatting.Block
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.formatter.xml.XmlFormattingPolicy
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class StructureViewFormatterTest {
  /**
   * Only the text range is real; project, parent and containing file are all null.
   */
  private class Tag(private val range: TextRange) : PsiElement {
    override fun getProject(): Project? = null
    override fun getParent(): PsiElement? = null
    override fun getContainingFile(): PsiFile? = null
    override fun getTextRange() = range
  }

  private class TagElement(tag: Tag, private val text: String) : PsiTreeElementBase<Tag>(tag) {
    override fun getPresentableText() = text
  }

  /**
   * The test reads blocks again after buildTree and expects nested pairs in place of the flat
   * tags, so the list must be mutable.
   */
  private class Root(private val text: String, val blocks: MutableList<Block>) : Block {
    override fun getTextRange() = TextRange(0, text.length)
    override fun getSubBlocks() = blocks
  }

  /** The tree as nested text: a tag by its text, a united pair as [children]. */
  private fun render(block: Block, text: String): String =
    if (block is TreeElementBlock) (block.treeElement as TagElement).presentableText
    else block.subBlocks.joinToString(" ", "[", "]") { render(it, text) }

  @Test
  fun `paired tags become one structure node holding what lies between them`() {
    val text = """{% extends "base.html" %}{% block content %}{% for x in items %}{{ x }}{% endfor %}{% block side %}{% endblock %}{% endblock %}{% load static %}"""
    // Each {% ... %} match becomes a block over its range with an exclusive end, labelled with the
    // braces, percent signs and spaces trimmed off, for example "for x in items".
    val tags = Regex("\\{%.*?%}").findAll(text).map { TreeElementBlock(TagElement(Tag(TextRange(it.range.first, it.range.last + 1)), it.value.trim('{', '%', '}', ' '))) }.toList()
    val root = Root(text, tags.toMutableList<Block>())

    val index = StructureViewFormatter().buildTree(root, text, XmlFormattingPolicy())

    // extends and load have no end tag and stay flat at the top level, while for/endfor and both
    // block pairs nest.
    assertEquals("[extends \"base.html\" [block content [for x in items endfor] [block side endblock] endblock] load static]", render(root, text))
    // each tag's element range finds its block, and the block its united parent
    val forBlock = index.getBlock(tags[2].textRange)
    // tags[2] is the for tag and tags[3] its endfor.
    assertSame(tags[2], forBlock)
    val forPair = index.getParent(forBlock)
    assertEquals(TextRange(tags[2].textRange.startOffset, tags[3].textRange.endOffset), forPair.textRange)
    // root.blocks[1] is the united block content pair, which holds the for pair.
    assertSame(root.blocks[1], index.getParent(forPair))
  }
}
