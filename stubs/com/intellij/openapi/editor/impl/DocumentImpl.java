// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.Disposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A document held in memory; a read-only one refuses every change. */
public class DocumentImpl implements Document {
  private final StringBuilder text;
  private final List<DocumentListener> listeners = new CopyOnWriteArrayList<>();
  private long modificationStamp;
  private boolean readOnly;

  /** [acceptSlashR]: whether the text may keep its carriage returns; else they are dropped. */
  public DocumentImpl(CharSequence text, boolean acceptSlashR) {
    this.text = new StringBuilder(acceptSlashR ? text : text.toString().replace("\r", ""));
  }

  public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }

  @Override
  public CharSequence getCharsSequence() { return text; }

  @Override
  public long getModificationStamp() { return modificationStamp; }

  @Override
  public void insertString(int offset, CharSequence s) { replaceString(offset, offset, s); }

  @Override
  public void deleteString(int startOffset, int endOffset) { replaceString(startOffset, endOffset, ""); }

  @Override
  public void setText(CharSequence text) { replaceString(0, this.text.length(), text); }

  @Override
  public void replaceString(int startOffset, int endOffset, CharSequence s) {
    if (readOnly) throw new IllegalStateException("The document is read-only");
    String old = text.substring(startOffset, endOffset);
    DocumentEvent event = new DocumentEvent() {
      @Override public Document getDocument() { return DocumentImpl.this; }
      @Override public int getOffset() { return startOffset; }
      @Override public CharSequence getOldFragment() { return old; }
      @Override public CharSequence getNewFragment() { return s; }
    };
    // Listeners are told in the order they were added, so the priority of a
    // PrioritizedDocumentListener is ignored in this stub; the IDE's DocumentImpl sorts its
    // listeners by that priority.
    for (DocumentListener listener : listeners) listener.beforeDocumentChange(event);
    text.replace(startOffset, endOffset, s.toString());
    modificationStamp++;
    for (DocumentListener listener : listeners) listener.documentChanged(event);
  }

  @Override
  public void addDocumentListener(DocumentListener listener, Disposable parentDisposable) {
    listeners.add(listener);
    Disposer.register(parentDisposable, () -> listeners.remove(listener));
  }
}
