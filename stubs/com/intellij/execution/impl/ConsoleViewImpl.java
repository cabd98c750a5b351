// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.impl;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import javax.swing.JComponent;
import javax.swing.JTextArea;

/** A console: the printed text, in a read-only text area (any thread may print). */
public class ConsoleViewImpl extends javax.swing.JPanel implements Disposable {
  private final JTextArea textArea = new JTextArea();

  public ConsoleViewImpl(Project project, boolean viewer) { textArea.setEditable(false); }

  public void print(String text, ConsoleViewContentType contentType) { textArea.append(text); }

  public void clear() { textArea.setText(""); }

  public JComponent getComponent() { return textArea; }

  /** The editor of the printed text; none here, where the text is in a text area. */
  public com.intellij.openapi.editor.Editor getEditor() { return null; }

  @Override
  public void dispose() { }
}
