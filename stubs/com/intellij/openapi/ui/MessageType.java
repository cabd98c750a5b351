// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui;

import java.awt.Color;

/**
 * Each kind here carries only three fixed colours, with no default icon, unlike the IDE's class.
 */
public final class MessageType {
  public static final MessageType INFO = new MessageType(new Color(0xE6EEF7), new Color(0x2A5E9C), new Color(0xAFC3DB));
  public static final MessageType WARNING = new MessageType(new Color(0xF9F6E1), new Color(0x8A6D00), new Color(0xDCD2A0));
  public static final MessageType ERROR = new MessageType(new Color(0xF7E6E6), new Color(0xA62B2B), new Color(0xE0B3B3));
  private final Color popupBackground;
  private final Color titleForeground;
  private final Color borderColor;

  private MessageType(Color popupBackground, Color titleForeground, Color borderColor) {
    this.popupBackground = popupBackground;
    this.titleForeground = titleForeground;
    this.borderColor = borderColor;
  }

  public Color getPopupBackground() { return popupBackground; }

  public Color getTitleForeground() { return titleForeground; }

  public Color getBorderColor() { return borderColor; }
}
