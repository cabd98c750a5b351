// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui.popup;

import java.awt.Component;

/** Where a popup is to show: on a point of the screen, or by one of its anchors on an anchor of its owner. */
public class PopupShowOptionsBuilder {
  /** A point of a rectangle: a corner, the middle of a side, or the centre. */
  public enum Anchor { TOP_LEFT, TOP, TOP_RIGHT, LEFT, CENTER, RIGHT, BOTTOM_LEFT, BOTTOM, BOTTOM_RIGHT }

  private Component owner;
  private Anchor ownerAnchor;
  private Anchor popupAnchor = Anchor.TOP_LEFT;
  private int screenX;
  private int screenY;

  public PopupShowOptionsBuilder withOwner(Component owner, Anchor ownerAnchor, Anchor popupAnchor) {
    this.owner = owner;
    this.ownerAnchor = ownerAnchor;
    this.popupAnchor = popupAnchor;
    return this;
  }

  public PopupShowOptionsBuilder withScreenXY(int screenX, int screenY) {
    this.screenX = screenX;
    this.screenY = screenY;
    return this;
  }

  public Options build() { return new Options(owner, ownerAnchor, popupAnchor, screenX, screenY); }

  public static final class Options {
    private final Component owner;
    private final Anchor ownerAnchor;
    private final Anchor popupAnchor;
    private final int screenX;
    private final int screenY;

    Options(Component owner, Anchor ownerAnchor, Anchor popupAnchor, int screenX, int screenY) {
      this.owner = owner;
      this.ownerAnchor = ownerAnchor;
      this.popupAnchor = popupAnchor;
      this.screenX = screenX;
      this.screenY = screenY;
    }

    public Component getOwner() { return owner; }

    public Anchor getOwnerAnchor() { return ownerAnchor; }

    public Anchor getPopupAnchor() { return popupAnchor; }

    public int getScreenX() { return screenX; }

    public int getScreenY() { return screenY; }
  }
}
