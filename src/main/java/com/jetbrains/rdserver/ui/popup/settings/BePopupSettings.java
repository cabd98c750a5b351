package com.jetbrains.rdserver.ui.popup.settings;

import javax.swing.JComponent;

/** The settings of a popup that the backend shows on the client: its Swing content and how it behaves. */
public class BePopupSettings {
  private JComponent content;
  private boolean requestFocus;

  public JComponent getContent() {
    return content;
  }

  public void setContent(JComponent content) {
    this.content = content;
  }

  public boolean getRequestFocus() {
    return requestFocus;
  }

  public void setRequestFocus(boolean requestFocus) {
    this.requestFocus = requestFocus;
  }
}
