// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.projectView;

import com.intellij.ide.util.treeView.PresentableNodeDescriptor;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Icon;

/** How a tree node shows: its text fragments and its icon. */
public class PresentationData {
  private final List<PresentableNodeDescriptor.ColoredFragment> myColoredText = new ArrayList<>();
  private Icon myIcon;

  public void addText(PresentableNodeDescriptor.ColoredFragment fragment) { myColoredText.add(fragment); }

  public void setIcon(Icon icon) { myIcon = icon; }
}
