// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util;

/** The outcome of an action that may finish later: done or rejected. */
public class ActionCallback {
  public static final ActionCallback DONE = new ActionCallback(true);
  public static final ActionCallback REJECTED = new ActionCallback(false);

  private Boolean myDone;

  public ActionCallback() { }

  private ActionCallback(boolean done) { myDone = done; }

  public ActionCallback setDone() { myDone = true; return this; }

  public ActionCallback setRejected() { myDone = false; return this; }
}
