package com.intellij.ide.consentdialog;

import com.intellij.ui.components.JBTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Clears the error mark of the consent panel's text field as soon as its text is edited. */
final class DocumentHandler implements DocumentListener {
  private final ConsentPanel panel;
  private final JBTextField field;

  DocumentHandler(ConsentPanel panel, JBTextField field) {
    this.panel = panel;
    this.field = field;
  }

  @Override
  public void insertUpdate(DocumentEvent event) {
    field.putClientProperty("JComponent.outline", null);
  }

  @Override
  public void removeUpdate(DocumentEvent event) {
    field.putClientProperty("JComponent.outline", null);
  }

  @Override
  public void changedUpdate(DocumentEvent event) {
  }
}
