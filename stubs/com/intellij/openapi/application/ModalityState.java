// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.application;

/** Which dialogs a queued UI update may run under; here there is one event queue, so all states are alike. */
public final class ModalityState {
  private static final ModalityState ANY = new ModalityState();

  private ModalityState() { }

  public static ModalityState current() { return ANY; }

  public static ModalityState any() { return ANY; }

  public static ModalityState nonModal() { return ANY; }

  /** Whether code queued under the state may run now: always, with one state. */
  public boolean accepts(ModalityState requested) { return true; }

  /** Whether the state blocks more dialogs than the other: never, with one state. */
  public boolean dominates(ModalityState other) { return false; }
}
