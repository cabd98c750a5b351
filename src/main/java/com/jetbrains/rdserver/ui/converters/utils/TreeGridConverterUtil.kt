package com.jetbrains.rdserver.ui.converters.utils

/** Names shared by the converters of lists, trees and tables to the client's tree grid. */
object TreeGridConverterUtil {
  /** The name (after its prefix) of the extension under which a grid line keeps the value of its list row. */
  const val LIST_ROW_DATA = "ListRowData"
}
