package com.intellij.scientific.tables.api

/** Writes the code that runs a table command in the process holding the table. */
interface TableCommandCodeProvider {
  fun getCommandCode(tableCommand: TableCommand): String
}
