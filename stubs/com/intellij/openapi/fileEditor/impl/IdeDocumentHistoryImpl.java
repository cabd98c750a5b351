// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory;

/** The project's navigation history; this stand-in keeps no places, as nothing here goes back or forward. */
@Service(Service.Level.PROJECT)
public final class IdeDocumentHistoryImpl extends IdeDocumentHistory {
  @Override
  public void onSelectionChanged() {
  }
}
