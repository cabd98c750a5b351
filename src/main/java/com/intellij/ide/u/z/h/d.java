package com.intellij.ide.u.z.h;

import javax.swing.JPanel;

/** The sharing panel that {@link P} shows for a consent of the sharing kind. */
class d extends JPanel {
  final P owner;
  final com.intellij.ide.u.z.u.a adapter;

  d(P owner, int keyHigh, com.intellij.ide.u.z.u.a adapter, short keyMiddle, int keyLow) {
    this.owner = owner;
    this.adapter = adapter;
  }
}
