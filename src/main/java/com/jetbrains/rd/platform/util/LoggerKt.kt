/*
 * Extensions for the platform Logger: a logger lookup by type, lazy debug and trace messages,
 * wrappers that catch exceptions, log them and return null, and brackets that log a start message
 * now and an end message when a Lifetime ends.
 */
package com.jetbrains.rd.platform.util

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.progress.ProcessCanceledException
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CancellationException

/**
 * The reified type's class names the logger, so getLogger<Foo>() equals
 * Logger.getInstance(Foo::class.java).
 */
inline fun <reified T> getLogger(): Logger = Logger.getInstance(T::class.java)

@Deprecated(
    message = "Use platform API",
    replaceWith = ReplaceWith(
        expression = "debug",
        imports = ["com.intellij.openapi.diagnostic.debug"],
    ),
)
/**
 * The printer is called only when debug is enabled, so message text is never built otherwise.
 */
inline fun Logger.debug(crossinline printer: () -> String) {
    if (!isDebugEnabled)
        return
    debug(printer(), null)
}

@Deprecated(
    message = "Use platform API",
    replaceWith = ReplaceWith(
        expression = "trace",
        imports = ["com.intellij.openapi.diagnostic.trace"],
    ),
)
inline fun Logger.trace(crossinline printer: () -> String) {
    if (!isTraceEnabled)
        return
    trace(printer())
}

@Deprecated(
    message = "Use platform API",
    replaceWith = ReplaceWith(
        expression = "runAndLogException(runnable)",
        imports = ["com.intellij.openapi.diagnostic.runAndLogException"]
    ),
)
inline fun <T> Logger.catchAndLog(runnable: () -> T): T? {
    // Any Throwable thrown by runnable is logged and turns into a null result.
    return kotlin.runCatching { runnable() }.getOrLogException(this)
}

fun Logger.infoBracket(lifetime: Lifetime, start: String, end: String) {
    lifetime.bracket({ info(start) }, { info(end) })
}

fun Logger.debugBracket(lifetime: Lifetime, start: String, end: String) {
    // The level is checked once, at setup; if it is off, neither message is logged, even if debug
    // is enabled later.
    if (!isDebugEnabled)
        return
    lifetime.bracket({ debug(start) }, { debug(end) })
}

@Deprecated("Use overload with lazy parameters")
fun Logger.traceBracket(lifetime: Lifetime, start: String, end: String) {
    if (!isTraceEnabled)
        return
    lifetime.bracket({ trace(start) }, { trace(end) })
}

fun Logger.traceBracket(lifetime: Lifetime, lazyStart: () -> String, lazyEnd: () -> String) {
    if (!isTraceEnabled)
        return
    // Each lambda is called only when its message is logged, so the end text is built when the
    // lifetime ends.
    lifetime.bracket({ trace(lazyStart()) }, { trace(lazyEnd()) })
}


/**
 * Cancellation is rethrown so it still propagates; any other Throwable is logged as a warning and
 * yields null.
 */
inline fun <T> Logger.catchWarn(message: String? = null, action: () -> T) = try {
    action()
} catch (e: ProcessCanceledException) {
    throw e
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    warn(message, e)
    null
}
