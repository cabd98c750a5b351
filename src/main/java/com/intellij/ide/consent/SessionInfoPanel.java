package com.intellij.ide.consent;

import com.intellij.ide.bridge.CollabSession;
import javax.swing.JPanel;

/** The panel on the left of the consent dialog's buttons that stands for its session; its content is reached by number only. */
final class SessionInfoPanel extends JPanel {
  private final CollabSession session;

  SessionInfoPanel(long key, CollabSession session) {
    this.session = session;
  }
}
