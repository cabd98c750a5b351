// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.collectors.fus.ui.persistence;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import java.awt.event.InputEvent;

/** Counts the clicks on toolbar actions for the usage statistics, which are not sent anywhere here. */
public final class ToolbarClicksCollector {
  private ToolbarClicksCollector() {
  }

  public static void record(AnAction action, String place, InputEvent event, DataContext dataContext) {
    System.out.println("[statistics] toolbar click " + action.getClass().getSimpleName() + " in " + place);
  }
}
