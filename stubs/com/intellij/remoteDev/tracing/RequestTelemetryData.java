// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.remoteDev.tracing;

/** The tracing data of one batch of client requests: the time the client sent it. */
public final class RequestTelemetryData {
  private final long timestamp;

  public RequestTelemetryData(long timestamp) {
    this.timestamp = timestamp;
  }

  public long getTimestamp() {
    return timestamp;
  }
}
