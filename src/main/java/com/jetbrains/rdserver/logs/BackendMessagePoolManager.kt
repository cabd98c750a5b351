/*
 * Forwards fatal IDE errors from the message pool to the client's logger model. On each pool
 * notification, every fatal error with throwable text becomes an ERROR log entry, which is fired
 * on the UI thread before the pool's errors are cleared.
 */
package com.jetbrains.rdserver.logs

import com.intellij.diagnostic.MessagePool
import com.intellij.diagnostic.MessagePoolListener
import com.intellij.openapi.rd.util.launchOnUi
import com.jetbrains.ide.model.loggers.LogEntry
import com.jetbrains.ide.model.loggers.LogEntryType
import com.jetbrains.ide.model.loggers.LoggerModel
import com.jetbrains.ide.model.loggers.getLoggerModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.core.RemoteAppSession

internal class BackendMessagePoolManager(session: RemoteAppSession) : LifetimedService(), MessagePoolListener {
	var model: LoggerModel? = null
	private val lock = Object()

	init {
		serviceLifetime.launchOnUi {
			model = getLoggerModel(session.protocol)
		}

		val messagePool = MessagePool.getInstance()
		messagePool.addListener(this)
		// Unregisters when the service ends, so the pool keeps no listener beyond this lifetime.
		serviceLifetime.onTermination { messagePool.removeListener(this) }
	}

	override fun newEntryAdded() {
		// Serializes notifications that arrive concurrently from different threads.
		synchronized(lock) {
			val messagePool = MessagePool.getInstance()
			val fatals = messagePool.getFatalErrors(false, false)

			fatals.forEach {
				val message = it.message
				val throwableText = it.throwableText

				if (throwableText.isNotEmpty()) {
					val logEntry = LogEntry(message.toString(), throwableText, LogEntryType.ERROR)
					serviceLifetime.launchOnUi {
						// Null until the init coroutine assigns it, so entries raised earlier are
						// dropped rather than queued.
						model?.let {
							it.message.fire(logEntry)
							messagePool.clearErrors()
						}
					}
				}
			}

		}
	}
}
