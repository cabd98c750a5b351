// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.content;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The tabs of a tool window and the one of them that is selected. */
public class ContentManager {
  private final List<Content> contents = new CopyOnWriteArrayList<>();
  private volatile Content selected;
  private final List<ContentManagerListener> listeners = new CopyOnWriteArrayList<>();

  private final javax.swing.JComponent component = new javax.swing.JPanel();

  /** The panel that shows the tabs. */
  public javax.swing.JComponent getComponent() { return component; }

  public void addContent(Content content) { contents.add(content); }

  public Content[] getContents() { return contents.toArray(new Content[0]); }

  public void setSelectedContent(Content content) {
    if (!contents.contains(content)) throw new IllegalArgumentException("not a content of this manager: " + content.getDisplayName());
    selected = content;
  }

  public Content getSelectedContent() { return selected; }

  public void setSelectedContent(Content content, boolean requestFocus) { setSelectedContent(content); }

  public void addContentManagerListener(ContentManagerListener listener) { listeners.add(listener); }

  /** Removes the tab and tells the listeners; the selection moves to the first tab left. */
  public boolean removeContent(Content content, boolean dispose) {
    if (!contents.remove(content)) return false;
    if (selected == content) selected = contents.isEmpty() ? null : contents.get(0);
    for (ContentManagerListener listener : listeners) listener.contentRemoved(new ContentManagerEvent(content));
    return true;
  }
}
