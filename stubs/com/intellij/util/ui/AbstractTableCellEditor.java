// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

/** A table cell editor that tells its listeners when editing stops or is cancelled. */
public abstract class AbstractTableCellEditor extends AbstractCellEditor implements TableCellEditor {
}
