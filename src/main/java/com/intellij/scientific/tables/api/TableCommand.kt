package com.intellij.scientific.tables.api

/** A request about the table a variable holds, turned into code by a [TableCommandCodeProvider]. */
sealed class TableCommand(val tableVariable: String)

/** The table's type, size and columns. */
class InfoTableCommand(tableVariable: String) : TableCommand(tableVariable)

/** Rows start until end (exclusive), as HTML. */
class SliceTableCommand(tableVariable: String, val start: Int, val end: Int) : TableCommand(tableVariable)

/** Summary statistics of the columns. */
class DescribeTableCommand(tableVariable: String) : TableCommand(tableVariable)

/** The column values a chart is drawn from. */
class VisualizationDataTableCommand(tableVariable: String) : TableCommand(tableVariable)
