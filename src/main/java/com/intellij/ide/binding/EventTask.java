package com.intellij.ide.binding;

import com.intellij.internal.statistic.eventLog.events.FusInputEvent;

/** A usage event the logger holds until it is sent: its source, result, name and input event. */
final class EventTask {
  private final RemoteFusLogger logger;
  private final EventSource source;
  private final ActionResult result;
  private final String name;
  private final FusInputEvent inputEvent;

  EventTask(RemoteFusLogger logger, long key, EventSource source, ActionResult result, String name, FusInputEvent inputEvent) {
    this.logger = logger;
    this.source = source;
    this.result = result;
    this.name = name;
    this.inputEvent = inputEvent;
  }
}
