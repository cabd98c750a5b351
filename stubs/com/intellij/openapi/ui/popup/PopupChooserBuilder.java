// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.GenericListComponentUpdater;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.popup.AbstractPopup;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.Processor;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;

/**
 * A popup showing a list (or a tree or table): a click on an item, or Enter, chooses the selected item (the callbacks
 * are told and the popup closes as accepted, unless close-on-Enter is off); the cancel callback may refuse to close
 * the popup. No window is put on screen here, so the window's own settings (movable, resizable, alpha, pinning, where
 * it is kept) are taken and have no effect.
 */
public class PopupChooserBuilder<T> implements IPopupChooserBuilder<T> {
  private final JComponent chooser;
  private final JList<T> list;
  private String title = "";
  private Consumer<? super T> itemChosenCallback;
  private Consumer<? super Set<? extends T>> itemsChosenCallback;
  private Runnable itemChosenRunnable;
  private Consumer<? super T> itemSelectedCallback;
  private Function<? super T, String> itemsNamer;
  private Computable<Boolean> cancelCallback;
  private Dimension minSize;
  private JComponent southComponent;
  private JComponent eastComponent;
  private String adText;
  private boolean closeOnEnter = true;
  private boolean cancelKeyEnabled = true;
  private boolean autoselectOnMouseMove = true;
  private boolean autoPackHeightOnFiltering = true;
  private final List<KeyStroke> chooseKeys = new ArrayList<>(List.of(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)));
  private final List<JBPopupListener> listeners = new ArrayList<>();

  public PopupChooserBuilder(JList<T> list) {
    this.chooser = list;
    this.list = list;
  }

  public PopupChooserBuilder(JTree tree) {
    this.chooser = tree;
    this.list = null;
  }

  public PopupChooserBuilder(JTable table) {
    this.chooser = table;
    this.list = null;
  }

  public PopupChooserBuilder<T> setTitle(String title) {
    this.title = title == null ? "" : title;
    return this;
  }

  @Override
  public IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback) {
    itemChosenCallback = callback;
    return this;
  }

  public IPopupChooserBuilder<T> setItemsChosenCallback(Consumer<? super Set<? extends T>> callback) {
    itemsChosenCallback = callback;
    return this;
  }

  public PopupChooserBuilder<T> setItemChosenCallback(Runnable runnable) {
    itemChosenRunnable = runnable;
    return this;
  }

  public Function<? super T, String> getItemsNamer() { return itemsNamer; }

  public PopupChooserBuilder<T> setSouthComponent(JComponent cmp) {
    southComponent = cmp;
    return this;
  }

  public PopupChooserBuilder<T> setEastComponent(JComponent cmp) {
    eastComponent = cmp;
    return this;
  }

  public PopupChooserBuilder<T> setAdText(String ad) { return setAdText(ad, JLabel.LEFT); }

  /**
   * The alignment is ignored here, whereas the IDE's builder uses it to place the advertising
   * text.
   */
  public PopupChooserBuilder<T> setAdText(String ad, int alignment) {
    adText = ad;
    return this;
  }

  public PopupChooserBuilder<T> setCouldPin(Processor<? super JBPopup> callback) { return this; }

  public PopupChooserBuilder<T> setRequestFocus(boolean requestFocus) { return this; }

  public PopupChooserBuilder<T> setResizable(boolean forceResizable) { return this; }

  public PopupChooserBuilder<T> setMovable(boolean forceMovable) { return this; }

  public PopupChooserBuilder<T> setDimensionServiceKey(String key) { return this; }

  public PopupChooserBuilder<T> setUseDimensionServiceForXYLocation(boolean use) { return this; }

  /**
   * Neither button is ever added to the popup's content here, unlike the IDE's builder, which
   * shows it in the popup.
   */
  public PopupChooserBuilder<T> setCommandButton(ActiveComponent commandButton) { return this; }

  public PopupChooserBuilder<T> setSettingButton(Component button) { return this; }

  public PopupChooserBuilder<T> setModalContext(boolean modalContext) { return this; }

  public PopupChooserBuilder<T> setAlpha(float alpha) { return this; }

  public PopupChooserBuilder<T> setMayBeParent(boolean mayBeParent) { return this; }

  public PopupChooserBuilder<T> setFocusOwners(Component[] focusOwners) { return this; }

  public PopupChooserBuilder<T> setCancelOnClickOutside(boolean cancelOnClickOutside) { return this; }

  public PopupChooserBuilder<T> setCancelOnWindowDeactivation(boolean cancelOnWindowDeactivation) { return this; }

  public IPopupChooserBuilder<T> setCancelOnOtherWindowOpen(boolean cancelOnWindow) { return this; }

  public IPopupChooserBuilder<T> setAccessibleName(String title) {
    chooser.getAccessibleContext().setAccessibleName(title);
    return this;
  }

  /** Keys pressed on the chooser run the listener while the popup is built from it. */
  public PopupChooserBuilder<T> registerKeyboardAction(KeyStroke keyStroke, ActionListener actionListener) {
    chooser.registerKeyboardAction(actionListener, keyStroke, JComponent.WHEN_FOCUSED);
    return this;
  }

  public PopupChooserBuilder<T> addAdditionalChooseKeystroke(KeyStroke keyStroke) {
    if (keyStroke != null) chooseKeys.add(keyStroke);
    return this;
  }

  public PopupChooserBuilder<T> setCancelKeyEnabled(boolean enabled) {
    cancelKeyEnabled = enabled;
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

  /** Typing filters the items by the namer's text (the items' names). */
  @SuppressWarnings("unchecked")
  public PopupChooserBuilder<T> setFilteringEnabled(Function<Object, String> namer) {
    // Only the namer is kept: no filter field is built and typing filters nothing here, unlike the
    // IDE's builder, which gives the popup speed search.
    itemsNamer = (Function<? super T, String>)(Function<?, String>)namer;
    return this;
  }

  public PopupChooserBuilder<T> setNamerForFiltering(Function<? super T, String> namer) {
    itemsNamer = namer;
    return this;
  }

  /**
   * These three ignore their argument here, while the IDE's builder keeps each setting for the
   * popup it builds.
   */
  public PopupChooserBuilder<T> setFilterAlwaysVisible(boolean state) { return this; }

  public PopupChooserBuilder<T> setAutoSelectIfEmpty(boolean autoSelect) { return this; }

  public PopupChooserBuilder<T> setContentSplitter(JBSplitter splitter) { return this; }

  public IPopupChooserBuilder<T> withHintUpdateSupply() { return this; }

  public IPopupChooserBuilder<T> setSelectionMode(int selection) {
    if (list != null) list.setSelectionMode(selection);
    return this;
  }

  public IPopupChooserBuilder<T> setSelectedValue(T preselection, boolean shouldScroll) {
    if (list != null) list.setSelectedValue(preselection, shouldScroll);
    return this;
  }

  public IPopupChooserBuilder<T> setItemSelectedCallback(Consumer<? super T> c) {
    itemSelectedCallback = c;
    return this;
  }

  public IPopupChooserBuilder<T> setFont(Font f) {
    chooser.setFont(f);
    return this;
  }

  public IPopupChooserBuilder<T> setRenderer(ListCellRenderer<? super T> renderer) {
    if (list != null) list.setCellRenderer(renderer);
    return this;
  }

  public int getVisibleRowCount() { return list != null ? list.getVisibleRowCount() : 0; }

  public IPopupChooserBuilder<T> setVisibleRowCount(int visibleRowCount) {
    if (list != null) list.setVisibleRowCount(visibleRowCount);
    return this;
  }

  public PopupChooserBuilder<T> setCloseOnEnter(boolean closeOnEnter) {
    this.closeOnEnter = closeOnEnter;
    return this;
  }

  public PopupChooserBuilder<T> setAutoselectOnMouseMove(boolean doAutoSelect) {
    autoselectOnMouseMove = doAutoSelect;
    return this;
  }

  public boolean isAutoselectOnMouseMove() { return autoselectOnMouseMove; }

  public IPopupChooserBuilder<T> setAutoPackHeightOnFiltering(boolean autoPackHeightOnFiltering) {
    this.autoPackHeightOnFiltering = autoPackHeightOnFiltering;
    return this;
  }

  public boolean isAutoPackHeightOnFiltering() { return autoPackHeightOnFiltering; }

  /** No items are loaded in the background here. */
  public GenericListComponentUpdater<T> getBackgroundUpdater() { return null; }

  public JComponent getChooserComponent() { return chooser; }

  public JComponent getPreferableFocusComponent() { return chooser; }

  public JScrollPane getScrollPane() { return new JScrollPane(chooser); }

  protected void addCenterComponentToContentPane(JPanel contentPane, JComponent component) {
    contentPane.add(component, BorderLayout.CENTER);
  }

  @Override
  public JBPopup createPopup() {
    if (minSize != null) chooser.setMinimumSize(minSize);
    JComponent content = chooser;
    if (southComponent != null || eastComponent != null || adText != null) {
      JPanel panel = new JPanel(new BorderLayout());
      addCenterComponentToContentPane(panel, chooser);
      if (southComponent != null) panel.add(southComponent, BorderLayout.SOUTH);
      else if (adText != null) panel.add(new JLabel(adText), BorderLayout.SOUTH);
      if (eastComponent != null) panel.add(eastComponent, BorderLayout.EAST);
      content = panel;
    }
    AbstractPopup popup = new AbstractPopup(content, title) {
      @Override
      public void cancel(InputEvent e) {
        if (cancelCallback == null || Boolean.TRUE.equals(cancelCallback.compute())) super.cancel(e);
      }
    };
    listeners.forEach(popup::addListener);
    // A tree or table gets no choose keys, clicks, Escape key or callbacks here, so nothing in it
    // can be chosen, unlike the IDE's builder, which also chooses from trees and tables.
    if (list == null) return popup;
    Runnable choose = () -> {
      T item = list.getSelectedValue();
      if (item == null) return;
      if (itemChosenCallback != null) itemChosenCallback.consume(item);
      if (itemsChosenCallback != null) itemsChosenCallback.consume(new LinkedHashSet<>(list.getSelectedValuesList()));
      if (itemChosenRunnable != null) itemChosenRunnable.run();
      if (closeOnEnter) popup.closeOk(null);
    };
    for (KeyStroke key : chooseKeys) list.registerKeyboardAction(e -> choose.run(), key, JComponent.WHEN_FOCUSED);
    KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    if (cancelKeyEnabled) list.registerKeyboardAction(e -> popup.cancel(null), escape, JComponent.WHEN_FOCUSED);
    javax.swing.event.ListSelectionListener selected = e -> {
      if (itemSelectedCallback != null && !e.getValueIsAdjusting()) itemSelectedCallback.consume(list.getSelectedValue());
    };
    list.addListSelectionListener(selected);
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
        list.removeListSelectionListener(selected);
        for (KeyStroke key : chooseKeys) list.unregisterKeyboardAction(key);
        if (cancelKeyEnabled) list.unregisterKeyboardAction(escape);
      }
    });
    return popup;
  }
}
