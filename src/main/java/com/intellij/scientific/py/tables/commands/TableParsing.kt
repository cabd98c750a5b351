/*
 * Reads what the table commands print: the info lines of the pydevd table helpers, the dimensions in a
 * table's text form and the HTML of a slice.
 */
package com.intellij.scientific.py.tables.commands

import com.intellij.scientific.tables.DSTableData
import com.intellij.scientific.tables.DSTableDataException
import com.intellij.scientific.tables.DataId
import com.intellij.scientific.tables.api.DSDataFrameInfo

/** "type", "rows: N", "columns: M", then one "name dtype" line a column; anything else (such as a traceback) throws. */
fun parseDataFrameInfo(text: String, shortName: String): DSDataFrameInfo {
  val lines = text.trim().lines()
  val rows = lines.getOrNull(1)?.removePrefix("rows: ")?.trim()?.toIntOrNull()
  val columns = lines.getOrNull(2)?.removePrefix("columns: ")?.trim()?.toIntOrNull()
  if (rows == null || columns == null || lines.size < 3 + columns) throw DSTableDataException("Cannot read the $shortName information: $text")
  val columnLines = lines.subList(3, 3 + columns)
  return DSDataFrameInfo(null, null, rows, columnLines.map { it.substringBeforeLast(' ') }, columnLines.map { it.substringAfterLast(' ') })
}

private val DIMENSIONS = Regex("""\[(\d+) rows x (\d+) columns]""")

/** A text form ending in "[R rows x C columns]" (as a shortened data frame prints) gives the row count; others change nothing. */
fun setDataFrameDimensions(textTableOutput: String, info: DSDataFrameInfo) {
  DIMENSIONS.findAll(textTableOutput).lastOrNull()?.let { info.rows = it.groupValues[1].toInt() }
}

private val ROW = Regex("""<tr[^>]*>(.*?)</tr>""", RegexOption.DOT_MATCHES_ALL)
private val HEADER_CELL = Regex("""<th[^>]*>(.*?)</th>""", RegexOption.DOT_MATCHES_ALL)
private val DATA_CELL = Regex("""<td[^>]*>(.*?)</td>""", RegexOption.DOT_MATCHES_ALL)

/** The first head row names the columns (after the index column); each body row is its index label and cells. */
fun parseTableHtmlToData(dataId: DataId, html: String): DSTableData {
  val head = html.substringAfter("<thead>", "").substringBefore("</thead>")
  val body = html.substringAfter("<tbody>", "").substringBefore("</tbody>")
  if (!html.contains("<table")) throw DSTableDataException("Not a table: $html")
  val columnNames = ROW.find(head)?.groupValues?.get(1)?.let { row -> HEADER_CELL.findAll(row).map { unescape(it.groupValues[1]) }.drop(1).toList() } ?: emptyList()
  val rows = ROW.findAll(body).map { it.groupValues[1] }.toList()
  return DSTableData(dataId, columnNames,
                     rows.map { row -> HEADER_CELL.find(row)?.groupValues?.get(1)?.let(::unescape) ?: "" },
                     rows.map { row -> DATA_CELL.findAll(row).map { unescape(it.groupValues[1]) }.toList() })
}

private fun unescape(text: String): String =
  text.trim().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")
