// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.platform.diagnostic.telemetry

import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.metrics.Meter

/** A named area of the host's metrics. */
class Scope(val name: String, val parent: Scope? = null)

/** Hands metric meters on to OpenTelemetry. */
object TelemetryManager {
  fun getMeter(scope: Scope): Meter = GlobalOpenTelemetry.getMeter(scope.name)
}
