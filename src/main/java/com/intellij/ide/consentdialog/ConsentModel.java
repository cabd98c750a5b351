package com.intellij.ide.consentdialog;

import com.intellij.ide.gdpr.Consent;
import java.awt.BorderLayout;
import javax.swing.JPanel;

/** The view of the host consent the consent panel asks for; it is filled by number only. */
final class ConsentModel extends JPanel {
  private final Consent consent;

  ConsentModel(int keyHigh, short keyMid, Consent consent, int keyLow) {
    super(new BorderLayout());
    this.consent = consent;
    setOpaque(false);
  }
}
