package com.intellij.ide.consentdialog;

import com.intellij.openapi.ui.DialogWrapper;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** The account consent dialog made for the client's settings; its content is filled by number only. */
final class ConsentDialog extends DialogWrapper {
  private final ClientConfig clientConfig;
  private final AuthConfig config;

  ConsentDialog(int keyHigh, ClientConfig clientConfig, short keyMid, AuthConfig config, int keyLow, String consentText) {
    super(true);
    this.clientConfig = clientConfig;
    this.config = config;
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JPanel();
  }
}
