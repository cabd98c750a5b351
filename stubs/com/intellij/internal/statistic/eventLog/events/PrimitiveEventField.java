// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.eventLog.FeatureUsageData;

/** A number or text value written as it is. */
public class PrimitiveEventField<T> extends EventField<T> {
  private final String name;

  public PrimitiveEventField(String name) { this.name = name; }

  @Override
  public String getName() { return name; }

  @Override
  public void addData(FeatureUsageData data, T value) { data.addData(name, value); }
}
