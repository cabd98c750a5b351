// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.uiDesigner.core;

import java.awt.*;
import java.util.HashMap;
import java.util.Map;

/** A grid of equal cells; each component fills the cells its constraints span. */
public class GridLayoutManager implements LayoutManager2 {
  private final int rows;
  private final int columns;
  private final Insets margin;
  private final int hGap;
  private final int vGap;
  private final Map<Component, GridConstraints> constraints = new HashMap<>();

  /**
   * The two sameSize flags are ignored here; the library's layout uses them to give columns or
   * rows equal sizes.
   */
  public GridLayoutManager(int rows, int columns, Insets margin, int hGap, int vGap, boolean sameSizeHorizontally, boolean sameSizeVertically) {
    this.rows = rows;
    this.columns = columns;
    this.margin = margin;
    this.hGap = Math.max(hGap, 0);
    this.vGap = Math.max(vGap, 0);
  }

  @Override
  public void addLayoutComponent(Component comp, Object constraint) {
    if (!(constraint instanceof GridConstraints c)) throw new IllegalArgumentException("GridConstraints expected: " + constraint);
    if (c.row + c.rowSpan > rows || c.column + c.colSpan > columns) throw new IllegalArgumentException("Cell outside the grid");
    constraints.put(comp, c);
  }

  @Override
  public void addLayoutComponent(String name, Component comp) { }

  @Override
  public void removeLayoutComponent(Component comp) { constraints.remove(comp); }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    int cellW = 0;
    int cellH = 0;
    for (Map.Entry<Component, GridConstraints> e : constraints.entrySet()) {
      Dimension d = e.getValue().preferredSize != null && e.getValue().preferredSize.width >= 0 ? e.getValue().preferredSize : e.getKey().getPreferredSize();
      cellW = Math.max(cellW, d.width / e.getValue().colSpan);
      cellH = Math.max(cellH, Math.max(d.height, e.getKey().getPreferredSize().height) / e.getValue().rowSpan);
    }
    return new Dimension(margin.left + margin.right + columns * cellW + (columns - 1) * hGap,
                         margin.top + margin.bottom + rows * cellH + (rows - 1) * vGap);
  }

  @Override
  public Dimension minimumLayoutSize(Container parent) { return preferredLayoutSize(parent); }

  @Override
  public Dimension maximumLayoutSize(Container target) { return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE); }

  @Override
  public void layoutContainer(Container parent) {
    // Every cell gets the same width and height, and each component fills all the cells it spans,
    // ignoring anchor, fill and size policies, unlike the library's layout, which sizes each row
    // and column from its components.
    int cellW = (parent.getWidth() - margin.left - margin.right - (columns - 1) * hGap) / columns;
    int cellH = (parent.getHeight() - margin.top - margin.bottom - (rows - 1) * vGap) / rows;
    for (Map.Entry<Component, GridConstraints> e : constraints.entrySet()) {
      GridConstraints c = e.getValue();
      e.getKey().setBounds(margin.left + c.column * (cellW + hGap), margin.top + c.row * (cellH + vGap),
                           c.colSpan * cellW + (c.colSpan - 1) * hGap, c.rowSpan * cellH + (c.rowSpan - 1) * vGap);
    }
  }

  @Override
  public float getLayoutAlignmentX(Container target) { return 0.5f; }

  @Override
  public float getLayoutAlignmentY(Container target) { return 0.5f; }

  @Override
  public void invalidateLayout(Container target) { }
}
