package com.intellij.ide.agreement;

import com.intellij.ide.licensing.Option;

/**
 * The flow flags that {@link AgreementUpdater} reads: those it sets through {@link Option}.
 */
final class FlowState {
  private FlowState() {
  }

  static String[] current() {
    return Option.getFlowState();
  }
}
