// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInsight.hint;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.ui.HintHint;
import com.intellij.ui.LightweightHint;
import com.intellij.ui.awt.RelativePoint;
import java.awt.Point;
import javax.swing.JComponent;

/** Shows hints: each shown hint stays until it is hidden, and is told its flags and timeout. */
public class HintManagerImpl extends HintManager {
  private static final HintManagerImpl INSTANCE = new HintManagerImpl();
  private LightweightHint lastHint;
  private Point lastPoint;

  public static HintManagerImpl getInstanceImpl() {
    return INSTANCE;
  }

  /** Shows the component at the point; onHidden runs when the hint hides. */
  public void showHint(JComponent component, RelativePoint point, int flags, int timeout, Runnable onHidden) {
    LightweightHint hint = new LightweightHint(component);
    hint.addHintListener(event -> onHidden.run());
    show(hint, point.getPoint(), timeout);
  }

  public void showGutterHint(LightweightHint hint, Editor editor, int lineNumber, int horizontalOffset, int flags, int timeout,
                             boolean reviveOnEditorChange, HintHint hintHint) {
    show(hint, new Point(horizontalOffset, lineNumber), timeout);
  }

  public void showEditorHint(LightweightHint hint, Editor editor, Point p, int flags, int timeout, boolean reviveOnEditorChange,
                             HintHint hintHint) {
    show(hint, p, timeout);
  }

  /** Where a hint shows beside the position: the line and column, as a point, moved by one to the given side. */
  public static Point getHintPosition(LightweightHint hint, Editor editor, LogicalPosition pos, short constraint) {
    Point p = new Point(pos.column, pos.line);
    switch (constraint) {
      case ABOVE -> p.y--;
      case UNDER -> p.y++;
      case LEFT -> p.x--;
      case RIGHT -> p.x++;
      default -> { }
    }
    return p;
  }

  public static HintHint createHintHint(Editor editor, Point p, LightweightHint hint, short constraint) {
    return new HintHint(editor, p);
  }

  /** The hint shown last and where, while it shows. */
  public LightweightHint getLastHint() { return lastHint != null && lastHint.isVisible() ? lastHint : null; }

  public Point getLastPoint() { return lastPoint; }

  @Override
  public void hideAllHints() {
    if (lastHint != null) lastHint.hide();
  }

  private void show(LightweightHint hint, Point point, int timeout) {
    if (lastHint != null) lastHint.hide();
    lastHint = hint;
    lastPoint = point;
    hint.show();
    if (timeout > 0) {
      javax.swing.Timer timer = new javax.swing.Timer(timeout, e -> hint.hide());
      timer.setRepeats(false);
      timer.start();
    }
  }
}
