// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.remoteDev.tracing

import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.trace.Tracer
import java.time.Instant

/** Now, in nanoseconds since the epoch, moved by the given delta. */
fun currentTimeWithAdjustment(delta: Long): Long {
  val now = Instant.now()
  return now.epochSecond * 1_000_000_000L + now.nano + delta
}

/** The tracer of remote development requests. */
fun rdctTracer(): Tracer = GlobalOpenTelemetry.getTracer("rdct")
