// Stand-in of the host IDE API (the IDE's database tools cannot be had here): only the members the project calls.
package com.intellij.database.datagrid;

import java.util.List;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** A grid of rows under named columns; here a plain table component. */
public class DataGrid extends JTable {
  public DataGrid(List<String> columnNames, List<List<String>> rows) {
    super(new DefaultTableModel(columnNames.toArray(), 0));
    for (List<String> row : rows) ((DefaultTableModel)getModel()).addRow(row.toArray());
  }
}
