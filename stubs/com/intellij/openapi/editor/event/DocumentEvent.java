// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Document;

public interface DocumentEvent {
  Document getDocument();

  int getOffset();

  CharSequence getOldFragment();

  CharSequence getNewFragment();

  default int getOldLength() { return getOldFragment().length(); }

  default int getNewLength() { return getNewFragment().length(); }

  default int getMoveOffset() { return getOffset(); }
}
