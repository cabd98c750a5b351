// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.eventLog.FeatureUsageData;

/** One named value of an event. */
public abstract class EventField<T> {
  public abstract String getName();

  public abstract void addData(FeatureUsageData data, T value);

  /** This field with the value, for VarargEventId.log. */
  public EventPair<T> with(T value) { return new EventPair<>(this, value); }
}
