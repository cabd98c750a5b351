package com.intellij.ide.consentdialog;

import com.intellij.ui.components.JBTextField;
import java.util.function.Consumer;

/** Puts the value the form holds into the consent panel's text field, when it differs from what is typed there. */
final class FieldWatcher implements Consumer<String> {
  private final ConsentPanel panel;
  private final JBTextField field;

  FieldWatcher(ConsentPanel panel, JBTextField field) {
    this.panel = panel;
    this.field = field;
  }

  @Override
  public void accept(String value) {
    if (value != null && !value.equals(field.getText())) field.setText(value);
  }
}
