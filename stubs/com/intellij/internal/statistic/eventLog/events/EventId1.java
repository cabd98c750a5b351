// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.FeatureUsageData;

/** An event with one field. */
public class EventId1<T> {
  private final EventLogGroup group;
  private final String eventId;
  private final EventField<T> field;

  public EventId1(EventLogGroup group, String eventId, EventField<T> field) {
    this.group = group;
    this.eventId = eventId;
    this.field = field;
  }

  public String getEventId() { return eventId; }

  public void log(T value) {
    FeatureUsageData data = new FeatureUsageData();
    field.addData(data, value);
    group.log(eventId, data.toString());
  }
}
