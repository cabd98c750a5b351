// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.eventLog.FeatureUsageData;

/** A true/false value. */
public class BooleanEventField extends EventField<Boolean> {
  private final String name;

  public BooleanEventField(String name) { this.name = name; }

  @Override
  public String getName() { return name; }

  @Override
  public void addData(FeatureUsageData data, Boolean value) { data.addData(name, value); }
}
