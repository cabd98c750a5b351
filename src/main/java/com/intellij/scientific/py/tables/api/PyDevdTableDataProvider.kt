/*
 * Runs table commands through an executor and parses the text replies into table info or a slice
 * of table data. A code provider, chosen by pydevdId, renders each command. getTableInfo adds the
 * provider's type name, documentation link and dimensions. Both loaders log a usage event before
 * returning.
 */
package com.intellij.scientific.py.tables.api

import com.intellij.internal.statistic.utils.getPluginInfo
import com.intellij.scientific.py.tables.commands.parseDataFrameInfo
import com.intellij.scientific.py.tables.commands.parseTableHtmlToData
import com.intellij.scientific.py.tables.commands.setDataFrameDimensions
import com.intellij.scientific.tables.DSTableData
import com.intellij.scientific.tables.DSTableDataException
import com.intellij.scientific.tables.DataId
import com.intellij.scientific.tables.api.DSDataFrameInfo
import com.intellij.scientific.tables.api.DSTableCommandExecutor
import com.intellij.scientific.tables.api.DSTableDataProvider
import com.intellij.scientific.tables.api.DSTableTypeDataWithDocumentation
import com.intellij.scientific.tables.api.InfoTableCommand
import com.intellij.scientific.tables.api.SliceTableCommand
import com.intellij.scientific.tables.api.TableCommand
import com.intellij.scientific.tables.api.TableCommandCodeProvider
import com.intellij.scientific.tables.fus.DSTableDataProviderLogger

/**
 * A back-end implementation of a [DSTableDataProvider] which communicates with pydevd.
 */
abstract class PyDevdTableDataProvider : DSTableDataProvider {
  abstract val pydevdId: String

  /**
   * Subclasses can override this to supply a different provider. It is called once, on first use
   * of commandCodeProvider.
   */
  protected open fun createCommandCodeProvider() = PythonTableCommandCodeProvider(pydevdId)

  /**
   * Lazy so that pydevdId, an abstract property supplied by the subclass, is read only after
   * construction. An eager initializer in this base class would run before the subclass had set
   * it.
   */
  private val commandCodeProvider: TableCommandCodeProvider by lazy { createCommandCodeProvider() }

  /**
   * A member extension, so code in this class passes only the command, and the executor receives
   * this provider's code provider to render it.
   */
  fun DSTableCommandExecutor.executeCommand(tableCommand: TableCommand): String {
    return this.executeCommand(tableCommand, commandCodeProvider)
  }

  @Throws(DSTableDataException::class)
  override fun getTableInfo(commandExecutor: DSTableCommandExecutor, tableVariable: String, textTableOutput: String): DSDataFrameInfo {
    val textData = commandExecutor.executeCommand(InfoTableCommand(tableVariable))

    val tableTypeData = tableTypeDataWithDocumentation
    // The apply block stamps this provider's own type and documentation link onto the parsed info.
    val info = parseDataFrameInfo(textData, tableTypeData.shortName).apply {

      this.tableType = this@PyDevdTableDataProvider.type
      this.documentationUrl = tableTypeData.documentationUrl
    }

    // Dimensions come from the caller's text output, not from the info command's reply.
    setDataFrameDimensions(textTableOutput, info)

    DSTableDataProviderLogger.tableInfoLoaded(this.type,
                                              this.javaClass.getPluginInfo(),
                                              commandExecutor.getDataAccessorClass(),
                                              info.rows,
                                              info.columnNames.size)

    return info
  }

  fun dataFrameGetData(commandExecutor: DSTableCommandExecutor, dataId: DataId, tableVariable: String, start: Int, end: Int): DSTableData {
    val tableHtml = commandExecutor.executeCommand(SliceTableCommand(tableVariable, start, end))
    // The logged count is end minus start. For example, start 10 and end 30 logs 20, however many
    // rows the returned HTML holds.
    val loadedValuesNumber = end.minus(start)

    DSTableDataProviderLogger.tableDataLoaded(type,
                                              this.javaClass.getPluginInfo(),
                                              commandExecutor.getDataAccessorClass(),
                                              loadedValuesNumber)

    return parseTableHtmlToData(dataId, tableHtml)
  }

  private val tableTypeDataWithDocumentation: DSTableTypeDataWithDocumentation
    get() = this.type.typeDataWithDocumentation
}
