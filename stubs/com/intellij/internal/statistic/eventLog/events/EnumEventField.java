// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.eventLog.FeatureUsageData;
import java.util.function.Function;

/** An enum value written as its transformed text. */
public class EnumEventField<T extends Enum<?>> extends EventField<T> {
  private final String name;
  private final Function<T, String> transform;

  public EnumEventField(String name, Function<T, String> transform) {
    this.name = name;
    this.transform = transform;
  }

  @Override
  public String getName() { return name; }

  @Override
  public void addData(FeatureUsageData data, T value) { data.addData(name, transform.apply(value)); }
}
