// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;

/** A progress indicator that keeps its state; nothing shows it. */
public class ProgressIndicatorBase implements ProgressIndicator {
  private volatile boolean canceled;
  private volatile boolean indeterminate = true;
  private volatile String text;

  @Override
  public void cancel() { canceled = true; }

  @Override
  public boolean isCanceled() { return canceled; }

  @Override
  public void checkCanceled() {
    if (canceled) throw new ProcessCanceledException();
  }

  @Override
  public boolean isIndeterminate() { return indeterminate; }

  @Override
  public void setIndeterminate(boolean indeterminate) { this.indeterminate = indeterminate; }

  @Override
  public void setText(String text) { this.text = text; }

  @Override
  public String getText() { return text; }
}
