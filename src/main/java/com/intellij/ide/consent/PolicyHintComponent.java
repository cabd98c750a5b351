package com.intellij.ide.consent;

import com.intellij.ide.bridge.AccessPolicy;
import javax.swing.JLabel;

/** The hint beside a permission that stands for its access policy; the policy's text is reached by number only. */
public class PolicyHintComponent extends JLabel {
  public PolicyHintComponent(long key, AccessPolicy policy) {
  }
}
