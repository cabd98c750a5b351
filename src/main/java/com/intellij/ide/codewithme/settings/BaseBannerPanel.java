package com.intellij.ide.codewithme.settings;

import com.intellij.ide.bridge.BannerModel;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

/**
 * The base of the settings panels that show banners: the banner model that feeds them, the panel size and the
 * left interval of the content; the layout of such a panel is its components.
 */
public abstract class BaseBannerPanel<T extends BannerModel> extends CodeWithMeOptions<T> {
  enum PanelSize { LARGE, SMALL }

  protected final T bannerManager;
  PanelSize panelSize = PanelSize.LARGE;

  @SuppressWarnings("unchecked")
  protected BaseBannerPanel(int keyHigh, BannerModel model, short keyMiddle, int keyLow) {
    super((T) model, (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48);
    this.bannerManager = (T) model;
  }

  abstract void buildComponents(long key);

  @Override
  void buildLayout(long key) {
    buildComponents(key);
  }

  int getLeftInterval(long key) {
    return JBUI.scale(20);
  }

  JBPanel createBannerHolder(long key) {
    JBPanel<?> holder = new JBPanel<>();
    holder.setOpaque(false);
    return holder;
  }

  protected boolean useDefaultBackgroundColor() {
    return false;
  }

  protected void customizeBanner(long key, InlineBanner banner) {
  }
}
