// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;

/** Grid bag constraints that step from line to line: each nextLine() starts a new row with the defaults set. */
public class GridBag extends GridBagConstraints {
  private int defaultAnchor = CENTER;
  private double defaultWeightX;
  private int defaultFill = NONE;
  private double defaultWeightY;
  private int defaultPaddingX;
  private java.awt.Insets defaultInsets = new java.awt.Insets(0, 0, 0, 0);
  private final java.util.Map<Integer, Double> columnWeights = new java.util.HashMap<>();

  public GridBag setDefaultAnchor(int anchor) {
    defaultAnchor = anchor;
    return this;
  }

  public GridBag setDefaultWeightX(double weight) {
    defaultWeightX = weight;
    return this;
  }

  public GridBag setDefaultWeightX(int column, double weight) {
    columnWeights.put(column, weight);
    return this;
  }

  public GridBag setDefaultWeightY(double weight) {
    defaultWeightY = weight;
    return this;
  }

  public GridBag setDefaultPaddingX(int padding) {
    defaultPaddingX = padding;
    return this;
  }

  public GridBag setDefaultInsets(java.awt.Insets value) {
    defaultInsets = value;
    return this;
  }

  public GridBag setDefaultFill(int value) {
    defaultFill = value;
    return this;
  }

  /**
   * Unlike the real GridBag, which sets gridx to -1 so that the first next() lands in column 0,
   * this stub sets gridx to 0, so a following next() gives column 1.
   */
  public GridBag nextLine() {
    gridy++;
    gridx = 0;
    anchor = defaultAnchor;
    weightx = defaultWeightX;
    fill = defaultFill;
    gridwidth = 1;
    weighty = defaultWeightY;
    ipadx = defaultPaddingX;
    insets = (java.awt.Insets) defaultInsets.clone();
    return this;
  }

  /**
   * The stub only moves one column and applies a weight from setDefaultWeightX(column, weight);
   * the real class also resets anchor, fill, insets and width to their defaults for each cell.
   */
  public GridBag next() {
    gridx++;
    if (columnWeights.containsKey(gridx)) weightx = columnWeights.get(gridx);
    return this;
  }

  public GridBag coverLine() {
    gridwidth = REMAINDER;
    return this;
  }

  public GridBag coverLine(int cells) {
    gridwidth = cells;
    return this;
  }

  public GridBag insets(int top, int left, int bottom, int right) {
    return insets(new java.awt.Insets(top, left, bottom, right));
  }

  public GridBag insets(java.awt.Insets value) {
    insets = value;
    return this;
  }

  public GridBag weightx(double weight) {
    weightx = weight;
    return this;
  }

  public GridBag fillCellNone() {
    fill = NONE;
    return this;
  }

  public GridBag insetTop(int top) {
    insets = new java.awt.Insets(top, insets.left, insets.bottom, insets.right);
    return this;
  }

  public GridBag weighty(double weight) {
    weighty = weight;
    return this;
  }

  public GridBag fillCell() {
    fill = BOTH;
    return this;
  }

  public GridBag insetBottom(int bottom) {
    insets = new java.awt.Insets(insets.top, insets.left, bottom, insets.right);
    return this;
  }
}
