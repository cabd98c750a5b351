// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util;

import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

/** Tab helpers. */
public final class ContentsUtil {
  public static void closeContentTab(ContentManager contentManager, Content content) {
    contentManager.removeContent(content, true);
  }
}
