package com.intellij.ide.dialogs;

import java.awt.LayoutManager;
import javax.swing.JPanel;

/** The list cell that holds a group header above its entry. */
final class GroupCellPanel extends JPanel {
  GroupCellPanel(LayoutManager layout) {
    super(layout);
  }
}
