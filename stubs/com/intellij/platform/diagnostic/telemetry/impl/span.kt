// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.platform.diagnostic.telemetry.impl

import io.opentelemetry.api.GlobalOpenTelemetry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Runs [action] in a tracing span named [name] (handed on to OpenTelemetry). */
suspend fun <T> span(name: String, action: suspend CoroutineScope.() -> T): T {
  val span = GlobalOpenTelemetry.getTracer("com.intellij").spanBuilder(name).startSpan()
  try {
    return coroutineScope(action)
  }
  finally {
    span.end()
  }
}
