// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.treeStructure.treetable;

import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** Renders the tree column of a tree table with the table's tree. */
public class TreeTableCellRenderer implements TableCellRenderer {
  private final TreeTableTree tree;

  public TreeTableCellRenderer(TreeTableTree tree) { this.tree = tree; }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
    tree.setSelectionRow(row);
    return tree;
  }
}
