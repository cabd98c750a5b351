// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.remoteDev.tracing;

/** The tracing data of one batch of client requests: the time the client sent it. */
public final class RequestTelemetryData {
  private final long timestamp;
  /** The client's clock minus the backend's, in nanoseconds, as seen when the batch came in. */
  private final long delta;

  public RequestTelemetryData(long timestamp) {
    this.timestamp = timestamp;
    this.delta = timestamp - TracingTimeKt.currentTimeWithAdjustment(0);
  }

  public long getDelta() {
    return delta;
  }

  /** Now, in the client's clock. */
  public long deltaAdjustedTime() {
    return TracingTimeKt.currentTimeWithAdjustment(delta);
  }

  public long getTimestamp() {
    return timestamp;
  }
}
