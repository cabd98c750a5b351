package com.intellij.ide.consentdialog;

import com.intellij.ui.components.JBTextField;
import java.util.function.Consumer;
import javax.swing.JButton;
import javax.swing.JEditorPane;

/** Takes the form's state: while it is busy, the text field and its submit button are disabled. */
final class FieldValidator implements Consumer<Boolean> {
  private final ConsentPanel panel;
  private final JEditorPane label;
  private final JBTextField field;
  private final JButton submit;

  FieldValidator(ConsentPanel panel, JEditorPane label, JBTextField field, JButton submit) {
    this.panel = panel;
    this.label = label;
    this.field = field;
    this.submit = submit;
  }

  @Override
  public void accept(Boolean busy) {
    field.setEnabled(!busy);
    submit.setEnabled(!busy);
  }
}
