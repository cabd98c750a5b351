// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.impl;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.ui.content.ContentManagerListener;

/** Hides a tool window once the last tab of the watched content manager is removed. */
public final class ContentManagerWatcher {
  public static void watchContentManager(ToolWindow toolWindow, ContentManager contentManager) {
    contentManager.addContentManagerListener(new ContentManagerListener() {
      @Override
      public void contentRemoved(ContentManagerEvent event) {
        if (contentManager.getContents().length == 0 && toolWindow instanceof ToolWindowEx ex) ex.hide(null);
      }
    });
  }
}
