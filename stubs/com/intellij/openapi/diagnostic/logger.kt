// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.diagnostic

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

fun logger(category: String): Logger = Logger.getInstance(category)

inline fun <reified T : Any> thisLogger(): Logger = Logger.getInstance(T::class.java)

/** Returns the value, or logs the failure as an error and returns null. */
fun <T> Result<T>.getOrLogException(logger: Logger): T? = onFailure { logger.error(it) }.getOrNull()

inline fun Logger.trace(message: () -> String) {
  if (isTraceEnabled) trace(message())
}

inline fun Logger.debug(message: () -> String) {
  if (isDebugEnabled) debug(message())
}

/** Runs [block]; a failure is logged as an error and gives null. */
inline fun <T> Logger.runAndLogException(block: () -> T): T? = runCatching(block).getOrLogException(this)
