package com.intellij.ide.feedback;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** Copies what a report names of the product, its full name and version, to the clipboard. */
final class CopyAction extends AbstractAction {
  private final ErrorReporter reporter;

  CopyAction(ErrorReporter reporter, String text) {
    super(text);
    this.reporter = reporter;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String text = reporter.getFullProductName(0L) + " " + reporter.getVersionName2(0, 0, (char)0);
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
  }
}
