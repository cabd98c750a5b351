package com.jetbrains.thinclient.connection.settings

/** The client's reconnect settings; each is read from the system property of its key. */
class ReconnectSettings {
  /** How long the connection loop waits, in milliseconds, before the next attempt. */
  fun retryDelay(): Setting = Setting("thinclient.reconnect.retry.delay.ms", 3000L)

  class Setting(private val key: String, private val default: Long) {
    fun value(): Long = System.getProperty(key)?.toLongOrNull() ?: default
  }

  companion object {
    val current: ReconnectSettings = ReconnectSettings()
  }
}
