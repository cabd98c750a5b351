// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

/** The shortcuts every list and tree moves its selection with. */
public final class CommonShortcuts {
  private CommonShortcuts() {}

  public static final ShortcutSet ENTER = key(KeyEvent.VK_ENTER);
  public static final ShortcutSet ESCAPE = key(KeyEvent.VK_ESCAPE);

  public static ShortcutSet getMoveUp() { return key(KeyEvent.VK_UP); }

  public static ShortcutSet getMoveDown() { return key(KeyEvent.VK_DOWN); }

  public static ShortcutSet getMovePageUp() { return key(KeyEvent.VK_PAGE_UP); }

  public static ShortcutSet getMovePageDown() { return key(KeyEvent.VK_PAGE_DOWN); }

  private static ShortcutSet key(int keyCode) {
    return new CustomShortcutSet(new KeyboardShortcut(KeyStroke.getKeyStroke(keyCode, 0), null));
  }
}
