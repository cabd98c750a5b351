package com.intellij.ide.consentdialog;

/** Lays the consent panel out again when what it shows changes (the model, the client's settings, the state). */
class ModelListener implements Runnable {
  private final ConsentPanel panel;

  ModelListener(ConsentPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    panel.revalidate();
    panel.repaint();
  }
}
