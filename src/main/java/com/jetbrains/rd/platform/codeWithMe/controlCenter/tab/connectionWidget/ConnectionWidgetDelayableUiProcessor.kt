package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.application.EDT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Slows the event thread down to try the connection with a busy UI: while a delay is set, the event thread is held for
 * that delay once a second, so what the UI answers (its pings too) comes late.
 */
class ConnectionWidgetDelayableUiProcessor(private val scope: CoroutineScope) {
  @Volatile
  private var uiDelay: Duration = Duration.ZERO

  fun setDelay(delay: Duration) {
    uiDelay = delay
  }

  fun launchUiDelaysProcessor(): Job = scope.launch {
    while (isActive) {
      val current = uiDelay
      if (current.isPositive()) {
        withContext(Dispatchers.EDT) { Thread.sleep(current.inWholeMilliseconds) }
      }
      delay(1.seconds)
    }
  }
}
