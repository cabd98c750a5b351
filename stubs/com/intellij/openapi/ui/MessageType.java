// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui;

import java.awt.Color;

public final class MessageType {
  public static final MessageType INFO = new MessageType(new Color(0xE6EEF7));
  public static final MessageType WARNING = new MessageType(new Color(0xF9F6E1));
  public static final MessageType ERROR = new MessageType(new Color(0xF7E6E6));
  private final Color popupBackground;

  private MessageType(Color popupBackground) { this.popupBackground = popupBackground; }

  public Color getPopupBackground() { return popupBackground; }
}
