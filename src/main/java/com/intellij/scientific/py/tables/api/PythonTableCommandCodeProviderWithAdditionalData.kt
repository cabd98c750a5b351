/*
 * Extends the Python code provider to build code for describe and visualization-data commands,
 * with the same helper-script preamble and commandTemplate wrapping. All other commands fall
 * through to the parent, which renders info and slice.
 */
package com.intellij.scientific.py.tables.api

import com.intellij.scientific.py.tables.commands.commandTemplate
import com.intellij.scientific.tables.api.DescribeTableCommand
import com.intellij.scientific.tables.api.TableCommand
import com.intellij.scientific.tables.api.VisualizationDataTableCommand

class PythonTableCommandCodeProviderWithAdditionalData(pydevdId: String) : PythonTableCommandCodeProvider(pydevdId) {
  override fun getCommandCode(tableCommand: TableCommand): String {
    // These two cases must be matched before delegating, because the parent throws
    // NotImplementedError for both.
    return when (tableCommand) {
      is DescribeTableCommand -> {
        getDescribeCommandCode(tableCommand)
      }
      is VisualizationDataTableCommand -> getVisualizationDataCommandCode(tableCommand)
      else -> super.getCommandCode(tableCommand)
    }
  }

  private fun getVisualizationDataCommandCode(command: VisualizationDataTableCommand): String {
    return commandTemplate(command.tableVariable, withPreamble {
      append(VisualizationDataCommandBody())
    })
  }

  private fun getDescribeCommandCode(command: DescribeTableCommand): String {
    return commandTemplate(command.tableVariable, withPreamble {
      append(DescribeCommandBody())
    })
  }
}
