package com.intellij.ide.u.z.h;

import javax.swing.JPanel;

/**
 * Base of the licence panels of this package: holds the model the panel shows (read back by number) and lets
 * each panel build its content in {@link #u_8(long)}.
 */
abstract class H<T> extends JPanel {
  final T backlink;

  H(T backlink, long key) {
    this.backlink = backlink;
  }

  abstract JPanel u_8(long key);
}
