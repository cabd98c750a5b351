/*
 * Adapts the protocol framework's logging to the IDE's log: each category gets a logger that
 * forwards every message to the IDE logger of the same name.
 */
package com.jetbrains.rd.platform.util

import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Logger
import java.util.logging.Level

/** Makes the protocol framework's loggers write to the IDE's log, at the matching level. */
object IdeaRdLoggerFactor : ILoggerFactory {
  override fun getLogger(category: String): Logger = object : Logger(category) {
    private val ideLogger = com.intellij.openapi.diagnostic.Logger.getInstance(category)

    override fun log(level: Level, message: Any?, throwable: Throwable?) {
      val text = message.toString()
      // Checked from the most severe level down, so a level between two named ones maps to the
      // lower one: CONFIG goes to debug.
      when {
        level.intValue() >= Level.SEVERE.intValue() -> ideLogger.error(text, throwable)
        level.intValue() >= Level.WARNING.intValue() -> ideLogger.warn(text, throwable)
        level.intValue() >= Level.INFO.intValue() -> ideLogger.info(text, throwable)
        else -> ideLogger.debug(text, throwable)
      }
    }
  }
}
