package com.intellij.ide.consentdialog;

import com.intellij.ide.gdpr.Consent;
import com.intellij.openapi.ui.DialogWrapper;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** The dialog that asks the user for one host consent; its content is filled by number only. */
final class ConsentPromptDialog extends DialogWrapper {
  private final Consent consent;

  ConsentPromptDialog(long key, String consentText, Consent consent) {
    super(true);
    this.consent = consent;
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JPanel();
  }
}
