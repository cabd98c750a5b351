package com.intellij.scientific.tables.editor

import com.intellij.database.datagrid.DataGrid
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.scientific.py.tables.api.PyDevdTableDataProvider
import com.intellij.scientific.tables.DataId
import com.intellij.scientific.tables.api.DSTableDataProvider
import java.awt.BorderLayout
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * The table view of a table file: a title with the table's kind and size, and a grid of its first rows,
 * loaded off the UI thread through the data provider registered for the table's kind, then added to the
 * panel. A load that fails shows its message.
 */
class DsTablePanel(private val project: Project, private val file: DSTableVirtualFile) : JPanel(BorderLayout()) {
  init {
    val application = ApplicationManager.getApplication()
    application.executeOnPooledThread {
      val components = try {
        val provider = PROVIDERS.extensionList.first { it.type == file.type }
        val info = provider.getTableInfo(file.commandExecutor, file.tableVariable, "")
        val data = (provider as? PyDevdTableDataProvider)
          ?.dataFrameGetData(file.commandExecutor, DataId(file.tableVariable), file.tableVariable, 0, minOf(info.rows, PAGE_SIZE))
        listOf(JLabel("${file.name}: ${file.type.typeDataWithDocumentation.shortName}, ${info.rows} rows x ${info.columnNames.size} columns") to BorderLayout.NORTH,
               DataGrid(data?.columnNames ?: info.columnNames, data?.rows ?: emptyList()) to BorderLayout.CENTER)
      }
      catch (e: Exception) {
        listOf(JLabel("Cannot load ${file.tableVariable}: ${e.message}") to BorderLayout.NORTH)
      }
      application.invokeLater {
        components.forEach { (component, place) -> add(component, place) }
        revalidate()
      }
    }
  }

  companion object {
    const val PAGE_SIZE = 100
    val PROVIDERS: ExtensionPointName<DSTableDataProvider> = ExtensionPointName("com.intellij.scientific.tables.dataProvider")
  }
}
