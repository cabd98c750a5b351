// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.util.Computable;
import com.intellij.ui.popup.AbstractPopup;
import com.intellij.util.Consumer;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;

/**
 * A popup showing a list: a click on an item, or Enter, chooses the selected item (the callback is told and the
 * popup closes as accepted); the cancel callback may refuse to close the popup.
 */
public class PopupChooserBuilder<T> implements IPopupChooserBuilder<T> {
  private final JList<T> list;
  private Consumer<? super T> itemChosenCallback;
  private Computable<Boolean> cancelCallback;
  private Dimension minSize;
  private final List<JBPopupListener> listeners = new ArrayList<>();

  public PopupChooserBuilder(JList<T> list) {
    this.list = list;
  }

  @Override
  public IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback) {
    itemChosenCallback = callback;
    return this;
  }

  @Override
  public PopupChooserBuilder<T> setCancelCallback(Computable<Boolean> callback) {
    cancelCallback = callback;
    return this;
  }

  @Override
  public PopupChooserBuilder<T> addListener(JBPopupListener listener) {
    listeners.add(listener);
    return this;
  }

  @Override
  public PopupChooserBuilder<T> setMinSize(Dimension dimension) {
    minSize = dimension;
    return this;
  }

  @Override
  public JBPopup createPopup() {
    if (minSize != null) list.setMinimumSize(minSize);
    AbstractPopup popup = new AbstractPopup(list, "") {
      @Override
      public void cancel(InputEvent e) {
        if (cancelCallback == null || Boolean.TRUE.equals(cancelCallback.compute())) super.cancel(e);
      }
    };
    listeners.forEach(popup::addListener);
    Runnable choose = () -> {
      T item = list.getSelectedValue();
      if (item == null) return;
      if (itemChosenCallback != null) itemChosenCallback.consume(item);
      popup.closeOk(null);
    };
    KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    list.registerKeyboardAction(e -> choose.run(), enter, JComponent.WHEN_FOCUSED);
    MouseAdapter click = new MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent e) {
        int index = list.locationToIndex(e.getPoint());
        if (index < 0) return;
        list.setSelectedIndex(index);
        choose.run();
      }
    };
    list.addMouseListener(click);
    // the list may be shown again by another popup: this one's choosing ends when it closes
    popup.addListener(new JBPopupListener() {
      @Override
      public void onClosed(LightweightWindowEvent event) {
        list.removeMouseListener(click);
        list.unregisterKeyboardAction(enter);
      }
    });
    return popup;
  }
}
