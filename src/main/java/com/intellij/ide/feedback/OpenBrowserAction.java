/*
 * Labels a button with its text; each time the action is performed, it asks the reporter to open
 * the report's link in the browser.
 */
package com.intellij.ide.feedback;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** Opens the report's link in the browser. */
final class OpenBrowserAction extends AbstractAction {
  private final ErrorReporter reporter;

  OpenBrowserAction(ErrorReporter reporter, String text) {
    super(text);
    this.reporter = reporter;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    reporter.openBrowser(0, 0, (char)0);
  }
}
