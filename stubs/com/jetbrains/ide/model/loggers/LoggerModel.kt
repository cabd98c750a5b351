// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.ide.model.loggers

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Signal

/** The kind of a log entry sent to the client. */
enum class LogEntryType { ERROR }

/** One log entry as it travels over the protocol. */
data class LogEntry(val message: String, val throwableText: String, val type: LogEntryType)

/** Log entries the backend sends to the client. */
class LoggerModel {
  val message = Signal<LogEntry>()
}

/** The logger model bound to the protocol, made on first use. */
fun getLoggerModel(protocol: IProtocol): LoggerModel = protocol.getOrCreateExtension(LoggerModel::class) { LoggerModel() }
