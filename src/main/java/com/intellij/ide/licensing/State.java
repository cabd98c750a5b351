package com.intellij.ide.licensing;

/**
 * A state that the plug-in tracker compares its owner's source state with.
 */
final class State {
  private State() {
  }
}
