package com.intellij.ide.consent.partners;

import com.intellij.ide.consentdialog.ClientConfig;
import java.awt.FlowLayout;
import javax.swing.JPanel;

/** The consent panel's row of the client's partners; it is filled by number only. */
public final class ParticipantsPanel extends JPanel {
  private final ClientConfig config;

  public ParticipantsPanel(ClientConfig config, long key) {
    super(new FlowLayout(FlowLayout.LEFT, 0, 0));
    this.config = config;
  }
}
