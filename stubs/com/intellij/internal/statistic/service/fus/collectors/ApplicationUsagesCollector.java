// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import java.util.Set;

/** Reports the state of the application when the host asks. */
public abstract class ApplicationUsagesCollector {
  public abstract EventLogGroup getGroup();

  public Set<MetricEvent> getMetrics() { return Set.of(); }
}
