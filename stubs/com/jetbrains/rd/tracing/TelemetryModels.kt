// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rd.tracing

import com.jetbrains.rd.ide.model.RdRequestHolder
import io.opentelemetry.api.trace.propagation.W3CTraceContextPropagator
import io.opentelemetry.context.Context
import io.opentelemetry.context.propagation.TextMapGetter

/** The trace context of this context as the W3C headers the protocol carries. */
fun Context.getTelemetryMap(): Map<String, String> {
  val map = HashMap<String, String>()
  W3CTraceContextPropagator.getInstance().inject(this, map) { carrier, key, value -> carrier!![key] = value }
  return map
}

fun Map<String, String>.toModel(): Map<String, String> = HashMap(this)

/** The client's trace context a request was sent in. */
val RdRequestHolder.remoteContext: Context
  get() = W3CTraceContextPropagator.getInstance().extract(Context.root(), telemetry, object : TextMapGetter<Map<String, String>> {
    override fun keys(carrier: Map<String, String>): Iterable<String> = carrier.keys
    override fun get(carrier: Map<String, String>?, key: String): String? = carrier?.get(key)
  })
