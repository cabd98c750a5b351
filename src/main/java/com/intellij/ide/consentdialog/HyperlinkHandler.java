/*
 * Opens an activated link of the form text in the browser; hover events such as entering or
 * leaving a link are ignored.
 */
package com.intellij.ide.consentdialog;

import com.intellij.ide.BrowserUtil;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Opens a link of the consent panel's form text in the browser. */
final class HyperlinkHandler implements HyperlinkListener {
  private final ConsentPanel panel;
  private final JEditorPane text;

  HyperlinkHandler(ConsentPanel panel, JEditorPane text) {
    this.panel = panel;
    this.text = text;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent event) {
    if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
    // An href that is not a well-formed URL leaves the URL null, so the raw description is opened
    // instead.
    BrowserUtil.browse(event.getURL() != null ? event.getURL().toString() : event.getDescription());
  }
}
