package com.jetbrains.thinclient.connection.settings

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/** The client's reconnect settings; each is read from the system property of its key. */
class ReconnectSettings {
  /** How long the connection loop waits, in milliseconds, before the next attempt. */
  fun retryDelay(): Setting = Setting("thinclient.reconnect.retry.delay.ms", 3000L)

  /** The same delay, as the reconnect loop waits it. */
  fun reconnectDelay(): Duration = retryDelay().value().milliseconds

  class Setting(private val key: String, private val default: Long) {
    fun value(): Long = System.getProperty(key)?.toLongOrNull() ?: default
  }

  companion object {
    val current: ReconnectSettings = ReconnectSettings()

    fun getInstance(): ReconnectSettings = current
  }
}
