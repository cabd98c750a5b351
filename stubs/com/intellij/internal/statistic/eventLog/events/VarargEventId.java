// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.FeatureUsageData;

/** An event with any of its fields given at each log. */
public class VarargEventId {
  private final EventLogGroup group;
  private final String eventId;

  public VarargEventId(EventLogGroup group, String eventId) {
    this.group = group;
    this.eventId = eventId;
  }

  public String getEventId() { return eventId; }

  public void log(EventPair<?>... pairs) {
    FeatureUsageData data = new FeatureUsageData();
    for (EventPair<?> pair : pairs) pair.addData(data);
    group.log(eventId, data.toString());
  }

  public void log(java.util.List<EventPair<?>> pairs) {
    log(pairs.toArray(new EventPair<?>[0]));
  }
}
