// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.beans;

import com.intellij.internal.statistic.eventLog.FeatureUsageData;

public class MetricEvent {
  private final String eventId;
  private final FeatureUsageData data;

  public MetricEvent(String eventId, FeatureUsageData data) {
    this.eventId = eventId;
    this.data = data;
  }

  public String getEventId() { return eventId; }

  public FeatureUsageData getData() { return data; }
}
