// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.xdebugger.frame;

/** Gives the full text of a value that is too long to show on its node, behind a link. */
public abstract class XFullValueEvaluator {
  private final String linkText;

  protected XFullValueEvaluator(String linkText) {
    this.linkText = linkText;
  }

  public String getLinkText() {
    return linkText;
  }

  public abstract void startEvaluation(XFullValueEvaluationCallback callback);

  public interface XFullValueEvaluationCallback {
    void evaluated(String fullValue);

    void errorOccurred(String errorMessage);
  }
}
