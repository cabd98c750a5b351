// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.FeatureUsageData;

/** An event without fields. */
public class EventId {
  private final EventLogGroup group;
  private final String eventId;

  public EventId(EventLogGroup group, String eventId) {
    this.group = group;
    this.eventId = eventId;
  }

  public String getEventId() { return eventId; }

  public void log() { group.log(eventId, "{}"); }

  /** A state metric of this event, with empty data for the collector to fill. */
  public MetricEvent metric() { return new MetricEvent(eventId, new FeatureUsageData()); }
}
