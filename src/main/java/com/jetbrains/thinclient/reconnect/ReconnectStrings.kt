package com.jetbrains.thinclient.reconnect

/**
 * The string table of the reconnect files. Their strings are hidden and the table is empty in the first
 * commit: it is loaded, never decoded.
 */
internal object ReconnectStrings {
  private val table = arrayOfNulls<String>(0)

  fun strings(): Array<String?> = table
}
