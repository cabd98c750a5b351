/*
 * Turns table commands into Python source for pydevd. Each command's code is a helper script
 * loaded by pydevdId, then a newline and a command-specific body, all wrapped by commandTemplate
 * with the table variable. Only info and slice commands are rendered here, while describe and
 * visualization commands throw NotImplementedError.
 */
package com.intellij.scientific.py.tables.api

import com.intellij.openapi.util.io.FileUtil
import com.intellij.scientific.py.tables.commands.commandTemplate
import com.intellij.scientific.tables.api.DescribeTableCommand
import com.intellij.scientific.tables.api.InfoTableCommand
import com.intellij.scientific.tables.api.SliceTableCommand
import com.intellij.scientific.tables.api.TableCommand
import com.intellij.scientific.tables.api.TableCommandCodeProvider
import com.intellij.scientific.tables.api.VisualizationDataTableCommand
import com.jetbrains.python.PythonHelpersLocator

import java.io.File

open class PythonTableCommandCodeProvider(private val pydevdId: String) : TableCommandCodeProvider {
  /**
   * Read once at construction and reused as the preamble of every command's code.
   */
  private val definitions: String = getDefinitions()

  override fun getCommandCode(tableCommand: TableCommand): String =
    when (tableCommand) {
      is InfoTableCommand -> {
        getInfoCommandCode(tableCommand)
      }
      is SliceTableCommand -> getSliceCommandCode(tableCommand)
      is DescribeTableCommand, is VisualizationDataTableCommand -> throw NotImplementedError()
    }

  private fun getSliceCommandCode(tableCommand: SliceTableCommand): String = commandTemplate(tableCommand.tableVariable, withPreamble {
    append(SliceCommandBody(tableCommand))
  })

  private fun getInfoCommandCode(tableCommand: InfoTableCommand): String = commandTemplate(tableCommand.tableVariable, withPreamble {
    append(InfoCommandBody())
  })

  private fun getDefinitions(): String {
    // The helper path is built from pydevdId. For example, an id of pandas gives pydevd_pandas.py
    // under the tables helper folder.
    val helperName = "pydev/_pydevd_bundle/tables/pydevd_$pydevdId.py"
    return FileUtil.loadFile(File(PythonHelpersLocator.findPathStringInHelpers(helperName)))
  }

  /**
   * Protected so subclasses build their own command bodies behind the same preamble.
   */
  protected fun withPreamble(body: StringBuilder.() -> Unit): String = buildString {
    append(definitions)
    append('\n')
    body()
  }
}
