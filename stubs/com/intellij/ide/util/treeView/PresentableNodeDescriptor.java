// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.util.treeView;

import com.intellij.ui.SimpleTextAttributes;

public final class PresentableNodeDescriptor {
  private PresentableNodeDescriptor() { }

  /** A piece of a node's text with its tooltip and attributes. */
  public static final class ColoredFragment {
    private final String myText;
    private final String myToolTip;
    private final SimpleTextAttributes myAttributes;

    public ColoredFragment(String text, String toolTip, SimpleTextAttributes attributes) {
      myText = text;
      myToolTip = toolTip;
      myAttributes = attributes;
    }
  }
}
