// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
// A grid whose cells may span several columns.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.OptProperty

/** A grid of rows ([items]) over [columns] of the given sizes, with [intercellSpacing] between its cells. */
class BeSpanGrid(
  val columns: List<BeUnitSize>,
  val intercellSpacing: BeMarginType = BeMarginType.DefaultIntercellSpacing
) : BeControl() {
  val items = OptProperty<List<BeSpanRowElement>>()
}

/** A row of the given height ([size]) and its cells. */
class BeSpanRowElement(val size: BeUnitSize) {
  val content = OptProperty<List<BeSpanColumnElement>>()
}

/** A cell: a grid element spanning [columnSpan] columns. */
class BeSpanColumnElement(val content: BeGridElement, val columnSpan: Int = 1)
