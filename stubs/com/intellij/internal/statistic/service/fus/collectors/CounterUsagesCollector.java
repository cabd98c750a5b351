// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.eventLog.EventLogGroup;

/** Logs events as they happen. */
public abstract class CounterUsagesCollector {
  public abstract EventLogGroup getGroup();
}
