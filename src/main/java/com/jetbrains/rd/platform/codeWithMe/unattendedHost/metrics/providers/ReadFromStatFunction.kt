/*
 * Sums the number after the first space on each stat-file line that starts with any configured
 * category, returning null if reading or parsing fails.
 */
package com.jetbrains.rd.platform.codeWithMe.unattendedHost.metrics.providers

import java.io.File

private class ReadFromStatFunction(private val usageCategories: Set<String>) : () -> Long? {
  companion object {
    private val statFilePath: String = ""
  }

  override fun invoke(): Long? {
    return try {
      File(statFilePath)
        .readLines()
        .filter { line -> usageCategories.any { line.startsWith(it) } }
        .sumOf {
          // A line such as "foo 42" contributes 42; a line without a space throws here, so the
          // whole result becomes null.
          val partAfterSpace = it.split(" ")[1]
          partAfterSpace.trim().toLong()
        }
    }
    catch (e: Exception) {
      null
    }
  }
}
