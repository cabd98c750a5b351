// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.content;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The tabs of a tool window and the one of them that is selected. */
public class ContentManager {
  private final List<Content> contents = new CopyOnWriteArrayList<>();
  private volatile Content selected;

  public void addContent(Content content) { contents.add(content); }

  public Content[] getContents() { return contents.toArray(new Content[0]); }

  public void setSelectedContent(Content content) {
    if (!contents.contains(content)) throw new IllegalArgumentException("not a content of this manager: " + content.getDisplayName());
    selected = content;
  }

  public Content getSelectedContent() { return selected; }
}
