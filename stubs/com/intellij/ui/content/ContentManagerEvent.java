// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.content;

/** A tab added to or removed from a content manager. */
public class ContentManagerEvent {
  private final Content content;

  public ContentManagerEvent(Content content) { this.content = content; }

  public Content getContent() { return content; }
}
