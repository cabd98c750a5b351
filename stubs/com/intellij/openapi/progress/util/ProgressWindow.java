// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.progress.util;

/** The progress of a task as the IDE shows it, in a dialog when modal; here it only keeps its state. */
public class ProgressWindow extends ProgressIndicatorBase {
  private volatile boolean modal;
  private volatile double fraction;

  public ProgressWindow(boolean modal) {
    this.modal = modal;
    setText("");
  }

  public boolean isModal() { return modal; }

  public void setModal(boolean modal) { this.modal = modal; }

  public double getFraction() { return fraction; }

  public void setFraction(double fraction) { this.fraction = fraction; }
}
