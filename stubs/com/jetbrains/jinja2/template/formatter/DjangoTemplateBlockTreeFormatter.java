// Stand-in of the host IDE API (the IDE's Django/Jinja2 template support cannot be had here): only the members the project calls.
package com.jetbrains.jinja2.template.formatter;

import com.intellij.formatting.Block;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the block tree of a Django template from its tag blocks: each opening tag ("{% block x %}") and its closing
 * tag ("{% endblock %}") are paired, innermost first, and handed with their parent to indentPair, which decides what
 * the pair becomes. Tags without a closing tag ("{% extends %}", "{% else %}") stay as they are.
 */
public abstract class DjangoTemplateBlockTreeFormatter {
  private static final Pattern TAG = Pattern.compile("\\{%-?\\s*(\\w+)");

  protected abstract Block indentPair(XmlFormattingPolicy policy, Block openingTag, Block closingTag, Set<Block> set,
                                      BlockIndex blockIndex, Block parent);

  protected abstract BlockIndex createBlockIndex();

  /**
   * Pairs the tags among the root's blocks (in text order, read from the template's text) and returns the index of
   * the resulting tree; set holds the tags already paired.
   */
  public BlockIndex buildTree(Block root, CharSequence text, XmlFormattingPolicy policy) {
    BlockIndex index = createBlockIndex();
    index.index(root);
    Set<Block> paired = new HashSet<>();
    Deque<Block> open = new ArrayDeque<>();
    Deque<String> openNames = new ArrayDeque<>();
    for (Block block : new ArrayList<>(root.getSubBlocks())) {
      Matcher m = TAG.matcher(text.subSequence(block.getTextRange().getStartOffset(), block.getTextRange().getEndOffset()));
      if (!m.lookingAt()) continue;
      String name = m.group(1);
      if (name.startsWith("end") && openNames.contains(name.substring(3))) {
        while (!openNames.peek().equals(name.substring(3))) {
          open.pop();
          openNames.pop();
        }
        Block openingTag = open.pop();
        openNames.pop();
        Block parent = index.getParent(openingTag);
        indentPair(policy, openingTag, block, paired, index, parent);
        paired.add(openingTag);
        paired.add(block);
      }
      else if (!name.startsWith("end")) {
        open.push(block);
        openNames.push(name);
      }
    }
    return index;
  }
}
