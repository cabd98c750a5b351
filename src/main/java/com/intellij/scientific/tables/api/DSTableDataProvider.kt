package com.intellij.scientific.tables.api

/** The short name and documentation of a kind of table. */
data class DSTableTypeDataWithDocumentation(val shortName: String, val documentationUrl: String)

/** The kinds of tables the table view shows. */
enum class DSTableType(val typeDataWithDocumentation: DSTableTypeDataWithDocumentation) {
  NUMPY_ARRAY(DSTableTypeDataWithDocumentation("ndarray", "https://numpy.org/doc/stable/reference/generated/numpy.ndarray.html")),
  PANDAS_DATAFRAME(DSTableTypeDataWithDocumentation("DataFrame", "https://pandas.pydata.org/docs/reference/api/pandas.DataFrame.html")),
}

/** Runs table commands where the table lives, and names the kind of accessor it uses. */
interface DSTableCommandExecutor {
  fun executeCommand(tableCommand: TableCommand, codeProvider: TableCommandCodeProvider): String
  fun getDataAccessorClass(): String
}

/** What is known about a table: its kind, size and columns. */
class DSDataFrameInfo(var tableType: DSTableType?, var documentationUrl: String?, var rows: Int, var columnNames: List<String>, val columnTypes: List<String>)

/** Loads the information about tables of one kind. */
interface DSTableDataProvider {
  val type: DSTableType

  fun getTableInfo(commandExecutor: DSTableCommandExecutor, tableVariable: String, textTableOutput: String): DSDataFrameInfo
}
