/*
 * Builds a Swing panel that shows a Python debugger value as a table. The value's table type and
 * frame accessor are wrapped, with its evaluation expression as name, into a table virtual file
 * that a table panel then displays.
 */
package com.intellij.scientific.py.tables.api

import com.intellij.database.datagrid.DataGrid
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.project.Project
import com.intellij.scientific.py.tables.commands.DSFrameAccessorCommandExecutor
import com.intellij.scientific.py.tables.util.getDSTableDataType
import com.intellij.scientific.tables.editor.DSTableVirtualFile
import com.intellij.scientific.tables.editor.DsTablePanel
import com.jetbrains.python.debugger.PyDebugValue

import javax.swing.JPanel

object PyDataViewTableFactoryImpl {

  fun createTable(project: Project, debugValue: PyDebugValue,
                  leftActionGroup: ActionGroup? = null,
                  rightActionGroup: ActionGroup? = null,
                  onGridCreated: ((DataGrid) -> Unit)): JPanel {
    // If no table type can be resolved for the value, this throws IllegalStateException and no
    // panel is built.
    val type = getDSTableDataType(debugValue) ?: error("getDSTableDataType cannot determine type");
    val file = DSTableVirtualFile(debugValue.evaluationExpression, debugValue.evaluationExpression, type,
                                  DSFrameAccessorCommandExecutor(debugValue.frameAccessor))
    val table = DsTablePanel(project, file)
    // The action groups and grid callback go only to the container listener, and this method never
    // calls onGridCreated itself.
    table.addContainerListener(CreateTableContainerListener(leftActionGroup, rightActionGroup, onGridCreated))
    return table
  }

}
