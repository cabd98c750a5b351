// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.application;

/** Which dialogs a queued UI update may run under; here there is one event queue, so all states are alike. */
public final class ModalityState {
  private static final ModalityState ANY = new ModalityState();

  private ModalityState() { }

  public static ModalityState current() { return ANY; }

  public static ModalityState any() { return ANY; }
}
