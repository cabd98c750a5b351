package com.intellij.scientific.py.tables.commands

/**
 * Wraps command code in a function that gets the table as `table` and is called at once with the
 * variable, so the helper definitions stay out of the user's namespace.
 */
fun commandTemplate(tableVariable: String, code: String): String = buildString {
  append("def __pydevd_table_command(table):\n")
  code.lineSequence().forEach { append("    ").append(it).append('\n') }
  append("__pydevd_table_command(").append(tableVariable).append(")\n")
}
