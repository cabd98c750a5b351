// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.util

/** The framework's logger; this one writes to java.util.logging unless a logger factory makes another. */
open class Logger(name: String) {
  private val logger = java.util.logging.Logger.getLogger(name)

  open fun log(level: java.util.logging.Level, message: Any?, throwable: Throwable?) = logger.log(level, message.toString(), throwable)
}

/** Makes the framework's loggers; the one pushed last on [Statics] is used. */
interface ILoggerFactory {
  fun getLogger(category: String): Logger
}

fun Logger.error(message: Any?, throwable: Throwable? = null) = log(java.util.logging.Level.SEVERE, message, throwable)

fun getLogger(category: String): Logger = Statics.of(ILoggerFactory::class).get()?.getLogger(category) ?: Logger(category)

/** Logs the message that [message] makes. */
inline fun Logger.info(message: () -> Any?) = log(java.util.logging.Level.INFO, message(), null)

/** Where the framework reports the errors that no caller handles. */
object RdDefaultErrorLoggerHolder {
  val defaultErrorLogger: Logger = Logger("rd.errors")
}
