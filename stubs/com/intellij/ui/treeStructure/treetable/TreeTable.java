// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.treeStructure.treetable;

import javax.swing.JTable;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** A table whose rows are the rows the tree shows now (expanded nodes show their children); one column, the node. */
public class TreeTable extends JTable {
  private final TreeTableTree tree;
  private final TreeModel tableModel;

  public TreeTable(TreeModel model) {
    tableModel = model;
    tree = new TreeTableTree(model, this);
    AbstractTableModel rows = new AbstractTableModel() {
      @Override public int getRowCount() { return tree.getRowCount(); }
      @Override public int getColumnCount() { return 1; }
      @Override public Object getValueAt(int row, int column) {
        TreePath path = tree.getPathForRow(row);
        return path == null ? null : path.getLastPathComponent();
      }
    };
    setModel(rows);
    tree.addTreeExpansionListener(new TreeExpansionListener() {
      @Override public void treeExpanded(TreeExpansionEvent event) { rows.fireTableDataChanged(); }
      @Override public void treeCollapsed(TreeExpansionEvent event) { rows.fireTableDataChanged(); }
    });
  }

  public TreeTableTree getTree() { return tree; }

  /** The tree model the table shows. */
  public TreeModel getTableModel() { return tableModel; }
}
