package com.intellij.ide.codewithme.settings;

import com.intellij.ide.codewithme.ui.PanelKind;

/** The base of the licence panels: the kind of panel and the licence model it shows; its layout is a refresh. */
public abstract class LicenseBasePanel<T> extends CodeWithMeOptions<T> {
  protected final PanelKind kind;

  @SuppressWarnings("unchecked")
  protected LicenseBasePanel(int keyHigh, PanelKind kind, short keyMiddle, Object model, int keyLow) {
    super((T) model, (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48);
    this.kind = kind;
  }

  abstract void refresh(long key);

  @Override
  void buildLayout(long key) {
    refresh(key);
  }
}
