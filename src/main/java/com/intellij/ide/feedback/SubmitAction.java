package com.intellij.ide.feedback;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** Hands the report to the submitting session; the action is disabled until the submission completes. */
final class SubmitAction extends AbstractAction {
  private final ErrorReporter reporter;

  SubmitAction(ErrorReporter reporter, String text) {
    super(text);
    this.reporter = reporter;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    reporter.submitReport(() -> setEnabled(false), 0L, () -> setEnabled(true));
  }
}
