// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.event.CaretEvent;
import com.intellij.openapi.editor.event.CaretListener;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A text editor of a document, with a caret that tells its listeners when it moves; disposing it closes it. */
public class EditorImpl extends com.intellij.openapi.util.UserDataHolderBase implements EditorEx {
  private final Document document;
  private final Project project;
  private final Disposable disposable = Disposer.newDisposable();
  private final EditorComponentImpl contentComponent = new EditorComponentImpl(this);
  private final CaretModel caretModel = new CaretModel() {
    private final List<CaretListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int offset;

    @Override
    public int getOffset() { return offset; }

    @Override
    public void moveToOffset(int offset) {
      this.offset = offset;
      listeners.forEach(it -> it.caretPositionChanged(new CaretEvent(EditorImpl.this)));
    }

    @Override
    public void addCaretListener(CaretListener listener, Disposable parentDisposable) {
      listeners.add(listener);
      Disposer.register(parentDisposable, () -> listeners.remove(listener));
    }
  };

  private final SelectionModel selectionModel = new SelectionModel() {
    private volatile int start;
    private volatile int end;

    @Override
    public void setSelection(int startOffset, int endOffset) {
      start = startOffset;
      end = endOffset;
    }

    @Override
    public int getSelectionStart() { return start; }

    @Override
    public int getSelectionEnd() { return end; }
  };

  public EditorImpl(Document document, Project project) {
    this.document = document;
    this.project = project;
  }

  @Override
  public Document getDocument() { return document; }

  /** The text position at a point of the editor; nothing is laid out here, so each line is 16 pixels high and each column 8 wide. */
  public com.intellij.openapi.editor.LogicalPosition xyToLogicalPosition(java.awt.Point p) {
    return new com.intellij.openapi.editor.LogicalPosition(Math.max(0, p.y / 16), Math.max(0, p.x / 8));
  }

  @Override
  public Project getProject() { return project; }

  @Override
  public CaretModel getCaretModel() { return caretModel; }

  public SelectionModel getSelectionModel() { return selectionModel; }

  public Disposable getDisposable() { return disposable; }

  private final javax.swing.JPanel component = new javax.swing.JPanel(new java.awt.BorderLayout());
  private volatile boolean paintingSuppressed;

  /** The editor's outer component, which holds the one that shows the text. */
  public javax.swing.JComponent getComponent() {
    if (contentComponent.getParent() == null) component.add(contentComponent);
    return component;
  }

  /** This stand-in's editors are all main editors. */
  public com.intellij.openapi.editor.EditorKind getEditorKind() { return com.intellij.openapi.editor.EditorKind.MAIN_EDITOR; }

  public void suppressPainting(boolean suppress) { paintingSuppressed = suppress; }

  @Override
  public javax.swing.JComponent getContentComponent() { return contentComponent; }
}
