package com.intellij.scientific.py.tables.util

import com.intellij.scientific.tables.api.DSTableType
import com.jetbrains.python.debugger.PyDebugValue

/** The kind of table a debugger value is, from its type name; null for values that are no table. */
fun getDSTableDataType(debugValue: PyDebugValue): DSTableType? = when (debugValue.type) {
  "ndarray" -> DSTableType.NUMPY_ARRAY
  "DataFrame" -> DSTableType.PANDAS_DATAFRAME
  else -> null
}
