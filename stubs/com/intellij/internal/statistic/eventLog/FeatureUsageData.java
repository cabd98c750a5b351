// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.eventLog;

import java.util.LinkedHashMap;
import java.util.Map;

/** The data of one event: named values. */
public class FeatureUsageData {
  private final Map<String, Object> data = new LinkedHashMap<>();

  public FeatureUsageData addData(String key, Object value) {
    data.put(key, value);
    return this;
  }

  public FeatureUsageData addValue(Object value) { return addData("value", value); }

  public Map<String, Object> build() { return data; }

  @Override
  public String toString() { return data.toString(); }
}
