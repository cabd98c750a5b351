package com.intellij.scientific.tables

/** Which table request some loaded data answers. */
data class DataId(val id: String)

/** Rows of a table as loaded: the column names, each row's index label and its cell texts. */
class DSTableData(val dataId: DataId, val columnNames: List<String>, val rowIndexes: List<String>, val rows: List<List<String>>)

/** The table's data could not be loaded or read. */
class DSTableDataException(message: String) : Exception(message)
