/*
 * The bodies of the table commands: each prints what a helper function of the pydevd table helpers
 * (the preamble) returns for `table`.
 */
package com.intellij.scientific.py.tables.api

import com.intellij.scientific.tables.api.SliceTableCommand

class InfoCommandBody {
  override fun toString(): String = "print(get_info(table))"
}

class SliceCommandBody(private val command: SliceTableCommand) {
  override fun toString(): String = "print(get_slice_html(table, ${command.start}, ${command.end}))"
}

class DescribeCommandBody {
  override fun toString(): String = "print(get_describe(table))"
}

class VisualizationDataCommandBody {
  override fun toString(): String = "print(get_visualization_data(table))"
}
