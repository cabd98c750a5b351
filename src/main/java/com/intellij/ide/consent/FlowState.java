package com.intellij.ide.consent;

/**
 * Holder of the flow flag that {@link ConsentDialog} and {@link RemoteSessionProxy} read: 0 on the plain path.
 */
final class FlowState {
  private static int flag;

  private FlowState() {
  }

  static int primary() {
    return flag;
  }

  static int secondary() {
    return flag;
  }

  static int current() {
    return flag;
  }

  static int alternate() {
    return flag;
  }
}
