// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

/** A notification banner: a text line on a coloured strip, with a close button when a close action is set. */
public class EditorNotificationPanel extends javax.swing.JPanel {
  public enum Status { Info, Error }

  private final javax.swing.JLabel label = new javax.swing.JLabel();
  private final javax.swing.JButton closeButton = new javax.swing.JButton("x");

  public EditorNotificationPanel() {
    super(new java.awt.BorderLayout());
    add(label, java.awt.BorderLayout.CENTER);
  }

  public EditorNotificationPanel(java.awt.Color background) {
    this();
    setBackground(background);
  }

  public String getText() { return label.getText(); }

  public void setText(String text) { label.setText(text); }

  /** Shows the close button, which runs the action. */
  public void setCloseAction(Runnable action) {
    for (java.awt.event.ActionListener l : closeButton.getActionListeners()) closeButton.removeActionListener(l);
    closeButton.addActionListener(e -> action.run());
    add(closeButton, java.awt.BorderLayout.EAST);
  }
}
