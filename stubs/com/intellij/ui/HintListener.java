// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import java.util.EventListener;
import java.util.EventObject;

public interface HintListener extends EventListener {
  void hintHidden(EventObject event);
}
