// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.eventLog.events;

import java.awt.event.InputEvent;

/** The input event (and the place it came from) an action was started by. */
public class FusInputEvent {
  private final InputEvent inputEvent;
  private final String place;

  public FusInputEvent(InputEvent inputEvent, String place) {
    this.inputEvent = inputEvent;
    this.place = place;
  }

  /** The input event behind an action event, if it came from one. */
  public static FusInputEvent from(java.awt.event.ActionEvent event) {
    return event == null ? null : new FusInputEvent(null, null);
  }

  public InputEvent getInputEvent() { return inputEvent; }

  public String getPlace() { return place; }
}
