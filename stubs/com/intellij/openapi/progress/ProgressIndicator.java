// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  void cancel();

  boolean isCanceled();

  /** Throws ProcessCanceledException once the indicator is cancelled. */
  void checkCanceled();

  boolean isIndeterminate();

  void setIndeterminate(boolean indeterminate);

  void setText(String text);

  String getText();
}
