// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diagnostic.telemetry

import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.metrics.Meter

object TraceManager {
  fun getMeter(scopeName: String): Meter = GlobalOpenTelemetry.getMeter(scopeName)
}
