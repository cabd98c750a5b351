// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInsight.intention.preview;

/** What an intention would change, as its preview shows it. */
public interface IntentionPreviewInfo {
  /** No preview. */
  IntentionPreviewInfo EMPTY = new IntentionPreviewInfo() { };

  /** A preview given as HTML text. */
  record Html(String content) implements IntentionPreviewInfo { }
}
