// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options;

/** A settings page's values cannot be applied; the message says why. */
public class ConfigurationException extends Exception {
  public ConfigurationException(String message) { super(message); }

  /** The message as HTML. */
  public com.intellij.openapi.util.text.HtmlChunk getMessageHtml() { return com.intellij.openapi.util.text.HtmlChunk.raw(getMessage()); }

  /** The title of the message box that shows the message. */
  public String getTitle() { return "Cannot Apply Settings"; }
}
